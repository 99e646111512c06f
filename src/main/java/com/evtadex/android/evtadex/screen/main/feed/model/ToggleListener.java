package com.evtadex.android.evtadex.screen.main.feed.model;

/**
 * An IndexListener that is also told when the list starts or stops being scrolled.
 */
public interface ToggleListener extends IndexListener {
    /**
     * enable is true when the list has come to rest, false while it is being scrolled.
     */
    void onToggle(boolean enable);
}
