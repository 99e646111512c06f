package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The planet tab: its landing page shows the featured countries, regions and dive spots the backend holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanetEvtadexLandingFragmentTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void planetTabShowsFeaturedPlaces() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("PH", "Philippines", "Asia", true);
        String region = planet.addRegion("PH", "Anilao", 13.76, 120.92, true);
        planet.addSpot(region, "Twin Rocks", 13.69, 120.88, true);
        backend.addAccount("planet@example.com", "reef-walk-1", "Reefer", true);
        AppStart.signIn("planet@example.com", "reef-walk-1");

        Activity main = AppStart.launch();
        assertTrue(main instanceof MainActivityNew);
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        AppStart.settle();

        String screen = AppStart.viewTree(main);
        assertTrue(screen, screen.contains("\"Philippines\""));
        assertTrue(screen, screen.contains("\"Anilao\""));
        assertTrue(screen, screen.contains("\"Twin Rocks\""));
    }
}
