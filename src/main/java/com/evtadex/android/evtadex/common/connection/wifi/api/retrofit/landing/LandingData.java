/*
 * Gson target for the landing screen reply, which holds lists of countries, dive regions and dive
 * spots for a country.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing;

import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LandingData {
	@SerializedName("countries")
	ArrayList<Country> countries;
	@SerializedName("diveRegion")
	ArrayList<Region2> regions;
	@SerializedName("diveSpot")
	ArrayList<DiveSpot2> spots;

	/**
	 * The getters return the parsed lists themselves. None of the fields has an initializer, so a
	 * list is null when its key was absent.
	 */
	public ArrayList<Country> getCountries() {
		return countries;
	}

	public ArrayList<Region2> getRegions() {
		return regions;
	}

	public ArrayList<DiveSpot2> getSpots() {
		return spots;
	}
}
