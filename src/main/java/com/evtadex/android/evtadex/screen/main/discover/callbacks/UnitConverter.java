/*
 * Callback that takes a list position and a units string for updating that post.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface UnitConverter {
    void updatePost(int position, String units);
}
