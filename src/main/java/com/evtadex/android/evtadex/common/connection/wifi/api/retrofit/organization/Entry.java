/*
 * Gson model of the dive entry types a service offers, where the server sends 1 for an available
 * boat or shore entry. getFeaturesText turns the flags into a comma-separated list of localized
 * labels taken from the application's string resources, in boat-then-shore order.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Entry implements Serializable {

	@SerializedName("boat")
	private int boat;

	@SerializedName("shore")
	private int shore;

	public String getFeaturesText() {
		List<String> features = new ArrayList<>();
		if (hasBoat()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_boatdives));
		}
		if (hasShore()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_shoredives));
		}
		return TextUtils.join(", ", features);
	}

	public boolean hasBoat() {
		// Only exactly 1 counts as available; 0, a missing field (which leaves the int at 0) or
		// any other value gives false.
		return boat == 1;
	}

	public boolean hasShore() {
		return shore == 1;
	}

}
