/*
 * Drives the signed-in main screen under Robolectric against an in-process backend that AppStart
 * starts once before the tests and stops after them. Most tests sign a new verified account in,
 * launch the app, and act through the screen's own tab bar, dialogs and buttons. They call
 * AppStart.settle or settleUntil before asserting so the work a tap starts has run. Results are
 * checked in three places: the fragment in the container, the activity AppStart.next reports as
 * started, and backend state such as its request log, terms versions or sign-in.
 */
package com.evtadex.android.evtadex.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.main.community.CommunityFragment;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.fragments.DiscoverLandingFragment;
import com.evtadex.android.evtadex.screen.main.im.activity.ChatListActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.fragment.PlanetEvtadexLandingFragment;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.backend.EvtadexBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.UUID;

/** The main screen of a signed-in diver: its tabs, the create button and the prompts it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityNewTest {

    /**
     * Shared by every test in the class and set before any of them runs, so accounts added by one
     * test remain for the next; each test here signs in with its own email address.
     */
    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // AppStart.startBackend returns the handle that the tests use to add accounts and terms
        // and to read the request log.
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test, pairing the single start in startBackend.
        AppStart.stopBackend();
    }

    @Test
    public void tabsSwitchPagesReselectRefreshesDiscoverAndBackTwiceExits() {
        // Discover is the page a new session lands on, before any tab is tapped.
        MainActivityNew main = start("tabs@example.com");
        assertTrue(page(main) instanceof DiscoverLandingFragment);

        // A tab tap must change both the selected tab and the fragment in the container, so both
        // are asserted.
        tap(main, MainTab.PLANET_EVTADEX);
        assertEquals(MainTab.PLANET_EVTADEX.getPosition(), main.mMainTab.getSelectedTabPosition());
        assertTrue(page(main) instanceof PlanetEvtadexLandingFragment);
        tap(main, MainTab.DISCOVER);
        assertTrue(page(main) instanceof DiscoverLandingFragment);

        // The count of Discover requests before the reselect is the baseline; tapping the
        // already-selected Discover tab passes only if at least one more such request reaches the
        // backend.
        int feedCalls = discoverCalls();
        tap(main, MainTab.DISCOVER);
        assertTrue("reselecting Discover reloads its page", AppStart.settleUntil(() -> discoverCalls() > feedCalls));

        // The first back press only shows the quit toast and leaves the activity running; only a
        // second press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.lbl_quit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void createButtonOpensThePostOrTheDiveLogEditor() {
        MainActivityNew main = start("create@example.com");
        // The create tab never stays selected: the selection returns to Discover, the tab that was
        // current, and the post type selector opens instead of a page.
        tap(main, MainTab.CREATE_POST);
        assertEquals(MainTab.DISCOVER.getPosition(), main.mMainTab.getSelectedTabPosition());
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(selector instanceof PostTypeSelectorDialog && selector.isShowing());
        // Choosing a post dismisses the selector before PostEditorActivity starts.
        selector.findViewById(R.id.create_post_button_container).performClick();
        assertFalse(selector.isShowing());
        assertTrue(AppStart.next(main) instanceof PostEditorActivity);

        // Each tap reopens the selector, so the dive log option is reached through a fresh dialog
        // and starts CreateLogActivity.
        tap(main, MainTab.CREATE_POST);
        ShadowDialog.getLatestDialog().findViewById(R.id.create_dive_log_button_container).performClick();
        assertTrue(AppStart.next(main) instanceof CreateLogActivity);
    }

    @Test
    public void whatsNewShowsOncePerVersionAndItsLinkOpensItsPage() {
        MainActivityNew main = start("news@example.com");
        // shownDialogWith returns the showing dialog that holds the what's new gallery, or null;
        // for a new account it appears on the first launch.
        Dialog whatsNew = AppStart.shownDialogWith(R.id.whats_new_gallery);
        assertNotNull("what's new shown", whatsNew);
        assertTrue(whatsNew.findViewById(R.id.whats_new_button_dismiss).isShown());
        TextView action = whatsNew.findViewById(R.id.whats_new_button_action);
        assertEquals(main.getString(R.string.lbl_booking_dive_experiences_view_all), action.getText().toString());
        // The action closes the dialog and then opens the view-all country page.
        action.performClick();
        assertFalse(whatsNew.isShowing());
        assertTrue(AppStart.next(main) instanceof CountryPageViewAllActivity);

        // A relaunch with the same account and app version must not show the dialog again, so the
        // call now returns null.
        AppStart.launch();
        assertNull("shown once per version", AppStart.shownDialogWith(R.id.whats_new_gallery));
    }

    @Test
    public void unreadChatBannerOpensTheInbox() {
        // A business account whose ownerId is used as the sender of the chat message below.
        EvtadexBackend.Account shop = backend.addAccount("banner-shop@example.com", "open-water-1", "Reef Shop", true);
        signIn("banner@example.com");
        // An incoming P2P text message from the shop, given to the message service before the main
        // screen starts, so that there is one unread chat when the screen launches.
        IMMessage message = new IMMessage(UUID.randomUUID().toString(), shop.ownerId, SessionTypeEnum.P2P,
                MsgTypeEnum.text, shop.ownerId, MsgDirectionEnum.In, System.currentTimeMillis());
        message.setContent("Your boat leaves at 8");
        NIMClient.getService(MsgService.class).receiveMessage(message);
        // Lets the received message be handled before launch; the banner is read from the state at
        // start.
        AppStart.settle();

        MainActivityNew main = (MainActivityNew) AppStart.launch();
        Dialog banner = AppStart.shownDialogWith(R.id.popup_top_msg);
        assertNotNull("unread banner shown", banner);
        // The banner text is msg_chat_unread_count formatted with "1", the one message received
        // above.
        assertEquals(main.getString(R.string.msg_chat_unread_count, "1"),
                ((TextView) banner.findViewById(R.id.popup_top_msg)).getText().toString());
        // The right-hand button closes the banner and opens the inbox.
        banner.findViewById(R.id.popup_top_btn_right).performClick();
        assertFalse(banner.isShowing());
        assertTrue(AppStart.next(main) instanceof ChatListActivity);
    }

    @Test
    public void thirdPlanetTapOffersPlanetAsHome() {
        MainActivityNew main = start("planet@example.com");
        // Two round trips between Planet and Discover: two Planet taps, and no AlertDialog may
        // appear yet.
        for (int i = 0; i < 2; i++) {
            tap(main, MainTab.PLANET_EVTADEX);
            tap(main, MainTab.DISCOVER);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The third Planet tap is the one that brings up the set-as-home prompt.
        tap(main, MainTab.PLANET_EVTADEX);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_set_planet_as_home),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        // The positive button stores Planet's tab position under app.home.screen; getInt's default
        // of 0 makes a missing key read as 0, which fails unless Planet's position is 0.
        assertEquals(MainTab.PLANET_EVTADEX.getPosition(), PrefsUtils.appConfigPreferences().getInt("app.home.screen", 0));
        assertTrue(AppStart.next(main) instanceof SettingsActivity);
    }

    @Test
    public void updatedTermsAreAcceptedOrDeclinedWithLogOut() {
        EvtadexBackend.Account account = backend.addAccount("terms@example.com", "open-water-1", "Terms Diver", true);
        // Terms newer than the account's signed version: for a signed version v the new terms are
        // v.1, so sign-in meets terms it has not accepted.
        backend.addTerms(account.signedTermsVersion + ".1", "Terms of Use", "Updated terms.");
        // Read back from the backend so the expected URL and signed version match whatever the
        // backend treats as current.
        String current = backend.getCurrentTerms().version;
        AppStart.signIn("terms@example.com", "open-water-1");

        MainActivityNew main = (MainActivityNew) AppStart.launch();
        assertTrue(main.mLinearLayoutTerm.isShown());
        assertTrue(shadowOf(main.mWebViewTerm).getLastLoadedUrl().endsWith("/terms/" + current));
        // Agree stays disabled until the checkbox is ticked.
        assertFalse(main.mButtonAgree.isEnabled());
        main.mCheckBoxTerm.performClick();
        main.mButtonAgree.performClick();
        // Agreeing makes the backend record the current version as signed, after which the terms
        // panel hides.
        assertTrue(AppStart.settleUntil(() -> current.equals(account.signedTermsVersion)));
        assertFalse(main.mLinearLayoutTerm.isShown());

        // Newer terms again, so the next launch shows the panel once more.
        backend.addTerms(current + ".1", "Terms of Use", "Updated again.");
        main = (MainActivityNew) AppStart.launch();
        assertTrue(main.mLinearLayoutTerm.isShown());
        main.mButtonDisagree.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_terms_and_conditions_decline_msg),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming the decline signs the user out, leaves the signed version at the earlier
        // agreement, finishes this screen and starts the login landing screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.settleUntil(() -> !UserAccountManager.getInstance().isLoggedIn()));
        assertEquals(current, account.signedTermsVersion);
        MainActivityNew declined = main;
        assertTrue(AppStart.settleUntil(declined::isFinishing));
        assertTrue(AppStart.next(main) instanceof LoginLandingActivity);
    }

    @Test
    public void aRequestedTabOpensAtTheStart() {
        signIn("community-link@example.com");
        // The extra gotoTargetTabFragmentPosition carries a tab position; the screen opens on that
        // tab instead of Discover.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)
                .putExtra("gotoTargetTabFragmentPosition", MainTab.COMMUNITY.getPosition());
        MainActivityNew main = (MainActivityNew) AppStart.launch(link);
        assertEquals(MainTab.COMMUNITY.getPosition(), main.mMainTab.getSelectedTabPosition());
        assertTrue(page(main) instanceof CommunityFragment);
    }

    /** Signs in a new verified diver and starts the app: the main screen. */
    private static MainActivityNew start(String email) {
        signIn(email);
        Activity main = AppStart.launch();
        // The message names the activity actually reached when the launch ends elsewhere.
        assertTrue("reached " + main, main instanceof MainActivityNew);
        return (MainActivityNew) main;
    }

    /**
     * Signs out first so no earlier session carries over, then adds a verified account with the
     * shared password and signs in with it.
     */
    private static void signIn(String email) {
        AppStart.signOut();
        backend.addAccount(email, "open-water-1", "Diver", true);
        AppStart.signIn(email, "open-water-1");
    }

    /** Taps a tab of the main screen's own tab bar (the Discover and Community pages hold tab bars of the same id). */
    private static void tap(MainActivityNew main, MainTab tab) {
        // Clicks the tab's view as a user tap would, then settles so the page change and any
        // request it starts have run before the caller asserts.
        main.mMainTab.getTabAt(tab.getPosition()).view.performClick();
        AppStart.settle();
    }

    private static Fragment page(MainActivityNew main) {
        // The fragment now in the main container, or null if none is attached there.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int discoverCalls() {
        // The request log holds one string per call, method then path; only calls under
        // /apis/discover/ are counted.
        return (int) backend.getRequestLog().stream().filter(call -> call.startsWith("GET /apis/discover/")).count();
    }
}
