package com.evtadex.android.evtadex.screen.main.feed.model;

/**
 * A screen asked on a back press: true when it lets the press go on, false when it handled it.
 */
public interface Selectable {

    boolean isSelected();
}
