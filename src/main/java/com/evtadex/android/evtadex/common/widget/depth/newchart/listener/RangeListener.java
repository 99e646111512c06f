/*
 * Declares a callback that receives a float min and max pair.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.listener;

public interface RangeListener {
    void onRangeChanged(float min, float max);
}
