/*
 * A page of services that Gson parses from the services key; loadItems hands that list to
 * ApiPager, and it stays empty when the field is not set.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceResult extends ApiPager<ServiceData> {
    @SerializedName("services")
    protected List<ServiceData> service = new ArrayList<>();

    @Override
    protected List<ServiceData> loadItems() {
        return service;
    }

}
