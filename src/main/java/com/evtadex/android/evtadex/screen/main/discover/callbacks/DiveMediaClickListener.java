/*
 * Callback with one method that takes the index of a clicked media item.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface DiveMediaClickListener {
    void onMediaClick(int index);
}
