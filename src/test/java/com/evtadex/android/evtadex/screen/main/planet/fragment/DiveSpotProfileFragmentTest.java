/*
 * Checks the dive spot profile screen and the screens it opens: weather, who dived here, map,
 * photo gallery and the logs feed. Before each test, setUp seeds one country, region and spot and
 * signs in a fresh account, so every test starts from a known spot id and a signed-in user. Each
 * test seeds extra data, opens the profile with openSpot, and asserts on fields or on the dump of
 * the view tree. Navigation is checked by clicking a view, reading the intent the profile started
 * from its shadow, asserting the target class, and launching that intent as the next screen.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.GridGalleryActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.LogsFeedActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.WeatherActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.WhoDiveHereActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A dive spot's profile, and the weather, who-dived-here, map and gallery screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiveSpotProfileFragmentTest {

    /**
     * Backend handle from startBackend. setUp fills it in before each test, and the tests use it
     * to add accounts, routes and photo URLs.
     */
    private EvtadexBackend backend;
    private PlanetRoutes planet;
    /**
     * Id of the one spot that setUp creates. Each test opens this spot's profile and seeds data
     * against it.
     */
    private String spotId;
    /**
     * Account that setUp signs in. The buddy and photo tests use it as the current user.
     */
    private EvtadexBackend.Account me;

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /**
     * The spot's region must exist before the spot. Sign-in comes last, after the account it names
     * has been created.
     */
    @Before
    public void setUp() throws IOException {
        backend = AppStart.startBackend();
        planet = PlanetRoutes.of(backend);
        planet.addCountry("EG", "Egypt", "Africa", false);
        String region = planet.addRegion("EG", "Red Sea Riviera", 27.2, 33.8, false);
        spotId = planet.addSpot(region, "Giftun Island", 27.19, 33.95, false);
        // nanoTime makes the email unique for each run of setUp, so the accounts never clash on
        // one backend.
        String email = "spot" + System.nanoTime() + "@example.com";
        me = backend.addAccount(email, "blue-hole-1", "Spotter", true);
        AppStart.signIn(email, "blue-hole-1");
    }

    /**
     * Launches the profile for the spot made in setUp. Anything a test wants shown has to be
     * seeded before this call.
     */
    private Activity openSpot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiveSpotProfileActivity.class)
                .putExtra("key.spot.id", spotId);
        return AppStart.launch(intent);
    }

    @Test
    public void profileShowsTheSpotItsRatingAndItsWeather() {
        // A second account writes the review, apart from the signed-in user.
        EvtadexBackend.Account other = backend.addAccount("rated" + System.nanoTime() + "@example.com", "pw-123456", "Rater", true);
        planet.addReview(spotId, other, 4, "Good reef", "Lots of fish.");
        planet.setCurrentWeather(spotId, "28", "113", "Sunny");

        Activity profile = openSpot();

        String screen = AppStart.viewTree(profile);
        assertEquals("Giftun Island", text(profile, R.id.dive_spot_profile_dive_spot_name));
        // One review rated 4 gives an average of 4.0 over a count of 1, which the rating field
        // shows as "4.0 (1)".
        assertEquals("4.0 (1)", text(profile, R.id.dive_spot_profile_rating_value));
        assertTrue(screen, screen.contains("\"Good reef\""));
        // Only the leading "28" is checked, so any unit or symbol the view appends does not break
        // the assertion.
        assertTrue(screen, text(profile, R.id.weather_current_temp).startsWith("28"));
    }

    @Test
    public void weatherShowsTheCurrentConditionsAndTheForecast() {
        planet.setCurrentWeather(spotId, "27", "116", "Partly cloudy");
        // The instance initializer sets the time zone inline. Formatting in UTC keeps the date
        // independent of the machine's zone, so the forecast day is seeded as today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US) {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.format(new Date());
        // Gives today's forecast a low of 24 and a high of 29, which the weather screen shows as
        // its min and max.
        planet.addForecastDay(spotId, today, "Friday", "24", "29", "116");
        Activity profile = openSpot();

        profile.findViewById(R.id.dive_spot_profile_weather_show_all).performClick();
        // The click only starts an intent. Robolectric records it on the profile's shadow, and the
        // test launches it itself.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
        Activity weather = AppStart.launch(next);

        assertEquals("Giftun Island", text(weather, R.id.weather_current_dive_spot));
        assertTrue(text(weather, R.id.weather_current_Temp), text(weather, R.id.weather_current_Temp).startsWith("27"));
        String minMax = text(weather, R.id.weather_current_min_max_temp);
        assertTrue(minMax, minMax.contains("24") && minMax.contains("29"));
        // The sunrise and sunset texts are expected exactly, twelve-hour with AM or PM.
        assertEquals("05:30 AM", text(weather, R.id.weather_current_sunrise_time));
        assertEquals("06:30 PM", text(weather, R.id.weather_current_sunset_time));
    }

    @Test
    public void whoDivedHereListsMyBuddiesFirst() {
        EvtadexBackend.Account stranger = backend.addAccount("s" + System.nanoTime() + "@example.com", "pw-123456", "Stranger", true);
        EvtadexBackend.Account buddy = backend.addAccount("b" + System.nanoTime() + "@example.com", "pw-123456", "Buddy", true);
        // Only buddy is linked to the signed-in user. The stranger stays unlinked.
        planet.addBuddies(me, buddy);
        // The stranger is added as a diver before the buddy. If the list kept insertion order, the
        // stranger would come first, so finding the buddy earlier shows that buddies are sorted to
        // the top.
        planet.addDiver(spotId, stranger);
        planet.addDiver(spotId, buddy);
        Activity profile = openSpot();

        profile.findViewById(R.id.dive_spot_profile_who_dived_here_container).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(WhoDiveHereActivity.class.getName(), next.getComponent().getClassName());
        Activity whoDived = AppStart.launch(next);

        String screen = AppStart.viewTree(whoDived);
        int buddyAt = screen.indexOf("\"Buddy\"");
        int strangerAt = screen.indexOf("\"Stranger\"");
        // A missing stranger gives indexOf of -1, which also fails strangerAt > buddyAt, so both
        // names must be present and in that order.
        assertTrue(screen, buddyAt >= 0 && strangerAt > buddyAt);
    }

    @Test
    public void viewOnMapOpensTheMapOnTheSpot() {
        Activity profile = openSpot();

        // Clicking the static map image on the profile is what starts the map activity.
        profile.findViewById(R.id.dive_spot_profile_static_map).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        Activity map = AppStart.launch(next);

        // The map searches the spot's region and names the selected spot.
        assertEquals("Giftun Island", text(map, R.id.tv_fake_action_bar));
    }

    @Test
    public void galleryShowsThePhotosTakenAtTheSpot() {
        // Photo URLs point at the test backend's own media path.
        String photoUrl = backend.getBaseUrl() + "media/";
        planet.addPhoto(spotId, me, photoUrl + "turtle.jpg", "Turtle", 3);
        planet.addPhoto(spotId, me, photoUrl + "anemone.jpg", "Anemone", 7);
        Activity profile = openSpot();
        // The strip on the profile shows one item for each photo seeded at the spot, two here.
        RecyclerView strip = profile.findViewById(R.id.widget_media_card_collection_view_list);
        assertEquals(2, strip.getAdapter().getItemCount());

        profile.findViewById(R.id.widget_header_view_all_container).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(GridGalleryActivity.class.getName(), next.getComponent().getClassName());
        Activity gallery = AppStart.launch(next);

        RecyclerView.Adapter<?> grid = ((RecyclerView) gallery.findViewById(R.id.grid_media_recyclerview)).getAdapter();
        int photos = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            // The grid mixes date headers with photo cells, so item count alone would overcount.
            // Only view type 1 is counted.
            photos += grid.getItemViewType(i) == 1 ? 1 : 0; // a photo's cell, beside the date headers
        }
        assertEquals(2, photos);
    }

    @Test
    public void logsDivedHereShowOnTheProfileAndAllInTheirFeed() {
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        EvtadexBackend.Account logger = backend.addAccount("l" + System.nanoTime() + "@example.com", "pw-123456", "Logger", true);
        // Eleven logs at this spot, one more than the profile's ten-card limit checked below.
        for (int dive = 1; dive <= 11; dive++) {
            JsonObject log = new JsonObject();
            log.addProperty("diveSpotId", spotId);
            log.addProperty("diveSpotName", "Giftun Island");
            discover.addDiveLog(logger, log, "Giftun dive " + dive);
        }
        // This log has another spot's id and is added last. It must be left out of both the
        // profile and the feed.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("diveSpotId", "another-spot");
        discover.addDiveLog(logger, elsewhere, "Somewhere else");
        Activity profile = openSpot();
        View logs = profile.findViewById(R.id.dive_spot_profile_dive_log_list);
        RecyclerView cards = logs.findViewById(R.id.widget_fenvetix_card_collection_view_list);
        // Eleven matching logs are capped at ten cards on the profile.
        assertEquals("ten cards at most", 10, cards.getAdapter().getItemCount());

        logs.findViewById(R.id.widget_header_view_all_container).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LogsFeedActivity.class.getName(), next.getComponent().getClassName());
        Activity feed = AppStart.launch(next);
        String shown = AppStart.viewTree(feed);
        // The feed shows all logs for the spot, so the eleventh, which the profile cap may drop,
        // must appear here under the dive_note_text view.
        assertTrue(shown, shown.contains("#dive_note_text \"Giftun dive 11\""));
        assertFalse("the newest log, done elsewhere, is not listed", shown.contains("Somewhere else"));
    }

    @Test
    public void aLogWhosePhotoHasNoTypeStillShowsOnTheProfile() {
        EvtadexBackend.Account logger = backend.addAccount("t" + System.nanoTime() + "@example.com", "pw-123456", "Logger", true);
        JsonObject photo = new JsonObject();
        // The media object has only a url and no type field. That is the case this test covers.
        photo.addProperty("url", backend.getBaseUrl() + "media/wreck.jpg");
        JsonArray medias = new JsonArray();
        medias.add(photo);
        JsonObject log = new JsonObject();
        log.addProperty("diveSpotId", spotId);
        log.addProperty("diveSpotName", "Giftun Island");
        log.add("medias", medias);
        backend.routes(DiscoverRoutes.class).addDiveLog(logger, log, "Wreck dive");
        Activity profile = openSpot();

        RecyclerView cards = profile.findViewById(R.id.dive_spot_profile_dive_log_list)
                .findViewById(R.id.widget_fenvetix_card_collection_view_list);
        // The count is of child views actually laid out, so the card must really be built, not
        // just counted by the adapter.
        assertEquals(1, cards.getChildCount());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
