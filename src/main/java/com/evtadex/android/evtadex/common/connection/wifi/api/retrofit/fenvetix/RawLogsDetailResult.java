/*
 * Holds one page of full FenveTix logs from getRawLogs, read from the logs key into a list that
 * starts empty, and hands it to ApiPager through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import app.fenvetix.model.FenveTix;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawLogsDetailResult extends ApiPager<FenveTix> {

    @SerializedName("logs")
    List<FenveTix> logs = new ArrayList<>();

    @Override
    protected List<FenveTix> loadItems() {
        return logs;
    }
}
