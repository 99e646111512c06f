/*
 * Gives the caller's relation to a user along with that user's follower and following counts; any
 * missing number reads as 0.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow;

import com.google.gson.annotations.SerializedName;

public class FollowStatusResult {

    /**
     * Codes to compare getStatus() with; the class does not check that the server's value is one
     * of them.
     */
    public static final int STATUS_NOT_FOLLOW = 0;
    public static final int STATUS_FOLLOWING = 1;
    public static final int STATUS_MY_SELF = 2;

    @SerializedName("followerCount")
    protected Number followerCount;
    @SerializedName("followingCount")
    protected Number followingCount;
    @SerializedName("status")
    protected Number status;

    public int getFollowerCount() {
        return followerCount != null ? followerCount.intValue() : 0;
    }

    public int getFollowingCount() {
        return followingCount != null ? followingCount.intValue() : 0;
    }

    /**
     * @see FollowStatusResult#STATUS_NOT_FOLLOW
     * @see FollowStatusResult#STATUS_FOLLOWING
     * @see FollowStatusResult#STATUS_MY_SELF
     */
    public int getStatus() {
        // A missing status reads as 0, the same value as STATUS_NOT_FOLLOW, so an absent status
        // looks the same as not following.
        return status != null ? status.intValue() : 0;
    }
}
