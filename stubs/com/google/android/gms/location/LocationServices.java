/*
 * Stand-in for play-services-location (Google's location service cannot run here; it replaces the served 17.0.0):
 * only the members the app calls, answered by the device itself through Android's LocationManager (under
 * Robolectric, its location shadow: a test puts the device's position and location setting there). The fused
 * client's last location is the newest one the device's providers know; the settings check is satisfied when the
 * device's location is on (and, for high accuracy, its GPS), else it asks to resolve it with the system's location
 * settings screen.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;


public final class LocationServices {

    private static final Api.ClientKey<DeviceClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<DeviceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public DeviceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                Api.ApiOptions.NoOptions options,
                                                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new DeviceClient(looper, connectionCallbacks);
                }
            }, CLIENT_KEY);

    public static final SettingsApi SettingsApi = new DeviceSettings();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    /** The client of the device's location service: it connects at once, on the GoogleApiClient's looper. */
    private static final class DeviceClient extends LocalApiClient {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private boolean connected;

        DeviceClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                connectionCallbacks.onConnected(null);
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }
    }
}
