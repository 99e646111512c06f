/*
 * Binds one booking row: it turns an OrderData into the row's title and the visibility of its
 * note, rental, action bar, reject and cancel views, enables its five action buttons from an
 * expanded flag, and routes their clicks to an OrderOperationListener. Each setter stores a value,
 * sets one dirty bit and asks for a rebind. executeBindings later reads and clears the bits under
 * the object lock and updates only the views that depend on them. An included summary binding
 * shares the row's invalidation, pending check, lifecycle owner and rebind pass.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.orderlist.OrderOperationListener;

import app.view.click.IndexedClickListener;

/**
 * Implements ClickHandler so the five IndexedClickListener instances built in the constructor can
 * call back into onItemClick with their own index.
 */
public class BookingItemBindingImpl extends OrderSummaryBinding implements IndexedClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty-five slots for the views mapBindings collects: indexes 0 to 10 hold bound or
        // included views, and 11 to 24 hold views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        // The layout in slot 1 (mboundView1) has one include, and its binding lands in slot 10,
        // the InfoTextBinding handed to the superclass.
        sIncludes.setIncludes(1, 
            new String[] {"widget_dive_package_title_summary"},
            new int[] {10},
            new int[] {R.layout.widget_dive_package_title_summary});
        // Views that have ids but no binding expressions; mapBindings stores each one at its
        // paired slot so the superclass can expose it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.package_summary_container, 11);
        sViewsWithIds.put(R.id.dive_service_icon, 12);
        sViewsWithIds.put(R.id.tv_dive_service_description, 13);
        sViewsWithIds.put(R.id.tv_dive_service_name, 14);
        sViewsWithIds.put(R.id.tv_booking_number, 15);
        sViewsWithIds.put(R.id.clickable_indicator, 16);
        sViewsWithIds.put(R.id.start_date_view, 17);
        sViewsWithIds.put(R.id.end_date_view, 18);
        sViewsWithIds.put(R.id.guest_number_view, 19);
        sViewsWithIds.put(R.id.dive_number_view, 20);
        sViewsWithIds.put(R.id.rental_included_hint_view, 21);
        sViewsWithIds.put(R.id.rental_number_view, 22);
        sViewsWithIds.put(R.id.amount_view, 23);
        // The action container id is the app's action_container, so it must also be the id
        // used in the layout.
        sViewsWithIds.put(R.id.action_container, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks root once and fills the 25-slot array, which the private constructor then
     * unpacks.
     */
    public BookingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private BookingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: field 0 is the included InfoTextBinding, observed so that its
        // changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[24]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView) bindings[20]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[12]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView) bindings[18]
            , (android.widget.LinearLayout) bindings[4]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (InfoTextBinding) bindings[10]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView) bindings[21]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView) bindings[22]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView) bindings[2]
            , (com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // Clears the tag each bound view carried so that mapBindings could find it.
        this.acceptView.setTag(null);
        this.rejectView.setTag(null);
        this.rentalItemView.setTag(null);
        this.modifyView.setTag(null);
        this.actionLayout.setTag(null);
        this.cancelView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.deleteView.setTag(null);
        this.shopNoteView.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback3 = new IndexedClickListener(this, 3);
        // Runs last, after the listeners exist, because the first pass (bit 0x10) attaches them to
        // the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x10 is enough, because every mask tested in executeBindings (0x18,
                // 0x14, 0x10) contains it. It also replaces the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        // The included summary is invalidated too, so both bindings rebind fully in the next pass.
        summaryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included summary counts as pending for this row.
        if (summaryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids map to setters: 8 to setDetail, 13 to setExpanded and 35 to setOrder. Any other id
        // returns false, telling the caller the variable is not declared here.
        if (8 == variableId) {
            setDetail((com.evtadex.android.evtadex.screen.main.orderlist.OrderOperationListener) variable);
        }
        else if (13 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (35 == variableId) {
            setOrder((com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable com.evtadex.android.evtadex.screen.main.orderlist.OrderOperationListener Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            // No block in executeBindings tests bit 0x2. The listener is read only when a button
            // is clicked, in onItemClick.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            // Bit 0x4 triggers only the setEnabled block (mask 0x14).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData Order) {
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x8 triggers the title and visibility blocks (mask 0x18) but not the enable or
            // listener blocks.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included summary observes with the same lifecycle as the row.
        summaryBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included InfoTextBinding. No other field is observed, so every
            // other id returns false.
            case 0 :
                return onChangeIncluded((InfoTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded(InfoTextBinding Included, int fieldId) {
        // Only a whole-object change (field id 0) marks bit 0x1 and returns true. Any other field
        // id sets nothing and returns false.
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
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
        // bits and gets its own rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values are read once here, and the blocks below use these locals rather than the
        // fields.
        boolean expanded = mExpanded;
        OrderData order = mOrder;
        boolean orderNotNull = false;
        boolean remarkVisible = false;
        boolean cancelVisible = false;
        String orderListTitle = null;
        boolean rentalVisible = false;
        boolean actionsVisible = false;
        boolean rejectVisible = false;
        String labelText = null;
        int actionsVisibility = 0;
        int cancelVisibility = 0;
        int rentalVisibility = 0;
        int remarkVisibility = 0;
        int rejectVisibility = 0;

        if ((dirtyFlags & 0x18L) != 0) {
            orderNotNull = (order) != (null);
            // A non-null order turns on the six derived values below (note, actions, cancel,
            // rental, reject, title). The bits set on the null branch are not tested again, so
            // each derived value keeps its default of false or null.
            if (orderNotNull) {
                dirtyFlags |= 0x40L | 0x100L | 0x400L | 0x1000L | 0x400000L | 0x4000000L;
            } else {
                dirtyFlags |= 0x20L | 0x80L | 0x200L | 0x800L | 0x200000L | 0x2000000L;
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // A null or empty customer note counts as no note.
            remarkVisible = !TextUtils.isEmpty(order != null ? order.getCustomerNote() : null);
        }
        if ((dirtyFlags & 0x400L) != 0 && order != null) {
            cancelVisible = order.isOwnPendingOrder();
        }
        if ((dirtyFlags & 0x4000000L) != 0 && order != null) {
            orderListTitle = order.getTitle();
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // A null or empty rental summary hides the rental view.
            rentalVisible = !TextUtils.isEmpty(order != null ? order.getRentalSummary() : null);
        }
        if ((dirtyFlags & 0x100L) != 0 && order != null) {
            actionsVisible = order.isManageable();
        }
        if ((dirtyFlags & 0x400000L) != 0 && order != null) {
            rejectVisible = order.isPendingForOrganizer();
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // With no order, every flag is forced false and labelText stays null, so the title is
            // cleared and all five optional views become GONE.
            if (!orderNotNull) {
                remarkVisible = false;
                actionsVisible = false;
                cancelVisible = false;
                rentalVisible = false;
                rejectVisible = false;
            } else {
                labelText = orderListTitle;
            }
            dirtyFlags |= remarkVisible ? 0x10000L : 0x8000L;
            dirtyFlags |= actionsVisible ? 0x40000L : 0x20000L;
            dirtyFlags |= cancelVisible ? 0x4000L : 0x2000L;
            dirtyFlags |= rentalVisible ? 0x100000L : 0x80000L;
            dirtyFlags |= rejectVisible ? 0x1000000L : 0x800000L;
            // GONE views take no space in the row. For example, an order with an empty note and a
            // set rental summary ends with shopNoteView GONE and rentalItemView VISIBLE.
            actionsVisibility = actionsVisible ? View.VISIBLE : View.GONE;
            cancelVisibility = cancelVisible ? View.VISIBLE : View.GONE;
            rentalVisibility = rentalVisible ? View.VISIBLE : View.GONE;
            remarkVisibility = remarkVisible ? View.VISIBLE : View.GONE;
            rejectVisibility = rejectVisible ? View.VISIBLE : View.GONE;
        }
        // Runs when expanded changes (0x4) or on full invalidation, so the five action buttons are
        // enabled only while the row is expanded. For example, setExpanded(false) sets only 0x4,
        // so this block disables them and the order blocks are skipped.
        if ((dirtyFlags & 0x14L) != 0) {
            this.acceptView.setEnabled(expanded);
            this.rejectView.setEnabled(expanded);
            this.modifyView.setEnabled(expanded);
            this.cancelView.setEnabled(expanded);
            this.deleteView.setEnabled(expanded);
        }
        // Listeners are attached only on full invalidation, and each index picks a callback:
        // modify 1, accept 2, cancel 3, delete 4, reject 5.
        if ((dirtyFlags & 0x10L) != 0) {
            this.acceptView.setOnClickListener(mCallback2);
            this.rejectView.setOnClickListener(mCallback5);
            this.modifyView.setOnClickListener(mCallback1);
            this.cancelView.setOnClickListener(mCallback3);
            this.deleteView.setOnClickListener(mCallback4);
        }
        // Applies the values derived above, and the row's title goes to the included summary.
        if ((dirtyFlags & 0x18L) != 0) {
            this.rejectView.setVisibility(rejectVisibility);
            this.rentalItemView.setVisibility(rentalVisibility);
            this.actionLayout.setVisibility(actionsVisibility);
            this.cancelView.setVisibility(cancelVisibility);
            this.summaryBinding.setTitle(labelText);
            this.shopNoteView.setVisibility(remarkVisibility);
        }
        // Always runs the included summary's pending bindings in the same pass, whichever bits
        // were set.
        executeBindingsOn(summaryBinding);
    }
    // callback impls
    @Override
    public final void onItemClick(int flag, android.view.View callbackArg_0) {
        // Dispatches a click by listener index to the matching OrderOperationListener method and
        // passes the current order. Both are read at click time, so a new listener or order
        // applies at once, even before a rebind. A null listener makes the click do nothing, and a
        // null order is passed on unchanged.
        switch(flag) {
            // Index 1 comes from modifyView.
            case 1: {
                OrderOperationListener detail = mDetail;
                OrderData order = mOrder;
                boolean detailJavaLangObjectNull = false;
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    detail.onOrderModified(order);
                }
}
                break;
            // Index 5 comes from rejectView.
            case 5: {
                OrderOperationListener detail = mDetail;
                OrderData order = mOrder;
                boolean detailJavaLangObjectNull = false;
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    detail.onOrderRejected(order);
                }
}
                break;
            // Index 2 comes from acceptView.
            case 2: {
                OrderOperationListener detail = mDetail;
                OrderData order = mOrder;
                boolean detailJavaLangObjectNull = false;
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    detail.onOrderAccepted(order);
                }
}
                break;
            // Index 3 comes from cancelView.
            case 3: {
                OrderOperationListener detail = mDetail;
                OrderData order = mOrder;
                boolean detailJavaLangObjectNull = false;
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    detail.onOrderCancelled(order);
                }
}
                break;
            // Index 4 comes from deleteView.
            case 4: {
                OrderOperationListener detail = mDetail;
                OrderData order = mOrder;
                boolean detailJavaLangObjectNull = false;
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    detail.onOrderDeleted(order);
                }
}
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): summaryBinding
        flag 1 (0x2L): detail
        flag 2 (0x4L): expanded
        flag 3 (0x8L): order
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
