/*
 * Opens the about screen through MenuTest's menu helpers and checks its rows against an in-process
 * backend started once for the class. Before each test one account is signed in, created only if
 * the backend lacks it, since the backend and its accounts outlive a single test. The version test
 * runs the update check twice, first with no release and then after publishing one, and follows
 * the upgrade button to a store intent. The other test opens the terms page in place, the
 * guideline in WebViewActivity and the what's new dialog.
 */
package com.evtadex.android.evtadex.screen.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.api.observer.ServerConfig;

/** The about screen from the menu: the version and the update check, terms, guidelines, what's new. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

    /**
     * Kept for the whole class so setup can ask whether the shared account exists yet.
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
        AppStart.signOut();
        // Adds the account only on the first test; later tests find it and just sign in again.
        if (backend.findAccount("about@example.com") == null) {
            backend.addAccount("about@example.com", "about-diver-1", "About Diver", true);
        }
        AppStart.signIn("about@example.com", "about-diver-1");
    }

    @Test
    public void versionRowChecksForAnUpdate() {
        AboutActivity about = openAbout();
        // The expected text is the version label formatted with the app's version name, then the
        // server config suffix appended.
        assertEquals(about.getString(R.string.lbl_menu_about_app_version, EvtadexApplication.getInstance().getVersionName())
                + ServerConfig.getInstance().getSuffix(),
                ((TextView) about.findViewById(R.id.about_version_primary_text)).getText().toString());

        about.findViewById(R.id.about_version_container).performClick();
        // The update check answers asynchronously, so the test waits for a showing dialog; with no
        // release published it reports the latest version.
        assertTrue(AppStart.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.lbl_meun_about_latest_version),
                ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        // Closes the up-to-date dialog before the second check.
        latest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A suggested release 9.0 with notes and a store link, so the next check finds an update.
        backend.publishRelease("evtadex", "suggest", "9.0", "Dive sites offline", "https://store.example/app");
        about.findViewById(R.id.about_version_container).performClick();
        // Waits for a dialog other than the earlier one, since the latest dialog stays the old one
        // until the new one appears.
        assertTrue(AppStart.settleUntil(() -> ShadowDialog.getLatestDialog() != latest && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        // The release notes published above appear in dialog_message.
        assertEquals("Dive sites offline", ((TextView) upgrade.findViewById(R.id.dialog_message)).getText().toString());
        // The upgrade button starts a VIEW intent for the release link and finishes the about
        // screen.
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        assertTrue(about.isFinishing());
    }

    @Test
    public void termsGuidelinesAndWhatsNewOpen() {
        AboutActivity about = openAbout();
        // The terms open inside the about activity: its web view loads the terms page and the
        // toolbar title changes, and back returns to the rows.
        about.findViewById(R.id.about_terms_and_condition_container).performClick();
        AppStart.settle();
        WebView terms = about.findViewById(R.id.web_view_terms_and_conditions);
        assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("TermsAndConditions.html"));
        assertEquals(about.getString(R.string.lbl_menu_about_terms_condition),
                ((TextView) about.findViewById(R.id.activity_toolbar_title)).getText().toString());
        about.onBackPressed();
        AppStart.settle();

        about.findViewById(R.id.about_guideline_container).performClick();
        // The guideline row starts WebViewActivity, passing the row's label as the WebViewTitleTag
        // extra.
        Intent guideline = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guideline.getComponent().getClassName());
        assertEquals(about.getString(R.string.lbl_menu_about_guideline), guideline.getStringExtra("WebViewTitleTag"));

        // What's new from the about screen uses the same dialog as the main screen's, recognised
        // by its gallery.
        about.findViewById(R.id.about_whats_new_container).performClick();
        AppStart.settle();
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        assertTrue(whatsNew.findViewById(R.id.whats_new_gallery) != null);
    }

    /**
     * Opens the menu through MenuTest, taps the about row and checks that AboutActivity is the
     * activity reached.
     */
    private static AboutActivity openAbout() {
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_about).performClick();
        Activity about = AppStart.next(main);
        assertTrue("reached " + about, about instanceof AboutActivity);
        return (AboutActivity) about;
    }
}
