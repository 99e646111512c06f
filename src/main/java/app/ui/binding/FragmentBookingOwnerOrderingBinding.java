/*
 * Binds a booking-ordering fragment layout of 23 views, including one nested package-title summary
 * layout, to two boolean switches. Each setter stores its value, sets a bit in mDirtyFlags under
 * the object's lock and requests a rebind. executeBindings later takes and clears those bits in
 * one locked step and writes only the views whose bits are set. The first switch drives the price
 * text and the edit icons on four list items. The second switch swaps the package section for the
 * detail, rental and summary sections, and the nested binding is invalidated, checked and executed
 * together with this one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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
 * View references live in fields declared by PackageSummaryBinding. The private constructor fills
 * them from the mapped bindings array.
 */
public class FragmentBookingOwnerOrderingBinding extends PackageSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 23 is the size of the bindings array, the same count later given to mapBindings, so
        // every slot index used below must stay under it.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // Index 2, the LinearLayout kept as mboundView2, hosts one include. Its binding lands in
        // slot 11 and is passed to the superclass as an InfoTextBinding.
        sIncludes.setIncludes(2, 
            new String[] {"widget_dive_package_title_summary"},
            new int[] {11},
            new int[] {R.layout.widget_dive_package_title_summary});
        // Views that carry an id but no binding expression get fixed slots 12 to 22 so mapBindings
        // can place them. The constructor casts those slots to widget types, so changing an id or
        // slot here must be matched there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dive_service_icon, 12);
        sViewsWithIds.put(R.id.tv_dive_service_description, 13);
        sViewsWithIds.put(R.id.tv_dive_service_name, 14);
        sViewsWithIds.put(R.id.select_package_avatar_icon, 15);
        sViewsWithIds.put(R.id.select_package_button, 16);
        sViewsWithIds.put(R.id.guest_number_view, 17);
        sViewsWithIds.put(R.id.dive_number_view, 18);
        sViewsWithIds.put(R.id.rental_number_view, 19);
        sViewsWithIds.put(R.id.rental_included_hint_view, 20);
        sViewsWithIds.put(R.id.amount_view, 21);
        sViewsWithIds.put(R.id.ordering_send_button, 22);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;

    /**
     * mapBindings walks the inflated root once and returns the 23-slot array that the private
     * constructor unpacks.
     */
    public FragmentBookingOwnerOrderingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentBookingOwnerOrderingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single onFieldChange case for
        // the included title summary. Argument order must match the superclass constructor, and
        // each cast relies on the slot assignments above.
        super(bindingComponent, root, 1
            , (SimpleCurrencyListItemView) bindings[21]
            , (LinearLayout) bindings[5]
            , (SimpleTextListItemView) bindings[9]
            , (SimpleQuantityListItemView) bindings[18]
            , (SimpleDraweeView) bindings[12]
            , (SimpleDateListItemView) bindings[7]
            , (SimpleQuantityListItemView) bindings[17]
            , (AppCompatTextView) bindings[22]
            , (RelativeLayout) bindings[1]
            , (InfoTextBinding) bindings[11]
            , (SimpleTextListItemView) bindings[20]
            , (SimpleQuantityListItemView) bindings[19]
            , (AppCompatImageView) bindings[15]
            , (AppCompatImageView) bindings[16]
            , (RelativeLayout) bindings[4]
            , (LinearLayout) bindings[10]
            , (SimpleTextListItemView) bindings[8]
            , (SimpleDateListItemView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[14]
            );
        // mapBindings used the tags of views with binding expressions to find them. Those tags are
        // reset to null once the references are held.
        this.actionContainer.setTag(null);
        this.titleView.setTag(null);
        this.startDateView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rentalContainer.setTag(null);
        this.packageContainer.setTag(null);
        this.summaryContainer.setTag(null);
        this.summaryText.setTag(null);
        this.endDateView.setTag(null);
        this.priceText.setTag(null);
        // setRootTag links the root back to this binding. invalidateAll then schedules the first
        // pass with the 0x8 bit, so every view gets written.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        packageSummary.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (packageSummary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setShowAmount((boolean) variable);
        }
        else if (1 == variableId) {
            setShowDate((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        packageSummary.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleSummaryChanged((InfoTextBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Any change with field id 0 from the nested binding marks bit 0x1. Other field ids are
     * ignored and return false.
     */
    private boolean onTitleSummaryChanged(InfoTextBinding TitleSummary, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowAmount(boolean ShowAmount) {
        this.showDate = ShowAmount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setShowDate(boolean ShowDate) {
        this.showAmount = ShowDate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showAmount = false;
        boolean showDate = false;
        int priceVisibility = 0;
        int detailVisibility = 0;
        int editIcon = 0;
        int packageVisibility = 0;

        // The field-to-local mapping is crossed, matching the crossed assignments in the two
        // setters, so each local holds the value of its same-named setter.
        showAmount = this.showDate;
        showDate = this.showAmount;

        // Mask 0xa is bit 0x2 (showAmount) or 0x8 (full refresh). For example, showAmount true
        // gives priceVisibility 0 (VISIBLE) and the ic_edit_profile icon, while false gives 8
        // (GONE) and icon 0.
        if ((dirtyFlags & 0xaL) != 0) {



                if ((dirtyFlags & 0xaL) != 0) {
                    if(showAmount) {
                            // These higher bits go only into the local copy and record which
                            // branch was taken. mDirtyFlags itself is not changed.
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                priceVisibility = ((showAmount) ? (0) : (8));
                editIcon = ((showAmount) ? (R.drawable.ic_edit_profile) : (0));
        }
        // Mask 0xc covers showDate or a full refresh. True shows the detail sections (0) and hides
        // the package section (8), and false does the reverse, so exactly one of the two groups is
        // visible.
        if ((dirtyFlags & 0xcL) != 0) {



                if ((dirtyFlags & 0xcL) != 0) {
                    if(showDate) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                }


                detailVisibility = ((showDate) ? (0) : (8));
                packageVisibility = ((showDate) ? (8) : (0));
        }

        // Views are written only after all values are computed, and under the same masks, so an
        // unrelated setter leaves these views untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            this.actionContainer.setVisibility(detailVisibility);
            this.rentalContainer.setVisibility(detailVisibility);
            this.packageContainer.setVisibility(packageVisibility);
            this.summaryContainer.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The same icon id goes to all four items, and 0 is passed when showAmount is false.
            SimpleTextListItemView.bindEditableIcon(this.titleView, editIcon);
            SimpleDateListItemView.bindEditableIcon(this.startDateView, editIcon);
            SimpleTextListItemView.bindEditableIcon(this.summaryText, editIcon);
            SimpleDateListItemView.bindEditableIcon(this.endDateView, editIcon);
            this.priceText.setVisibility(priceVisibility);
        }
        // Runs the nested summary's pending bindings in the same pass, after this layout's own
        // views.
        executeBindingsOn(packageSummary);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleSummary
        flag 1 (0x2L): showAmount
        flag 2 (0x4L): showDate
        flag 3 (0x8L): null
    flag mapping end*/
}
