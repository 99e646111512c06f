/*
 * A linear layout manager whose scrolling can be switched off at runtime and whose programmatic
 * smooth scrolls run at a fixed speed per pixel. The scroll checks combine the flag with the base
 * class's own orientation check.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * When false, both scroll checks return false, so the list ignores drags in either direction.
     */
    private boolean scrollingEnabled = true;

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overrides LinearLayoutManager method so scrolling can be switched off
     * @return whether scroll is enabled
     */
    @Override
    public boolean canScrollHorizontally() {
        // Superclass object returns true if we actually can scroll
        return scrollingEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state,
                                       int position) {
        // A request for no valid position is ignored, and no scroller is started.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(view.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Sets the time per pixel, so a longer distance takes proportionally longer.
                // Example: at 480 dpi, 100/480 is about 0.21 ms per pixel, so 1000 px takes about
                // 208 ms.
                return 100f/displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Defers to the manager, so the direction follows its orientation and
                // reverse-layout settings.
                return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
