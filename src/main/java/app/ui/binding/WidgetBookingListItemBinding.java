/*
 * Binds one booking list row to an OrderData value and three nested layouts: an order summary, a
 * user-info block and a business-info block. setOrderData stores the order, marks bit 0x4 and
 * requests a rebind. executeBindings then derives the header visibility, status line and status
 * color from the order and forwards the order to the nested summary. Fixed summary settings are
 * pushed only on a full refresh. Invalidation, pending-work checks, the lifecycle owner and
 * execution all fan out to the three nested bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;

public class WidgetBookingListItemBinding extends SummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has seven slots. Index 1 includes the order summary at slot 4, and index 3
        // includes the user and business info layouts at slots 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"widget_booking_order_summary"},
            new int[] {4},
            new int[] {R.layout.widget_booking_order_summary});
        sIncludes.setIncludes(3, 
            new String[] {"widget_booking_user_info_item","widget_booking_business_info_item"},
            new int[] {5,6},
            new int[] {R.layout.widget_booking_user_info_item,R.layout.widget_booking_business_info_item});
        // No id-only views are listed, so every slot comes from the includes or from views with
        // binding expressions.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final OrderItemBinding orderSummaryBinding;

    public WidgetBookingListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WidgetBookingListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields match the two onFieldChange cases: 0 for the user-info binding
        // and 1 for the business-info binding.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (OrganizationProfileBinding) bindings[6]
            , (DetailSummaryBinding) bindings[5]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            );
        this.summaryContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.headerLayout.setTag(null);
        this.titleText.setTag(null);
        this.orderSummaryBinding = (OrderItemBinding) bindings[4];
        setContainedBinding(this.orderSummaryBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        orderSummaryBinding.invalidateAll();
        detailSummary.invalidateAll();
        priceSummary.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (orderSummaryBinding.hasPendingBindings()) {
            return true;
        }
        if (detailSummary.hasPendingBindings()) {
            return true;
        }
        if (priceSummary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (35 == variableId) {
            setOrderData((OrderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        orderSummaryBinding.setLifecycleOwner(lifecycleOwner);
        detailSummary.setLifecycleOwner(lifecycleOwner);
        priceSummary.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserInfoChanged((DetailSummaryBinding) object, fieldId);
            case 1 :
                return onBusinessInfoChanged((OrganizationProfileBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks bit 0x1 and returns true. That makes hasPendingBindings true and asks for a
     * pass, which re-runs the nested bindings at its end.
     */
    private boolean onUserInfoChanged(DetailSummaryBinding UserInfo, int fieldId) {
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
    /**
     * Same handling as the user-info case, using bit 0x2 for the business-info binding.
     */
    private boolean onBusinessInfoChanged(OrganizationProfileBinding BusinessInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOrderData(@Nullable OrderData OrderData) {
        this.orderData = OrderData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local copy lets the pass work on one consistent value even if setOrderData runs
        // again meanwhile.
        OrderData orderData = this.orderData;
        int headerVisibility = 0;
        String orderDataStatusLine = null;
        boolean orderDataIsTargetUserLoggedIn = false;
        boolean hasOrderData = false;
        OrderStatus orderDataStatus = null;
        boolean orderDataIsExpired = false;
        OrderStatus.DisplayConfig statusDisplayConfig = null;
        int statusDisplayConfigStatusColor = 0;

        // Mask 0xc is the order bit 0x4 or the full refresh 0x8. Every getter is skipped on a null
        // order, which leaves the status line null, the status null and the color 0.
        if ((dirtyFlags & 0xcL) != 0) {



                if (orderData!= null) {
                    orderDataIsTargetUserLoggedIn = orderData.isTargetUserLoggedIn();
                    orderDataStatusLine = orderData.getStatusLine();
                    orderDataIsExpired = orderData.isExpired();
                    orderDataStatus = orderData.getStatus();
                }


                hasOrderData = (orderData) != (null);
                if ((dirtyFlags & 0xcL) != 0) {
                    if(hasOrderData) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                if (orderDataStatus != null) {
                    // Both the login state and the expiry flag select the display config, so the
                    // same status can show different colors. A null config leaves the color at 0.
                    statusDisplayConfig = orderDataStatus.getDisplayConfig(orderDataIsTargetUserLoggedIn, orderDataIsExpired);
                }


                // For example, a non-null order makes the header VISIBLE, while null makes it GONE
                // and leaves the title text null with color 0.
                headerVisibility = ((hasOrderData) ? (View.VISIBLE) : (View.GONE));

                if (statusDisplayConfig != null) {
                    statusDisplayConfigStatusColor = statusDisplayConfig.stateColor;
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {

            this.headerLayout.setVisibility(headerVisibility);
            TextViewBindingAdapter.setText(this.titleText, orderDataStatusLine);
            this.titleText.setTextColor(statusDisplayConfigStatusColor);
            // Passing the order to the nested summary only sets its variable. Its views change
            // when executeBindingsOn runs it at the end of this pass.
            this.orderSummaryBinding.setOrderData(orderData);
        }
        // These settings never depend on data, so they are written only on a full refresh, that
        // is, after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            // The transparent color resource is resolved against the root view's resources and
            // wrapped as a drawable.
            this.orderSummaryBinding.setDrawable(Converters.convertColorToDrawable(
                    getColorFromResource(getRoot(), android.R.color.transparent)));
            this.orderSummaryBinding.setLoading(false);
            this.orderSummaryBinding.setShowDetail(true);
            this.orderSummaryBinding.setCount(Integer.valueOf(getColorFromResource(getRoot(), R.color.common_black_33)));
        }
        // Nested bindings run last, after this row has pushed its new order into the summary, so
        // they bind the current value.
        executeBindingsOn(orderSummaryBinding);
        executeBindingsOn(detailSummary);
        executeBindingsOn(priceSummary);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): UserInfo
        flag 1 (0x2L): BusinessInfo
        flag 2 (0x4L): orderData
        flag 3 (0x8L): null
    flag mapping end*/
}
