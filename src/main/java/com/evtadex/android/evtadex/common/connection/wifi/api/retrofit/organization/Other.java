/*
 * Gson model of four integer service flags; JSON "class" maps to aclass because class is a Java
 * keyword.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Other implements Serializable {
    @SerializedName("familiy")
    protected int familiy;
    @SerializedName("nitrox")
    protected int nitrox;
    @SerializedName("class")
    protected int aclass;
    @SerializedName("rentGears")
    protected int rentGears;
}
