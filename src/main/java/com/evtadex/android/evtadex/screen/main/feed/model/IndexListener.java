package com.evtadex.android.evtadex.screen.main.feed.model;

/**
 * Told which item a scrolled list has settled on.
 */
public interface IndexListener {
    /**
     * pos is the adapter position of the item the list settled on.
     */
    void onIndexSelected(int pos);
}
