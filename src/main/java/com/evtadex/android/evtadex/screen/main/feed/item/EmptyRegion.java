/*
 * Fills a MapItem slot with nothing: getId and every text getter return null, every number returns
 * 0, and the interface defaults leave its flag URL and name null as well.
 */
package com.evtadex.android.evtadex.screen.main.feed.item;

import android.content.Context;
import android.os.Bundle;

import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;

/**
 * The placeholder row at the end of a card list while its next page loads; it shows nothing and
 * opens nothing.
 */
public class EmptyRegion implements MapItem {

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public float getImageRatio() {
        return 0;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public int getColorRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getMarkerRes() {
        return 0;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    @Override
    public int getStatusIconRes() {
        // 0 here, whereas Country, Region2 and DiveSpot2 return -1 when there is no flag drawable.
        return 0;
    }

    @Override
    public boolean isSpot() {
        return false;
    }

    /**
     * Does nothing, so opening this placeholder starts no screen.
     */
    @Override
    public void openDetails(Context context, Bundle extras) {
    }
}
