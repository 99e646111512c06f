/*
 * Task states, each carrying a displayName identical to the constant's own name.
 */
package com.evtadex.android.evtadex.screen.main.cache;

import androidx.annotation.NonNull;

public enum TaskStatus {

    PROCESSING("PROCESSING"),
    FAILURE("FAILURE"),
    SUCCESS("SUCCESS");

    @NonNull
    public final String displayName;

    TaskStatus(@NonNull String displayName) {
        this.displayName = displayName;
    }
}
