/*
 * Paged Gson result of user profiles for the dived-user endpoints, read from userProfiles. The
 * list has no initializer, so a missing key makes loadItems return null.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DivedUserResult extends ApiPager<User>{
    @SerializedName("userProfiles")
    protected List<User> users;

    @Override
    protected List<User> loadItems() {
        return users;
    }
}
