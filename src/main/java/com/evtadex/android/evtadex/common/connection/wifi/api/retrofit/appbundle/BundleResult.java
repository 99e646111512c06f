/*
 * Groups the sections of the bundle response, each parsed into its own model: upgrade status, the
 * enable flag, discover tab settings and rating numbers. Each getter returns null when its section
 * is absent from the JSON.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

public class BundleResult {

    @SerializedName("appUpgrade")
    private AppUpgradeData appUpgrade;

    @SerializedName("appsflyer")
    private AppsFlyerData appsflyer;

    @SerializedName("discoverConfig")
    private DiscoverConfigData discoverConfig;

    @SerializedName("rating")
    private RatingData rating;

    public AppUpgradeData getAppUpgrade() {
        return appUpgrade;
    }

    public AppsFlyerData getAppsFlyer() { return appsflyer; }

    public DiscoverConfigData getDiscoverConfig() {
        return discoverConfig;
    }

    public RatingData getRating() {
        return rating;
    }
}
