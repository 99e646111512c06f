package com.evtadex.android.evtadex.screen.main.yourlogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A diver's dive logs in the profile's tabs: their own, those they are tagged in, the trash bin; one log opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserLogsTest {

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
    public void myProfileListsMyLogsAndThoseIAmTaggedInAndOpensOne() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("logger@example.com", "logger-1", "Log Keeper", true);
        EvtadexBackend.Account buddy = backend.addAccount("buddy.logger@example.com", "logger-2", "Dive Buddy", true);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        discover.addDiveLog(me, log("Blue Corner", 1800), "Drift along the wall");
        JsonObject tagging = log("Abu Nuhas", 2400);
        JsonArray buddies = new JsonArray();
        buddies.add(me.ownerId);
        tagging.add("diveBuddies", buddies);
        discover.addDiveLog(buddy, tagging, "Wreck dive with my buddy");
        discover.addDiveLog(buddy, log("El Mina", 2000), "Another day, another wreck");
        AppStart.signIn("logger@example.com", "logger-1");

        MainActivityNew main = MenuTest.openMenu();
        MenuTest.findRow(main, R.id.menu_user_name, "Log Keeper").performClick();
        Activity profile = AppStart.next(main);
        assertTrue("reached " + profile, profile instanceof UserProfileActivity);
        tab(profile, ProfilePagerAdapter.ProfileTab.TaggedDives);
        assertNotNull("the log that tags me", shown(profile, "Abu Nuhas, Giftun, Hurghada"));
        assertNull("a log that does not", AppStart.findViewWithText(profile.getWindow().getDecorView(), "El Mina, Giftun, Hurghada"));

        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);
        View row = row(shown(profile, "Blue Corner, Giftun, Hurghada"));
        assertEquals("01 May 2024", ((TextView) row.findViewById(R.id.item_createlist_log_date)).getText().toString());
        assertEquals("00:30", ((TextView) row.findViewById(R.id.item_createlist_log_duration_value)).getText().toString());
        row.performClick();
        Activity opened = AppStart.next(profile);
        assertTrue("reached " + opened, opened instanceof UserLogActivity);
        assertTrue(AppStart.viewTree(opened), AppStart.settleUntil(() -> AppStart.findViewWithText(opened.getWindow().getDecorView(), "Drift along the wall") != null));
    }

    @Test
    public void theTrashBinRecoversTheLogsPicked() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("trasher@example.com", "trasher-1", "Trash Keeper", true);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        JsonObject kept = discover.addDiveLog(me, log("Ras Mohammed", 2700), "Shark reef");
        discover.discard(kept);
        discover.discard(discover.addDiveLog(me, log("Tiran", 2100), "Jackson reef"));
        AppStart.signIn("trasher@example.com", "trasher-1");

        MainActivityNew main = MenuTest.openMenu();
        MenuTest.findRow(main, R.id.menu_user_name, "Trash Keeper").performClick();
        Activity profile = AppStart.next(main);
        tab(profile, ProfilePagerAdapter.ProfileTab.DeletedFenveTix);
        row(shown(profile, "Ras Mohammed, Giftun, Hurghada")).performClick();
        assertNotNull("Tiran stays in the trash", shown(profile, "Tiran, Giftun, Hurghada"));
        TextView recover = AppStart.findViewWithText(profile.getWindow().getDecorView(),
                profile.getString(R.string.btn_user_profile_trash_bin_recover_n, "1"));
        assertEquals(R.id.button_recover_logs, recover.getId());
        recover.performClick();

        assertTrue("the log is back", AppStart.settleUntil(() -> discover.findPost(kept.get("postId").getAsString()) != null));
        assertNull("and leaves the trash bin", AppStart.findViewWithText(profile.getWindow().getDecorView(), "Ras Mohammed, Giftun, Hurghada"));
        assertNotNull(AppStart.findViewWithText(profile.getWindow().getDecorView(), "Tiran, Giftun, Hurghada"));
    }

    @Test
    public void anotherDiverWithoutLogsIsOfferedToBeFollowed() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("visitor@example.com", "visitor-1", "Visitor", true);
        EvtadexBackend.Account other = backend.addAccount("nologs@example.com", "nologs-1", "Shore Diver", true);
        AppStart.signIn("visitor@example.com", "visitor-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, other.ownerId);
        Activity profile = AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertEquals("no trash bin on another's profile", 4, ((TabLayout) profile.findViewById(R.id.tab_layout)).getTabCount());
        tab(profile, ProfilePagerAdapter.ProfileTab.DiveLogs);

        View empty = (View) shown(profile, "Shore Diver has no dive logs yet").getParent();
        TextView follow = empty.findViewById(R.id.empty_view_action_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(profile.getString(R.string.btn_user_profile_follow), follow.getText().toString());
        follow.performClick();
        assertTrue(AppStart.settleUntil(() -> ProfileRoutes.of(backend).isFollowing(me.ownerId, other.ownerId)));
        assertEquals(View.GONE, follow.getVisibility());
    }

    private static void tab(Activity profile, ProfilePagerAdapter.ProfileTab tab) {
        ((TabLayout) profile.findViewById(R.id.tab_layout)).getTabAt(tab.ordinal()).select();
        AppStart.settle();
    }

    /** The shown view with the text, once the app shows it; null if it does not. */
    private static TextView shown(Activity activity, String text) {
        AppStart.settleUntil(() -> AppStart.findViewWithText(activity.getWindow().getDecorView(), text) != null);
        return AppStart.findViewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The list's row that holds the view. */
    private static View row(View view) {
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
