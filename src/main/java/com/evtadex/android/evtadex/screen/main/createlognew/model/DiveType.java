/*
 * Lists dive types, each with a display string resource, a colour resource and the key the server
 * uses for it. fromServerKey turns a server key back into a constant by exact, case-sensitive
 * match and gives null for an unknown or null key. getLabel resolves the text through the
 * application instance rather than a passed Context.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.Arrays;
import java.util.List;

public enum DiveType {

    FUN_DIVE(R.string.btn_edit_log_dive_type_fun_dive, R.color.common_blue, "FunDive"),
    TRAINING(R.string.list_common_dive_type_training, R.color.common_blue, "Training"),
    RESEARCH(R.string.list_common_dive_type_research, R.color.common_blue, "Research"),
    EXPEDITION(R.string.list_common_dive_type_expedition, R.color.common_blue, "Expedition"),
    SEARCH_AND_RECOVERY(R.string.list_common_dive_type_search_and_recovery, R.color.common_blue, "SearchAndRecovery"),
    DRIFT(R.string.list_common_dive_type_drift, R.color.common_blue, "Drift"),
    NIGHT(R.string.list_common_dive_type_night, R.color.common_blue, "Night"),
    PENETRATION(R.string.list_common_dive_type_penetration, R.color.common_blue, "Penetration"),
    DPV(R.string.list_common_dive_type_dpv, R.color.common_blue, "DPV"),
    COMMERCIAL(R.string.list_common_dive_type_commercial, R.color.common_blue, "Commercial"),
    PHOTOGRAPHY(R.string.list_common_dive_type_photography, R.color.common_blue, "Photography"),
    SKILL_PRACTICE(R.string.list_common_dive_type_skill, R.color.common_blue, "Skill"),
    KIT_TESTING(R.string.list_common_dive_type_kit, R.color.common_blue, "Kit");

    @StringRes
    private int stringRes;

    @ColorRes
    private int colorRes;

    private String serverKey;


    DiveType(@StringRes final int stringRes, @ColorRes final int colorRes, final String serverKey) {
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.serverKey = serverKey;
    }

    /**
     * values() builds a new array on each call, so a caller can reorder the fixed-size list
     * returned here without touching the enum; adding or removing elements throws.
     */
    public static List<DiveType> getAll() {
        return Arrays.asList(DiveType.values());
    }

    public String getLabel() {
        // A resource id of -1 yields an empty label instead of a lookup.
        if (stringRes != -1) {
            return EvtadexApplication.getInstance().getString(stringRes);
        }

        return "";
    }

    public String getServerKey() {
        return serverKey;
    }

    /**
     * For example "SearchAndRecovery" gives SEARCH_AND_RECOVERY, while "searchandrecovery" gives
     * null.
     */
    public static DiveType fromServerKey(final String serverKey) {
        for (DiveType diveType: values()) {
            if (diveType.serverKey.equals(serverKey)) {
                return diveType;
            }
        }

        return null;
    }
}
