/*
 * Calls LoadMoreListener.onReachedEnd once per user gesture: the list must have been unable to
 * scroll forward at some moment during the drag or fling, and the call is made only when scrolling
 * comes to rest. DRAGGING clears the end flag and arms the check. onScrolled and SETTLING then
 * latch reachedEnd, and IDLE fires the callback and clears the flag. Scrolls that never pass
 * through DRAGGING leave scrolling false, so they never trigger a load.
 */
package com.evtadex.android.evtadex.common.widget;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private int orientation = RecyclerView.VERTICAL;
    private LoadMoreListener listener = null;
    private boolean reachedEnd = false;
    private boolean scrolling = false;

    public LoadMoreScrollListener(LoadMoreListener listener) {
        this(RecyclerView.VERTICAL, listener);
    }

    public LoadMoreScrollListener(int orientation, LoadMoreListener listener) {
        this.orientation = orientation;
        this.listener = listener;
    }

    /**
     * Direction 1 means toward the end (down or right). Any orientation other than VERTICAL or
     * HORIZONTAL returns true, so the end is never detected.
     */
    private boolean canScrollForward(RecyclerView recyclerView) {
        if (orientation == RecyclerView.VERTICAL) {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            return ViewCompat.canScrollHorizontally(recyclerView, 1);
        } else {
            return true;
        }
    }

    /**
     * Once reachedEnd is true it stays true until the next IDLE or DRAGGING state clears it.
     */
    private void checkEnd(RecyclerView recyclerView) {
        if (scrolling && !reachedEnd) {
            reachedEnd = reachedEnd || !canScrollForward(recyclerView);
        }
    }

    public interface LoadMoreListener {
        void onReachedEnd(RecyclerView recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // The callback runs only after motion stops, not at the moment the end is first hit.
            case RecyclerView.SCROLL_STATE_IDLE:
                scrolling = false;
                if (reachedEnd && this.listener != null) {
                    this.listener.onReachedEnd(recyclerView);
                }
                reachedEnd = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING: // user is dragging
                reachedEnd = false;
                scrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                checkEnd(recyclerView);
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkEnd(recyclerView);
    }
}
