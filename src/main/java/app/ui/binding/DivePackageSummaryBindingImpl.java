/*
 * Binds the client ordering form. mapBindings resolves fifteen slots: the root LinearLayout at 0,
 * thirteen views by id, and the included summary binding at 9. The constructor passes slots 1 to
 * 14 to the base class. onFieldChange treats local field 0 as the included binding, so a change
 * there sets dirty bit 0x1, while invalidateAll sets bit 0x2 and invalidates the include too.
 * executeBindings sets no values on the form; it clears the bits and runs the include's pending
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for fragment_booking_client_ordering, the form a client books a dive package with. It has
 * no variables: the owner reads and writes the form's views, and the included package summary
 * (slot 9, under the root) through its own setters.
 */
public class DivePackageSummaryBindingImpl extends BookingListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen matches the slot count given to mapBindings. Index 0 names the root as the view
        // that holds the include.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0,
            new String[] {"widget_dive_package_title_summary"},
            new int[] {9},
            new int[] {R.layout.widget_dive_package_title_summary});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.client_ordering_currency_item, 1);
        sViewsWithIds.put(R.id.client_ordering_text_item, 2);
        sViewsWithIds.put(R.id.client_ordering_quantity_item, 3);
        sViewsWithIds.put(R.id.client_ordering_avatar_image, 4);
        sViewsWithIds.put(R.id.client_ordering_date_item, 5);
        sViewsWithIds.put(R.id.client_ordering_guest_quantity_item, 6);
        sViewsWithIds.put(R.id.client_ordering_title_text, 7);
        sViewsWithIds.put(R.id.client_ordering_additional_info_container, 8);
        // The ids skip slot 9, which the include takes. A view added to the layout needs a free
        // slot here, a larger count in both IncludedLayouts and mapBindings, and a matching cast
        // in the constructor.
        sViewsWithIds.put(R.id.client_ordering_text_item_holder, 10);
        sViewsWithIds.put(R.id.client_ordering_extra_quantity_item, 11);
        sViewsWithIds.put(R.id.client_ordering_extra_separated_container, 12);
        sViewsWithIds.put(R.id.client_ordering_extra_text_item, 13);
        sViewsWithIds.put(R.id.client_ordering_extra_date_item, 14);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public DivePackageSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private DivePackageSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and onFieldChange handles that field as
        // index 0.
        super(bindingComponent, root, 1
            , (SimpleCurrencyListItemView) bindings[1]
            , (SimpleTextListItemView) bindings[2]
            , (SimpleQuantityListItemView) bindings[3]
            , (SimpleDraweeView) bindings[4]
            , (SimpleDateListItemView) bindings[5]
            , (SimpleQuantityListItemView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (RelativeLayout) bindings[8]
            , (InfoTextBinding) bindings[9]
            , (SimpleTextListItemView) bindings[10]
            , (SimpleQuantityListItemView) bindings[11]
            , (LinearLayout) bindings[12]
            , (SimpleTextListItemView) bindings[13]
            , (SimpleDateListItemView) bindings[14]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Also marks the include dirty, so the next pass rebinds it in full.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own bits are clear, the form may still wait on pending work in
        // the include.
        return includedBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed field. Any other id returns false, which
                // tells the library that no rebind is needed.
                return onChangeIncluded((InfoTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncluded(InfoTextBinding included, int fieldId) {
        // Field id 0 stands for a change of the whole included binding; any other field id leaves
        // the bits alone. For example, if the include reports id 0 while the flags are 0, the
        // flags become 0x1 and the call returns true, so the library requests a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Neither bit changes what is bound here. They only keep hasPendingBindings true until
        // this pass, which then brings the include up to date.
        executeBindingsOn(includedBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedBinding
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
