/*
 * Lists the five actions taken while editing; each constant carries a display name matching its
 * own name and a lower-case value string of the same word.
 */
package com.evtadex.android.evtadex.common.utility.analytics.edit;

import androidx.annotation.NonNull;

public enum EditAction {
    BACK("BACK", "back"),
    SAVE("SAVE", "save"),
    PUBLISH("PUBLISH", "publish"),
    SELECT("SELECT", "select"),
    CREATE("CREATE", "create");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    EditAction(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
