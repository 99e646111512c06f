/*
 * Exercises an order's detail screen from both sides. setUp gives each test a new owner, business,
 * package and buyer, tagged by timestamp in their emails, with a pending order from the buyer for
 * two guests seven days ahead. openOrder signs in as either side, opens the business's or the
 * diver's own bookings and taps the order row. summary reads the data-bound views of the order
 * panel, and order() looks the order up on the backend by id so the tests can wait for its status
 * or fields to change.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;

import app.ui.binding.OrderSummaryBinding;
import app.ui.binding.WidgetSimpleQuantityListItemBinding;

/**
 * An order's page: the business's owner accepts, rejects or changes an incoming order; the diver
 * answers an order that the owner changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest {

    /**
     * Both accounts use this password, and openOrder signs in with it.
     */
    private static final String PASSWORD = "open-water-3";

    /**
     * Rebuilt by setUp before every test: the routes, both accounts, the business id and the id of
     * the pending order.
     */
    private ProfileRoutes profiles;
    private EvtadexBackend.Account owner;
    private EvtadexBackend.Account buyer;
    private String shop;
    private String orderId;

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void setUp() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        profiles = ProfileRoutes.of(backend);
        // The nanoTime tag keeps the email addresses of each test distinct on a backend whose
        // accounts stay between tests.
        String tag = String.valueOf(System.nanoTime());
        owner = backend.addAccount("shop" + tag + "@example.com", PASSWORD, "Shop Owner", true);
        shop = profiles.addEntity(owner, "Kenting Divers", "diveshop", "TW");
        String fun = profiles.addService(shop, "Two boat dives", "TWD", 3200, "package");
        buyer = backend.addAccount("buyer" + tag + "@example.com", PASSWORD, "Buyer", true);
        orderId = profiles.addOrder(buyer, shop, fun, LocalDate.now().plusDays(7).toString(), 2);
    }

    /** Signs in as the account and opens the order from its bookings list: the business's, or with no entity the diver's own. */
    private Activity openOrder(EvtadexBackend.Account account, String entityId) {
        AppStart.signOut();
        AppStart.signIn(account.email, PASSWORD);
        Activity main = AppStart.launch();
        BookingListActivity.startBookingList(main, entityId);
        Activity list = AppStart.launch(shadowOf(main).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Index 1 skips the list's header row, so this is the first order, the one setUp created.
        rows.getChildAt(1).performClick();
        Activity detail = AppStart.launch(shadowOf(list).getNextStartedActivity());
        assertTrue("reached " + detail.getClass().getName(), detail instanceof BookingOrderingActivity);
        return detail;
    }

    private static OrderSummaryBinding summary(Activity detail) {
        ViewGroup container = detail.findViewById(R.id.fragmentBookingOrderingActivity);
        // The order panel is the first child of the fragment container, and findBinding gives its
        // generated binding for direct access to the buttons.
        return DataBindingUtil.findBinding(container.getChildAt(0));
    }

    private JsonObject order() {
        for (JsonObject order : profiles.getOrders()) {
            // Scans every order the backend holds and matches on orderId; if none matches, the
            // AssertionError fails the test with the id.
            if (orderId.equals(order.get("orderId").getAsString())) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    @Test
    public void ownerAcceptsAnIncomingOrder() {
        Activity detail = openOrder(owner, shop);
        OrderSummaryBinding order = summary(detail);
        assertTrue("accept shown", order.acceptView.isShown());
        assertEquals(detail.getString(R.string.btn_booking_order_accept), order.acceptView.getText().toString());
        // For the owner of an incoming order, the second button reads Contact rather than delete.
        assertEquals(detail.getString(R.string.btn_booking_order_contact), order.deleteView.getText().toString());
        order.acceptView.performClick();
        // Accepting moves the order to completed on the backend.
        assertTrue(AppStart.settleUntil(() -> "completed".equals(order().get("status").getAsString())));
    }

    @Test
    public void ownerRejectsAnIncomingOrder() {
        Activity detail = openOrder(owner, shop);
        OrderSummaryBinding order = summary(detail);
        assertTrue("reject shown", order.rejectView.isShown());
        assertEquals(detail.getString(R.string.btn_booking_order_reject), order.rejectView.getText().toString());
        order.rejectView.performClick();
        // Rejecting moves the order to rejected.
        assertTrue(AppStart.settleUntil(() -> "rejected".equals(order().get("status").getAsString())));
    }

    @Test
    public void ownerChangesAnOrderAndTheDiverAcceptsIt() {
        Activity detail = openOrder(owner, shop);
        OrderSummaryBinding order = summary(detail);
        assertEquals(detail.getString(R.string.btn_booking_order_change), order.modifyView.getText().toString());
        // Change opens the booking form again with the order's values.
        order.modifyView.performClick();
        Activity form = AppStart.next(detail);
        assertTrue("reached " + form.getClass().getName(), form instanceof BookingOrderingActivity);
        SimpleQuantityListItemView guests = form.findViewById(R.id.guest_number_view);
        WidgetSimpleQuantityListItemBinding counter = DataBindingUtil.findBinding(guests.getChildAt(0));
        // One tap on the counter's closeIcon moves the guests from 2 to 3, as the later assertion
        // checks.
        counter.closeIcon.performClick();
        form.findViewById(R.id.ordering_send_button).performClick();
        // Sending asks for confirmation, and its first item confirms the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();
        assertTrue("the change is sent", AppStart.settleUntil(form::isFinishing));
        assertEquals(3, order().get("guestQty").getAsInt());
        // After the change the order's targetUser is the buyer, so the diver is now the one to
        // answer it.
        assertEquals("the diver answers it now", buyer.ownerId, order().get("targetUser").getAsString());

        // A null entity opens the buyer's own bookings, where the changed order offers accept;
        // accepting completes it.
        order = summary(openOrder(buyer, null));
        assertTrue("accept shown", order.acceptView.isShown());
        order.acceptView.performClick();
        assertTrue(AppStart.settleUntil(() -> "completed".equals(order().get("status").getAsString())));
    }

    @Test
    public void theDiverCancelsAnOrderTheOwnerChanged() {
        // Changes the order to 3 guests directly on the backend, so the buyer opens an order the
        // owner changed.
        profiles.changeOrder(owner, orderId, 3);

        Activity detail = openOrder(buyer, null);
        OrderSummaryBinding order = summary(detail);
        assertTrue("cancel shown", order.cancelView.isShown());
        assertEquals(detail.getString(R.string.btn_booking_order_cancel), order.cancelView.getText().toString());
        order.cancelView.performClick();
        // Cancelling asks for confirmation; after its first item the order's status becomes
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();
        assertTrue(AppStart.settleUntil(() -> "cancel".equals(order().get("status").getAsString())));
    }
}
