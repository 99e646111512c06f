/*
 * Plain holder for one country row (an id, a server-side id string, a name and a custom flag) with
 * a getter and setter for each.
 */
package com.evtadex.android.dao;

/**
 * Row of DIVE_COUNTRY.
 */
public class DiveCountry {

    /**
     * Null until inserted; DiveCountryDao then writes the new row id back here.
     */
    private Long id;
    private String serverCountryId;
    private String countryName;
    /**
     * Boxed so it can be null, which DiveCountryDao stores as SQL NULL rather than as false.
     */
    private Boolean isCustom;

    public DiveCountry() {
    }

    public DiveCountry(Long id) {
        this.id = id;
    }

    public DiveCountry(Long id, String serverCountryId, String countryName, Boolean isCustom) {
        this.id = id;
        this.serverCountryId = serverCountryId;
        this.countryName = countryName;
        this.isCustom = isCustom;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerCountryId() {
        return serverCountryId;
    }

    public void setServerCountryId(String serverCountryId) {
        this.serverCountryId = serverCountryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

}
