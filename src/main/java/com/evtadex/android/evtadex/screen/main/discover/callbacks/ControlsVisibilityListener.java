package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface ControlsVisibilityListener {
    /**
     * visible is true when controls should be shown, false to hide them.
     */
    void setControlsVisible(boolean visible);
}
