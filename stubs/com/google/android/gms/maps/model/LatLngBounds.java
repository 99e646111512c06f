// Stand-in for play-services-maps' LatLngBounds: a latitude range and a longitude range from west to east (which may
// cross the 180th meridian).
package com.google.android.gms.maps.model;

/**
 * Lacks the real class's including() method and Parcelable support; the checks and longitude rules
 * here match it.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude (" + southwest.latitude
                    + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude && containsLongitude(point.longitude);
    }

    private boolean containsLongitude(double longitude) {
        return southwest.longitude <= northeast.longitude
                ? southwest.longitude <= longitude && longitude <= northeast.longitude
                : southwest.longitude <= longitude || longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        double east = northeast.longitude >= southwest.longitude ? northeast.longitude : northeast.longitude + 360.0;
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (southwest.longitude + east) / 2.0);
    }

    /** How many degrees of longitude the bounds span, west to east. */
    double longitudeSpan() {
        return northeast.longitude >= southwest.longitude ? northeast.longitude - southwest.longitude
                : northeast.longitude + 360.0 - southwest.longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLngBounds && ((LatLngBounds) other).southwest.equals(southwest)
                && ((LatLngBounds) other).northeast.equals(northeast);
    }

    @Override
    public int hashCode() {
        return southwest.hashCode() * 31 + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /** The smallest bounds that include every point given (the shorter way round in longitude). */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(west)) {
                west = longitude;
                east = longitude;
            } else if (!new LatLngBounds(new LatLng(south, west), new LatLng(north, east)).containsLongitude(longitude)) {
                // Grow to the west or to the east, whichever makes the smaller span.
                double growWest = (west - longitude + 360.0) % 360.0;
                double growEast = (longitude - east + 360.0) % 360.0;
                if (growWest < growEast) {
                    west = longitude;
                } else {
                    east = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
