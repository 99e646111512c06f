/*
 * Gson model of the response to adding a share, whose getShareCount turns the numeric count into
 * an int and gives 0 when the count is missing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import com.google.gson.annotations.SerializedName;

public class AddShareCountResult {

    @SerializedName("postId")
    protected String postId;

    @SerializedName("shareCount")
    protected Number shareCount;

    public int getShareCount() {
        return shareCount != null? shareCount.intValue() : 0;
    }
}
