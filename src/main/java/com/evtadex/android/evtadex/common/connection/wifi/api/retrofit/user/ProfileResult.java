package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import app.model.profile.UserProfile;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the user's profile to the key and token from the base class.
 */
public class ProfileResult extends BaseKeyTokenResult {

    @SerializedName("userInfo")
    protected UserProfile userInfo;

    public UserProfile getUserInfo() {
        return userInfo;
    }

}
