/*
 * Holds one page of dive regions that Gson reads from the diveRegions key, and passes them to
 * ApiPager through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiveRegionResult extends ApiPager<Region2> {

    /**
     * Starts as an empty list, so a reply lacking diveRegions gives an empty page rather than
     * null.
     */
    @SerializedName("diveRegions")
    protected List<Region2> regions = new ArrayList<>();

    @Override
    protected List<Region2> loadItems() {
        return regions;
    }
}
