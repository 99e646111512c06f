/*
 * Gson model for one astronomy entry of a forecast day, holding the moon and sun rise and set
 * times as the raw strings the server sends, with read-only getters.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class Astronomy {
    @SerializedName("moonrise")
    protected String moonrise;
    @SerializedName("moonset")
    protected String moonset;
    @SerializedName("sunrise")
    protected String sunrise;
    @SerializedName("sunset")
    protected String sunset;

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

}
