/*
 * Scuba and free-dive log types, each with a numeric type, a server string, a text resource and an
 * icon resource, looked up by list position or by server string.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum LogType {

    Scuba(1, "Scuba", R.string.lbl_createlog_log_scuba, R.drawable.selector_ic_logtype_scuba),
    Free(2, "Free", R.string.lbl_createlog_log_free, R.drawable.selector_ic_logtype_freedive);

    private int typeValue;
    private String serverValue;

    @StringRes
    private int textRes;

    @DrawableRes
    private int iconRes;

    LogType(final int typeValue, final String serverValue, @StringRes final int textRes, @DrawableRes final int iconRes) {
        this.typeValue = typeValue;
        this.serverValue = serverValue;
        this.textRes = textRes;
        this.iconRes = iconRes;
    }

    /**
     * Matching is exact and case-sensitive, unlike EntryType: "scuba" gives null, while "Scuba"
     * gives Scuba.
     */
    public static LogType fromServerValue(final String serverValue) {
        for (LogType type: values()) {
            if (type.serverValue.equals(serverValue)) {
                return type;
            }
        }

        return null;
    }

    public String getServerValue() {
        return serverValue;
    }

    public int getTextRes() {
        return textRes;
    }

    /**
     * Position 0 is Scuba and 1 is Free; 2 or more gives null.
     */
    public static LogType fromIndex(final int index) {
        int len = values().length;

        if (index < len) {
            return values()[index];
        }

        return null;
    }

    public int getIconRes() {
        return iconRes;
    }
}
