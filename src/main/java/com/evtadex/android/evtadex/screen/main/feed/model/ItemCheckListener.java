package com.evtadex.android.evtadex.screen.main.feed.model;

/**
 * Told by a fragment to show or hide one of its host's menu items.
 */
public interface ItemCheckListener {

    void onItemCheckChanged(int itemId, boolean checked);
}
