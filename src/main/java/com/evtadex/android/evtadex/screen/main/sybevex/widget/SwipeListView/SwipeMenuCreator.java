package com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView;

/**
 * Fills the swipe menu of a row; called once for each row view that the list creates.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu menu);
}
