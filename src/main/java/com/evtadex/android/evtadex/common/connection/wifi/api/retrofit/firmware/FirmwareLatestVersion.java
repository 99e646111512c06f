/*
 * Latest firmware release details for a model number, as returned by the version check: the
 * version string, download URL and release note. Gson also fills mno, createTime and updateTime,
 * but this class exposes no getters for them.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware;

import com.google.gson.annotations.SerializedName;

public class FirmwareLatestVersion {

    @SerializedName("mno")
    private String mno;

    @SerializedName("version")
    private String version;

    @SerializedName("url")
    private String url;

    @SerializedName("releaseNote")
    private String releaseNote;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateTime")
    private String updateTime;


    public String getReleaseNote() {
        return releaseNote;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
