/*
 * Robolectric tests choose a log's dive spot from the log editor's spot card, online through the
 * map picker, search and create screens, and offline through the offline picker and creation
 * screens. Each test seeds a country, regions and spots through PlanetRoutes on the backend,
 * places the device with atDevicePosition, signs in, and opens the editor. Robolectric does not
 * launch the screens that are started, so the tests build each one from its recorded intent, use
 * it, and hand its result code and intent back to the starting screen with receiveResult. The
 * helpers at the end find views by type and predicate in breadth-first order, find list rows, read
 * cards and simulate the location.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.BottomSheetDiveSpotAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DiveSpotSpinnerAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveSpotDisplayView;
import com.evtadex.android.evtadex.screen.main.planet.fragment.MapFragmentTest;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The log's dive spot, picked on the map picker, searched, or made anew at GPS coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiveSpotPickerTest {

    /**
     * Starts the backend once for the class; each test also calls startBackend and seeds its own
     * spots on the instance returned.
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
    public void pickSearchAndCreateASpot() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = backend.routes(PlanetRoutes.class);
        // Anilao's two spots lie within about 0.02 degrees of each other, and Moalboal's spot lies
        // about four degrees away, so only Anilao's spots should appear together on the map.
        planet.addCountry("PH", "Philippines", "Asia", false);
        String anilao = planet.addRegion("PH", "Anilao", 13.70, 120.88, false);
        String moalboal = planet.addRegion("PH", "Moalboal", 9.95, 123.37, false);
        String twinRocks = planet.addSpot(anilao, "Twin Rocks", 13.69, 120.88, false);
        planet.addSpot(anilao, "Beatrice Rock", 13.71, 120.86, false);
        planet.addSpot(moalboal, "Pescador Island", 9.92, 123.34, false);
        // Linking the account to Twin Rocks as a diver there is what puts that spot at position 0
        // of the recent-spot spinner checked below.
        planet.addDiver(twinRocks, backend.addAccount("spots@example.com", "reef-spot-1", "Spot Diver", true));
        AppStart.signIn("spots@example.com", "reef-spot-1");
        // The device is placed at 13.695,120.875, between Twin Rocks and Beatrice Rock.
        atDevicePosition(13.695, 120.875);

        LogDataEditorActivityNew editor = LogDataEditorActivityNewTest.openEditor();
        EditorDiveSpotDisplayView spotCard = findView(editor, EditorDiveSpotDisplayView.class);
        // The spots the diver has dived are offered first, among the recently visited ones.
        AppCompatSpinner recent = findView(editor, AppCompatSpinner.class, spinner -> spinner.getAdapter() instanceof DiveSpotSpinnerAdapter);
        assertEquals("Twin Rocks", ((DiveSpotInfo) recent.getAdapter().getItem(0)).getDiveSpotName());
        // The selection is made and then settled, so the editor's spot card has taken the spot
        // before its name is read.
        recent.setSelection(0);
        AppStart.settle();
        assertEquals("Twin Rocks", spotName(spotCard));
        spotCard.performClick();
        Activity picker = AppStart.next(editor);
        assertTrue("reached " + picker, picker instanceof DiveSpotPickerActivity);

        // The map opens at the log's spot with the spots around it, nearest first; the far one is not among them.
        MapView map = MapFragmentTest.mapView(picker);
        // The test first waits for exactly two cards, then checks their order, with Twin Rocks
        // first and Pescador Island left out.
        assertTrue(AppStart.settleUntil(() -> cardNames(picker).size() == 2));
        assertEquals(List.of("Twin Rocks", "Beatrice Rock"), cardNames(picker));
        // Tapping Beatrice Rock's marker brings its card with its select button.
        tapMarker(map, MapFragmentTest.googleMap(picker), new LatLng(13.71, 120.86));
        AppStart.settle();
        select(picker, "Beatrice Rock");
        assertTrue(picker.isFinishing());
        assertEquals("Beatrice Rock", spotName(spotCard));

        // Search: the spots kept on the phone (the spot cache, brought in at sign-in) by name; the
        // one picked is shown on the map with the spots around it, and selected.
        spotCard.performClick();
        Activity searchPicker = AppStart.next(editor);
        searchPicker.findViewById(R.id.dive_spot_picker_search_bar).performClick();
        // The search bar starts DiveSpotSearchActivity for a result; the recorded request carries
        // the intent the search is built from and is later paired with its result.
        ShadowActivity.IntentForResult request = shadowOf(searchPicker).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(DiveSpotSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.dive_spot_search_bar)).setText("pescador");
        // The lowercase query "pescador" must match "Pescador Island".
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(search.getWindow().getDecorView(), "Pescador Island") != null));
        row(AppStart.findViewWithText(search.getWindow().getDecorView(), "Pescador Island")).performClick();
        AppStart.settle();
        assertTrue(search.isFinishing());
        // Hands the search's result code and intent back to the picker, as if the search had
        // returned.
        shadowOf(searchPicker).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The picker must then show exactly one card, the spot that was picked.
        assertTrue(AppStart.settleUntil(() -> cardNames(searchPicker).equals(List.of("Pescador Island"))));
        select(searchPicker, "Pescador Island");
        assertEquals("Pescador Island", spotName(spotCard));

        // Create: a new spot at GPS coordinates typed in degrees, minutes and seconds; the backend
        // keeps it as the user's, in the region it lies in, and the log takes it.
        spotCard.performClick();
        Activity createPicker = AppStart.next(editor);
        createPicker.findViewById(R.id.dive_spot_picker_create_a_new_dive_spot).performClick();
        ShadowActivity.IntentForResult creating = shadowOf(createPicker).getNextStartedActivityForResult();
        Activity create = Robolectric.buildActivity(CreateNewDiveSpotActivity.class, creating.intent).setup().get();
        AppStart.settle();
        create.findViewById(R.id.create_new_dive_spot_start_input_gps).performClick();
        AppStart.settle();
        // The DMS input converts to decimal degrees: 13°40'12" is 13 + 40/60 + 12/3600 = 13.67,
        // and 120°52'48" is 120 + 52/60 + 48/3600 = 120.88, shown with six decimals below.
        typeDms(create, R.id.dms_lat_degree, R.id.dms_lat_minute, R.id.dms_lat_second, "13", "40", "12");
        typeDms(create, R.id.dms_lon_degree, R.id.dms_lon_minute, R.id.dms_lon_second, "120", "52", "48");
        create.findViewById(R.id.create_new_dive_spot_action).performClick();
        AppStart.settle();
        assertEquals("13.670000,120.880000", ((TextView) create.findViewById(R.id.create_new_dive_spot_lat_lng)).getText().toString());
        create.findViewById(R.id.create_new_dive_spot_action).performClick();
        // Country and site are filled in from the coordinates through the backend, so the test
        // waits for the country text. The spot lies next to Anilao's seeded centre at
        // 13.70,120.88.
        assertTrue(AppStart.settleUntil(() -> "Philippines".contentEquals(((TextView) create.findViewById(R.id.create_new_dive_spot_country_text)).getText())));
        assertEquals("Anilao", ((TextView) create.findViewById(R.id.create_new_dive_spot_site_edit_text)).getText().toString());
        ((EditText) create.findViewById(R.id.create_new_dive_spot_name_edit_text)).setText("Secret Bay");
        create.findViewById(R.id.create_new_dive_spot_button).performClick();
        // Saving goes through the backend, so the test waits until the screen finishes before it
        // reads its result.
        assertTrue(AppStart.settleUntil(create::isFinishing));
        shadowOf(createPicker).receiveResult(creating.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        AppStart.settle();
        assertTrue(createPicker.isFinishing());
        assertEquals("Secret Bay", spotName(spotCard));
        // findSpot reads the spot the backend stored. Its coordinates must match within 1e-6, its
        // type must be "User", and its regionId must equal the id addRegion returned for Anilao.
        JsonObject made = planet.findSpot("Secret Bay");
        assertEquals(13.67, made.getAsJsonObject("gpsLocation").get("lat").getAsDouble(), 1e-6);
        assertEquals(120.88, made.getAsJsonObject("gpsLocation").get("lng").getAsDouble(), 1e-6);
        assertEquals("User", made.get("spottype").getAsString());
        assertEquals(anilao, made.get("regionId").getAsString());
    }

    @Test
    public void offlineASpotIsMadeOnThePhone() throws IOException {
        LogDataEditorActivityNew editor = offlineEditorNearDahab("offline@example.com", "reef-spot-2", "Offline Diver");
        EditorDiveSpotDisplayView spotCard = findView(editor, EditorDiveSpotDisplayView.class);
        spotCard.performClick();
        Activity picker = AppStart.next(editor);
        assertTrue("reached " + picker, picker instanceof OfflineDiveSpotPickerActivity);

        // The offline picker searches the spots kept on the phone; a name found nowhere is made anew.
        ShadowActivity.IntentForResult searching = shadowOf(picker).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(DiveSpotSearchActivity.class, searching.intent).setup().get();
        ((EditText) search.findViewById(R.id.dive_spot_search_bar)).setText("Eel Garden");
        AppStart.settle();
        String create = search.getString(R.string.lbl_common_create) + " \"Eel Garden\"";
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(search.getWindow().getDecorView(), create) != null));
        row(AppStart.findViewWithText(search.getWindow().getDecorView(), create)).performClick();
        AppStart.settle();
        // Handing back the create row's result makes the picker start
        // OfflineCreateNewDiveSpotActivity, which is read as the next for-result request.
        shadowOf(picker).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppStart.settle();

        ShadowActivity.IntentForResult making = shadowOf(picker).getNextStartedActivityForResult();
        Activity made = Robolectric.buildActivity(OfflineCreateNewDiveSpotActivity.class, making.intent).setup().get();
        AppStart.settle();
        made.findViewById(R.id.gps_coordinates_group).performClick();
        // 28°34'12" is 28 + 34/60 + 12/3600 = 28.57, and 34°32'24" is 34 + 32/60 + 24/3600 =
        // 34.54; these are the values checked in the stored row.
        typeDms(made, R.id.dms_lat_degree, R.id.dms_lat_minute, R.id.dms_lat_second, "28", "34", "12");
        typeDms(made, R.id.dms_lon_degree, R.id.dms_lon_minute, R.id.dms_lon_second, "34", "32", "24");
        made.findViewById(R.id.next_action_button).performClick();
        AppStart.settle();
        // The name typed in the search is carried into the creation screen.
        assertEquals("Eel Garden", ((TextView) made.findViewById(R.id.create_new_dive_spot_name_edit_text)).getText().toString());
        ((EditText) made.findViewById(R.id.create_new_dive_spot_site_edit_text)).setText("Dahab");
        made.findViewById(R.id.create_new_dive_spot_button).performClick();
        AppStart.settle();
        assertTrue(made.isFinishing());
        shadowOf(picker).receiveResult(making.intent, shadowOf(made).getResultCode(), shadowOf(made).getResultIntent());
        AppStart.settle();
        assertTrue(picker.isFinishing());

        assertEquals("Eel Garden", spotName(spotCard));
        // The spot is read back from the phone's database rather than the backend, since this test
        // has no network.
        List<DiveSpot> kept = CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSpotDao().queryBuilder()
                .where(DiveSpotDao.Properties.DiveSpotName.eq("Eel Garden")).list();
        // Exactly one row must hold the name, so saving the spot twice would fail here.
        assertEquals(1, kept.size());
        assertEquals("Dahab", kept.get(0).getDiveSiteName());
        assertEquals(28.57, kept.get(0).getGpsLatitude(), 1e-6);
        assertEquals(34.54, kept.get(0).getGpsLongitude(), 1e-6);
        assertNotNull(kept.get(0).getLocalUUID());
    }

    @Test
    public void offlineAPickReachesThePickerMadeAnewWhileSearching() throws IOException {
        LogDataEditorActivityNew editor = offlineEditorNearDahab("turned@example.com", "reef-spot-3", "Turning Diver");
        EditorDiveSpotDisplayView spotCard = findView(editor, EditorDiveSpotDisplayView.class);
        spotCard.performClick();
        // The picker is built from the editor's started intent under a controller, so it can be
        // recreated later in the test.
        ActivityController<OfflineDiveSpotPickerActivity> picker =
                Robolectric.buildActivity(OfflineDiveSpotPickerActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult searching = shadowOf(picker.get()).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(DiveSpotSearchActivity.class, searching.intent).setup().get();
        ((EditText) search.findViewById(R.id.dive_spot_search_bar)).setText("canyon");
        // The lowercase query "canyon" must find Canyon, the one spot seeded at Dahab.
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(search.getWindow().getDecorView(), "Canyon") != null));
        row(AppStart.findViewWithText(search.getWindow().getDecorView(), "Canyon")).performClick();
        AppStart.settle();

        // The screen turns before the pick comes back, so the picker behind the search is made anew.
        picker.recreate();
        shadowOf(picker.get()).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppStart.settle();
        // The new instance must accept the pick, finish, and pass Canyon on to the editor.
        assertTrue(picker.get().isFinishing());
        assertEquals("Canyon", spotName(spotCard));
    }

    @Test
    public void offlineThePickerMadeAnewOpensNoSecondSearch() throws IOException {
        LogDataEditorActivityNew editor = offlineEditorNearDahab("again@example.com", "reef-spot-4", "Turning Again");
        findView(editor, EditorDiveSpotDisplayView.class).performClick();
        ActivityController<OfflineDiveSpotPickerActivity> picker =
                Robolectric.buildActivity(OfflineDiveSpotPickerActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        // The first instance starts its search at setup; clearing the recorded starts means the
        // later check sees only what the new instance starts.
        assertNotNull(shadowOf(picker.get()).getNextStartedActivityForResult());
        shadowOf(picker.get()).clearNextStartedActivities();

        // The screen turns while the search is open: the search stays the one the picker waits on.
        picker.recreate();
        AppStart.settle();
        // Null shows the recreated picker started no second search and still waits on the first.
        assertNull(shadowOf(picker.get()).getNextStartedActivityForResult());
    }

    /** Coordinates typed just west of the date line and just south of the equator keep their minutes and their hemisphere. */
    @Test
    public void gpsCoordinatesNearTheDateLineAndTheEquatorAreKept() {
        // This screen is built with no intent and no signed-in account; only the coordinate
        // conversion is exercised.
        Activity create = Robolectric.buildActivity(CreateNewDiveSpotActivity.class).setup().get();
        AppStart.settle();
        create.findViewById(R.id.create_new_dive_spot_start_input_gps).performClick();
        AppStart.settle();
        // 0°30'0" is 0.5 and 179°30'0" is 179.5; one tap on the latitude direction makes it south,
        // so the expected text is -0.500000, with the sign kept even though the degrees are zero.
        typeDms(create, R.id.dms_lat_degree, R.id.dms_lat_minute, R.id.dms_lat_second, "0", "30", "0");
        typeDms(create, R.id.dms_lon_degree, R.id.dms_lon_minute, R.id.dms_lon_second, "179", "30", "0");
        create.findViewById(R.id.dms_lat_direction).performClick(); // south
        create.findViewById(R.id.create_new_dive_spot_action).performClick();
        AppStart.settle();
        assertEquals("-0.500000,179.500000", ((TextView) create.findViewById(R.id.create_new_dive_spot_lat_lng)).getText().toString());
    }

    /** A new log's editor, for the account made and signed in, on a phone near Dahab (whose one spot is Canyon) with no network. */
    private static LogDataEditorActivityNew offlineEditorNearDahab(String email, String password, String name) throws IOException {
        // Dahab's region centre is seeded at 28.57,34.54 and Canyon at 28.55,34.52, both near the
        // device position set below.
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = backend.routes(PlanetRoutes.class);
        planet.addCountry("EG", "Egypt", "Africa", false);
        planet.addSpot(planet.addRegion("EG", "Dahab", 28.57, 34.54, false), "Canyon", 28.55, 34.52, false);
        backend.addAccount(email, password, name, true);
        AppStart.signIn(email, password);
        atDevicePosition(28.5, 34.5);
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes ConnectivityManager report no connection; it is set before
        // the editor opens, so the spot card leads to OfflineDiveSpotPickerActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return LogDataEditorActivityNewTest.openEditor();
    }

    /**
     * dms takes degree, minute and second in that order; fewer than three values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void typeDms(Activity activity, int degreeId, int minuteId, int secondId, String... dms) {
        ((EditText) activity.findViewById(degreeId)).setText(dms[0]);
        ((EditText) activity.findViewById(minuteId)).setText(dms[1]);
        ((EditText) activity.findViewById(secondId)).setText(dms[2]);
    }

    /** The list row that holds the view. */
    static View row(View view) {
        // Climbs until the parent is a RecyclerView, since that child is the row that takes the
        // item click; a view outside any RecyclerView would climb past the window and fail on the
        // cast.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The names on the picker's row of cards. */
    private static List<String> cardNames(Activity picker) {
        // Names come from the adapter rather than from the laid-out children, so cards scrolled
        // off screen are still counted.
        BottomSheetDiveSpotAdapter cards = (BottomSheetDiveSpotAdapter) ((RecyclerView) picker.findViewById(R.id.recylcler_search_result)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getItemCount(); i++) {
            names.add(cards.getItem(i).getDiveSpotName());
        }
        return names;
    }

    /** The spot the log's editor shows. */
    private static String spotName(EditorDiveSpotDisplayView spotCard) {
        return ((TextView) spotCard.findViewById(R.id.dive_spot_name_text)).getText().toString();
    }

    /** Selects the spot with the select button that its card shows once the card is chosen. */
    private static void select(Activity picker, String name) {
        View card = card(picker, name);
        // isShown needs the button and all its ancestors to be visible, and the button appears
        // only once the card is chosen, so the test waits for it.
        assertTrue(AppStart.settleUntil(() -> card.findViewById(R.id.item_dive_spot_select_button).isShown()));
        card.findViewById(R.id.item_dive_spot_select_button).performClick();
        AppStart.settle();
    }

    private static View card(Activity picker, String name) {
        // Only laid-out children are searched here, unlike cardNames; if no card matches, the
        // error lists the adapter's names for comparison.
        ViewGroup cards = picker.findViewById(R.id.recylcler_search_result);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (name.contentEquals(((TextView) cards.getChildAt(i).findViewById(R.id.item_dive_spot_name)).getText())) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + name + " in " + cardNames(picker));
    }

    /** Taps the marker at the place: its pin stands above the place. */
    private static void tapMarker(MapView view, GoogleMap map, LatLng place) {
        // The projection turns the coordinates into screen pixels; the tap lands 4 px higher, on
        // the pin above its anchor point.
        Point point = map.getProjection().toScreenLocation(place);
        MapFragmentTest.tap(view, new Point(point.x, point.y - 4));
        AppStart.settle();
    }

    private static void atDevicePosition(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the simulated fix, so the app can read the
        // position it is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static <T extends View> T findView(Activity activity, Class<T> type) {
        return findView(activity, type, view -> true);
    }

    /**
     * A breadth-first walk: the list grows as children are appended while the index moves along
     * it, so the first match in level order is returned, starting with the decor view; with no
     * match, the error prints the whole view tree.
     */
    private static <T extends View> T findView(Activity activity, Class<T> type, Predicate<T> test) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (type.isInstance(view) && test.test(type.cast(view))) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + AppStart.viewTree(activity));
    }
}
