/*
 * A request body carrying a single order status, which Gson writes under the status key.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateOrderStatusBody implements Serializable {
    @SerializedName("status")
    private OrderStatus orderStatus;

    public UpdateOrderStatusBody(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }
}
