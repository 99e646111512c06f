package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface ControlsVisibilityListener {
    /**
     * hidden is true when controls should be hidden, false to show them.
     */
    void setControlsHidden(boolean hidden);
}
