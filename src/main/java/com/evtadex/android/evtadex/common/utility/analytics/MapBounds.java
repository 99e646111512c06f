/*
 * Holds a map rectangle as its north-east and south-west GpsLocation corners, which Gson reads and
 * writes under the short keys ne and sw; the no-argument constructor gives Gson a plain way to
 * create instances.
 */
package com.evtadex.android.evtadex.common.utility.analytics;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.google.gson.annotations.SerializedName;

public class MapBounds {
    @SerializedName("ne")
    public GpsLocation northEast;

    @SerializedName("sw")
    public GpsLocation southWest;

    public MapBounds() {}

    public MapBounds(GpsLocation pNorthEast, GpsLocation pSouthWest) {
        northEast = pNorthEast;
        southWest = pSouthWest;
    }
}
