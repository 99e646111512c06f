/*
 * Gson model for a post's check-in location, holding names from continent down to dive spot plus a
 * GPS point; toDiveSpot converts it to a DiveSpot object.
 */
package data.media.model;

import androidx.annotation.NonNull;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.google.gson.annotations.SerializedName;

public class SpotInfo {
    @SerializedName("divespot")
    protected String divespot;

    @SerializedName("divesite")
    protected String divesite;

    @SerializedName("region")
    protected String region;

    @SerializedName("regionId")
    protected String regionId;

    @SerializedName("countryCode")
    protected String countryCode;

    @SerializedName("country")
    protected String country;

    @SerializedName("continent")
    protected String continent;

    @SerializedName("gpsLocation")
    protected GpsLocation gpsLocation;

    @SerializedName("regionName")
    protected String regionName;


    @NonNull
    public DiveSpot toDiveSpot() {
        // gpsLocation must be non-null here or this throws. Longitude is passed before latitude;
        // continent, countryCode, regionId and regionName are not carried over, and the remaining
        // arguments are fixed values.
        return new DiveSpot(null, divespot, null, null, region, divesite, country,
                gpsLocation.getLongitude(), gpsLocation.getLatitude(), false, -1l);
    }

    public String getCountry() {
        return country;
    }

    public String getDiveSite() {
        return divesite;
    }

    public String getDiveSpot() {
        return divespot;
    }

    public GpsLocation getGpsLocation() {
        return gpsLocation;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionId() {
        return regionId;
    }
}
