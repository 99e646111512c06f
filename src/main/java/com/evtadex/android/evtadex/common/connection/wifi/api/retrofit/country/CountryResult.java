/*
 * Holds one page of countries decoded from JSON and hands the "countries" array to the ApiPager
 * base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.country;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryResult extends ApiPager<Country> {

    @SerializedName("countries")
    protected List<Country> countries = new ArrayList<>();

    @Override
    protected List<Country> loadItems() {
        return countries;
    }
}
