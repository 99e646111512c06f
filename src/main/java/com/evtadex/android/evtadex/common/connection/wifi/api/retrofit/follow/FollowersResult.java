/*
 * One page of users from a followers or followings request: Gson fills the list from the "users"
 * key, and ApiPager reads it through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FollowersResult extends ApiPager<User> {

    /**
     * Starts empty, so a response without a "users" key yields zero items rather than null.
     */
    @SerializedName("users")
    protected List<User> users = new ArrayList<>();


    @Override
    protected List<User> loadItems() {
        return users;
    }

}
