/*
 * Holds one chart entry's position, an optional tag and whether it may be cached, plus a progress
 * value that reads -1 until setProgress stores one; position, tag and the cache flag are fixed
 * once constructed.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

import androidx.annotation.Nullable;

public class ChartItem {
    private ChartPosition position;
    private String tag;
    private boolean cacheable = false;
    private float progress = -1;

    public ChartItem(ChartPosition position, @Nullable String tag, boolean cacheable) {
        this.position = position;
        this.tag = tag;
        this.cacheable = cacheable;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public ChartPosition getPosition() {
        return position;
    }
}
