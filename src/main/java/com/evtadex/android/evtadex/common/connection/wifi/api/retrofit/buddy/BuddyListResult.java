/*
 * Holds one page of buddies decoded from JSON and hands the "buddies" array to the ApiPager base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BuddyListResult extends ApiPager<User> {

    @SerializedName("buddies")
    ArrayList<User> buddies;

    @Override
    protected List<User> loadItems() {
        // Null when the response has no "buddies" key, since the field has no initializer.
        return buddies;
    }
}
