package com.evtadex.android.evtadex.common.widget.hashtag;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Supplies the tag rules and the initial tags for HashTagEditor.
 */
public interface HashTagController {
    /**
     * Resolves the user's input into the tag to add.
     * @param hashTag the hash tag of the user's input
     * @return the formatted text, or null if it is invalid
     */
    @Nullable
    String resolveTag(String hashTag);

    /**
     * Check if there is any room left for another tag
     * @return true if no more tags can be added anymore
     */
    boolean isTagLimitReached();

    /**
     * Tags added to the editor when the controller is set, without limit checks.
     */
    List<String> getTags();
}
