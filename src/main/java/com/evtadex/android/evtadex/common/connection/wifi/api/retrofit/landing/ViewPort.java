/*
 * Gson target for a viewport rectangle given by northeast and southwest GPS corners.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a ViewPort needs GpsLocation to be Serializable whenever a corner is
 * non-null.
 */
public class ViewPort implements Serializable {
	@SerializedName("northeast")
	GpsLocation northeast;
	@SerializedName("southwest")
	GpsLocation southwest;

	public GpsLocation getNortheast() {
		return northeast;
	}

	public GpsLocation getSouthwest() {
		return southwest;
	}
}
