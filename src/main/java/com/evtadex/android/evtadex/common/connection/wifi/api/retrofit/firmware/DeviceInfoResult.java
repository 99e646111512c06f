/*
 * One page of device descriptions: Gson fills the list from the "devices" key, and the ApiPager
 * base reads it through loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoResult extends ApiPager<DeviceInfo> {

    @SerializedName("devices")
    protected List<DeviceInfo> devices = new ArrayList<>();

    @Override
    protected List<DeviceInfo> loadItems() {
        return devices;
    }

}
