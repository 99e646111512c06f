/*
 * Deletion flag of an order, mapped by Gson from the JSON strings y and n.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OrderDeletedFlag implements Serializable {

	@SerializedName("y")
	YES,

	@SerializedName("n")
	NO,

}
