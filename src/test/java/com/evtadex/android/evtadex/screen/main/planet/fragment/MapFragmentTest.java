/*
 * Checks the Planet map screen end to end under Robolectric. The first test reaches the map from
 * the main screen's Planet tab, zooms with a double tap, and opens a dive business from its marker
 * and bottom card. The second opens the map from a region profile and checks the bounding-box
 * request and the cards it produces. Helpers dispatch raw touch events, count marker views on the
 * MapView, read card names from laid-out views or from the adapter, and find the
 * SupportMapFragment in the fragment tree. Assertions that depend on loading poll through
 * AppStart.settleUntil, and the request log shows which backend searches ran.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.adapter.DiveInfoAdapter;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.evtadex.backend.ProfileRoutes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/** The Planet map: the places of the visible range as markers, and a marker tapped; the map of a region. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest {

    /**
     * Starts the backend once for the class, so each test can seed places and accounts before any
     * screen opens.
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
    public void mapShowsThePlacesOfTheVisibleRangeAndOpensATappedOne() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        // The trailing true on this country and both regions marks them differently from the
        // spots, which pass false.
        planet.addCountry("PH", "Philippines", "Asia", true);
        String anilao = planet.addRegion("PH", "Anilao", 13.76, 120.92, true);
        String moalboal = planet.addRegion("PH", "Moalboal", 9.95, 123.37, true);
        planet.addSpot(anilao, "Twin Rocks", 13.69, 120.88, false);
        planet.addSpot(anilao, "Cathedral Rock", 13.55, 120.70, false);
        planet.addSpot(moalboal, "Pescador Island", 9.92, 123.34, false);
        EvtadexBackend.Account owner = backend.addAccount("shop@example.com", "reef-shop-1", "Shop Owner", true);
        String shop = ProfileRoutes.of(backend).addEntity(owner, "Anilao Dive Center", "diveshop", "PH");
        // The shop's position is set as a "lat,lng" string, and its marker is later found by
        // projecting these same coordinates.
        ProfileRoutes.of(backend).setEntityField(shop, "geolocation", "13.95,121.15");
        backend.addAccount("mapper@example.com", "reef-walk-1", "Mapper", true);
        AppStart.signIn("mapper@example.com", "reef-walk-1");

        Activity main = AppStart.launch();
        ((MainActivityNew) main).selectTab(MainTab.PLANET_EVTADEX.ordinal());
        AppStart.settle();
        main.findViewById(R.id.landing_banner_map_view).performClick();
        // The banner click only records an intent. Launching it is what brings up the map.
        Activity map = AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertTrue("reached " + map, map instanceof MapActivity);

        // The featured regions, the map on the first of them.
        assertEquals(List.of("Anilao"), cardNames(map));
        MapView mapView = mapView(map);
        // Before zooming, the map shows a single marker.
        assertEquals(1, visibleMarkers(mapView).size());

        // A double tap beside it zooms in: the spots and dive businesses of the range now shown.
        Point beside = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2 + 80);
        // Two taps at the same point make the double tap that zooms in.
        tap(mapView, beside);
        tap(mapView, beside);
        // settleUntil returns whether the condition came true, so the assert fails if three
        // markers never appear.
        assertTrue(AppStart.settleUntil(() -> visibleMarkers(mapView).size() == 3));
        // The request log proves the zoom triggered both range searches, one for spots and one for
        // entities.
        assertTrue(backend.getRequestLog().stream().anyMatch(call -> call.startsWith("GET /apis/divespot/v0/boundSearch")));
        assertTrue(backend.getRequestLog().stream().anyMatch(call -> call.startsWith("GET /apis/entity/v0/boundSearch")));

        // Tapping the dive business's marker brings its card; tapping the card opens the business.
        Point shopOnScreen = googleMap(map).getProjection().toScreenLocation(new LatLng(13.95, 121.15));
        tap(mapView, shopOnScreen);
        assertTrue(AppStart.settleUntil(() -> cardNames(map).contains("Anilao Dive Center")));
        ViewGroup cards = map.findViewById(R.id.rv_bottom_card);
        View card = AppStart.findViewWithText(cards, "Anilao Dive Center");
        // findViewWithText returns the text view inside the card. Climbing until the parent is the
        // list reaches the item's root view, and that is what gets clicked.
        while (card.getParent() != cards) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(OrganizationProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The business profile must receive the id returned when the shop was created.
        assertEquals(shop, opened.getStringExtra("key.organization.id"));
    }

    @Test
    public void aMapOpenedFromARegionListsTheDiveBusinessesAmongItsSpots() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("ID", "Indonesia", "Asia", false);
        String tulamben = planet.addRegion("ID", "Tulamben", -8.27, 115.59, false);
        planet.addSpot(tulamben, "Liberty Wreck", -8.274, 115.593, false);
        planet.addSpot(tulamben, "Coral Garden", -8.29, 115.61, false);
        EvtadexBackend.Account owner = backend.addAccount("wreckshop@example.com", "reef-shop-1", "Wreck Shop Owner", true);
        String shop = ProfileRoutes.of(backend).addEntity(owner, "Tulamben Wreck Divers", "diveshop", "ID");
        ProfileRoutes.of(backend).setEntityField(shop, "geolocation", "-8.28,115.60");

        Activity profile = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), RegionProfileActivity.class)
                .putExtra("key.region.id", tulamben));
        // The region profile's static map is the entry point here, instead of the main screen.
        profile.findViewById(R.id.region_profile_static_map).performClick();
        Activity map = AppStart.launch(shadowOf(profile).getNextStartedActivity());
        assertTrue("reached " + map, map instanceof MapActivity);

        // the box around the region's spots
        assertTrue("the dive businesses in the box are asked for", AppStart.settleUntil(() -> backend.getRequestLog().stream().anyMatch(call ->
                call.startsWith("GET /apis/entity/v0/boundSearch?top=-8.274&left=115.593&bottom=-8.29&right=115.61&"))));
        // Uses listedNames, which reads the adapter, so the shop counts even if its card has
        // scrolled out of view.
        assertTrue("and listed among the cards", AppStart.settleUntil(() -> listedNames(map).contains("Tulamben Wreck Divers")));
    }

    /**
     * Sends a down and an up at one point, 50 ms apart and sharing one down time, which the view
     * handles as a single tap.
     */
    public static void tap(View view, Point point) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    /**
     * Counts only direct ImageView children of the map view that are visible. Hidden or nested
     * views are ignored.
     */
    private static List<View> visibleMarkers(MapView mapView) {
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof android.widget.ImageView && child.getVisibility() == View.VISIBLE) {
                markers.add(child);
            }
        }
        return markers;
    }

    /** The names of all the bottom cards, those scrolled out of sight too. */
    private static List<String> listedNames(Activity map) {
        DiveInfoAdapter cards = (DiveInfoAdapter) ((RecyclerView) map.findViewById(R.id.rv_bottom_card)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getItemCount(); i++) {
            names.add(cards.getItem(i).getName());
        }
        return names;
    }

    /**
     * Reads only the cards currently laid out as children, so cards scrolled out of view are
     * missing, unlike in listedNames.
     */
    private static List<String> cardNames(Activity map) {
        ViewGroup cards = map.findViewById(R.id.rv_bottom_card);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((android.widget.TextView) cards.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    /**
     * The one-element array lets the lambda store its result. settle runs the callback. If it
     * never runs, the method returns null.
     */
    public static GoogleMap googleMap(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity).getMapAsync(ready -> map[0] = ready);
        AppStart.settle();
        return map[0];
    }

    public static MapView mapView(Activity activity) {
        return (MapView) mapFragment(activity).getView();
    }

    private static SupportMapFragment mapFragment(Activity activity) {
        // Works on a copy so that adding child fragments changes only this list. The loop checks
        // size again on each pass, so fragments appended during the walk are searched too, level
        // by level.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof SupportMapFragment) {
                return (SupportMapFragment) fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // Reached when no fragment at any depth is a SupportMapFragment.
        throw new AssertionError("no map on " + activity);
    }
}
