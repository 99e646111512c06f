/*
 * Serializable Gson model of a service certification entry, an id plus a level string exposed by
 * getCertificationLevel.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceCertification implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("certificationLevel")
    private String certificationLevel;

    public String getCertificationLevel() {
        return certificationLevel;
    }
}
