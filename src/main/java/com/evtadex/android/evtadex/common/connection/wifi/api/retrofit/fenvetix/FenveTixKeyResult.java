package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.google.gson.annotations.SerializedName;

/**
 * Server result holding a dive log's id and key.
 */

public class FenveTixKeyResult {
    /**
     * The server's "_id" field maps to Id.
     */
    @SerializedName("_id")
    protected String Id;

    @SerializedName("key")
    protected String key;

    public String getId() {
        return Id;
    }

    public String getKey() {
        return key;
    }
}
