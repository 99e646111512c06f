package com.evtadex.android.evtadex.screen.main.feed.model;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;

/**
 * Something with a place on the map; null when its location is unknown.
 */
public interface Locatable {

    GpsLocation getGpsLocation();
}
