/*
 * Defines five suit types, each with the string the server uses and a label resource. Converts
 * between server strings, list positions and labels.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.content.Context;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;

public enum SuitType {
    SWIM("Swim", R.string.btn_edit_log_gear_suit_type_swim_suit),
    SHORT("Short", R.string.btn_edit_log_gear_suit_type_short_suit),
    WET("Wet", R.string.btn_edit_log_gear_suit_type_wet_suit),
    SEMI_DRY("Semi-Dry", R.string.btn_edit_log_gear_suit_type_semi_dry_suit),
    DRY("Dry", R.string.btn_edit_log_gear_suit_type_dry_suit);

    private String serverValue;
    private int stringResId;

    SuitType(String serverValue, int stringResId) {
        this.serverValue = serverValue;
        this.stringResId = stringResId;
    }

    public String getServerValue() {
        return serverValue;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * Uses an exact, case-sensitive match, so "Semi-Dry" maps to SEMI_DRY while "semi-dry" returns
     * null.
     */
    public static SuitType fromServerValue(String serverValue) {
        for (SuitType suit : SuitType.values()) {
            if (serverValue.equals(suit.getServerValue())) {
                return suit;
            }
        }
        return null;
    }

    /**
     * An index of 5 or more gives null.
     */
    public static SuitType fromIndex(int idx) {
        return (idx < SuitType.values().length) ? SuitType.values()[idx] : null;
    }

    /**
     * Labels follow declaration order, so label i belongs to fromIndex(i); for example, position 3
     * is SEMI_DRY's label.
     */
    public static String[] getLabels(Context context) {
        ArrayList<String> labels = new ArrayList<>();
        for (SuitType suit : SuitType.values()) {
            labels.add(context.getString(suit.getStringResId()));
        }
        return labels.toArray(new String[labels.size()]);
    }
}
