/*
 * Gson root of a weather response for one dive spot, splitting into current conditions and marine
 * data reached through getCurrent and getMarine.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class DiveSpotWeather {
    @SerializedName("diveSpotId")
    protected String diveSpotId;
    @SerializedName("current")
    protected Current current;
    @SerializedName("marine")
    protected Marine marine;

    public Current getCurrent() {
        return current;
    }

    public Marine getMarine() {
        return marine;
    }

}
