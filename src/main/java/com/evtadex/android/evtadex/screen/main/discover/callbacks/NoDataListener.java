/*
 * Callback that takes a boolean for whether the no-data view is visible.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface NoDataListener {
    void setNoDataVisible(boolean visible);
}
