/*
 * Starts the main screen for a signed-in user with location turned off and no active network, then
 * checks two prompts in order: the fine-location permission request, then, once that is granted, a
 * start-for-result of the system location settings. The permission result is delivered by hand, as
 * the system dialog would deliver it, so the second prompt can only appear after the grant.
 */
package com.evtadex.android.evtadex.screen.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

/**
 * The main screen, started while the device is offline, asks for the location: the permission, then the device's
 * location setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationPromptTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void offlineStartAsksForLocationThenToTurnItOn() throws IOException {
        // The account is added and signed in before the activity is built, so the main screen
        // starts as a signed-in user.
        EvtadexBackend backend = AppStart.startBackend();
        backend.addAccount("gps@example.com", "open-water-1", "Gps Diver", true);
        AppStart.signIn("gps@example.com", "open-water-1");
        Application app = RuntimeEnvironment.getApplication();
        // Both device states are set before the activity starts: location is disabled, and a null
        // active network stands for being offline.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The start opens the main screen (the permission request's system dialog shows over it).
        Activity main = Robolectric.buildActivity(MainActivityNew.class, new Intent(app, MainActivityNew.class)).setup().get();
        // settle lets any posted work run; the last permission request must then ask for fine
        // location and nothing else.
        AppStart.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        // The permission is granted in the shadow application first, so checks the activity makes
        // afterwards see it; the result is then passed with the request code the activity chose.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppStart.settle();

        // With location still disabled, the next step must be a start-for-result of the location
        // source settings screen.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }
}
