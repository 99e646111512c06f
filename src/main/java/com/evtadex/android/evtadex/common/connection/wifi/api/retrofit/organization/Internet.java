/*
 * Gson model of a service's internet options, with separate 1/0 flags for free and paid Wi-Fi and
 * cable. getFeaturesText builds a comma-separated list of localized labels from whichever flags
 * are set.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Internet implements Serializable {
	@SerializedName("wifiFree")
	protected int wifiFree;

	@SerializedName("wifiPaid")
	protected int wifiPaid;

	@SerializedName("cableFree")
	protected int cableFree;

	@SerializedName("cablePaid")
	protected int cablePaid;

	/**
	 * Entries are added in a fixed order: Wi-Fi free, Wi-Fi paid, cable free, cable paid. Each
	 * entry is the medium label followed by the free or paid label in parentheses, with no space
	 * between them. With wifiFree and cablePaid at 1 the result has the form "<wifi>(<free>),
	 * <cable>(<paid>)". When no flag is 1 the result is an empty string.
	 */
	public String getFeaturesText() {
		List<String> features = new ArrayList<>();
		if (hasWifiFree()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_wifi) + "(" + EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_free) + ")");
		}
		if (hasWifiPaid()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_wifi) + "(" + EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_paid) + ")");
		}
		if (hasCableFree()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_cable) + "(" + EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_free) + ")");
		}
		if (hasCablePaid()) {
			features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_cable) + "(" + EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_paid) + ")");
		}
		return TextUtils.join(", ", features);
	}

	public boolean hasWifiFree() {
		return wifiFree == 1;
	}

	public boolean hasWifiPaid() {
		return wifiPaid == 1;
	}

	public boolean hasCableFree() {
		return cableFree == 1;
	}

	public boolean hasCablePaid() {
		return cablePaid == 1;
	}

}
