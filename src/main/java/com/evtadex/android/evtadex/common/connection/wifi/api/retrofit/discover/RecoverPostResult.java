/*
 * Gson model of the recoverPosts response, listing the ids of the posts the server restored.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecoverPostResult {
    @SerializedName("successes")
    protected ArrayList<String> successPostId;

    public ArrayList<String> getSuccessPostIds() {
        // A missing list gives a new empty list each call, so adding to the returned list is not
        // kept.
        return successPostId != null? successPostId : new ArrayList<>();
    }
}
