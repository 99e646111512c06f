/*
 * Gson model for the current part of a weather response: the nested current-conditions object plus
 * the UV index, kept as a string.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class Current {
    @SerializedName("current_condition")
    protected CurrentCondition currentCondition;
    @SerializedName("uvIndex")
    protected String uvIndex;

    public CurrentCondition getCurrentCondition() {
        return currentCondition;
    }

    public String getUvIndex() {
        return uvIndex;
    }
}
