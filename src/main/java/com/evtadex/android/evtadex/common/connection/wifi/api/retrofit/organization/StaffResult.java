/*
 * A page of staff members parsed from the users key; loadItems hands that list to ApiPager, and it
 * stays empty when the field is not set.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaffResult extends ApiPager<StaffData> {
    @SerializedName("users")
    protected List<StaffData> staffs = new ArrayList<>();

    @Override
    protected List<StaffData> loadItems() {
        return staffs;
    }
}
