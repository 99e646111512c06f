/*
 * Booking unit of a service item, mapped by Gson from the lowercase JSON strings dive, package and
 * days.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum DiveBookingUnit implements Serializable {

	@SerializedName("dive")
	DIVE,

	@SerializedName("package")
	PACKAGE,

	@SerializedName("days")
	DAYS,

}
