/*
 * Defines two salinity choices, each with a server code, a second integer and a label resource.
 * fromServerValue turns a server code back into a constant, or null.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum Salinity {
    Default(1, 0, R.string.btn_community_joined_group_default_array1),
    HighSalinity(2, 1, R.string.lbl_sybevex_setting_high_salinity_title);

    private int serverValue;
    private int typeValue;
    @StringRes
    private int textRes;

    /**
     * The first argument is stored as typeValue and the second as serverValue, so Default's server
     * value is 0 and HighSalinity's is 1.
     */
    Salinity(int type, int properValue, @StringRes int textRes) {
        this.typeValue = type;
        this.serverValue = properValue;
        this.textRes = textRes;
    }

    public static Salinity fromServerValue(int serverVal) {
        for (Salinity salinity : Salinity.values()) {
            if (salinity.serverValue == serverVal) {
                return salinity;
            }
        }
        return null;
    }

    public int getServerValue() {
        return serverValue;
    }
}
