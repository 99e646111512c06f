/*
 * Wraps one page of albums for the paging base class, which reads the parsed list through
 * loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlbumResult extends ApiPager<AlbumData> {

    /**
     * Starts empty, so loadItems returns an empty list rather than null when the response has no
     * albums key.
     */
    @SerializedName("albums")
    protected List<AlbumData> albums = new ArrayList<>();

    @Override
    protected List<AlbumData> loadItems() {
        return albums;
    }
}
