/*
 * One group of combined-search results: the matched map items under "data" and the server's
 * "total" count, which has no getter here.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search;

import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvanceSearchResponseContent {

    @SerializedName("data")
    private ArrayList<MapItem> data;
    @SerializedName("total")
    private Number total;

    /**
     * Null if the JSON had no "data" key.
     */
    public ArrayList<MapItem> getData() {
        return data;
    }
}
