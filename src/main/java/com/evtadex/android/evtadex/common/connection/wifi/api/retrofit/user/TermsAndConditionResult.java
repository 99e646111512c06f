package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditionResult {

    private static final String UPDATE_YES = "y";
    private static final String UPDATE_NO = "n";

    @SerializedName("link")
    protected String link;

    @SerializedName("version")
    protected String version;

    @SerializedName("update")
    protected String update;

    public String getLink() {
        return link;
    }

    public String getVersion() {
        return version;
    }

    /**
     *  Whether the user need to update new terms and condition or not.
     */
    public boolean isUpdate() {
        // update is compared ignoring case with "y", so "Y" also counts; a null or any other value
        // gives false.
        return UPDATE_YES.equalsIgnoreCase(update);
    }

}
