/*
 * Defines four review sort orders, each with a display name, a value string that need not match
 * the name (MOST_RECENT has "newest"), and a numeric option id used to look a constant up.
 */
package com.evtadex.android.evtadex.common.utility.analytics.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum ReviewSort {
    MOST_HELPFUL("MOST_HELPFUL", "mostHelpful", 873100),
    MOST_RECENT("MOST_RECENT", "newest", 873101),
    HIGHEST_RATING("HIGHEST_RATING", "highest", 873102),
    LOWEST_RATING("LOWEST_RATING", "lowest", 873103);


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    public final int optionId;

    ReviewSort(
            @NonNull final String displayName,
            @NonNull final String value, final int optionId
    ) {
        this.displayName = displayName;
        this.value = value;
        this.optionId = optionId;
    }

    /**
     * Scans the four constants in order; an id with no match, such as 873104, returns null, so
     * callers must handle that.
     */
    @Nullable
    public static ReviewSort fromOptionId(int optionId) {
        for (ReviewSort reviewSort : values()) {
            if(reviewSort.optionId == optionId) return reviewSort;
        }
        return null;
    }
}
