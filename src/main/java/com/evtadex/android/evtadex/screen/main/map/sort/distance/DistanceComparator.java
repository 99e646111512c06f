/*
 * Compares two places by their great-circle distance in metres from a reference point, computed
 * with SphericalUtil. A null item, a missing location or a missing reference counts as
 * Double.MAX_VALUE, so such places sort after the located ones. With no reference every pair ties,
 * and a stable sort keeps the input order.
 */
package com.evtadex.android.evtadex.screen.main.map.sort.distance;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.screen.main.feed.model.Locatable;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Comparator;

/**
 * Orders places by their distance from a reference point, nearest first. A place with no location
 * goes after every place that has one.
 */
public class DistanceComparator implements Comparator<Locatable> {

    private final LatLng reference;

    public DistanceComparator(GpsLocation reference) {
        // The reference is turned into a LatLng once here, rather than on every comparison.
        this.reference = reference != null ? new LatLng(reference.getLatitude(), reference.getLongitude()) : null;
    }

    @Override
    public int compare(Locatable first, Locatable second) {
        return Double.compare(distanceTo(first), distanceTo(second));
    }

    private double distanceTo(Locatable item) {
        GpsLocation location = item != null ? item.getGpsLocation() : null;
        if (location == null || reference == null) {
            // Two places without a location compare equal, since Double.compare of two MAX_VALUE
            // results gives 0.
            return Double.MAX_VALUE;
        }
        return SphericalUtil.computeDistanceBetween(reference,
                new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
