/*
 * When a list stops scrolling, this listener snaps it to the item that covers more of the viewport
 * and records that item in currentPosition for subclasses. It decides between the first and last
 * visible items by how far the scroll offset runs into the current viewport-sized step.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnapToItemScrollListener extends RecyclerView.OnScrollListener{

    private LinearLayoutManager layoutManager;
    /**
     * The item last snapped to, or the one item found on screen. It is left unchanged when the
     * orientation is neither horizontal nor vertical.
     */
    protected int currentPosition;

    public SnapToItemScrollListener(LinearLayoutManager layoutManager) {
        super();
        this.layoutManager = layoutManager;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //get first and last to calculate correct position
        if (newState == 0) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // Two or more items on screen means the list is between items and must be moved to one
            // of them.
            if(firstVisiblePosition != lastVisiblePosition ) {
                    int orientation = layoutManager.getOrientation();

                int size,offset,distanceToMove=0;

                switch (orientation) {
                    case LinearLayoutManager.HORIZONTAL:
                        size = recyclerView.computeHorizontalScrollExtent();
                        offset  = recyclerView.computeHorizontalScrollOffset();
                        // The offset is taken modulo the visible extent, treating each item as one
                        // viewport long. Example: an extent of 1080 with an offset of 2800 gives
                        // 640, which is over half of 1080, so the list moves on to the last
                        // visible item. An offset of 2600 gives 440, and the list goes back to the
                        // first visible item.
                        distanceToMove = offset % size;
                        break;
                    case LinearLayoutManager.VERTICAL:
                        size = recyclerView.computeVerticalScrollExtent();
                        offset  = recyclerView.computeVerticalScrollOffset();
                        distanceToMove = offset % size;
                        break;
                    default:
                        return;
                }

                if(distanceToMove>size/2)
                {
                    currentPosition=lastVisiblePosition;
                }else{
                    currentPosition= firstVisiblePosition;
                }

                // Scrolls smoothly so that the chosen item comes into view.
                recyclerView.smoothScrollToPosition(currentPosition);
            }else {
                // With a single item on screen no scroll is needed, and that item is simply
                // recorded.
                currentPosition=firstVisiblePosition;
            }
        }

    }

}
