/*
 * Holds a latitude/longitude pair that Gson fills from the "lat" and "lng" JSON keys, and that is
 * Serializable so it can be passed around as a Java-serialized object.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GpsLocation implements Serializable {
    public static final transient String TAG = "GAAttributeBoundary";
    @SerializedName("lat")
    private Number lat;
    @SerializedName("lng")
    private Number lng;

    /**
     * The doubles are boxed as Double into the Number fields, so the getters hand back the same
     * values.
     */
    public GpsLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }


    public double getLatitude() {
        // A missing "lat" key leaves the field null, and this returns 0 instead of throwing;
        // getLongitude does the same for "lng".
        return lat != null ? lat.doubleValue() : 0;
    }


    public double getLongitude() {
        return lng != null ? lng.doubleValue() : 0;
    }

}
