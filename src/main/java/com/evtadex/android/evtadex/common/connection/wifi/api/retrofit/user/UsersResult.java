/*
 * Gson fills users from the "users" array of a search response, and loadItems hands that list to
 * the ApiPager base. The list starts empty rather than null.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UsersResult extends ApiPager<User> {

    @SerializedName("users")
    protected List<User> users = new ArrayList<>();



    @Override
    protected List<User> loadItems() {
        return users;
    }
}
