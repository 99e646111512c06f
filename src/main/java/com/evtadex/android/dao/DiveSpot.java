/*
 * Plain serializable holder for one dive spot row: names, a server id, a local UUID string,
 * region, site and country names, GPS coordinates, a custom flag and the id of its dive site.
 * Every field has a matching getter and setter, and nothing else happens here.
 */
package com.evtadex.android.dao;

import java.io.Serializable;

/**
 * Row of DIVE_SPOT: a dive spot known locally, from the server cache or made by the user (isCustom).
 */
public class DiveSpot implements Serializable {

    /**
     * Boxed so a spot that has not been stored yet can carry null.
     */
    private Long id;
    private String diveSpotName;
    private String serverDiveSpotId;
    private String localUUID;
    private String region;
    private String diveSiteName;
    private String countryName;
    /**
     * Primitive doubles default to 0.0 when never set; there is no null to mark a missing
     * position.
     */
    private double gpsLongitude;
    private double gpsLatitude;
    private Boolean isCustom;
    /**
     * The owning DiveSite's id; DiveSite.getDiveSpots lists the spots for a site by passing that
     * site's id to the spot DAO.
     */
    private long diveSiteId;

    public DiveSpot() {
    }

    /**
     * Leaves every other field at its default: null for objects, 0 or 0.0 for primitives.
     */
    public DiveSpot(Long id) {
        this.id = id;
    }

    /**
     * Longitude comes before latitude in this argument list, so passing them as latitude then
     * longitude swaps the position without any error.
     */
    public DiveSpot(Long id, String diveSpotName, String serverDiveSpotId, String localUUID, String region, String diveSiteName, String countryName, double gpsLongitude, double gpsLatitude, Boolean isCustom, long diveSiteId) {
        this.id = id;
        this.diveSpotName = diveSpotName;
        this.serverDiveSpotId = serverDiveSpotId;
        this.localUUID = localUUID;
        this.region = region;
        this.diveSiteName = diveSiteName;
        this.countryName = countryName;
        this.gpsLongitude = gpsLongitude;
        this.gpsLatitude = gpsLatitude;
        this.isCustom = isCustom;
        this.diveSiteId = diveSiteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDiveSpotName() {
        return diveSpotName;
    }

    public void setDiveSpotName(String diveSpotName) {
        this.diveSpotName = diveSpotName;
    }

    public String getServerDiveSpotId() {
        return serverDiveSpotId;
    }

    public void setServerDiveSpotId(String serverDiveSpotId) {
        this.serverDiveSpotId = serverDiveSpotId;
    }

    public String getLocalUUID() {
        return localUUID;
    }

    public void setLocalUUID(String localUUID) {
        this.localUUID = localUUID;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDiveSiteName() {
        return diveSiteName;
    }

    public void setDiveSiteName(String diveSiteName) {
        this.diveSiteName = diveSiteName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public long getDiveSiteId() {
        return diveSiteId;
    }

    public void setDiveSiteId(long diveSiteId) {
        this.diveSiteId = diveSiteId;
    }

}
