/*
 * Gson model for one page of a bounding-box search. It echoes the box edges as numbers and hands
 * its dive spots to ApiPager through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiveSpotBoundSearchResult extends ApiPager<DiveSpot2> {

    @SerializedName("top")
    protected Number top;
    @SerializedName("left")
    protected Number left;
    @SerializedName("bottom")
    protected Number bottom;
    @SerializedName("right")
    protected Number right;
    /**
     * This field has no initializer, so a response without diveSpots leaves it null and loadItems
     * returns null.
     */
    @SerializedName("diveSpots")
    protected List<DiveSpot2> diveSpots;

    @Override
    protected List<DiveSpot2> loadItems() {
        return diveSpots;
    }
}
