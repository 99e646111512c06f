/*
 * Lists the seven steps of a verification flow, from sending and resending through correct or
 * incorrect entry to skipping; each value is the lower-case form of its display name.
 */
package com.evtadex.android.evtadex.common.utility.analytics.tracking;

import androidx.annotation.NonNull;

public enum VerifyStep {
    SEND("SEND", "send"),
    RESEND("RESEND", "resend"),
    CHANGE("CHANGE", "change"),
    CORRECT("CORRECT", "correct"),
    INCORRECT("INCORRECT", "incorrect"),
    SKIP("SKIP", "skip"),
    ENTER("ENTER", "enter");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    VerifyStep(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
