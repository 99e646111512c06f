/*
 * Gson model of gear pricing: a per-day amount kept as Number so it stays null when absent, plus
 * its currency string.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GearsInfo implements Serializable {

	@SerializedName("day")
	private Number day;

	@SerializedName("currency")
	private String currency;

	public GearsInfo() {
	}

}
