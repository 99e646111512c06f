/*
 * Paged response of the single-type search: the items of one page plus the skip, limit and total
 * values the server sends back.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search;

import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResult {

    @SerializedName("data")
    private ArrayList<MapItem> data;

    @SerializedName("skip")
    private Number skip;
    @SerializedName("limit")
    private Number limit;
    @SerializedName("total")
    private Number total;

    /**
     * Only the page's items are exposed, and the result is null when "data" is absent.
     */
    public ArrayList<MapItem> getData() {
        return data;
    }
}
