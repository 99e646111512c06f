package com.evtadex.android.evtadex.screen.main.feed.model;

import android.graphics.PointF;

/**
 * A map item drawn as a marker on the planet map. The anchors are fractions of the icon's width and
 * height.
 */
public interface MapMarkerItem extends MapItem, Locatable {

    int getUnselectedMarkerRes();

    int getSelectedMarkerRes();

    /**
     * Anchor of the unselected marker icon.
     */
    PointF getIconAnchor();

    /**
     * Anchor of the selected marker icon, where the info window sits.
     */
    PointF getInfoAnchor();

    /**
     * A highlighted marker carries a number label, its rank.
     */
    boolean isHighlighted();

    int getRank();

    String getStatusTextValue();
}
