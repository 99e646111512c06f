/*
 * Generic Gson wrapper whose single response field holds the payload parsed from the server's
 * JSON.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.old;

import com.google.gson.annotations.SerializedName;

/**
 * This represent response data from server.
 */
public class OldResponse<T> {

	@SerializedName("response")
	protected T response;

}
