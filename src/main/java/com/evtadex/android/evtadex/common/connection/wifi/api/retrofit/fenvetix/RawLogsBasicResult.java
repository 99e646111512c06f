/*
 * Holds one page of basic log entries from getRawLogs, read from the logs key. The list starts
 * empty, so a missing key gives ApiPager an empty page.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawLogsBasicResult extends ApiPager<BasicFenveTixBean> {

    @SerializedName("logs")
    List<BasicFenveTixBean> logs = new ArrayList<>();

    @Override
    protected List<BasicFenveTixBean> loadItems() {
        return logs;
    }
}
