/*
 * Checks that a diver's own booking list shows an order they placed. Through ProfileRoutes the
 * test builds a business owned by one account, a package service, and an order from a second
 * account for two guests seven days ahead. It then signs in as that buyer, opens the list with a
 * null entity and reads the rendered view tree as text.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.LocalDate;

/** A diver's bookings: the orders the diver made, listed under Current with their business. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingListActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started once for the class and stopped after it; the test takes its own handle from a
        // further startBackend call.
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void listsTheDiversBookings() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        EvtadexBackend.Account owner = backend.addAccount("shop@example.com", "open-water-3", "Shop Owner", true);
        String shop = profiles.addEntity(owner, "Kenting Divers", "diveshop", "TW");
        String fun = profiles.addService(shop, "Two boat dives", "TWD", 3200, "package");
        EvtadexBackend.Account me = backend.addAccount("buyer@example.com", "open-water-1", "Buyer", true);
        // The date is seven days ahead of today and the order is for two guests, the figure shown
        // later as "2 Guests".
        profiles.addOrder(me, shop, fun, LocalDate.now().plusDays(7).toString(), 2);
        AppStart.signIn("buyer@example.com", "open-water-1");

        Activity main = AppStart.launch();
        // A null entity id opens the signed-in diver's own bookings rather than a business's; the
        // call only records the intent on the main screen.
        BookingListActivity.startBookingList(main, null);
        // AppStart.launch runs the recorded intent so that the list actually starts.
        Activity list = AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertTrue("reached " + list.getClass().getName(), list instanceof BookingListActivity);
        String shown = AppStart.viewTree(list);
        // viewTree writes each view as its #id and quoted text, one per line; the header reads
        // Current with a count of "· 1", the single order.
        assertTrue(shown, shown.contains("#tv_header_title \"Current\"\n") && shown.contains("#tv_header_booking_count \"· 1\""));
        assertTrue(shown, shown.contains("\"Kenting Divers\"") && shown.contains("\"2 Guests\""));
    }
}
