/*
 * Robolectric tests drive the buddy screens against a backend started through AppStart. Each test
 * seeds its accounts and buddy links on the EvtadexBackend returned by startBackend, then signs
 * in, builds the screen, and works its views. It then checks the backend's community records or
 * the intents and dialogs the screen produced. The order matters: accounts must exist before
 * signIn, and signIn must come before the screen is built, so the screen loads as that account.
 * AppStart.settle and settleUntil run pending work between steps, and the tests assert on
 * settleUntil's boolean result.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.createlognew.LogBuddiesMediaTest;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.backend.EvtadexBackend;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Buddies: search divers and ask one to be a buddy, see one's buddies (only the signed-in account's), invite friends by a shared link or by email (also when the screen is left while it is sent). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectBuddiesTest {

    /**
     * Starts the backend once before any test runs, and stopBackend closes it after all of them;
     * each test also calls startBackend and seeds its own accounts on the instance that call
     * returns.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** The add-buddy screen as the menu's "+" starts it. */
    private static Activity openAddBuddies() {
        // The reorder-to-front flag is put on the intent the activity is built with, so the screen
        // sees the same intent flags as its real launch.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchBuddyActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // setup() takes the activity through create, start and resume; settle then runs the queued
        // work so callers find the views filled in.
        Activity activity = Robolectric.buildActivity(SearchBuddyActivity.class, intent).setup().get();
        AppStart.settle();
        return activity;
    }

    /** The add-buddy screen's invite tab. */
    private static Activity openInviteTab() {
        // The invite tab is reached by calling showTab on the fragment in
        // connect_fragment_container rather than by tapping a tab, so the cast requires that
        // container to hold a SearchTabFragment.
        Activity addBuddies = openAddBuddies();
        ((SearchTabFragment) ((androidx.fragment.app.FragmentActivity) addBuddies).getSupportFragmentManager()
                .findFragmentById(R.id.connect_fragment_container)).showTab(SearchTabFragment.TAB_POSITION_INVITE);
        AppStart.settle();
        return addBuddies;
    }

    @Test
    public void searchListsTheDiverAndAddSendsABuddyRequest() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        // The last argument is true for every account these tests create.
        EvtadexBackend.Account diver = backend.addAccount("seeker@example.com", "open-water-1", "Seeker", true);
        EvtadexBackend.Account coral = backend.addAccount("coral@example.com", "open-water-2", "Coral Diver", true);
        AppStart.signIn("seeker@example.com", "open-water-1");

        Activity search = openAddBuddies();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("coral");
        // Simulates the keyboard's search key, which is what starts the search here; setting the
        // text alone does not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.search_result);
        assertTrue("the diver is listed", AppStart.settleUntil(() -> AppStart.findViewWithText(results, "Coral Diver") != null));
        View name = AppStart.findViewWithText(results, "Coral Diver");
        // The Add button is not the name view's sibling in every layout, so the walk climbs
        // ancestors until one holds buddy_add_button; that ancestor is the diver's row.
        View row = (View) name.getParent();
        while (row.findViewById(R.id.buddy_add_button) == null) {
            row = (View) row.getParent();
        }
        Button add = row.findViewById(R.id.buddy_add_button);
        // The button reads the common Add label before the tap and must read Cancel afterwards,
        // which shows the row switched to the sent state.
        assertEquals(search.getString(R.string.btn_common_add), add.getText().toString());
        add.performClick();

        // The request is checked in the backend from the signed-in diver to Coral, in that
        // argument order.
        assertTrue("the request reached the diver", AppStart.settleUntil(() -> backend.community().hasBuddyRequest(diver, coral)));
        // One more settle after the backend has the request lets the screen apply the answer to
        // the button before its label is read.
        AppStart.settle();
        assertEquals(search.getString(R.string.btn_common_cancel), add.getText().toString());
    }

    @Test
    public void yourBuddiesListsTheBuddies() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("lister@example.com", "open-water-1", "Lister", true);
        // makeBuddies links the two accounts directly in the backend, so the list has exactly one
        // buddy without going through a request.
        backend.community().makeBuddies(diver, backend.addAccount("reef@example.com", "open-water-2", "Reef Buddy", true));
        AppStart.signIn("lister@example.com", "open-water-1");

        Activity buddies = Robolectric.buildActivity(YourBuddyActivity.class).setup().get();

        assertTrue("the buddy is listed", AppStart.settleUntil(
                () -> AppStart.findViewWithText(buddies.findViewById(R.id.my_buddy_list), "Reef Buddy") != null));
        // rowOf finds the list row that carries the buddy's name, and the click on it should open
        // that buddy's profile.
        LogBuddiesMediaTest.rowOf(buddies.findViewById(R.id.my_buddy_list), "Reef Buddy").performClick();
        assertOpenedProfileOf(buddies, "Reef Buddy");
    }

    /** The screen opened a diver's profile last: it shows the diver's name. */
    public static void assertOpenedProfileOf(Activity screen, String name) {
        // next returns the activity the screen started last, and the name check waits until the
        // profile has loaded. The method is public so other tests can reuse the check.
        Activity profile = AppStart.next(screen);
        assertTrue("reached " + profile, profile instanceof UserProfileActivity);
        // The view tree is the failure message, so a wrong or empty profile prints what was on
        // screen.
        assertTrue(AppStart.viewTree(profile), AppStart.settleUntil(() ->
                name.contentEquals(((TextView) profile.findViewById(R.id.user_profile_username)).getText())));
    }

    @Test
    public void anotherAccountSeesOnlyItsOwnBuddies() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account first = backend.addAccount("first@example.com", "open-water-1", "First", true);
        backend.community().makeBuddies(first, backend.addAccount("kelp@example.com", "open-water-2", "Kelp Buddy", true));
        EvtadexBackend.Account second = backend.addAccount("second@example.com", "open-water-1", "Second", true);
        backend.community().makeBuddies(second, backend.addAccount("wrasse@example.com", "open-water-2", "Wrasse Buddy", true));
        AppStart.signIn("first@example.com", "open-water-1");
        // The first account's list is fully loaded before sign-out, so buddies held from that
        // session could appear in the second account's list if they were kept.
        Activity firstList = Robolectric.buildActivity(YourBuddyActivity.class).setup().get();
        assertTrue(AppStart.settleUntil(
                () -> AppStart.findViewWithText(firstList.findViewById(R.id.my_buddy_list), "Kelp Buddy") != null));
        AppStart.signOut();
        AppStart.signIn("second@example.com", "open-water-1");

        Activity buddies = Robolectric.buildActivity(YourBuddyActivity.class).setup().get();

        assertTrue("the buddy is listed", AppStart.settleUntil(
                () -> AppStart.findViewWithText(buddies.findViewById(R.id.my_buddy_list), "Wrasse Buddy") != null));
        // This check runs only after Wrasse Buddy is shown, so the list has loaded and a missing
        // Kelp Buddy is a real absence, not an early read.
        assertNull("the first account's buddy is not", AppStart.findViewWithText(buddies.findViewById(R.id.my_buddy_list), "Kelp Buddy"));
    }

    @Test
    public void inviteByLinkSharesTheUsersLink() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("sharer@example.com", "open-water-1", "Sharer", true);
        AppStart.signIn("sharer@example.com", "open-water-1");

        Activity addBuddies = openInviteTab();
        addBuddies.findViewById(R.id.button_invite_via_other).performClick();

        // The screen starts a chooser, and the share intent it wraps sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(addBuddies).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the invite message formatted with the link: the backend base URL,
        // then "invite/", then the account's ownerId; for an ownerId of abc, the link ends in
        // invite/abc.
        assertEquals(addBuddies.getString(R.string.lbl_connect_add_invite_sms_msg, backend.getBaseUrl() + "invite/" + diver.ownerId),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteByEmailSendsTheInvitation() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("inviter@example.com", "open-water-1", "Inviter", true);
        AppStart.signIn("inviter@example.com", "open-water-1");

        Activity addBuddies = openInviteTab();
        addBuddies.findViewById(R.id.button_invite_via_email).performClick();
        Intent next = shadowOf(addBuddies).getNextStartedActivity();
        // The email button starts the friend selector, and building it from that same intent gives
        // it whatever extras the invite tab passed.
        assertEquals(InviteFriendSelectorActivity.class.getName(), next.getComponent().getClassName());
        Activity selector = Robolectric.buildActivity(InviteFriendSelectorActivity.class, next).setup().get();
        AppStart.settle();

        EditText email = selector.findViewById(R.id.invite_friend_input_email_text);
        email.setText("friend@example.com");
        // The done key is pressed after typing, as a user would, before send is tapped.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        selector.findViewById(R.id.btn_control_send).performClick();

        // The test waits until any invitation is stored, then requires the list to equal exactly
        // one address, so a duplicate send would fail.
        assertTrue("the invitation was sent", AppStart.settleUntil(() -> !backend.community().getInvitedEmails(diver).isEmpty()));
        assertEquals(List.of("friend@example.com"), backend.community().getInvitedEmails(diver));
    }

    @Test
    public void inviteByEmailThatFailsClosesTheProgress() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.addAccount("unlucky@example.com", "open-water-1", "Unlucky", true);
        AppStart.signIn("unlucky@example.com", "open-water-1");
        // The selector is built without the invite tab's intent, so it runs on its defaults.
        Activity selector = Robolectric.buildActivity(InviteFriendSelectorActivity.class).setup().get();
        AppStart.settle();
        EditText email = selector.findViewById(R.id.invite_friend_input_email_text);
        email.setText("friend@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The server cannot be reached.
        AppStart.stopBackend();
        // The backend is already stopped when send is tapped, so the request cannot reach the
        // server and fails.
        selector.findViewById(R.id.btn_control_send).performClick();
        // The progress dialog is captured right after the click, before settle, since the error
        // dialog shown later becomes the latest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppStart.settle();

        assertFalse("the progress is closed", progress.isShowing());
        // After settle, the latest dialog is the error one, and its message must be the common
        // unknown-error text.
        assertEquals(selector.getString(R.string.lbl_common_api_unknown_error), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leavingWhileTheInvitationIsSentClosesTheProgress() throws IOException, InterruptedException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("walkaway@example.com", "open-water-1", "Walkaway", true);
        AppStart.signIn("walkaway@example.com", "open-water-1");
        // The controller is kept so the test can take the screen through pause, stop and destroy
        // itself.
        ActivityController<InviteFriendSelectorActivity> selector = Robolectric.buildActivity(InviteFriendSelectorActivity.class).setup();
        AppStart.settle();
        EditText email = selector.get().findViewById(R.id.invite_friend_input_email_text);
        email.setText("friend@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);

        List<Throwable> crashes = new ArrayList<>();
        // RxJava passes errors it cannot deliver to this global handler; collecting them into a
        // list records any error that comes after the screen is gone instead of losing it.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            selector.get().findViewById(R.id.btn_control_send).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The invitation reaches the server; its answer waits for the main thread while the user leaves.
            for (int i = 0; i < 500 && backend.community().getInvitedEmails(diver).isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(List.of("friend@example.com"), backend.community().getInvitedEmails(diver));
            // The screen is destroyed while the answer is still queued for the main thread.
            selector.pause().stop().destroy();
            // The progress dialog must already be closed by the destroy itself, before any queued
            // answer is run.
            assertFalse("the progress is closed", progress.isShowing());
            // Runs the queued answer against the destroyed screen; any error it raises lands in
            // crashes.
            AppStart.settle();
        } finally {
            // The handler is reset in finally so a failed assertion does not leave it set for
            // later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals("no crash", List.of(), crashes);
    }
}
