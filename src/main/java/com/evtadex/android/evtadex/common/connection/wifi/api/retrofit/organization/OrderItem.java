/*
 * Holds one line of an order as Gson reads it from JSON, matched by the serialized name on each
 * field. Numeric fields are kept as Number so the JSON may carry whole or decimal values. The
 * getters convert them to int or double and return zero when a field was absent. Fields without
 * getters are only reached through serialization.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {
    @SerializedName("orderItemId")
    private String orderItemId;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("guestQty")
    private Number guestQuantity;
    @SerializedName("qty")
    private Number quantity;
    @SerializedName("duration")
    private Number duration;
    @SerializedName("currency")
    private String currency;
    @SerializedName("unitPrice")
    private Number unitPrice;
    @SerializedName("subtotal")
    private Number subtotal;
    @SerializedName("gearIncluded")
    private GearIncludedFlag gearIncluded;
    @SerializedName("serviceItemId")
    private String serviceItemId;
    @SerializedName("unit")
    private DiveBookingUnit unit;

    /**
     * intValue truncates, so a guest count sent as 2.9 reads as 2.
     */
    public int getGuestQuantity() {
        return guestQuantity != null ? guestQuantity.intValue() : 0;
    }

    public int getQuantity() {
        return quantity != null ? quantity.intValue() : 0;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public DiveBookingUnit getUnit() {
        return unit;
    }

    /**
     * A missing unit price reads as 0.0, the same as an explicit zero.
     */
    public double getUnitPrice() {
        return unitPrice != null ? unitPrice.doubleValue() : 0;
    }
}
