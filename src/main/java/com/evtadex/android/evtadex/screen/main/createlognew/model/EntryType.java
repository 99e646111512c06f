/*
 * Two ways into a dive log, each with a numeric type, a server string and a text resource, looked
 * up by list position or by server string.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum EntryType {

    Shore(1, "Shore", R.string.list_create_log_entry_type_shore),
    Boat(2, "Boat", R.string.list_create_log_entry_type_boat);

    private int typeValue;
    private String serverValue;

    @StringRes
    private int textRes;

    EntryType(final int typeValue, final String serverValue, @StringRes final int textRes) {
        this.typeValue = typeValue;
        this.serverValue = serverValue;
        this.textRes = textRes;
    }

    /**
     * Matching ignores case, so "boat" and "BOAT" both give Boat; a null or unknown value gives
     * null.
     */
    public static EntryType fromServerValue(final String serverValue) {
        for (EntryType type: values()) {
            if (type.serverValue.equalsIgnoreCase(serverValue)) {
                return type;
            }
        }

        return null;
    }

    public int getTextRes() {
        return textRes;
    }

    /**
     * Position 0 is Shore and 1 is Boat; 2 or more gives null.
     */
    public static EntryType fromIndex(final int index) {
        int len = EntryType.values().length;

        if (index < len) {
            return EntryType.values()[index];
        }

        return null;
    }

    public String getServerValue() {
        return serverValue;
    }
}
