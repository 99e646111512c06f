/*
 * Exercises the planet tab of the main screen against a local backend that each test seeds with
 * countries, regions, spots or sliders before signing in. Every test follows the same path: seed
 * data, sign in, launch the main activity, switch to the planet tab, then read views or the text
 * dump of the view tree. The class hooks start the backend once and stop it at the end. Each test
 * calls startBackend again to get the handle it seeds. The banner tests inspect the main looper's
 * message queue and the indicator dots, not just the text on screen.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.evtadex.android.evtadex.R;

import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** The planet tab: its landing page shows the featured places the backend holds, and opens the countries of the world. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanetEvtadexLandingFragmentTest {

    /**
     * Runs once before any test, so every test finds a backend to seed and to sign in against.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    /**
     * Runs once after all tests, so the backend is released even when a test fails.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void planetTabShowsFeaturedPlaces() throws IOException {
        // Called again for the backend handle this test seeds; the account and the sign-in that
        // follow need it.
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("PH", "Philippines", "Asia", true);
        String region = planet.addRegion("PH", "Anilao", 13.76, 120.92, true);
        planet.addSpot(region, "Twin Rocks", 13.69, 120.88, true);
        backend.addAccount("planet@example.com", "reef-walk-1", "Reefer", true);
        AppStart.signIn("planet@example.com", "reef-walk-1");

        Activity main = AppStart.launch();
        // Checked before the cast on the next line, so a wrong start screen fails this assertion
        // with the class in view instead of a ClassCastException.
        assertTrue(main instanceof MainActivityNew);
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        // The tab is read only after this call, so the assertions below run against the state the
        // tab reaches once its work has been let run.
        AppStart.settle();

        String screen = AppStart.viewTree(main);
        // The quote marks make the match need the whole text "Philippines" in the dump, not a
        // longer text that holds the word. The dump itself is the failure message.
        assertTrue(screen, screen.contains("\"Philippines\""));
        assertTrue(screen, screen.contains("\"Anilao\""));
        assertTrue(screen, screen.contains("\"Twin Rocks\""));
    }

    @Test
    public void exploreTheWorldListsCountriesByContinentAndSeaThenAllOfOne() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        // More than five in Asia, so that its row offers "view all".
        for (String[] country : new String[][]{{"JP", "Japan"}, {"KR", "South Korea"}, {"VN", "Vietnam"},
                {"MY", "Malaysia"}, {"TH", "Thailand"}, {"LK", "Sri Lanka"}}) {
            // Six Asian countries go in. The comment above ties a count over five to the "view
            // all" entry, which the click further down relies on.
            planet.addCountry(country[0], country[1], "Asia", false);
        }
        planet.addCountry("ES", "Spain", "Europe", false);
        planet.addCountry("EG", "Egypt", "Africa", false);
        planet.addCountry("SD", "Sudan", "Africa", false);
        // Egypt and Sudan are African countries tagged with the same sea area, so the Red Sea row
        // tests grouping by area apart from grouping by continent.
        planet.setArea("EG", "Red Sea");
        planet.setArea("SD", "Red Sea");
        backend.addAccount("explorer@example.com", "kelp-forest-1", "Explorer", true);
        AppStart.signIn("explorer@example.com", "kelp-forest-1");
        Activity main = AppStart.launch();
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        AppStart.settle();

        // The click only queues an intent. The shadow hands it back so the test can check its
        // target and launch it itself.
        main.findViewById(R.id.landing_explore_the_world).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryPageViewActivity.class.getName(), next.getComponent().getClassName());
        Activity world = AppStart.launch(next);
        // Kept for the "view all" click below, which must hit the header inside the Asia row and
        // not the header of another row.
        View asia = world.findViewById(R.id.country_page_view_asia_list);
        // Takes the dump text between the Asia list's id and the North America list's id. This
        // relies on the two lists appearing in that order. If the first id is missing, index 1
        // throws ArrayIndexOutOfBoundsException.
        String asiaRow = AppStart.viewTree(world).split("#country_page_view_asia_list")[1].split("#country_page_view_north_america_list")[0];
        assertTrue(asiaRow, asiaRow.contains("\"Japan\"") && !asiaRow.contains("\"Spain\""));
        String redSeaRow = AppStart.viewTree(world).split("#country_page_view_red_sea_list")[1].split("#country_page_view_oceania_list")[0];
        // The same slicing, this time between the Red Sea and Oceania list ids. Japan must be
        // absent, so the sea row holds only the countries tagged with that area.
        assertTrue(redSeaRow, redSeaRow.contains("\"Egypt\"") && !redSeaRow.contains("\"Japan\""));

        asia.findViewById(R.id.widget_header_view_all_container).performClick();
        next = shadowOf(world).getNextStartedActivity();
        assertEquals(CountryPageViewAllActivity.class.getName(), next.getComponent().getClassName());
        Activity all = AppStart.launch(next);

        String screen = AppStart.viewTree(all);
        assertTrue(screen, screen.contains("\"Japan\""));
        // Spain is in Europe, so its absence shows the view-all screen lists only the chosen
        // continent.
        assertFalse(screen, screen.contains("\"Spain\""));
    }

    @Test
    public void bannersRefreshedWhileOffScreenLeaveNoTimerRunning() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes.of(backend).addSlider("Manta season", backend.getBaseUrl() + "media/manta.jpg", "https://example.com/manta");
        backend.addAccount("banner@example.com", "manta-ray-1", "Banner", true);
        AppStart.signIn("banner@example.com", "manta-ray-1");
        Activity main = AppStart.launch();
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        AppStart.settle();

        BannerView banner = main.findViewById(R.id.landing_banner);
        View gallery = banner.findViewById(R.id.banner_recycle_view);
        // Exactly one, the single slider seeded above; this confirms the banner loaded before it
        // is detached.
        assertEquals(1, banner.getBanners().size());
        ((ViewGroup) banner.getParent()).removeView(banner);
        // Refreshes the banner while it is detached from the window, which is the off-screen case
        // the test name covers.
        banner.setBannerList(banner.getBanners());
        // Advances the main looper's clock by twenty seconds and runs every task due in that time.
        // A task that re-posts itself would still leave a message queued after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        int galleryTasks = 0;
        // Walks the main queue's private linked list of pending messages through reflection, from
        // the head field to each message's next field.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // A class name that starts with the gallery class's name also matches its nested and
            // anonymous classes, named Outer$…. The this$0 check keeps only tasks whose enclosing
            // instance is this banner's gallery view.
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(BannerGalleryRecycleView.class.getName())
                    && ReflectionHelpers.getField(m.getCallback(), "this$0") == gallery) {
                galleryTasks++;
            }
        }
        assertEquals("auto scroll of a banner off the screen", 0, galleryTasks);
    }

    @Test
    public void sevenBannersShowTheDotsOfTheSixThatTurn() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        // Seeds seven sliders, one more than the six dots the test expects to see.
        for (int i = 1; i <= 7; i++) {
            PlanetRoutes.of(backend).addSlider("Slide " + i, backend.getBaseUrl() + "media/slide" + i + ".jpg", "https://example.com/" + i);
        }
        backend.addAccount("slides@example.com", "coral-bay-1", "Slides", true);
        AppStart.signIn("slides@example.com", "coral-bay-1");
        Activity main = AppStart.launch();
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        AppStart.settle();

        ViewGroup dots = main.findViewById(R.id.landing_banner).findViewById(R.id.banner_slider_indicator_block);
        int shown = 0;
        // All seven indicator ids are checked, so the count covers every dot view in the block.
        for (int id : new int[]{R.id.banner_slider_indicator1, R.id.banner_slider_indicator2, R.id.banner_slider_indicator3,
                R.id.banner_slider_indicator4, R.id.banner_slider_indicator5, R.id.banner_slider_indicator6, R.id.banner_slider_indicator7}) {
            shown += dots.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // With seven sliders, six of the seven dot views are expected to be visible.
        assertEquals(6, shown);
    }
}
