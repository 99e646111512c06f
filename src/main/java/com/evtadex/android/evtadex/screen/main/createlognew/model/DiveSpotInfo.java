/*
 * Holds one dive spot, filled from server JSON through the Gson field names, or built from a local
 * spot record, a feed item, a user's log edit or plain values, and passes it between Android
 * components as a Parcelable. The server id doubles as a marker: "-1" for a spot made from a name
 * alone and "-2" for a custom spot, which isCustomSpot tests. isValid needs both a name and a
 * location, and the parcel methods keep a missing location missing. A null rating or modification
 * time reads back as zero.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class DiveSpotInfo implements Parcelable {

    @SerializedName("_id")
    private String serverDiveSpotId;

    @SerializedName("divespot")
    private String diveSpotName;

    @SerializedName("divesite")
    private String diveSiteName;

    @SerializedName("country")
    private String countryName;

    @SerializedName("region")
    private String region;

    @SerializedName("gpsLocation")
    private GpsLocation gpsLocation;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("ratingAvg")
    private Number ratingAverage;

    @SerializedName("modifyDTUTC")
    private Number modifyDtUtc;

    /**
     * Coordinates start at 0,0, so an instance built here, including by Gson when the JSON lacks
     * the location key, has a location; createFromParcel replaces it with what was written.
     */
    public DiveSpotInfo() {
        gpsLocation = new GpsLocation(0.0, 0.0);
    }

    /**
     * Gives null when there is no location, which the DiveSpot2 and coordinate constructors and
     * the parcel reader can leave.
     */
    public LatLng toLatLng() {
        if (gpsLocation != null) {
            return new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
        }

        return null;
    }

    public float getRatingAverage() {
        if (ratingAverage != null) {
            return ratingAverage.floatValue();
        }

        return 0;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Joins site and region with a comma and drops the site when it equals the region ignoring
     * case: site "Reef" with region "Bali" gives "Reef, Bali", while site "bali" with region
     * "Bali" gives "Bali". Empty or null parts are skipped, and when both are missing the result
     * is an empty string.
     */
    public String getLocationLabel() {
        boolean hasDiveSite = !TextUtils.isEmpty(diveSiteName);
        boolean hasRegion = !TextUtils.isEmpty(region);

        if (hasDiveSite && hasRegion) {
            if (!diveSiteName.equalsIgnoreCase(region)) {
                return diveSiteName + ", " + region;
            } else {
                return region;
            }
        } else if (!hasRegion && hasDiveSite) {
            return diveSiteName;
        } else if (hasRegion && !hasDiveSite) {
            return region;
        } else {
            return "";
        }
    }


    /**
     * Marks the spot with id "-1", which isCustomSpot does not count as custom.
     */
    public DiveSpotInfo(final String diveSpotName) {
        this.serverDiveSpotId = "-1";
        this.diveSpotName = diveSpotName;
        this.gpsLocation = new GpsLocation(0.0, 0.0);
        this.ratingAverage = 0.0F;
    }

    public DiveSpotInfo(final DiveSpot diveSpot) {
        final String diveSpotIdFromServer = diveSpot.getServerDiveSpotId();
        // A local spot without a server id falls back to "-2", so isCustomSpot reports it as
        // custom.
        this.serverDiveSpotId = TextUtils.isEmpty(diveSpotIdFromServer) ? "-2" : diveSpotIdFromServer;
        this.diveSpotName = diveSpot.getDiveSpotName();
        this.diveSiteName = diveSpot.getDiveSiteName();
        this.countryName = diveSpot.getCountryName();
        this.gpsLocation = new GpsLocation(diveSpot.getGpsLatitude(), diveSpot.getGpsLongitude());
        this.ratingAverage = 0.0F;
    }

    /**
     * The location is taken as given and may be null, which isValid reports and writeToParcel keeps.
     */
    public DiveSpotInfo(final DiveSpot2 diveSpot2) {
        this.serverDiveSpotId = diveSpot2.getId();
        this.diveSpotName = diveSpot2.getDivespot();
        this.diveSiteName = diveSpot2.getDivesite();
        this.region = diveSpot2.getRegion();
        this.countryName = diveSpot2.getCountry();
        this.gpsLocation = diveSpot2.getGpsLocation();
        this.ratingAverage = diveSpot2.getRatingAvg();
    }

    /**
     * Starts from the coordinate constructor's "-2" id and replaces it only when the edit carries
     * a non-empty server id.
     */
    public DiveSpotInfo(final LocalLogUserEdit userEdit) {
        this(userEdit.getSpotDiveSpotName(), userEdit.getSpotDiveSiteName(),
                userEdit.getSpotGpsLat(), userEdit.getSpotGpsLng());

        if (!TextUtils.isEmpty(userEdit.getUserDiveSpotServerId())) {
            this.serverDiveSpotId = userEdit.getUserDiveSpotServerId();
        }
    }

    /**
     * The location stays null unless both coordinates are given, which makes isValid false; region
     * and country become empty strings rather than null.
     */
    public DiveSpotInfo(final String diveSpotName, final String diveSiteName, @Nullable final Double lat, @Nullable final Double lng) {
        this.serverDiveSpotId = "-2";
        this.diveSpotName = diveSpotName;
        this.diveSiteName = diveSiteName;
        this.region = "";
        this.countryName = "";

        if (lat != null && lng != null) {
            this.gpsLocation = new GpsLocation(lat, lng);
        }

        this.ratingAverage = 0.0F;
    }

    public boolean isValid() {
        boolean existDivespotName = !TextUtils.isEmpty(diveSpotName);
        boolean existGpsLocation = gpsLocation != null;

        return existDivespotName && existGpsLocation;
    }

    /**
     * Compares the string id, so only the exact "-2" marker counts as custom.
     */
    public boolean isCustomSpot() {
        return "-2".equalsIgnoreCase(serverDiveSpotId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match createFromParcel exactly; a null location is written as NaN coordinates.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverDiveSpotId);
        dest.writeString(diveSpotName);
        dest.writeString(diveSiteName);
        dest.writeString(region);
        dest.writeString(countryName);
        // The rating and modification time go through their getters, so a null in either is
        // written as 0 and read back as 0, not null.
        dest.writeDouble(getRatingAverage());
        dest.writeDouble(gpsLocation != null ? gpsLocation.getLatitude() : Double.NaN);
        dest.writeDouble(gpsLocation != null ? gpsLocation.getLongitude() : Double.NaN);
        dest.writeString(countryCode);
        dest.writeLong(getModifyDtUtc());
    }

    public static final Creator<DiveSpotInfo> CREATOR = new Creator<DiveSpotInfo>() {

        @Override
        public DiveSpotInfo createFromParcel(Parcel source) {
            DiveSpotInfo diveSpotInfo = new DiveSpotInfo();

            diveSpotInfo.serverDiveSpotId = source.readString();
            diveSpotInfo.diveSpotName = source.readString();
            diveSpotInfo.diveSiteName = source.readString();
            diveSpotInfo.region = source.readString();
            diveSpotInfo.countryName = source.readString();
            // readDouble fills the Number field, so the rating comes back as a Double whatever
            // numeric type Gson stored.
            diveSpotInfo.ratingAverage = source.readDouble();
            double lat = source.readDouble();
            double lng = source.readDouble();
            // writeToParcel writes both coordinates as NaN together, so testing the latitude alone
            // is enough to restore a null location.
            diveSpotInfo.gpsLocation = Double.isNaN(lat) ? null : new GpsLocation(lat, lng);
            diveSpotInfo.countryCode = source.readString();
            diveSpotInfo.modifyDtUtc = source.readLong();

            return diveSpotInfo;
        }

        @Override
        public DiveSpotInfo[] newArray(int size) {
            return new DiveSpotInfo[size];
        }
    };

    public String getDiveSpotName() {
        return diveSpotName;
    }

    public String getDiveSiteName() {
        return diveSiteName;
    }

    public String getCountryName() {
        return countryName;
    }

    public GpsLocation getGpsLocation() {
        return gpsLocation;
    }

    public String getServerDiveSpotId() {
        return serverDiveSpotId;
    }

    /**
     * Gives 0 when the server sent no modification time.
     */
    public long getModifyDtUtc() {
        if (modifyDtUtc != null) {
            return modifyDtUtc.longValue();
        }

        return 0;
    }
}
