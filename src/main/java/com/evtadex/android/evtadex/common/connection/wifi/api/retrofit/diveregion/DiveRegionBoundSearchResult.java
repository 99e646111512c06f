/*
 * Holds one page of dive regions from a bounding-box search, along with the top, left, bottom and
 * right values from the same reply. Gson fills each field by its JSON key, and loadItems hands the
 * region list to ApiPager.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiveRegionBoundSearchResult extends ApiPager<Region2> {

    @SerializedName("top")
    protected Number top;

    @SerializedName("left")
    protected Number left;

    @SerializedName("bottom")
    protected Number bottom;

    @SerializedName("right")
    protected Number right;

    /**
     * This field has no initializer, so a reply without diveRegions leaves it null, and loadItems
     * then returns null.
     */
    @SerializedName("diveRegions")
    protected List<Region2> regions;

    @Override
    protected List<Region2> loadItems() {
        return regions;
    }
}
