/*
 * Order request body that adds guest, rental and total quantities to the BaseOrderData fields;
 * createOrder and updateOrder send it.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

public class PlainOrderData extends BaseOrderData {

    @SerializedName("guestQty")
    private Number guestQuantity;

    @SerializedName("rentalQty")
    private Number rentalQuantity;

    @SerializedName("qty")
    private Number quantity;

    /**
     * No-arg constructor lets Gson build instances; the quantities stay null until set.
     */
    public PlainOrderData() {
        super();
    }

    /**
     * The int quantities are autoboxed into the Number fields; the other arguments go to
     * BaseOrderData unchanged.
     */
    public PlainOrderData(String orderId, String entityId, String serviceId, String orderUserId, double price, String currency, String status, String note, int guestQuantity, int rentalQuantity, int quantity) {
        super(orderId, entityId, serviceId, orderUserId, price, currency, status, note);
        this.guestQuantity = guestQuantity;
        this.rentalQuantity = rentalQuantity;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return super.toString() + "\nPlainOrderData{" +
                "guestQuantity=" + guestQuantity +
                ", rentalQuantity=" + rentalQuantity +
                ", quantity=" + quantity +
                '}';
    }
}
