/*
 * Names the three states an edit can be in, each with a display name equal to its constant name
 * and a lower-case value.
 */
package com.evtadex.android.evtadex.common.utility.analytics.edit;

import androidx.annotation.NonNull;

public enum EditState {
    NEW("NEW", "new"),
    DRAFT("DRAFT", "draft"),
    EDIT( "EDIT", "edit");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    EditState(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
