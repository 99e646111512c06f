/*
 * Turns the bundle's enable flag into a boolean; only 1 counts, so a missing field reads false.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerData {

    @SerializedName("enable")
    private int enable;

    public boolean isEnabled() { return enable == 1; }
}
