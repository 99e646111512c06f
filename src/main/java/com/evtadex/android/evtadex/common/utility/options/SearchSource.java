/*
 * Identifies the two sources a search result can come from, each with a display name and a
 * lower-case value.
 */
package com.evtadex.android.evtadex.common.utility.options;

import androidx.annotation.NonNull;

/**
 * DEEP_BLU has the value "evtadex" with no underscore, unlike its displayName.
 */
public enum SearchSource {
    GOOGLE("GOOGLE", "google"),
    DEEP_BLU("DEEP_BLU", "evtadex");

    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    SearchSource(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both fields, so DEEP_BLU logs as SearchSource{displayName='DEEP_BLU',
        // value='evtadex'}.
        return "SearchSource{" +
                "displayName='" + displayName + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
