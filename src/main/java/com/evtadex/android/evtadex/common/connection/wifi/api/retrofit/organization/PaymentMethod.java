/*
 * Serializable Gson model of a payment method with id, code, name and image address; only getName
 * exposes a value.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    @SerializedName("id")
    protected int id;
    @SerializedName("code")
    protected String code;
    @SerializedName("name")
    protected String name;

    @SerializedName("imageUrl")
    protected String imageUrl;


    public String getName() {
        return name;
    }
}
