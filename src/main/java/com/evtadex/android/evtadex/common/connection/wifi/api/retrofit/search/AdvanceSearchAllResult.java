/*
 * Gson-mapped body of the combined search, holding three separate result groups (countries,
 * regions and everything else), each a list of map items with its own total. The per-group limit
 * fields are private and have no getter, so only the three groups can be read from outside this
 * class.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search;

import com.google.gson.annotations.SerializedName;

public class AdvanceSearchAllResult {

    @SerializedName("country")
    private AdvanceSearchResponseContent countries;
    @SerializedName("region")
    private AdvanceSearchResponseContent regions;
    @SerializedName("other")
    private AdvanceSearchResponseContent others;

    @SerializedName("countryLimit")
    private Number countryLimit;
    @SerializedName("regionLimit")
    private Number regionLimit;
    @SerializedName("otherLimit")
    private Number otherLimit;

    /**
     * Each of the three group getters returns null when the response lacks that key, because Gson
     * leaves absent fields unset.
     */
    public AdvanceSearchResponseContent getCountries() {
        return countries;
    }

    public AdvanceSearchResponseContent getOthers() {
        return others;
    }

    public AdvanceSearchResponseContent getRegions() {
        return regions;
    }
}
