/*
 * Callback that lets a page ask its host to open the post-type selector; the tag may be null.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import androidx.annotation.Nullable;

public interface CallPage {
    void openPostTypeSelector(@Nullable String tag);
}
