/*
 * Checks that typing in the search screen's bar lists only the places whose names contain the
 * text. The test seeds one region with two spots, launches the search activity, sets the bar's
 * text, lets pending work settle, and asserts on the dump of the view tree.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.planet.activity.SearchActivity;
import com.evtadex.backend.PlanetRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** Searching the planet: typing a name lists the countries, regions and dive spots that hold it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainSearchFragmentTest {

    /**
     * Starts the backend once for the class, so the test can seed places before the search screen
     * opens.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void typingANameListsThePlacesThatHoldIt() throws IOException {
        // Seeds before launching, so the search runs against data that already exists.
        PlanetRoutes planet = PlanetRoutes.of(AppStart.startBackend());
        planet.addCountry("PW", "Palau", "Oceania", false);
        String region = planet.addRegion("PW", "Koror", 7.34, 134.47, false);
        // Only "Blue Corner" contains the typed text. "German Channel" is the control that must
        // not be listed.
        planet.addSpot(region, "Blue Corner", 7.13, 134.22, false);
        planet.addSpot(region, "German Channel", 7.16, 134.26, false);

        Activity search = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.dive_spot_search_bar)).setText("corner");
        // Lets the search triggered by the text change finish and the list redraw before the tree
        // is read.
        AppStart.settle();

        String screen = AppStart.viewTree(search);
        assertTrue(screen, screen.contains("\"Blue Corner\""));
        // Checks that the list is filtered and not just showing every spot.
        assertFalse(screen, screen.contains("\"German Channel\""));
    }
}
