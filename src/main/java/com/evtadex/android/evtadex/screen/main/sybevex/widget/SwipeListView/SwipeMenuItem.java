package com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView;

import android.content.Context;

/**
 * One button of a row's swipe menu: an icon on a coloured background, of a fixed width.
 */
public class SwipeMenuItem {

    final Context context;
    int width;
    int iconRes;
    int backgroundColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
