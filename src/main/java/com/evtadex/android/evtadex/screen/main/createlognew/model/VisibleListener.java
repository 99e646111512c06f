package com.evtadex.android.evtadex.screen.main.createlognew.model;

/**
 * Told by the gear editor whether any of its rows is active.
 */
public interface VisibleListener {
    void onVisibilityChanged(boolean isVisible);
}
