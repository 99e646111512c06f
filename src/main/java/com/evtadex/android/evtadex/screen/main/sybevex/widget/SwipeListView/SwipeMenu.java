package com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind a row when it is swiped to the left, for rows of one view type.
 */
public class SwipeMenu {

    private final int viewType;
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
