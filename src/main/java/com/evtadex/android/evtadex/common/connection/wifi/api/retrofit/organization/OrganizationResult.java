/*
 * Passes a page of business profiles to ApiPager through loadItems, with Gson filling the list
 * from the "entities" or "data" key.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrganizationResult extends ApiPager<OrganizationProfile> {
    @SerializedName(value = "entities", alternate = "data")
    protected List<OrganizationProfile> entities = new ArrayList<>();

    @Override
    protected List<OrganizationProfile> loadItems() {
        return entities;
    }
}
