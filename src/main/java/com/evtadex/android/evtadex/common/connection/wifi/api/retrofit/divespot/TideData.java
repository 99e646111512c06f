/*
 * Describes one tide event inside a "tide_data" list: its height, its time and whether it is high
 * or low, all kept as the strings the JSON sent.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class TideData {

    /**
     * Constants to compare getTideType() with; nothing in this class checks or converts tideType
     * against them.
     */
    public static final String TYPE_HIGH = "HIGH";
    public static final String TYPE_LOW = "LOW";

    /**
     * Constants for the AM or PM part of a tide time; getTideTime returns the raw string, so any
     * matching is up to the caller.
     */
    public static final String TIME_AM = "AM";
    public static final String TIME_PM = "PM";

    @SerializedName("tideHeight_mt")
    protected String tideHeightMt;
    @SerializedName("tideTime")
    protected String tideTime;
    @SerializedName("tide_type")
    protected String tideType;

    public String getTideHeight() {
        return tideHeightMt;
    }

    public String getTideTime() {
        return tideTime;
    }

    public String getTideType() {
        return tideType;
    }
}
