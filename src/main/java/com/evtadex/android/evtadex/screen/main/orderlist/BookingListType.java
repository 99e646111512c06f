/*
 * Lists the six booking list variants; each fixes a title string, an optional status filter,
 * whether the list is the customer's own or a business's, and whether it shows past bookings.
 * BookingListFragment receives one as a serializable argument and reads these fields to choose its
 * request.
 */
package com.evtadex.android.evtadex.screen.main.orderlist;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;

import java.io.Serializable;

public enum  BookingListType implements Serializable {
    CUSTOMER_RECENT(R.string.lbl_booking_history_current, null, true, false),
    CUSTOMER_EXPIRED(R.string.lbl_booking_history_past, null, true, true),
    CUSTOMER_PENDING_RECENT(R.string.lbl_booking_history_current, OrderStatus.PENDING,true, false),
    BUSINESS_RECENT(R.string.lbl_booking_history_current, null, false, false),
    BUSINESS_EXPIRED(R.string.lbl_booking_history_past, null, false, true),
    BUSINESS_PENDING_RECENT(R.string.lbl_booking_history_current, OrderStatus.PENDING,false, false),
    ;
    @StringRes
    public final int title;
    /**
     * Null means no filter; only the two PENDING variants set it, and only requestOrders sends it.
     */
    @Nullable
    public final OrderStatus orderStatus;
    public final boolean isCustomer;
    public final boolean isExpired;

    /**
     * Leaves out the title.
     */
    @Override
    public String toString() {
        return "BookingListType{" +
                "orderStatus=" + orderStatus +
                ", isCustomer=" + isCustomer +
                ", isExpired=" + isExpired +
                '}';
    }

    BookingListType(int titleRes, OrderStatus orderStatus, boolean isCustomer, boolean isExpired) {
        this.title = titleRes;
        this.orderStatus = orderStatus;
        this.isCustomer = isCustomer;
        this.isExpired = isExpired;
    }
}
