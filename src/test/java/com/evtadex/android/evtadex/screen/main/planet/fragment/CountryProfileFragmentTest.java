/*
 * Checks, under Robolectric, that the country and region profile screens show data seeded into the
 * test backend. Each test adds countries, regions or spots through PlanetRoutes, launches the
 * profile activity with the id in its intent extra, and then reads a named TextView and a text
 * dump of the whole view tree. The backend is started once before the class and stopped after it,
 * and each test seeds it before launching any screen.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A country's and a region's profile: their facts and the places they hold. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryProfileFragmentTest {

    /**
     * Runs once before any test, so the seeding routes in each test have a backend to write to.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    /**
     * Runs once after every test has finished and stops the backend that the tests seeded.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void countryProfileShowsTheCountryAndItsRegions() throws IOException {
        // Takes the backend handle from startBackend so that the planet routes can seed it before
        // the screen loads.
        PlanetRoutes planet = PlanetRoutes.of(AppStart.startBackend());
        planet.addCountry("ID", "Indonesia", "Asia", false);
        planet.addCountry("MY", "Malaysia", "Asia", false);
        planet.addCountry("TH", "Thailand", "Asia", false);
        // Both regions belong to ID, so both should appear on Indonesia's profile. Malaysia and
        // Thailand get no regions.
        planet.addRegion("ID", "Raja Ampat", -0.5, 130.5, false);
        planet.addRegion("ID", "Komodo", -8.5, 119.5, false);

        // The profile finds its country through the "key.country.code" extra, so the code passed
        // must match the one seeded above.
        Activity country = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), CountryProfileActivity.class)
                .putExtra("key.country.code", "ID"));

        assertEquals("Indonesia", text(country, R.id.country_profile_country_name));
        String screen = AppStart.viewTree(country);
        // Each name is searched for with its quotes, so it matches only as a whole quoted text in
        // the dump. The dump is the failure message, so a failing run shows what was on screen.
        assertTrue(screen, screen.contains("\"Raja Ampat\"") && screen.contains("\"Komodo\""));
        // Malaysia shares the continent Asia with Indonesia. Only its presence is asserted, not
        // Thailand's.
        assertTrue("a nearby country: " + screen, screen.contains("\"Malaysia\""));
    }

    @Test
    public void regionProfileShowsTheRegionAndItsSpots() throws IOException {
        PlanetRoutes planet = PlanetRoutes.of(AppStart.startBackend());
        planet.addCountry("MX", "Mexico", "North America", false);
        // addRegion returns the new region's id, which both the spots and the launch intent need.
        String region = planet.addRegion("MX", "Cozumel", 20.4, -86.9, false);
        planet.addSpot(region, "Palancar Reef", 20.3, -87.0, false);
        planet.addSpot(region, "Columbia Wall", 20.28, -87.02, false);

        // The region profile reads its region from the "key.region.id" extra.
        Activity profile = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), RegionProfileActivity.class)
                .putExtra("key.region.id", region));

        assertEquals("Cozumel", text(profile, R.id.region_profile_region_name));
        String screen = AppStart.viewTree(profile);
        assertTrue(screen, screen.contains("\"Palancar Reef\"") && screen.contains("\"Columbia Wall\""));
    }

    /**
     * Assumes the id names a TextView on the activity. Any other view fails the cast, and a
     * missing view fails with a null dereference.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
