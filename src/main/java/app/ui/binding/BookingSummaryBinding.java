/*
 * Concrete binding for a layout whose root LinearLayout includes an order summary layout and holds
 * a message TextView. It has no variables of its own; it keeps the included OrderItemBinding in
 * step by forwarding execution, invalidation, pending checks and the lifecycle owner to it.
 * mapBindings fills a three-slot array that the private constructor unpacks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evtadex.android.evtadex.R;

public class BookingSummaryBinding extends TextBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray SPARSE_IDS;
    @Nullable
    private final OrderItemBinding summaryBinding;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public BookingSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, SPARSE_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }

        // Executing the child here makes the included summary rebind in the same pass as this
        // parent.
        ViewDataBinding.executeBindingsOn(this.summaryBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending changes in the included binding also count as pending for this one.
        if (this.summaryBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.summaryBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.summaryBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Order matters: summaryBinding is assigned and registered before invalidateAll, which calls
     * invalidateAll on it.
     */
    private BookingSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[2]);
        this.summaryBinding = (OrderItemBinding)bindings[1];
        this.setContainedBinding(this.summaryBinding);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Slot 0 is the root, whose include of widget_booking_order_summary lands in slot 1;
        // tv_message is found by id and goes into slot 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[]{"widget_booking_order_summary"}, new int[]{1}, new int[]{R.layout.widget_booking_order_summary});
        SPARSE_IDS = new SparseIntArray();
        SPARSE_IDS.put(R.id.tv_message, 2);
    }
}
