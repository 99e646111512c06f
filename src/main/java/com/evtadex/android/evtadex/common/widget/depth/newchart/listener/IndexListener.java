/*
 * Declares a callback that receives one int index when notified.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
