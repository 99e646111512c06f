/*
 * Expired flag of an order, read by Gson from y or n. Each constant also carries that same string
 * as queryValue. toString returns it, so string concatenation yields y or n rather than the
 * constant name.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OrderExpiredFlag implements Serializable {

	@SerializedName("y")
	YES("y"),

	@SerializedName("n")
	NO("n"),
	;

	@NonNull
	public final String queryValue;

	OrderExpiredFlag(@NonNull final String queryValue) {
		this.queryValue = queryValue;
	}

	@Override
	public String toString() {
		return queryValue;
	}
}
