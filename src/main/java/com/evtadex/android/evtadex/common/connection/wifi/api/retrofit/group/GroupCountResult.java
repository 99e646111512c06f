/*
 * Holds the group-count reply as parsed by Gson. Each number field starts at Integer.MIN_VALUE so
 * that a missing key can be told apart from a real zero, and canCreateGroup starts false.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group;

import com.google.gson.annotations.SerializedName;

public class GroupCountResult {
    public static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    @SerializedName("ownGroupCount")
    protected Number ownGroupCount = DEFAULT_VALUE;
    @SerializedName("joinedGroupCount")
    protected Number JoinedGroupCount = DEFAULT_VALUE;
    @SerializedName("canCreateGroup")
    protected boolean canCreateGroup = Boolean.FALSE;
    @SerializedName("maxGroupCount")
    protected Number maxGroupCount = DEFAULT_VALUE;

    public int getMaxGroupCount() {
        // A null field also maps to DEFAULT_VALUE, and a decoded 3.0 returns 3.
        return maxGroupCount != null ? maxGroupCount.intValue() : DEFAULT_VALUE;
    }

    public boolean getCanCreateGroup() {
        return canCreateGroup;
    }
}
