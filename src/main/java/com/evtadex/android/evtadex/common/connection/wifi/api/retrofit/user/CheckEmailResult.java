/*
 * Result of an email check: a "y"/"n" flag saying whether the address is already registered, and
 * an idType naming how that account is identified.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

public class CheckEmailResult {

    public static final String IS_NOT_DUPLICATED = "n";
    public static final String IS_DUPLICATED = "y";

    /**
     * The idType value that names Facebook.
     */
    public static final String ID_TYPE_FACEBOOK = "facebook";

    @SerializedName("email")
    protected String email;

    @SerializedName("duplicate")
    protected String duplicate;

    @SerializedName("idType")
    protected String idType;

    /**
     * Raw flag, null if the key is missing; compare it with IS_DUPLICATED or IS_NOT_DUPLICATED,
     * which are lower-case strings.
     */
    public String getDuplicate() {
        return duplicate;
    }

    public String getIdType() {
        return idType;
    }
}
