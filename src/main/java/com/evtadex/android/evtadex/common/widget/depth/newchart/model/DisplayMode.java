package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

/**
 * 显示模式
 */
public enum  DisplayMode {
    /**card 显示模式*/
    CardDisplay,
    /**Feed 显示模式*/
    FeedDisplay,
    /**Grid 格子显示模式*/
    GridDisplay,
    /**Edit 可编辑模式*/
    Edit;

    /**
     * 是不是浏览模式
     */
    public boolean isBrowsing() {
        // Edit is the only mode that is not browsing, so any new display mode has to be added here
        // as well.
        return this == CardDisplay || this == FeedDisplay || this == GridDisplay;
    }
}
