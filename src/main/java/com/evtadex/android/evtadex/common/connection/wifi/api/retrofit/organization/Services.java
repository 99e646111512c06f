/*
 * Groups an organization's facility details as Gson parses them, each facility in its own nested
 * object.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Services implements Serializable {
    @SerializedName("highlights")
    protected ArrayList<String> highlights;

    @SerializedName("gears")
    protected GearsInfo gearsInfo;

    @SerializedName("pickUp")
    protected PickUp pickUp;

    /**
     * Parking is stored as a count, not a flag; getParkingCount turns null into 0.
     */
    @SerializedName("parking")
    protected Number parking;

    @SerializedName("shower")
    protected Shower shower;

    @SerializedName("internet")
    protected Internet internet;

    @SerializedName("entry")
    protected Entry entry;

    @SerializedName("other")
    protected Other other;

    public Entry getEntry() {
        return entry;
    }

    public Internet getInternet() {
        return internet;
    }

    public int getParkingCount() {
        return parking != null ? parking.intValue() : 0;
    }

    /**
     * Returns the localized parking label only when the count is above 0; a count of 0 or a
     * missing value gives an empty string, so the feature is hidden.
     */
    public String getParkingText() {
        return getParkingCount() > 0 ? EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_parking) : "";
    }

    public PickUp getPickUp() {
        return pickUp;
    }

    public Shower getShower() {
        return shower;
    }
}
