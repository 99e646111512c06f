/*
 * Base for login-style responses, holding a key, an access token and its expiry, all as raw
 * strings; ProfileResult extends it to add user data.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

public class BaseKeyTokenResult {

    @SerializedName("key")
    protected String key;
    @SerializedName("accessToken")
    protected String accessToken;
    @SerializedName("expireTime")
    protected String expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returned exactly as the server sent it, with no parsing into a time.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public String getKey() {
        return key;
    }
}
