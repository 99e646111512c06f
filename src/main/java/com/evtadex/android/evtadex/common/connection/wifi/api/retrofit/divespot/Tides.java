/*
 * Holds the TideData entries that Gson reads from the "tide_data" JSON key; getTideData returns
 * null when that key is missing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tides {

    @SerializedName("tide_data")
    protected List<TideData> tideDataList;

    public List<TideData> getTideData() {
        return tideDataList;
    }
}
