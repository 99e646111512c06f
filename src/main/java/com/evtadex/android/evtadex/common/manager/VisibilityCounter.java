/*
 * Shows a view while at least one acquire is outstanding and hides it with GONE when the count
 * returns to zero.
 */
package com.evtadex.android.evtadex.common.manager;

import android.view.View;

import androidx.annotation.NonNull;

public class VisibilityCounter {

    private int count;
    @NonNull
    private View view;

    public VisibilityCounter(@NonNull View view) {
        this.view = view;
    }

    /**
     * Keeps the count from going below zero. Releasing at zero hides the view again.
     */
    public void release() {
        if (count > 0) {
            count -= 1;
        }
        if (count == 0) {
            setViewVisible(false);
        }
    }

    public void acquire() {
        count += 1;
        setViewVisible(true);
    }

    private void setViewVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
