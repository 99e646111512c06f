/*
 * Holds one page of album media and the sort order the server reports, and hands the media list to
 * the paging base class through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaResult extends ApiPager<MediaData> {

    /**
     * Gson maps the sortBy string onto the enum, and a string matching no constant leaves this
     * null.
     */
    @SerializedName("sortBy")
    protected MediaService.SortMethod sortMethod;

    @SerializedName("medias")
    protected List<MediaData> medias = new ArrayList<>();

    @Override
    protected List<MediaData> loadItems() {
        return medias;
    }

    public MediaService.SortMethod getSortMethod() { return sortMethod; }
}
