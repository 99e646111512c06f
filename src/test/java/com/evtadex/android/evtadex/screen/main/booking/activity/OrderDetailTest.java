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

import app.ui.binding.OrderSummaryBinding;

/** A business's owner opens an incoming order from the business's bookings and accepts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void ownerAcceptsAnIncomingOrder() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        EvtadexBackend.Account owner = backend.addAccount("shop@example.com", "open-water-3", "Shop Owner", true);
        String shop = profiles.addEntity(owner, "Kenting Divers", "diveshop", "TW");
        String fun = profiles.addService(shop, "Two boat dives", "TWD", 3200, "package");
        EvtadexBackend.Account buyer = backend.addAccount("buyer@example.com", "open-water-1", "Buyer", true);
        String orderId = profiles.addOrder(buyer, shop, fun, LocalDate.now().plusDays(7).toString(), 2);
        AppStart.signIn("shop@example.com", "open-water-3");

        Activity main = AppStart.launch();
        BookingListActivity.startBookingList(main, shop);
        Activity list = AppStart.launch(shadowOf(main).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(1).performClick();
        Activity detail = AppStart.launch(shadowOf(list).getNextStartedActivity());
        assertTrue("reached " + detail.getClass().getName(), detail instanceof BookingOrderingActivity);

        ViewGroup container = detail.findViewById(R.id.fragmentBookingOrderingActivity);
        OrderSummaryBinding order = DataBindingUtil.findBinding(container.getChildAt(0));
        assertTrue("accept shown", order.acceptView.isShown());
        order.acceptView.performClick();
        AppStart.settle();

        assertEquals("completed", profiles.getOrders().get(0).get("status").getAsString());
        assertEquals(orderId, profiles.getOrders().get(0).get("orderId").getAsString());
    }
}
