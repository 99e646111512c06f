/*
 * Gson model of one page of dive log key entries returned by getFenveTixKeys. The entries are read
 * from the "logs" key into a list that starts empty, so a response without that key gives no
 * entries rather than null. loadItems hands the list to the ApiPager base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixKeyResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FenveTixKeyPagedResult extends ApiPager<FenveTixKeyResult> {

    @SerializedName("logs")
    protected List<FenveTixKeyResult> logs = new ArrayList<>();

    @Override
    protected List<FenveTixKeyResult> loadItems() {
        return logs;
    }
}
