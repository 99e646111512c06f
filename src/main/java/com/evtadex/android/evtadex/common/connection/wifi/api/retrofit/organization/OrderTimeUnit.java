/*
 * Time unit of an order, read by Gson from the JSON words "day" and "hour".
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

public enum OrderTimeUnit {
    @SerializedName("day")
    DAY,
    @SerializedName("hour")
    HOUR;
}
