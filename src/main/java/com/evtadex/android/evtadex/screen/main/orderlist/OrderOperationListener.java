/*
 * Callback contract with one method per order action (accept, reject, cancel, modify, delete),
 * each given the affected order's data.
 */
package com.evtadex.android.evtadex.screen.main.orderlist;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;

public interface OrderOperationListener {

    void onOrderAccepted(OrderData orderData);
    void onOrderRejected(OrderData orderData);
    void onOrderCancelled(OrderData orderData);
    void onOrderModified(OrderData orderData);
    void onOrderDeleted(OrderData orderData);
}
