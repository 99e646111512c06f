/*
 * Extends the snap-to-item behaviour by reporting which item the list settled on and whether it is
 * scrolling. When a scroll ends, the position chosen by SnapToItemScrollListener goes to the
 * IndexListener, but only if it differs from the last one reported. The start of a drag and the
 * end of a scroll also go out through onToggle when the listener is also a ToggleListener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.screen.main.feed.model.IndexListener;
import com.evtadex.android.evtadex.screen.main.feed.model.ToggleListener;

public class PositionTrackingScrollListener extends SnapToItemScrollListener {
    private IndexListener positionListener = null;
    /**
     * Starts at 0, so settling on item 0 is not reported until some other position has been.
     * setLastPosition lets a caller bring it into line after moving the list in code.
     */
    private int lastNotifiedPosition;


    public PositionTrackingScrollListener(LinearLayoutManager layoutManager, IndexListener positionListener) {
        super(layoutManager);
        this.positionListener = positionListener;
    }


    private void notifyPositionChanged(int selectedPosition) {
        if(this.lastNotifiedPosition != selectedPosition) {
            this.lastNotifiedPosition = selectedPosition;
            if(this.positionListener != null) {
                this.positionListener.onIndexSelected(selectedPosition);
            }
        }
    }

    public void setLastPosition(int lastPosition) {
        this.lastNotifiedPosition = lastPosition;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The superclass call must come first, because it updates currentPosition for the idle
        // case that is read below.
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                notifyScrollState(false);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // Reporting the position comes before the idle toggle, so a listener sees the new
                // index before it hears that scrolling has stopped.
                notifyPositionChanged(this.currentPosition);
                notifyScrollState(true);
                break;

            /* no default */
        }
    }

    private void notifyScrollState(boolean isIdle) {
        if(positionListener!=null)
            if(positionListener instanceof ToggleListener)
                ((ToggleListener)positionListener).onToggle(isIdle);
    }
}
