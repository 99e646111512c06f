/*
 * Holds the two outcomes of a post step, post or cancel, each with an upper-case display name and
 * matching lower-case value.
 */
package com.evtadex.android.evtadex.common.utility.analytics.post;

import androidx.annotation.NonNull;

public enum PostAction {
    POST("POST", "post"),
    CANCEL("CANCEL", "cancel");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    PostAction(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
