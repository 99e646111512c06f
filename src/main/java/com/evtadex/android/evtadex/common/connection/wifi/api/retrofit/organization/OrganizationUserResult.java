/*
 * Gson model for one page of users, read from the "users" JSON array and handed to ApiPager
 * through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrganizationUserResult extends ApiPager<User> {
    @SerializedName("users")
    protected List<User> users = new ArrayList<>();

    @Override
    protected List<User> loadItems() {
        return users;
    }
}
