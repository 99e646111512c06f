/*
 * Carries the Forecast entries that Gson maps from the "forecast" JSON key; getForecasts returns
 * null when that key is missing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Marine {

    @SerializedName("forecast")
    protected List<Forecast> forecasts;

    public List<Forecast> getForecasts() {
        return forecasts;
    }

}
