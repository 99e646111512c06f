package com.evtadex.android.evtadex.screen.main.createlognew.model;

/**
 * Told by the air-tank editor whether any of its rows is active.
 */
public interface FlagListener {
    void onToggle(boolean isOn);
}
