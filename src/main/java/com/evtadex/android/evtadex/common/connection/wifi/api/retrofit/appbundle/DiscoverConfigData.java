/*
 * Holds which discover tabs the server switches on, which tab opens by default and the tab order,
 * with preset values for anything the JSON leaves out.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiscoverConfigData {

    /**
     * Gson builds this class through its implicit no-arg constructor, so these initial values
     * survive for any key missing from the response.
     */
    @SerializedName("trending")
    public int trending = 1;

    @SerializedName("live")
    public int live = 1;

    @SerializedName("following")
    public int following = 1;

    @SerializedName("evtadex_log")
    public int evtadex_log = 0;

    @SerializedName("default")
    public String defaultTab = getDefaultTab();

    @SerializedName("order")
    public ArrayList<String> order = getDefaultOrder();

    public static String getDefaultTab() {
        return DiscoverPagerAdapter.DiscoverTab.Live.getOrderKey();
    }

    /**
     * Builds a new list on every call, in the order Live, Trending, Following, DiveLogs, each
     * stored as that tab's order key.
     */
    public static ArrayList<String> getDefaultOrder() {
        return new ArrayList<String>() {{
            add(DiscoverPagerAdapter.DiscoverTab.Live.getOrderKey());
            add(DiscoverPagerAdapter.DiscoverTab.Trending.getOrderKey());
            add(DiscoverPagerAdapter.DiscoverTab.Following.getOrderKey());
            add(DiscoverPagerAdapter.DiscoverTab.DiveLogs.getOrderKey());
        }};
    }
}
