/*
 * Drives the profile screen's log tabs against an in-process backend. Each test adds its own
 * accounts and dive logs through the backend's routes, signs in, and reaches a profile from the
 * menu or through UserProfileActivity.start. It then selects a tab by the ordinal of its
 * ProfileTab value. The helper shown waits until a text appears, row climbs from a text view to
 * its list row, and log builds the posted JSON. In that JSON the spot, site and region form the
 * "spot, Giftun, Hurghada" label that the assertions search for. The backend is shared by the
 * whole class, so each test signs out first and uses its own email addresses.
 */
package com.evtadex.android.evtadex.screen.main.yourlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.discover.DiscoverFeedsTest;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfilePagerAdapter;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** A diver's dive logs in the profile's tabs: their own, those they are tagged in, the trash bin; one log opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserLogsTest {

    private static EvtadexBackend backend;

    /**
     * The backend is started once for the class, so each test depends on the distinct accounts it
     * creates rather than on an empty store.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void myProfileListsMyLogsAndThoseIAmTaggedInAndOpensOne() {
        // Signing out first means the sign-in below starts a fresh session instead of reusing one
        // left by an earlier test.
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("logger@example.com", "logger-1", "Log Keeper", true);
        EvtadexBackend.Account buddy = backend.addAccount("buddy.logger@example.com", "logger-2", "Dive Buddy", true);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        discover.addDiveLog(me, log("Blue Corner", 1800), "Drift along the wall");
        // Listing my ownerId under diveBuddies on the buddy's log is what should put this log on
        // my tagged tab.
        JsonObject tagging = log("Abu Nuhas", 2400);
        JsonArray buddies = new JsonArray();
        buddies.add(me.ownerId);
        tagging.add("diveBuddies", buddies);
        discover.addDiveLog(buddy, tagging, "Wreck dive with my buddy");
        // This second buddy log leaves me out of diveBuddies and serves as the negative case at
        // the assertNull below.
        discover.addDiveLog(buddy, log("El Mina", 2000), "Another day, another wreck");
        AppStart.signIn("logger@example.com", "logger-1");

        MainActivityNew main = MenuTest.openMenu();
        MenuTest.findRow(main, R.id.menu_user_name, "Log Keeper").performClick();
        Activity profile = AppStart.next(main);
        assertTrue("reached " + profile, profile instanceof UserProfileActivity);
        // The tab is picked by enum ordinal, so ProfileTab's order must match the tab order in the
        // layout.
        tab(profile, ProfilePagerAdapter.ProfileTab.TaggedDives);
        TextView tagged = shown(profile, "Abu Nuhas, Giftun, Hurghada");
        assertNotNull("the log that tags me", tagged);
        // This looks the text up directly instead of through shown, because shown waits for text
        // to appear and this text is expected to stay absent.
        assertNull("a log that does not", AppStart.findViewWithText(profile.getWindow().getDecorView(), "El Mina, Giftun, Hurghada"));
        row(tagged).performClick();
        Activity buddysLog = AppStart.next(profile);
        assertTrue("reached " + buddysLog, buddysLog instanceof UserLogActivity);
        assertNotNull(shown(buddysLog, "Wreck dive with my buddy"));

        // The tab is switched on the profile activity, which stays in place under the opened log.
        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);
        View row = row(shown(profile, "Blue Corner, Giftun, Hurghada"));
        // The row's parent is the list, and the list's parent is taken as the pull-to-refresh
        // container, which must be disabled on a profile tab.
        assertFalse("a profile's tab is not pulled to refresh", ((View) row.getParent().getParent()).isEnabled());
        // The log's diveDTRaw value "2024,5,01,09,30,0" is expected to render as this
        // day-month-year date.
        assertEquals("01 May 2024", ((TextView) row.findViewById(R.id.item_createlist_log_date)).getText().toString());
        // A diveDuration of 1800 seconds is 30 minutes, shown as hours:minutes "00:30".
        assertEquals("00:30", ((TextView) row.findViewById(R.id.item_createlist_log_duration_value)).getText().toString());
        row.performClick();
        Activity opened = AppStart.next(profile);
        assertTrue("reached " + opened, opened instanceof UserLogActivity);
        // On failure, the assertion message is the opened activity's view tree, which helps locate
        // the missing text.
        assertTrue(AppStart.viewTree(opened), AppStart.settleUntil(() -> AppStart.findViewWithText(opened.getWindow().getDecorView(), "Drift along the wall") != null));
    }

    @Test
    public void aLogDeletedFromItsPageGoesToTheTrashBinWhenceItIsRecovered() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("trasher@example.com", "trasher-1", "Trash Keeper", true);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        // This log is kept so that it can be deleted through the screen and later found again by
        // its postId.
        JsonObject deleted = discover.addDiveLog(me, log("Ras Mohammed", 2700), "Shark reef");
        // Tiran is discarded through the backend before sign-in, so it is already in the trash
        // when the profile opens.
        discover.discard(discover.addDiveLog(me, log("Tiran", 2100), "Jackson reef"));
        AppStart.signIn("trasher@example.com", "trasher-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.findRow(main, R.id.menu_user_name, "Trash Keeper").performClick();
        Activity profile = AppStart.next(main);
        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);

        // Opened, deleted from its menu, and left.
        row(shown(profile, "Ras Mohammed, Giftun, Hurghada")).performClick();
        // The pending result request is captured so that the opened log's result can be handed
        // back to the profile by hand further down.
        ShadowActivity.IntentForResult opening = shadowOf(profile).getNextStartedActivityForResult();
        Activity opened = AppStart.next(profile);
        shown(opened, "Shark reef");
        View more = opened.findViewById(R.id.btn_more_menu);
        more.performClick();
        // Settling lets the popup window appear before it is fetched below.
        AppStart.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion counts as done once the backend no longer finds the post by its id.
        assertTrue(AppStart.settleUntil(() -> discover.findPost(deleted.get("postId").getAsString()) == null));
        opened.onBackPressed();
        // Robolectric does not pass a finished activity's result back on its own, so the log
        // page's result code and intent are delivered here; this is what should make the profile
        // drop the deleted row.
        shadowOf(profile).receiveResult(opening.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        assertTrue("gone from the dive logs", AppStart.settleUntil(() ->
                AppStart.findViewWithText(profile.getWindow().getDecorView(), "Ras Mohammed, Giftun, Hurghada") == null));

        tab(profile, ProfilePagerAdapter.ProfileTab.DeletedFenveTix);
        // Clicking a trash row selects it, which is why the recover button's label below carries
        // the count "1".
        row(shown(profile, "Ras Mohammed, Giftun, Hurghada")).performClick();
        assertNotNull("Tiran stays in the trash", shown(profile, "Tiran, Giftun, Hurghada"));
        // The recover button is found by its formatted label, and its id is then checked, so both
        // the count text and the button itself are verified.
        TextView recover = AppStart.findViewWithText(profile.getWindow().getDecorView(),
                profile.getString(R.string.btn_user_profile_trash_bin_recover_n, "1"));
        assertEquals(R.id.button_recover_logs, recover.getId());
        recover.performClick();

        // Recovery is confirmed on the backend first, then on screen: the recovered log leaves the
        // trash list while Tiran, which was not selected, stays.
        assertTrue("the log is back", AppStart.settleUntil(() -> discover.findPost(deleted.get("postId").getAsString()) != null));
        assertNull("and leaves the trash bin", AppStart.findViewWithText(profile.getWindow().getDecorView(), "Ras Mohammed, Giftun, Hurghada"));
        assertNotNull(AppStart.findViewWithText(profile.getWindow().getDecorView(), "Tiran, Giftun, Hurghada"));
    }

    @Test
    public void myDiveLogsPageOnAfterAPauseNearTheEnd() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("pager@example.com", "pager-1", "Page Keeper", true);
        // Twelve logs are more than the first page holds, so a second page request is needed for
        // all of them to load.
        RecyclerView list = openOwnDiveLogs(me, "pager-1", 12);
        // The first row's height sets the scroll offsets below, so the list stops three quarters
        // of a row short of its end.
        int rowHeight = list.getChildAt(0).getHeight();
        int x = list.getWidth() / 2;

        // The user stops with the last row of the first page partly shown, then drags on to the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        list.scrollBy(0, -rowHeight * 3 / 4);
        // A quarter-row drag simulates the pause near the end, and the list must still be able to
        // scroll down after it.
        DiscoverFeedsTest.drag(list, x, list.getHeight() / 2, x, list.getHeight() / 2 - rowHeight / 4);
        assertTrue(list.canScrollVertically(1));
        // A long drag, from three quarters of the list height up to an eighth, carries the list
        // past its end, which should trigger the next page.
        DiscoverFeedsTest.drag(list, x, list.getHeight() * 3 / 4, x, list.getHeight() / 8);
        assertTrue("the next page follows the first", AppStart.settleUntil(() -> list.getAdapter().getItemCount() == 12));
        // The list opens with Reef 12 on top, so Reef 1, the first log posted, is the last row,
        // and further drags bring it into view.
        for (int drags = 0; drags < 3; drags++) {
            DiscoverFeedsTest.drag(list, x, list.getHeight() * 3 / 4, x, list.getHeight() / 8);
        }
        assertNotNull("and is shown", AppStart.findViewWithText(list, "Reef 1, Giftun, Hurghada"));
    }

    @Test
    public void myDiveLogsPageOnWithoutRepeatsAfterTenNewLogs() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("repeater@example.com", "repeater-1", "Busy Logger", true);
        // With eleven logs the first page shows ten, leaving only Reef 1 for a second page.
        RecyclerView list = openOwnDiveLogs(me, "repeater-1", 11);
        assertEquals(10, list.getAdapter().getItemCount());

        // Ten more are posted meanwhile, so the second page is the first one again.
        for (int i = 1; i <= 10; i++) {
            backend.routes(DiscoverRoutes.class).addDiveLog(me, log("Wreck " + i, 1800), "Wreck dive " + i);
        }
        // Each round scrolls to the last loaded row, backs up a quarter of the list height and
        // drags upward to ask for more rows.
        for (int pages = 0; pages < 2; pages++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppStart.settle();
            list.scrollBy(0, -list.getHeight() / 4);
            int x = list.getWidth() / 2;
            DiscoverFeedsTest.drag(list, x, list.getHeight() * 3 / 4, x, list.getHeight() / 8);
        }
        assertTrue("the last one follows", AppStart.settleUntil(() -> list.getAdapter().getItemCount() >= 11));
        // A count of exactly eleven means only Reef 1 was added, with no repeated rows and none of
        // the new Wreck logs.
        assertEquals("no log twice", 11, list.getAdapter().getItemCount());
    }

    @Test
    public void anotherDiverWithoutLogsIsOfferedToBeFollowed() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("visitor@example.com", "visitor-1", "Visitor", true);
        EvtadexBackend.Account other = backend.addAccount("nologs@example.com", "nologs-1", "Shore Diver", true);
        AppStart.signIn("visitor@example.com", "visitor-1");
        // Here the profile is opened directly for the other diver's ownerId, and the started
        // intent is launched, instead of going through the menu.
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, other.ownerId);
        Activity profile = AppStart.launch(shadowOf(main).getNextStartedActivity());
        // Another diver's profile has four tabs because it has no trash tab; the ordinal used for
        // DiveLogs still has to point to the right tab.
        assertEquals("no trash bin on another's profile", 4, ((TabLayout) profile.findViewById(R.id.tab_layout)).getTabCount());
        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);

        // The empty-state message and its action button share a parent, so the button is looked up
        // from the message's parent.
        View empty = (View) shown(profile, "Shore Diver has no dive logs yet").getParent();
        TextView follow = empty.findViewById(R.id.empty_view_action_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(profile.getString(R.string.btn_user_profile_follow), follow.getText().toString());
        follow.performClick();
        // The follow click must reach the backend as a follow of the other diver by me, and the
        // button is hidden afterwards.
        assertTrue(AppStart.settleUntil(() -> ProfileRoutes.of(backend).isFollowing(me.ownerId, other.ownerId)));
        assertEquals(View.GONE, follow.getVisibility());
    }

    /** The diver's logs "Reef 1" to "Reef N" posted, the diver signed in and their own dive logs opened from the menu. */
    private static RecyclerView openOwnDiveLogs(EvtadexBackend.Account me, String password, int logs) {
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        for (int i = 1; i <= logs; i++) {
            discover.addDiveLog(me, log("Reef " + i, 1800), "Dive " + i);
        }
        AppStart.signIn(me.email, password);
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.findRow(main, R.id.menu_user_name, me.userName).performClick();
        Activity profile = AppStart.next(main);
        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);
        return (RecyclerView) row(shown(profile, "Reef " + logs + ", Giftun, Hurghada")).getParent();
    }

    private static void tab(Activity profile, ProfilePagerAdapter.ProfileTab tab) {
        ((TabLayout) profile.findViewById(R.id.tab_layout)).getTabAt(tab.ordinal()).select();
        // Settling after select lets the newly selected tab's list load before the caller looks
        // for its rows.
        AppStart.settle();
    }

    /** The shown view with the text, once the app shows it; null if it does not. */
    private static TextView shown(Activity activity, String text) {
        // If the wait gives up, the second lookup returns null, which callers can assert on; a
        // caller that dereferences the result fails instead.
        AppStart.settleUntil(() -> AppStart.findViewWithText(activity.getWindow().getDecorView(), text) != null);
        return AppStart.findViewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The list's row that holds the view. */
    private static View row(View view) {
        // The view is expected to lie inside the list with this id: the loop climbs until the
        // parent is that list, so the view returned is the list's direct child.
        while (((View) view.getParent()).getId() != R.id.fragment_all_log_list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A dive log's fields as the app posts them. */
    private static JsonObject log(String spot, int duration) {
        JsonObject divespot = new JsonObject();
        divespot.addProperty("divespot", spot);
        divespot.addProperty("divesite", "Giftun");
        divespot.addProperty("region", "Hurghada");
        divespot.addProperty("country", "Egypt");
        JsonObject log = new JsonObject();
        log.add("divespot", divespot);
        log.addProperty("diveDTRaw", "2024,5,01,09,30,0");
        log.addProperty("diveDuration", duration);
        log.addProperty("diveType", 0);
        return log;
    }
}
