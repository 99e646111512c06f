/*
 * One page of media items, which Gson reads from the "medias" key and which loadItems returns
 * through ApiPager.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A result from the list media service endpoint
 */
public class MediaResult extends ApiPager<DbMedia> {
    /**
     * Has no initial value, so loadItems returns null when the response has no "medias" key.
     */
    @SerializedName("medias")
    private ArrayList<DbMedia> medias;

    @Override
    protected List<DbMedia> loadItems() {
        return medias;
    }
}
