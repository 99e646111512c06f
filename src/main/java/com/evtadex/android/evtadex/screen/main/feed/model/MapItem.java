package com.evtadex.android.evtadex.screen.main.feed.model;

import android.content.Context;
import android.os.Bundle;

/**
 * One place or business shown as a planet card, a search result or a map entry: a country, a
 * dive region, a dive spot, a dive business or a dive service.
 */
public interface MapItem {

    String getId();

    String getTitle();

    String getSubtitle();

    String getDescription();

    String getImageUrl();

    /**
     * For a dive spot this is its rating average, shown in the card's rating bar.
     */
    float getImageRatio();

    String getExtraInfo();

    int getColorRes();

    int getIconRes();

    int getMarkerRes();

    int getBadgeRes();

    int getStatusIconRes();

    /**
     * Only countries, regions and spots carry a flag; a business has none.
     */
    default String getFlagUrl() {
        return null;
    }

    /**
     * The item's name; by default its title.
     */
    default String getName() {
        return getTitle();
    }

    boolean isSpot();

    void openDetails(Context context, Bundle extras);
}
