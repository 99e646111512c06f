/*
 * Gson model of pickup options sent as integer flags, turned into a localized, comma-separated
 * description.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickUp implements Serializable {
    @SerializedName("airport")
    protected int airport;
    @SerializedName("hotel")
    protected int hotel;
    @SerializedName("point")
    protected int point;

    /**
     * Only the value 1 counts as offered; 0 or any other number reads as not offered.
     */
    public boolean hasAirport() {
        return airport == 1;
    }

    public boolean hasHotel() {
        return hotel == 1;
    }

    public boolean hasGatheringPoint() {
        return point == 1;
    }

    /**
     * Adds labels in the fixed order airport, hotel, gathering point and joins them with ", ";
     * with airport=1, hotel=0, point=1 the result is the airport label, a comma and the gathering
     * label, and with no flag set it is an empty string.
     */
    public String getDescription() {
        List<String> lines = new ArrayList<>();

        if (hasAirport()) {
            lines.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_pickup_airport));
        }

        if (hasHotel()) {
            lines.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_pickup_hotel));
        }

        if (hasGatheringPoint()) {
            lines.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_pickup_gathering));
        }

        return TextUtils.join(", ", lines);
    }
}
