/*
 * Holds three shower options as integer flags parsed by Gson, and joins the labels of the set ones
 * into one comma-separated localized line.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shower implements Serializable {
    /**
     * Only the value 1 counts as set in the is methods; 0, a missing key or any other number reads
     * as false.
     */
    @SerializedName("public")
    protected int isPublic;

    @SerializedName("share")
    protected int isShare;

    @SerializedName("private")
    protected int isPrivate;

    public boolean isPrivateSuite() {
        return isPrivate == 1;
    }

    public boolean isPublicBath() {
        return isPublic == 1;
    }

    public boolean isSharedBath() {
        return isShare == 1;
    }

    /**
     * Labels are added in the fixed order shared, public, private, whatever the field order.
     * Public and private flags give those two labels joined by a comma and a space, and no set
     * flag gives an empty string.
     */
    public String getFeaturesText() {
        List<String> features = new ArrayList<>();
        if (isSharedBath()) {
            features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_sharedbath));
        }
        if (isPublicBath()) {
            features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_publicbath));
        }
        if (isPrivateSuite()) {
            features.add(EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_privatesuite));
        }
        return TextUtils.join(", ", features);
    }
}
