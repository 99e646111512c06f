/*
 * Maps the JSON of both location calls, with address fields as strings and coordinates kept as
 * Number, which the getters turn into doubles.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

public class GeoLocationData {

    @SerializedName("ip")
    protected String ip;

    @SerializedName("country_code")
    protected String countryCode;

    @SerializedName("country_name")
    protected String countryName;

    @SerializedName("region_code")
    protected String regionCode;

    @SerializedName("region_name")
    protected String regionName;

    @SerializedName("city")
    protected String city;

    @SerializedName("zip_code")
    protected String zipCode;

    @SerializedName("time_zone")
    protected String timeZone;

    @SerializedName("latitude")
    protected Number latitude;

    @SerializedName("longitude")
    protected Number longitude;

    @SerializedName("metro_code")
    protected Number metroCode;

    public String getCountryCode() { return countryCode; }

    public String getIp() { return ip; }

    /**
     * A missing latitude returns 0.0, the same as a real reading of zero, so callers cannot tell
     * the two apart.
     */
    public double getLatitude() {

        if(latitude!=null)
            return latitude.doubleValue();
        else
            return 0.00d;
    }

    /**
     * Follows the same null rule as latitude.
     */
    public double getLongitude() {

        if(longitude!=null)
            return longitude.doubleValue();
        else
            return 0.00d;
    }
}
