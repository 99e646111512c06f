package com.evtadex.android.evtadex.screen.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.NotificationRoutes;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Map;

/** The notification list from the menu: the requests it shows are answered from their rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void answerTheRequestsInTheList() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("notified@example.com", "notified-diver-1", "Notified Diver", true);
        EvtadexBackend.Account other = backend.addAccount("asker@example.com", "asker-diver-1", "Asker", true);
        NotificationRoutes notifications = backend.routes(NotificationRoutes.class);
        CommunityRoutes community = backend.community();

        community.addBuddyRequest(other, me);
        notifications.notify(me, other, "REQUEST_AS_BUDDY", "Asker wants to be your buddy", Map.of());
        CommunityRoutes.Group group = community.addGroup(other, "Reef Club", "Reef dives", "Trips");
        group.invited.add(me);
        notifications.notify(me, other, "INVITE_JOIN_GROUP", "Asker invites you to Reef Club", Map.of("groupId", group.groupId));
        notifications.tagLogBuddy("log-1", me);
        notifications.notify(me, other, "REQUEST_FENVETIX_BUDDY", "Asker tagged you in a dive log", Map.of("logId", "log-1"));
        String shop = ProfileRoutes.of(backend).addEntity(other, "Blue Shop", "diveShop", "TW");
        notifications.inviteStaff(shop, me);
        notifications.notify(me, other, "INVITE_ENTITY", "Blue Shop invites you to its staff", Map.of("entityId", shop));

        AppStart.signIn("notified@example.com", "notified-diver-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_notifications).performClick();
        Activity list = AppStart.next(main);
        assertTrue("reached " + list, list instanceof NotificationActivity);
        assertTrue(AppStart.settleUntil(() -> row(list, "Blue Shop invites you to its staff") != null));

        answer(list, "Asker wants to be your buddy", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> !community.hasBuddyRequest(other, me)));
        assertTrue(backend.getRequestLog().contains("PUT /apis/buddy/v0/approve -> 200"));
        answer(list, "Asker invites you to Reef Club", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> group.members.containsKey(me)));
        answer(list, "Asker tagged you in a dive log", R.id.buttonRemove);
        assertTrue(AppStart.settleUntil(() -> Boolean.FALSE.equals(notifications.answer("log/log-1", me))));
        answer(list, "Blue Shop invites you to its staff", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> Boolean.TRUE.equals(notifications.answer("staff/" + shop, me))));

        assertTrue(AppStart.settleUntil(() -> row(list, "Asker wants to be your buddy") == null
                && row(list, "Blue Shop invites you to its staff") == null));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.notification_list)).getAdapter().getItemCount());
    }

    /** Taps the answer button of the row with the message. */
    private static void answer(Activity list, String message, int button) {
        View row = row(list, message);
        assertNotNull("no row " + message, row);
        View answer = row.findViewById(button);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
    }

    /** The shown row with the message, or null. */
    static View row(Activity list, String message) {
        RecyclerView rows = list.findViewById(R.id.notification_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && AppStart.findViewWithText(row, message) != null) {
                return row;
            }
        }
        return null;
    }
}
