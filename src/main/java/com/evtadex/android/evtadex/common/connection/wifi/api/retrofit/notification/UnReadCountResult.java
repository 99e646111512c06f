package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A result from the unread notification count endpoint
 */
public class UnReadCountResult {

    /**
     * Defaults to 0 when the response omits "count".
     */
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
