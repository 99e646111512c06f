/*
 * Paged Gson result of DiveSpot2 items returned by the country-list endpoint. It reads the same
 * diveSpots key as DiveSpotFeatureResult.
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
public class DiveSpotListResult extends ApiPager<DiveSpot2> {

    /**
     * The empty default keeps loadItems non-null when the key is absent.
     */
    @SerializedName("diveSpots")
    protected List<DiveSpot2> diveSpots = new ArrayList<>();

    @Override
    protected List<DiveSpot2> loadItems() {
        return diveSpots;
    }
}
