/*
 * Activation result carrying a one-letter activeStatus string; the two constants give the values
 * it is meant to be compared with.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

public class ActiveAccountResult {

    public static final String VERIFIED_SUCCESS = "y";
    public static final String VERIFIED_FAILED = "n";

    @SerializedName("activeStatus")
    protected String activeStatus;

    /**
     * Raw value, which is null when the key is missing; nothing here turns it into a boolean.
     */
    public String getActiveStatus() {
        return this.activeStatus;
    }
}
