/*
 * Follows a booking from a dive package's page to an order stored on the backend. Each test sets
 * up an owner, a business and a package service through ProfileRoutes, plus a separate buyer. It
 * opens DivePackageProfileActivity from the launched main screen, presses its select button and
 * launches the booking form from the intent each activity leaves behind. The first test sends the
 * form with its defaults and reads the order back; the second checks the layout of the guest
 * counter row.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Booking a dive package: from the package's page, through the booking form, to a pending order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingOrderingActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started once for the class; each test takes its own handle from a further startBackend
        // call.
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void bookingAPackageSendsAPendingOrder() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        EvtadexBackend.Account owner = backend.addAccount("shop@example.com", "open-water-3", "Shop Owner", true);
        String shop = profiles.addEntity(owner, "Kenting Divers", "diveshop", "TW");
        String fun = profiles.addService(shop, "Two boat dives", "TWD", 3200, "package");
        EvtadexBackend.Account me = backend.addAccount("buyer@example.com", "open-water-1", "Buyer", true);
        AppStart.signIn("buyer@example.com", "open-water-1");

        // A tap on the package's card, then its Book button.
        Activity main = AppStart.launch();
        // start only records the intent on the main screen, so AppStart.launch on the next started
        // intent is what opens the package page.
        DivePackageProfileActivity.start(main, shop, fun);
        Activity packagePage = AppStart.launch(shadowOf(main).getNextStartedActivity());
        packagePage.findViewById(R.id.dive_package_select_button).performClick();
        Activity form = AppStart.launch(shadowOf(packagePage).getNextStartedActivity());
        assertTrue("reached " + form.getClass().getName(), form instanceof BookingOrderingActivity);

        // In this form the tap on client_ordering_title_text brings up the confirmation dialog,
        // and its first item sends the order.
        form.findViewById(R.id.client_ordering_title_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_first_item).performClick();
        AppStart.settle();

        List<JsonObject> orders = profiles.getOrders();
        // The assertion expects this order to be the only one on the backend.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(me.ownerId, order.get("buyer").getAsString());
        assertEquals(shop, order.get("entityId").getAsString());
        assertEquals("pending", order.get("status").getAsString());
        // With the form's defaults the guest count is 1, so the amount is the package price 3200 ×
        // 1 guest.
        assertEquals(1, order.get("guestQty").getAsInt());
        // The amount comes back as a JSON number and is compared as a double within 0.001.
        assertEquals(3200, order.get("amount").getAsDouble(), 0.001);
        assertTrue("the form closed", form.isFinishing());
    }

    @Test
    public void theGuestCounterIsTitledGuests() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        // Accounts and names differ from the first test's, so its owner and buyer do not collide
        // with this one's.
        EvtadexBackend.Account owner = backend.addAccount("shop2@example.com", "open-water-5", "Shop Owner", true);
        String shop = profiles.addEntity(owner, "Apo Island Divers", "diveshop", "PH");
        String fun = profiles.addService(shop, "Three reef dives", "PHP", 4500, "package");
        backend.addAccount("guest@example.com", "open-water-6", "Guest", true);
        AppStart.signIn("guest@example.com", "open-water-6");

        Activity main = AppStart.launch();
        DivePackageProfileActivity.start(main, shop, fun);
        Activity packagePage = AppStart.launch(shadowOf(main).getNextStartedActivity());
        packagePage.findViewById(R.id.dive_package_select_button).performClick();
        Activity form = AppStart.launch(shadowOf(packagePage).getNextStartedActivity());

        // The row's label is its title line, with no empty subtitle line below it.
        SimpleQuantityListItemView guests = form.findViewById(R.id.client_ordering_guest_quantity_item);
        // findViewWithText finds the guest row's label by its text, inside the counter widget
        // only.
        TextView label = AppStart.findViewWithText(guests, form.getString(R.string.lbl_booking_order_guest));
        ViewGroup lines = (ViewGroup) label.getParent();
        // The label must be the row's first text line, and the second, its subtitle, is hidden
        // with GONE rather than left empty.
        assertSame(lines.getChildAt(0), label);
        assertEquals(View.GONE, lines.getChildAt(1).getVisibility());
    }
}
