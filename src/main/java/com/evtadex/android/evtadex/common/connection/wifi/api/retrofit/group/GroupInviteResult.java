/*
 * Carries the invite reply: the user IDs whose invitations succeeded and those that failed.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupInviteResult {
	@SerializedName("failed")
	protected ArrayList<String> failUserId;
	@SerializedName("success")
	protected ArrayList<String> successUserId;

	public ArrayList<String> getFailUserId() {
		// When the key is absent, this returns a new empty list that is not stored, so adding to
		// it has no effect.
		return failUserId != null ? failUserId : new ArrayList<>();
	}

	public ArrayList<String> getSuccessUserId() {
		return successUserId != null ? successUserId : new ArrayList<>();
	}
}
