/*
 * Profile response that adds an isNewUser flag to the token and user info, and Gson leaves the
 * flag false when the key is missing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

public class FbProfileResult extends ProfileResult {

    @SerializedName("isNewUser")
    protected boolean isNewUser;

    public boolean isNewUser() {
        return isNewUser;
    }

}
