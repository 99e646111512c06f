/*
 * Drives the menu tab of the main screen under Robolectric, against a local backend that the class
 * starts once and stops after all its tests. Before each test the diver is signed out, the menu
 * account is added only if the backend lacks it, and the diver signs in again, so the tests can
 * run in any order on one shared account. Each test opens the menu through openMenu, finds rows by
 * their shown text with row or findRow, and clicks them. It then checks either the intent the main
 * screen started or the activity that AppStart.next reaches. The helpers are public and static so
 * that other test classes can open the menu and its rows the same way.
 */
package com.evtadex.android.evtadex.screen.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.about.AboutActivity;
import com.evtadex.android.evtadex.screen.main.connect.SearchBuddyActivity;
import com.evtadex.android.evtadex.screen.main.connect.YourBuddyActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The menu tab: its rows open the feature screens; log out returns to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * Set once in startBackend and shared by all tests of the class; signIn and the profile test
     * use it to find and add accounts.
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

    @Before
    public void signIn() {
        // Signing out first drops any session an earlier test left, so the sign-in below starts
        // from a guest.
        AppStart.signOut();
        // The backend stays up across the tests of this class, so only the first test to run adds
        // the account and later ones reuse it.
        if (backend.findAccount("menu@example.com") == null) {
            backend.addAccount("menu@example.com", "menu-diver-1", "Menu Diver", true);
        }
        AppStart.signIn("menu@example.com", "menu-diver-1");
    }

    @Test
    public void rowsOpenSettingsAboutAndHelp() {
        MainActivityNew main = openMenu();
        // getNextStartedActivity removes and returns the most recent intent the main screen
        // started, so each click is checked against the intent it produced.
        row(main, R.string.btn_menu_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(main, R.string.btn_menu_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(main, R.string.btn_menu_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The web page screen gets its title from the WebViewTitleTag extra, and the help row must
        // pass its own label as that title.
        assertEquals(main.getString(R.string.btn_menu_help), help.getStringExtra("WebViewTitleTag"));
    }

    @Test
    public void logOutReturnsToSignIn() {
        MainActivityNew main = openMenu();
        row(main, R.string.btn_menu_logout).performClick();
        // The logout row does not act by itself; it shows a confirmation dialog, which
        // getLatestDialog returns as the last dialog shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_menu_log_out_msg), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AppStart.settle is called before the checks so that the result of the confirmation is in
        // place.
        AppStart.settle();

        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        // Besides landing on the sign-in screen, the main screen must be finishing, so it does not
        // stay under the landing screen.
        Activity landing = AppStart.next(main);
        assertTrue("reached " + landing, landing instanceof LoginLandingActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileAndOrganizationRowsOpenTheirProfiles() {
        // Three businesses are set up: one the diver owns, one where the diver is admin and one
        // where the diver is plain staff; only the first two should get a menu row.
        EvtadexBackend.Account me = backend.findAccount("menu@example.com");
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        String owned = profiles.addEntity(me, "Blue Reef Divers", "diveshop", "TW");
        EvtadexBackend.Account owner = backend.addAccount("coral@example.com", "coral-owner-1", "Coral Owner", true);
        String staffed = profiles.addEntity(owner, "Coral Shop", "diveshop", "TW");
        profiles.addStaff(staffed, me, "admin");
        profiles.addStaff(profiles.addEntity(owner, "Sand Shop", "diveshop", "TW"), me, "staff");

        MainActivityNew main = openMenu();
        // The business rows come from the backend after the menu opens, so the test waits for one
        // of them before it looks for the others.
        assertTrue("the businesses are listed", AppStart.settleUntil(() -> findRow(main, R.id.menu_organization_name, "Coral Shop") != null));
        assertNull("only those the diver owns or runs", findRow(main, R.id.menu_organization_name, "Sand Shop"));
        View ownedRow = findRow(main, R.id.menu_organization_name, "Blue Reef Divers");
        assertEquals(main.getString(R.string.lbl_entity_profile_role_primary_owner_title),
                ((TextView) ownedRow.findViewById(R.id.menu_organization_role)).getText().toString());
        ownedRow.performClick();
        // peekNextStartedActivity leaves the intent queued, so AppStart.next can still launch it
        // and check that it reaches the business profile.
        assertEquals(owned, shadowOf(main).peekNextStartedActivity().getStringExtra("key.organization.id"));
        Activity business = AppStart.next(main);
        assertTrue("reached " + business, business instanceof OrganizationProfileActivity);
        // findRow builds new row views on each call, so the row is looked up again rather than
        // reusing a view found earlier.
        findRow(main, R.id.menu_organization_name, "Coral Shop").performClick();
        assertEquals(staffed, shadowOf(main).getNextStartedActivity().getStringExtra("key.organization.id"));

        findRow(main, R.id.menu_user_name, "Menu Diver").performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(UserAccountManager.getInstance().getUserId(), profile.getStringExtra("KeyUserId"));
    }

    @Test
    public void featureRowsOpenTheirScreens() {
        MainActivityNew main = openMenu();
        row(main, R.string.btn_menu_notifications).performClick();
        assertTrue(AppStart.next(main) instanceof NotificationActivity);
        row(main, R.string.btn_menu_log_drafts).performClick();
        assertTrue(AppStart.next(main) instanceof CreateLogActivity);
        row(main, R.string.btn_menu_your_dive_computer).performClick();
        assertTrue(AppStart.next(main) instanceof SybevexActivity);
        View buddies = row(main, R.string.btn_menu_your_buddies);
        buddies.performClick();
        assertTrue(AppStart.next(main) instanceof YourBuddyActivity);
        // The buddies row carries its own button; clicking that button instead of the row opens
        // the buddy search instead of the buddy list.
        buddies.findViewById(R.id.menu_item_button).performClick();
        assertTrue(AppStart.next(main) instanceof SearchBuddyActivity);

        // The events and academy rows hand a URL to any app that can view it, so only the action
        // and the shape of the URL are checked.
        row(main, R.string.btn_menu_evtadex_events).performClick();
        Intent events = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, events.getAction());
        assertTrue(events.getDataString().endsWith("/events/"));
        row(main, R.string.btn_menu_evtadex_academy).performClick();
        Intent academy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, academy.getAction());
        assertTrue(academy.getDataString().startsWith("https://academy."));
    }

    /** The main screen with the menu tab chosen. */
    public static MainActivityNew openMenu() {
        Activity main = AppStart.launch();
        assertTrue("reached " + main, main instanceof MainActivityNew);
        ((MainActivityNew) main).selectTab(MainTab.MENU.getPosition());
        // Settled after the tab switch so that the menu list is built before callers search it.
        AppStart.settle();
        return (MainActivityNew) main;
    }

    /** The menu's row with the given label, as the list shows it. */
    public static View row(Activity main, int label) {
        // Rows are matched by the label's text as shown in the menu_item_title view, so the test
        // follows the label resource as it stands.
        View row = findRow(main, R.id.menu_item_title, main.getString(label));
        // Throwing here instead of returning null turns a missing row into a failure that names
        // the label, rather than a NullPointerException at the click.
        if (row == null) {
            throw new AssertionError("no menu row " + main.getString(label));
        }
        return row;
    }

    /** The menu's row whose view of the given id shows the text, as the list shows it; null if none. */
    public static View findRow(Activity main, int textId, String text) {
        // Rows are made through the adapter with no convert view, so rows not on screen are found
        // too, and each call returns new views.
        ListView list = main.findViewById(R.id.menu_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView title = row.findViewById(textId);
            // Rows with no view of textId are skipped; contentEquals compares the shown
            // CharSequence with the text exactly, whether or not it is styled.
            if (title != null && text.contentEquals(title.getText())) {
                return row;
            }
        }
        return null;
    }
}
