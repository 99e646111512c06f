/*
 * Paged Gson result of DiveSpotInfo items from the hasbeen endpoint, read from the result key
 * rather than diveSpots.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiveSpotResult extends ApiPager<DiveSpotInfo> {
    /**
     * The empty default avoids a null list when the response omits result.
     */
    @SerializedName("result")
    protected List<DiveSpotInfo> diveSpots = new ArrayList<>();

    @Override
    protected List<DiveSpotInfo> loadItems() {
        return diveSpots;
    }
}
