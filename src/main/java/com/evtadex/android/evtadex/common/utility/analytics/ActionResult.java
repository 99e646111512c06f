/*
 * Enumerates the three outcomes an action can end with, each pairing a display name equal to the
 * constant's name with its lower-case value.
 */
package com.evtadex.android.evtadex.common.utility.analytics;

import androidx.annotation.NonNull;

public enum ActionResult {
    SUCCESS("SUCCESS", "success"),
    FAIL("FAIL", "fail"),
    CANCEL("CANCEL", "cancel");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    ActionResult(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
