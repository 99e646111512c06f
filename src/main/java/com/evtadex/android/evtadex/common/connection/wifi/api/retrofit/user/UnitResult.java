package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import com.google.gson.annotations.SerializedName;

/**
 * Both units come back as raw strings and are not checked against any set of values.
 */
public class UnitResult {

    @SerializedName("unit")
    private String unit;

    @SerializedName("pressureUnit")
    private String pressureUnit;

    public String getPressureUnit() {
        return this.pressureUnit;
    }

    public String getUnit() {
        return this.unit;
    }
}
