/*
 * Gson target for paged group lists, which hands the parsed groups array to the ApiPager base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupListResult extends ApiPager<GroupProfileData> {
	@SerializedName("groups")
	protected List<GroupProfileData> groups = new ArrayList<>();

	@Override
	protected List<GroupProfileData> loadItems() {
		return groups;
	}
}
