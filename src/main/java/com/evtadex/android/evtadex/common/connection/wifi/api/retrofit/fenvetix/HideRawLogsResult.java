/*
 * Holds the log ids a hideRawLogs reply lists, read from the same logIds key the request uses, and
 * passes them to ApiPager; a missing key leaves the list empty.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HideRawLogsResult extends ApiPager<String> {

    @SerializedName(FenveTixService.PARAMETER_LOG_IDS)
    List<String> logIds = new ArrayList<>();


    @Override
    protected List<String> loadItems() {
        return logIds;
    }
}
