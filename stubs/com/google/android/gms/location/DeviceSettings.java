// Part of the stand-in for play-services-location (see LocationServices.java): the settings check against the device's
// location setting. Satisfied when location is on (and GPS too for a high-accuracy request); else, when the person can
// change it, the status resolves through the system's location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

final class DeviceSettings implements SettingsApi {

    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean location = manager.isLocationEnabled();
        boolean gps = location && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean needsGps = false;
        for (LocationRequest each : request.requests) {
            needsGps |= each.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        Status status;
        if (location && (gps || !needsGps)) {
            status = new Status(CommonStatusCodes.SUCCESS);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location is off",
                    PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
        }
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status, new LocationSettingsStates(location, gps)));
    }
}
