/*
 * Gson target for a map rectangle given by its southwest and northeast GPS corners. Its
 * package-private fields have no getters.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.google.gson.annotations.SerializedName;

public class Bounds {
	@SerializedName("southwest")
	GpsLocation southwest;
	@SerializedName("northeast")
	GpsLocation northeast;
}
