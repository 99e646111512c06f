package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

/**
 * 图层缓存行为
 */
public enum CacheMode {
    /**
     * 不缓存任何图像
     */
    NoCache,
    /**
     * 只缓存位图图像
     */
    BitmapCache
}
