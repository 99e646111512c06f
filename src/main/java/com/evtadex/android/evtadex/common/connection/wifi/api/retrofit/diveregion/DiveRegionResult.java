package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveRegion;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiveRegionResult extends ApiPager<DiveRegion> {

    @SerializedName("diveRegions")
    protected List<DiveRegion> regions = new ArrayList<>();

    @Override
    protected List<DiveRegion> loadItems() {
        return regions;
    }
}
