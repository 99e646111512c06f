// Stand-in for play-services-location's LocationSettingsStates (see LocationServices.java): whether the device's
// location and GPS are on.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean locationUsable;
    private final boolean gpsUsable;

    LocationSettingsStates(boolean locationUsable, boolean gpsUsable) {
        this.locationUsable = locationUsable;
        this.gpsUsable = gpsUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
