/*
 * Carries the server's upgrade verdict for the installed app, read from the bundle response: a
 * status string, the latest and oldest supported versions, a message and a store link.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeData {

    /**
     * The parsed status is a plain string that is never checked against these values, so callers
     * compare it with these constants themselves.
     */
    public static final String STATUS_CURRENT = "current";

    public static final String STATUS_SUGGEST = "suggest";

    public static final String STATUS_UPGRADE = "upgrade";

    @SerializedName("latestVersion")
    private String latestVersion;

    @SerializedName("message")
    private String message;

    @SerializedName("oldSupportVersion")
    private String oldSupportVersion;

    @SerializedName("status")
    private String status;

    @SerializedName("storeLink")
    private String storeLink;

    public String getLatestVersion() { return latestVersion; }

    public String getMessage() { return message; }

    public String getStatus() { return status; }

    public String getStoreLink() { return storeLink; }
}
