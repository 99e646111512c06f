/*
 * Gson model of a dive center listing whose identity for equality is its entityId.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DiveCenterData {
	@SerializedName("diveCenterId")
	private String diveCenterId;

	@SerializedName("label")
	private String label;

	@SerializedName("description")
	private String description;

	@SerializedName("entityId")
	private String entityId;

	@SerializedName("email")
	private String email;

	@SerializedName("address")
	private String address;

	@SerializedName("phone")
	private String phone;

	@SerializedName("position")
	private int position;

	@Override
	public boolean equals(Object o) {
		// Equality rests on entityId alone. A null or empty entityId on this object makes it
		// unequal to any object. Otherwise the two ids are compared case-sensitively, and the
		// other fields are ignored.
		if (o instanceof DiveCenterData) {
			DiveCenterData center = (DiveCenterData) o;
			if (!TextUtils.isEmpty(this.entityId)) {
				return this.entityId.equals(center.entityId);
			}
		}
		return false;
	}

}
