/*
 * One page of dive spots: Gson fills the list from the "divespot" key, and the ApiPager base
 * obtains that page's items through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MySpotResult extends ApiPager<DiveSpotInfo> {

    @SerializedName("divespot")
    protected List<DiveSpotInfo> diveSpots = new ArrayList<>();

    @Override
    protected List<DiveSpotInfo> loadItems() {
        return diveSpots;
    }
}
