/*
 * Paged Gson result of DiveSpot2 items, used by the region-list and recommended-nearby endpoints
 * in DiveSpotService.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports paging
 */
public class DiveSpotFeatureResult extends ApiPager<DiveSpot2> {

    /**
     * The list starts empty, so a response that omits the key still gives loadItems a non-null
     * list.
     */
    @SerializedName("diveSpots")
    protected List<DiveSpot2> diveSpots = new ArrayList<>();

    @Override
    protected List<DiveSpot2> loadItems() {
        return diveSpots;
    }

}
