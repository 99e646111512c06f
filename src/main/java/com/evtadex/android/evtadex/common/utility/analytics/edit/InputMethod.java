/*
 * Distinguishes manual from computer input; each of the two constants holds its own name as
 * display name and the lower-case form as value.
 */
package com.evtadex.android.evtadex.common.utility.analytics.edit;

import androidx.annotation.NonNull;

public enum InputMethod {
    MANUAL("MANUAL", "manual"),
    COMPUTER( "COMPUTER", "computer");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    InputMethod(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
