/*
 * Lays out one swipeable list row: the content view fills the row's width from x 0, and the menu
 * buttons sit just past its right edge, so the row's scrollX decides how much of the menu shows.
 * The constructor makes one button per SwipeMenuItem and adds their widths into menuWidth, which
 * both sizes the menu and bounds swipeTo. The list view drives swipeTo, open and close, and sets
 * position before each use; a button tap reports the row and the button's index to the listener.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of SwipeMenuListView: the adapter's view, with the menu buttons laid out to its right;
 * the row scrolls left by up to the menu's width to show them.
 */
class SwipeMenuLayout extends ViewGroup {

    interface OnItemClickListener {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    final SwipeMenu menu;
    final LinearLayout menuView;
    View contentView;
    /**
     * Adapter position of the item shown now, set again on each getView; menu clicks report it.
     */
    int position;
    private final int menuWidth;

    SwipeMenuLayout(Context context, SwipeMenu menu, final OnItemClickListener listener) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView button = new ImageView(context);
            button.setImageResource(item.iconRes);
            button.setBackgroundColor(item.backgroundColor);
            button.setScaleType(ImageView.ScaleType.CENTER);
            // A final copy per pass gives each listener its own button's index; the second button
            // reports 1.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SwipeMenuLayout.this, index);
                }
            });
            // The height given here is replaced in onMeasure, which measures the menu to the
            // content's height.
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
        addView(menuView);
    }

    void setContentView(View view) {
        // The content is only swapped for a different view; it goes in at index 0 so menuView
        // stays after it.
        if (contentView != view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, 0);
        }
    }

    int getMenuWidth() {
        return menuWidth;
    }

    boolean isOpen() {
        // Any scroll counts as open, including a part-way swipe.
        return getScrollX() > 0;
    }

    /** Shows dx pixels of the menu, 0 to the menu's width. */
    void swipeTo(int dx) {
        // Clamped to the menu; with a menu 240 px wide, 300 shows 240 and -20 shows 0.
        scrollTo(Math.max(0, Math.min(menuWidth, dx)), 0);
    }

    void open() {
        swipeTo(menuWidth);
    }

    void close() {
        swipeTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            LayoutParams lp = contentView.getLayoutParams();
            // A fixed height in the content's layout params is kept exactly; otherwise the content
            // takes its own natural height, and the row is as tall as the content.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = contentView.getMeasuredHeight();
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row's width does not include the menu, so the menu lies outside the row's bounds
        // until the row scrolls.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        // For example, a row 1080 px wide with a 240 px menu puts the menu at 1080 to 1320, and
        // scrolling by 240 brings it fully into view.
        menuView.layout(width, 0, width + menuWidth, menuView.getMeasuredHeight());
    }
}
