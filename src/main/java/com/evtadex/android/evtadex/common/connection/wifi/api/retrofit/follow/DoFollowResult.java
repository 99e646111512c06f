/*
 * Result of a follow or unfollow call: the follow state and the follower and following counts
 * after the change. Missing values read as 0 or false.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow;

import com.google.gson.annotations.SerializedName;

public class DoFollowResult {

    @SerializedName("follow")
    protected Number follow;
    @SerializedName("followerCount")
    protected Number followerCount;
    @SerializedName("followingCount")
    protected Number followingCount;

    public int getFollowerCount() {
        return followerCount != null ? followerCount.intValue() : 0;
    }

    public int getFollowingCount() {
        return followingCount != null ? followingCount.intValue() : 0;
    }

    public boolean isFollow() {
        // Only the value 1 counts as following; 0, any other number, or a missing key all give
        // false.
        return follow != null && follow.intValue() == 1;
    }

}
