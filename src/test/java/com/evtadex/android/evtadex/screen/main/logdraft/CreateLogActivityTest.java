package com.evtadex.android.evtadex.screen.main.logdraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.LogRoutes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The menu's log drafts open your dive logs: drafts, published and trash tabs, each listing its logs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateLogActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void tabsListTheirLogs() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("logs@example.com", "open-water-1", "Log Diver", true);
        LogRoutes logs = backend.routes(LogRoutes.class);
        logs.addRawLog(diver, rawLog("2026,11,3,9,30,0", 1850), false);
        logs.addRawLog(diver, rawLog("2026,10,1,14,5,0", 2740), true);
        backend.routes(DiscoverRoutes.class).addDiveLog(diver, rawLog("2026,9,20,8,0,0", 1200), "Turtles at the wall");
        AppStart.signIn("logs@example.com", "open-water-1");

        MainActivityNew main = MenuTest.openMenu();
        AppStart.runStartedServices();
        Activity yourLogs = openYourLogs(main);

        // drafts: the computer's log that the background sync brought in; published: the posted
        // one; trash: the one deleted from the drafts
        assertShown(yourLogs, 0, "03 Nov 2026", "8.5 m");
        assertShown(yourLogs, 1, "20 Sep 2026", "2.0 m");
        assertShown(yourLogs, 2, "01 Oct 2026", "17.4 m");
    }

    /** The menu's log drafts, tapped: your dive logs. */
    public static Activity openYourLogs(MainActivityNew main) {
        MenuTest.row(main, R.string.btn_menu_log_drafts).performClick();
        Activity yourLogs = AppStart.next(main);
        assertTrue("reached " + yourLogs, yourLogs instanceof CreateLogActivity);
        return yourLogs;
    }

    /** Shows the tab at the position and checks that its page lists a log of that date and depth. */
    private static void assertShown(Activity yourLogs, int tab, String date, String depth) {
        ((TabLayout) yourLogs.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        AppStart.settle();
        ViewPager pager = yourLogs.findViewById(R.id.create_dive_log_main_pager);
        View page = ((CreateLogActivity) yourLogs).pagerAdapter.getFragment(tab).getView();
        TextView shown = AppStart.findViewWithText(page, date);
        assertNotNull(date + " in tab " + tab + ":\n" + AppStart.viewTree(yourLogs), shown);
        assertEquals(depth, ((TextView) ((View) shown.getParent()).findViewById(R.id.item_createlist_log_max_depth_value)).getText().toString());
        assertEquals(tab, pager.getCurrentItem());
    }

    /** A dive computer's log as the backend keeps it: when, how deep (raw pressure), how long. */
    static JsonObject rawLog(String diveDTRaw, int maxDepth) {
        JsonObject log = new JsonObject();
        log.addProperty("sourceType", "sybevex");
        log.addProperty("diveType", "Scuba");
        log.addProperty("diveDTRaw", diveDTRaw);
        log.addProperty("diveMaxDepth", maxDepth);
        log.addProperty("diveDuration", 2400);
        log.addProperty("airPressure", 1000);
        log.addProperty("logCount", 1);
        log.addProperty("version", 1);
        log.addProperty("macAddress", "22:11:00:C3:B2:A1");
        log.addProperty("modifyDT", "2026-11-03T12:00:00.000Z");
        return log;
    }
}
