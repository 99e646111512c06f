/*
 * Maps each current strength to a server number and a string resource, and converts back from a
 * list position or a server number. getLabels returns labels in declaration order, so a picker
 * position passed to fromIndex gives the constant whose label was shown.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.content.Context;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;

public enum CurrentLevel {

    /**
     * Server values come from LogOptions.strengthIndices, which holds 0 to 3, so each server value
     * equals the constant's ordinal.
     */
    NO_CURRENT(LogOptions.strengthIndices[0], R.string.btn_edit_log_conditions_current_no_current),
    MILD_CURRENT(LogOptions.strengthIndices[1], R.string.btn_edit_log_conditions_current_mild),
    STRONG_CURRENT(LogOptions.strengthIndices[2], R.string.btn_edit_log_conditions_current_strong),
    EXTREME_CURRENT(LogOptions.strengthIndices[3], R.string.btn_edit_log_conditions_current_extreme);

    private int serverValue;
    private int stringResId;

    CurrentLevel(final int serverValue, final int stringResId) {
        this.serverValue = serverValue;
        this.stringResId = stringResId;
    }

    public int getServerValue() {
        return serverValue;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * A position at or past the constant count, for example 4, gives null.
     */
    public static CurrentLevel fromIndex(final int idx) {
        int len = values().length;

        if (idx < len) {
            return values()[idx];
        }

        return null;
    }

    /**
     * Scans the constants in order; a server value matching none of them, for example 7, gives
     * null.
     */
    public static CurrentLevel fromServerValue(final int serverValue) {
        for (CurrentLevel currentLevel : values()) {
            if (serverValue == currentLevel.getServerValue()) {
                return currentLevel;
            }
        }

        return null;
    }

    public static String[] getLabels(final Context context) {
        final ArrayList<String> list = new ArrayList<>();

        for (CurrentLevel currentLevel: CurrentLevel.values()) {
            list.add(context.getString(currentLevel.getStringResId()));
        }

        return list.toArray(new String[list.size()]);
    }
}
