package com.evtadex.android.evtadex.screen.main.cache;

/**
 * A box on the map to search in, in degrees: the west and east longitudes and the north and south
 * latitudes. The constructor takes them in west, north, east, south order.
 */
public class SearchBounds {

    public final double west;
    public final double north;
    public final double east;
    public final double south;

    public SearchBounds(double west, double north, double east, double south) {
        this.west = west;
        this.north = north;
        this.east = east;
        this.south = south;
    }

    @Override
    public String toString() {
        return "SearchBounds{west=" + west + ", north=" + north + ", east=" + east + ", south=" + south + "}";
    }
}
