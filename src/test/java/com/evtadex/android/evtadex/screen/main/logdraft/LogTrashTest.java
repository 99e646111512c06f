/*
 * Seeds one account with three raw logs and one published dive log, signs in, opens the log
 * screen, then works through its dialogs to delete the post, recover one trash log, delete one for
 * good and empty the rest. Each action is followed by polling on both the backend state and the
 * visible rows, because the screen and the backend update asynchronously. Tabs are addressed by
 * index: 1 is published and 2 is trash. The helpers page, row and hide locate a tab's view, a list
 * row by date and a raw log's hide flag.
 */
package com.evtadex.android.evtadex.screen.main.logdraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

/** A published log deleted; from the trash one log restored, one deleted for good, the rest emptied. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogTrashTest {

    /**
     * One backend runs for the whole class, and stopBackend after the last test ends it.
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
    public void publishedLogDeletedAndTrashRestoredDeletedEmptied() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("trash@example.com", "open-water-1", "Trash Diver", true);
        LogRoutes logs = backend.routes(LogRoutes.class);
        // The _id returned by the backend is kept so hide() can find this exact log later. The
        // three logs have distinct dates, so each row can be found by its date text alone.
        String restored = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,10,1,14,5,0", 2740), true).get("_id").getAsString();
        String gone = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,10,2,10,0,0", 2200), true).get("_id").getAsString();
        String emptied = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,10,3,10,0,0", 2000), true).get("_id").getAsString();
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        // The postId lets the test poll findPost until the deletion reaches the backend.
        String postId = discover.addDiveLog(diver, CreateLogActivityTest.rawLog("2026,9,20,8,0,0", 1200), "Turtles at the wall")
                .get("postId").getAsString();
        AppStart.signIn("trash@example.com", "open-water-1");

        Activity yourLogs = CreateLogActivityTest.openYourLogs(MenuTest.openMenu());

        // published: long-press, Delete
        row(yourLogs, 1, "20 Sep 2026").performLongClick();
        // shownDialogWith finds the dialog that contains the given id, and that same item is then
        // clicked.
        AppStart.shownDialogWith(R.id.dialog_second_item).findViewById(R.id.dialog_second_item).performClick();
        // settleUntil returns true once the condition holds, so assertTrue fails only if it never
        // does. The backend is checked before the list.
        assertTrue(AppStart.settleUntil(() -> discover.findPost(postId) == null));
        assertTrue(AppStart.settleUntil(() -> row(yourLogs, 1, "20 Sep 2026") == null));

        // trash: tap, Recover; tap, Delete (for good)
        row(yourLogs, 2, "01 Oct 2026").performClick();
        AppStart.shownDialogWith(R.id.dialog_first_item).findViewById(R.id.dialog_first_item).performClick();
        // A recovered log stays at the backend with hide equal to "0", and its row leaves the
        // trash tab.
        assertTrue(AppStart.settleUntil(() -> "0".equals(hide(logs.getRawLogs(diver), restored))));
        assertTrue(AppStart.settleUntil(() -> row(yourLogs, 2, "01 Oct 2026") == null));
        row(yourLogs, 2, "02 Oct 2026").performClick();
        AppStart.shownDialogWith(R.id.dialog_second_item).findViewById(R.id.dialog_second_item).performClick();
        // A null here means getRawLogs no longer returns the log at all, unlike the recovered one.
        assertTrue(AppStart.settleUntil(() -> hide(logs.getRawLogs(diver), gone) == null));
        assertTrue(AppStart.settleUntil(() -> row(yourLogs, 2, "02 Oct 2026") == null));

        // empty the trash, confirmed
        assertNotNull(row(yourLogs, 2, "03 Oct 2026"));
        // page() selects the trash tab before the button is looked up on its view.
        page(yourLogs, 2).findViewById(R.id.button_empty_trash_logs).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.settleUntil(() -> hide(logs.getRawLogs(diver), emptied) == null));
        // One more settle lets the list refresh after the backend change, so the next assertion
        // needs no polling.
        AppStart.settle();
        assertNull(row(yourLogs, 2, "03 Oct 2026"));
        assertEquals(View.VISIBLE, page(yourLogs, 2).findViewById(R.id.empty_view_my).getVisibility());
        // Emptying the trash must leave the recovered log untouched.
        assertEquals("0", hide(logs.getRawLogs(diver), restored));
    }

    /** The page of the tab at the position, shown. */
    private static View page(Activity yourLogs, int tab) {
        ((TabLayout) yourLogs.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Settling lets the pager switch pages before the fragment's view is read.
        AppStart.settle();
        return ((CreateLogActivity) yourLogs).pagerAdapter.getFragment(tab).getView();
    }

    /** The list row of the tab's page that shows a log of the date, or null. */
    private static View row(Activity yourLogs, int tab, String date) {
        // Climbs from the matching text view to the child of the RecyclerView, i.e. the list item.
        // The result is null when the text is missing or a non-View parent is reached first.
        // Example: a date TextView inside an item layout returns that item layout.
        View view = AppStart.findViewWithText(page(yourLogs, tab), date);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view;
    }

    /** The hide flag of the raw log with the id, null when the backend has no such log. */
    private static String hide(List<JsonObject> rawLogs, String id) {
        for (JsonObject log : rawLogs) {
            if (id.equals(log.get("_id").getAsString())) {
                // getAsString turns a numeric JSON value into its digits, so a flag of 0 compares
                // equal to "0".
                return log.get("hide").getAsString();
            }
        }
        return null;
    }
}
