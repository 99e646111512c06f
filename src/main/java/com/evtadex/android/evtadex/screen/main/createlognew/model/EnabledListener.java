package com.evtadex.android.evtadex.screen.main.createlognew.model;

/**
 * Told by the conditions editor whether any of its rows is active.
 */
public interface EnabledListener {
    void onEnabledChanged(boolean isEnabled);
}
