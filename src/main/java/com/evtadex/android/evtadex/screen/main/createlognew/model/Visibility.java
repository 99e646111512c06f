/*
 * Defines three audience levels for a log, each with an integer and the string the server uses.
 * Three lookups turn an integer, a server string or a list index back into a constant, and each
 * returns null when nothing matches.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.Nullable;

public enum Visibility {
    OnlyMe(0, "private"),
    BuddiesOnly(1, "buddies"),
    Public(2, "public");

    private int typeValue;
    private String serverValue;

    Visibility(int typeValue, String val) {
        this.typeValue = typeValue;
        this.serverValue = val;
    }

    public String getServerValue() {
        return serverValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    /**
     * A null val returns null, since equals(null) is false for every constant.
     */
    @Nullable
    public static Visibility fromServerValue(String val) {
        for (Visibility vis : Visibility.values()) {
            if (vis.serverValue.equals(val)) {
                return vis;
            }
        }
        return null;
    }

    /**
     * Each typeValue equals its ordinal, so fromTypeValue(i) and fromIndex(i) agree for 0 to 2.
     */
    @Nullable
    public static Visibility fromTypeValue(int val) {
        for (Visibility vis : Visibility.values()) {
            if (vis.typeValue == val) {
                return vis;
            }
        }
        return null;
    }

    @Nullable
    public static Visibility fromIndex(int idx) {
        return (idx < Visibility.values().length) ? Visibility.values()[idx] : null;
    }
}
