/*
 * Holds the count read from the "pendingCount" JSON key.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PendingCount implements Serializable {
    @SerializedName("pendingCount")
    protected Number pendingCount;

    /**
     * Returns 0 when the key was absent or null.
     */
    public int getPendingCount() {
        return pendingCount != null? pendingCount.intValue(): 0;
    }
}
