/*
 * Click listener that passes a click to `onDebouncedClick` and then ignores further clicks until
 * `delayMillis` have passed. A single `clickable` flag is shared by every view this listener is
 * attached to, so they are debounced together. The flag is reset by a task posted on the clicked
 * view.
 */
package com.evtadex.android.evtadex.common.utility;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private Runnable reenableTask = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    private long delayMillis = 500;
    private boolean clickable = true;

    public DebouncedClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            clickable = false;
            // The task is posted before the subclass callback runs, so re-enabling still gets
            // scheduled even if `onDebouncedClick` throws.
            v.postDelayed(reenableTask, delayMillis);
            this.onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
