/*
 * Declares a callback given the previous index and value plus the current index.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.listener;

public interface SelectionListener {
    void onSelected(int prevIndex, float prevValue, int currentIndex);
}
