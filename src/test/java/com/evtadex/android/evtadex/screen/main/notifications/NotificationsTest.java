/*
 * Checks the notification list and push taps under Robolectric, against a backend started once for
 * the class. Each test signs out, adds accounts of its own, stores on the backend the request or
 * notification it needs and then signs in. Most tests reach the list through MenuTest.openMenu and
 * the menu's notifications row. The helpers row and answer find a shown row by its message and tap
 * its buttons, and the tests wait with AppStart.settleUntil until the backend's state or its
 * request log shows the result. A tapped list row starts the notification screen again, a tray
 * push starts the loading screen, and the test launches that intent to reach the target page.
 */
package com.evtadex.android.evtadex.screen.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.NotificationRoutes;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/** The notification list from the menu, whose requests are answered from their rows; a notification tapped, in the list or in the tray, lands on its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    /**
     * Started once in startBackend and shared by all tests, so each test adds accounts under
     * emails of its own.
     */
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

        // Each notification is paired with the backend state it refers to (a buddy request, a
        // group invite, a log tag and a staff invite), so answering it has something on the
        // backend to act on.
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
        // Waits until the list, loaded from the backend, shows the row of the last notification
        // added.
        assertTrue(AppStart.settleUntil(() -> row(list, "Blue Shop invites you to its staff") != null));

        // Each answer is checked on the backend: the buddy request is gone and its approve call
        // logged, the group lists the diver as a member, the log tag is refused and the staff
        // invite is accepted.
        answer(list, "Asker wants to be your buddy", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> !community.hasBuddyRequest(other, me)));
        assertTrue(backend.getRequestLog().contains("PUT /apis/buddy/v0/approve -> 200"));
        answer(list, "Asker invites you to Reef Club", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> group.members.containsKey(me)));
        answer(list, "Asker tagged you in a dive log", R.id.buttonRemove);
        // Comparing with Boolean.FALSE through equals keeps a null answer from being unboxed into
        // a NullPointerException while the test waits.
        assertTrue(AppStart.settleUntil(() -> Boolean.FALSE.equals(notifications.answer("log/log-1", me))));
        answer(list, "Blue Shop invites you to its staff", R.id.buttonAccept);
        assertTrue(AppStart.settleUntil(() -> Boolean.TRUE.equals(notifications.answer("staff/" + shop, me))));

        // Answered rows leave the list; once all four are answered the adapter holds no items.
        assertTrue(AppStart.settleUntil(() -> row(list, "Asker wants to be your buddy") == null
                && row(list, "Blue Shop invites you to its staff") == null));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.notification_list)).getAdapter().getItemCount());
    }

    @Test
    public void aRequestWhoseAnswerFailsStaysInTheList() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("unanswered@example.com", "unanswered-diver-1", "Unanswered", true);
        EvtadexBackend.Account other = backend.addAccount("tagger@example.com", "tagger-diver-1", "Tagger", true);
        // No tag stands behind the notification, so the backend refuses the answer.
        backend.routes(NotificationRoutes.class).notify(me, other, "REQUEST_FENVETIX_BUDDY",
                "Tagger tagged you in a dive log", Map.of("logId", "log-3"));
        AppStart.signIn("unanswered@example.com", "unanswered-diver-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_notifications).performClick();
        Activity list = AppStart.next(main);
        assertTrue(AppStart.settleUntil(() -> row(list, "Tagger tagged you in a dive log") != null));

        answer(list, "Tagger tagged you in a dive log", R.id.buttonAccept);
        // The answer fails on the backend with status 400, so the wait is on the request log
        // rather than on the row.
        assertTrue(AppStart.settleUntil(() -> backend.getRequestLog().contains("PUT /apis/fenvetix/v0/log-3/confirmBuddies -> 400")));
        // One more settle lets the screen react to the failed answer before the row is checked.
        AppStart.settle();
        assertNotNull("the request can be answered again", row(list, "Tagger tagged you in a dive log"));
    }

    @Test
    public void aNotificationTappedInTheListLandsOnItsPage() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("tapper@example.com", "tapper-diver-1", "Tapper", true);
        EvtadexBackend.Account other = backend.addAccount("renamer@example.com", "renamer-diver-1", "Renamer", true);
        CommunityRoutes.Group group = backend.community().addGroup(other, "Wreck Club", "Wrecks", "Trips");
        backend.community().addMember(group, me);
        backend.routes(NotificationRoutes.class).notify(me, other, "CHANGE_GROUP_NAME", "Renamer renamed the group",
                Map.of("groupId", group.groupId));
        AppStart.signIn("tapper@example.com", "tapper-diver-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_notifications).performClick();
        Activity list = AppStart.next(main);
        assertTrue(AppStart.settleUntil(() -> row(list, "Renamer renamed the group") != null));

        row(list, "Renamer renamed the group").performClick();
        AppStart.settle();
        // Tapping the row does not open the group directly: the intent read from the application
        // is the notification screen again, carrying the target, and launching it reaches the
        // group profile.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = AppStart.launch(opened);
        assertTrue("reached " + page, page instanceof GroupProfileActivity);
        assertNotNull("shows the group", AppStart.findViewWithText(page.getWindow().getDecorView(), "Wreck Club"));
    }

    @Test
    public void anInstructorSignsALogFromItsRequest() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("instructor@example.com", "instructor-1", "Instructor", true);
        EvtadexBackend.Account student = backend.addAccount("student@example.com", "student-1", "Student", true);
        JsonObject log = new JsonObject();
        log.addProperty("id", "log-2");
        // The log names this instructor as its approver while its status is still processing, so
        // the request row shows the sign status and the story screen shows an accept button.
        log.addProperty("approveByUserId", me.ownerId);
        log.addProperty("approveStatus", "processing");
        JsonObject post = backend.routes(DiscoverRoutes.class).addDiveLog(student, log, "Night dive at the pier");
        String notifId = backend.routes(NotificationRoutes.class).notify(me, student, "REQUEST_TO_SIGN_FENVETIX",
                "Student asks you to sign a dive log", Map.of("logId", "log-2"));
        AppStart.signIn("instructor@example.com", "instructor-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_notifications).performClick();
        Activity list = AppStart.next(main);
        assertTrue(AppStart.settleUntil(() -> row(list, "Student asks you to sign a dive log") != null));
        View request = row(list, "Student asks you to sign a dive log");
        // Only a signing request shows this status text; it must be visible on the row before it
        // is tapped.
        assertEquals(View.VISIBLE, request.findViewById(R.id.instructor_sign_status_text).getVisibility());

        request.performClick();
        AppStart.settle();
        Activity story = AppStart.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue("reached " + story, story instanceof LogDetailStoryActivity);
        story.findViewById(R.id.button_accept).performClick();
        // Accepting on the story screen must turn the post's log approveStatus on the backend from
        // processing to done.
        assertTrue(AppStart.settleUntil(() -> "done".equals(backend.routes(DiscoverRoutes.class)
                .findPost(post.get("postId").getAsString()).getAsJsonObject("fenveTix").get("approveStatus").getAsString())));
    }

    @Test
    public void aPushTappedInTheBackgroundOpensTheAppOnItsPage() {
        AppStart.signOut();
        backend.addAccount("pushed@example.com", "pushed-diver-1", "Pushed", true);
        EvtadexBackend.Account other = backend.addAccount("new-buddy@example.com", "new-buddy-1", "New Buddy", true);
        AppStart.signIn("pushed@example.com", "pushed-diver-1");

        // The push carries only its type and the sender's id; the app opens through the loading
        // screen, then shows the new buddy's profile.
        Activity page = AppStart.launch(tapPush(new Intent().putExtra("notificationType", "ADD_BUDDY")
                .putExtra("userIdFrom", other.ownerId)));
        assertTrue("reached " + page, page instanceof UserProfileActivity);
        assertNotNull("shows the new buddy", AppStart.findViewWithText(page.getWindow().getDecorView(), "New Buddy"));
    }

    @Test
    public void aNotificationPageIsNotOpenedAgainWhenItsScreenIsRecreated() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("rotator@example.com", "rotator-diver-1", "Rotator", true);
        EvtadexBackend.Account other = backend.addAccount("namer@example.com", "namer-diver-1", "Namer", true);
        CommunityRoutes.Group group = backend.community().addGroup(other, "Cave Club", "Caves", "Trips");
        backend.community().addMember(group, me);
        backend.routes(NotificationRoutes.class).notify(me, other, "CHANGE_GROUP_NAME", "Namer renamed the group",
                Map.of("groupId", group.groupId));
        AppStart.signIn("rotator@example.com", "rotator-diver-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_notifications).performClick();
        Activity list = AppStart.next(main);
        assertTrue(AppStart.settleUntil(() -> row(list, "Namer renamed the group") != null));
        row(list, "Namer renamed the group").performClick();
        AppStart.settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // A copy of the intent is passed, so changes the screen makes to its own intent do not
        // reach opened, which is reused below for the recreated screen.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class, new Intent(opened)).setup();
        AppStart.settle();
        // The first creation opens the target page, which is read here so that the queue is empty
        // before the recreation.
        assertNotNull("the group page is opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Recreated as Android does after a rotation: the launch intent again, with the saved state.
        Bundle state = new Bundle();
        // State is saved before pausing, stopping and destroying; setup(state) then hands that
        // bundle to the new screen as it is created and restored.
        screen.saveInstanceState(state).pause().stop().destroy();
        Robolectric.buildActivity(NotificationActivity.class, opened).setup(state);
        AppStart.settle();
        // Nothing more is started after the recreation: the saved state must keep the screen from
        // opening the page a second time.
        assertNull("opened once only", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAnnouncementPushOpensItsWebLink() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("announced@example.com", "announced-diver-1", "Announced", true);
        CommunityRoutes.Group group = backend.community().addGroup(me, "Dive Week", "The week's dives", "Trips");
        AppStart.signIn("announced@example.com", "announced-diver-1");

        // The announcement's web link points at a group page on the app's own web host, so the
        // push must open the group inside the app.
        String link = "https://" + RuntimeEnvironment.getApplication().getString(R.string.devWebHostUrl) + "/community/group/" + group.groupId;
        Activity page = AppStart.launch(tapPush(new Intent().putExtra("notificationType", "NOTIFY_EVTADEX_ANNOUNCE")
                .putExtra("webLink", link)));
        assertTrue("reached " + page, page instanceof GroupProfileActivity);
        assertNotNull("shows the group", AppStart.findViewWithText(page.getWindow().getDecorView(), "Dive Week"));
    }

    /** Taps a push notification in the tray, as its content intent does (a broadcast to NotificationReceiver); returns the screen it starts. */
    private static Intent tapPush(Intent extras) {
        // setClass makes the broadcast explicit to NotificationReceiver, and INTENT_FROM marks it
        // as coming from the push service.
        Intent tap = new Intent("com.evtadex.NOTIFICATION").putExtras(extras).putExtra("INTENT_FROM", "INTENT_FROM_GCM")
                .setClass(RuntimeEnvironment.getApplication(), NotificationReceiver.class);
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        AppStart.settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the app is opened from its start", LoadingActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Taps the answer button of the row with the message. */
    private static void answer(Activity list, String message, int button) {
        View row = row(list, message);
        assertNotNull("no row " + message, row);
        View answer = row.findViewById(button);
        // performClick fires even on a hidden view, so visibility is asserted first to make sure
        // the row really offers this answer.
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
    }

    /** The shown row with the message, or null. */
    static View row(Activity list, String message) {
        // Only the rows the RecyclerView has laid out as children are searched, so a row scrolled
        // out of view is not found.
        RecyclerView rows = list.findViewById(R.id.notification_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Hidden rows are skipped; a row matches when any view inside it shows the message.
            if (row.getVisibility() == View.VISIBLE && AppStart.findViewWithText(row, message) != null) {
                return row;
            }
        }
        return null;
    }
}
