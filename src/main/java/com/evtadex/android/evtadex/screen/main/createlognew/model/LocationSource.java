package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.location.Location;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * A screen that can give the device's location: the last known location, whether coarse location
 * is granted, and a way to ask for the permission that then delivers the location to a callback.
 */
public interface LocationSource {
    Single<Location> getLocationSingle();

    boolean hasCoarseLocationPermission();

    void setLocationCallback(SingleObserver<Location> callback);
}
