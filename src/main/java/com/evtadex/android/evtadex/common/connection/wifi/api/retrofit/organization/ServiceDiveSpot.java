/*
 * Holds one dive spot attached to a service as Gson parses it, with depth and visibility kept as
 * strings. getDepth and getVisibility turn those strings into integers, using -1 for anything
 * missing or non-numeric. getConditionsText then combines the two into one localized line.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceDiveSpot implements Serializable {

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("diveSpotId")
    private String diveSpotId;

    @SerializedName("description")
    private String description;

    /**
     * The JSON key divespot holds the spot name that getDivespotName returns.
     */
    @SerializedName("divespot")
    private String divespot;

    @SerializedName("features")
    private ArrayList<String> features;

    @SerializedName("depth")
    private String depth;

    @SerializedName("visibility")
    private String visibility;

    @SerializedName("diveSpotInfo")
    private DiveSpot2 diveSpotInfo;

    @SerializedName("medias")
    private ArrayList<DbMedia> medias;

    /**
     * Parses the depth string as a whole number. Null, empty or unparseable text such as 12.5
     * yields -1, which getConditionsText treats as absent, while 0 is kept as a real depth.
     */
    public int getDepth() {
        if (!TextUtils.isEmpty(depth)) {
            try {
                return Integer.parseInt(depth);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /**
     * Each part appears only for a value of 0 or more, and the middle-dot separator only when both
     * appear. Depth 18 and visibility 10 give the depth label, 18 and the meter unit, then the
     * dot, then the visibility label, 10 and the unit. Two -1 values give an empty string.
     */
    public String getConditionsText() {
        String visibilityText = EvtadexApplication.getInstance().getString(R.string.lbl_edit_log_conditions_visibility);
        String depthText = EvtadexApplication.getInstance().getString(R.string.lbl_discover_fenvetix_depth);
        String unitText = EvtadexApplication.getInstance().getString(R.string.lbl_unit_meter);

        // This local shadows the depth field and holds the parsed int, not the raw string.
        int depth = getDepth();
        int visibility = getVisibility();
        StringBuilder cond = new StringBuilder();
        if (depth >= 0) {
            cond.append(depthText);
            cond.append(" ");
            cond.append(depth);
            cond.append(" ");
            cond.append(unitText);
        }
        if (depth >= 0 && visibility >= 0) {
            cond.append(" · ");
        }
        if (visibility >= 0) {
            cond.append(visibilityText);
            cond.append(" ");
            cond.append(visibility);
            cond.append(" ");
            cond.append(unitText);
        }
        return cond.toString();
    }

    public String getDescription() {
        return description;
    }

    public DiveSpot2 getDiveSpotInfo() {
        return diveSpotInfo;
    }

    public String getDivespotName() {
        return divespot;
    }

    public ArrayList<DbMedia> getMedias() {
        return medias;
    }

    public int getVisibility() {
        if (!TextUtils.isEmpty(visibility)) {
            try {
                return Integer.parseInt(visibility);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }
}
