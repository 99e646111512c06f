/*
 * Binds a message row that holds a text view and an included order summary with its own binding.
 * mapBindings fills three slots. The constructor gives the text view to SingleTextBindingBase,
 * keeps the included binding, registers it as contained, and then invalidates both. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all reach the summary as well, so one
 * rebind pass here also runs the summary's pass.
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

/**
 * Binding for the snapshot of an order another customer sent: a message text and the included
 * order summary, which its owner fills through DataBindingUtil.findBinding.
 */
public class BookingMessageBindingImpl extends SingleTextBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray SPARSE_IDS;
    static {
        // Root 0 holds the include, stored at slot 1; the message text is slot 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[]{"widget_booking_order_summary"}, new int[]{1}, new int[]{R.layout.widget_booking_order_summary});
        SPARSE_IDS = new SparseIntArray();
        SPARSE_IDS.put(R.id.tv_message, 2);
    }
    @NonNull
    private final OrderItemBinding summaryBinding;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public BookingMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, SPARSE_IDS));
    }

    private BookingMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.summaryBinding = (OrderItemBinding) bindings[1];
        this.setContainedBinding(this.summaryBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // This call must come after summaryBinding is assigned, because invalidateAll calls into
        // it; placed earlier, it would throw a NullPointerException.
        this.invalidateAll();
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
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Even when this binding is clean, work may still be pending in the summary, which the
        // owner fills directly.
        return this.summaryBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets any observable data in the summary follow the same lifecycle.
        this.summaryBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
        // This layout binds nothing itself. The pass only clears the flag, then runs the summary's
        // pending bindings right away instead of waiting for the summary's own rebind.
        ViewDataBinding.executeBindingsOn(this.summaryBinding);
    }
}
