package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the zone string exactly as sent; it has no getter.
 */
public class TimezoneResult {

    @SerializedName("timeZone")
    private String timeZone;

}
