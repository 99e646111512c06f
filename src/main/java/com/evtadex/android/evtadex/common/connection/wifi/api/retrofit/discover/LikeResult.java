/*
 * Gson model of a like or unlike response, turning the server's numeric like flag and count into a
 * boolean and an int.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import com.google.gson.annotations.SerializedName;

public class LikeResult {

    @SerializedName("doILike")
    protected Number doILike;

    @SerializedName("likeCount")
    protected Number likeCount;

    public int getLikeCount() {
        return likeCount != null? likeCount.intValue() : 0;
    }

    public boolean isDoILike() {
        // Only the value 1 counts as liked; a missing flag, 0 or any other number gives false.
        return doILike != null && doILike.intValue() == 1;
    }
}
