/*
 * Robolectric tests that drive the more menu of a feed row against a backend that is started once
 * for the class and shared by its tests. Each test seeds posts through DiscoverRoutes, launches
 * the app, opens a row's popup with menu and taps one entry. It then checks either the intent the
 * main screen started or the backend's post records. Edits and deletes are polled with settleUntil
 * rather than checked once, since the backend record changes only after later settling.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The more menu of a post in the feed: edit, delete and send feedback about my post; report another's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPostTest {

    /**
     * Static so that one backend, created in startBackend, serves every test in the class.
     */
    private static EvtadexBackend backend;
    private EvtadexBackend.Account diver;
    private DiscoverRoutes discover;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void account() {
        // Signing out first stops the previous test's session from carrying over before this
        // test's account signs in.
        AppStart.signOut();
        discover = backend.routes(DiscoverRoutes.class);
        // The nanoTime suffix gives each test its own address on the shared backend.
        diver = backend.addAccount("mine" + System.nanoTime() + "@example.com", "my-post-1", "Owner Diver", true);
        AppStart.signIn(diver.email, "my-post-1");
    }

    @Test
    public void editMyPost() {
        // The returned object is the backend's record, so the lambda below rereads its content on
        // each poll after the edit.
        JsonObject post = discover.addPost(diver, "First draft of my dive");
        Activity main = AppStart.launch();
        menu(main, "First draft of my dive").findViewById(R.id.editContainer).performClick();
        AppStart.settle();
        Activity editor = AppStart.next(main);
        assertTrue("reached " + editor, editor instanceof PostEditorActivity);
        EditText caption = editor.findViewById(R.id.post_caption);
        assertEquals("First draft of my dive", caption.getText().toString());

        caption.setText("Final words on my dive");
        PostEditorTest.post(editor);
        // Polled because the saved caption reaches the record only after the app's work has
        // settled.
        assertTrue("the post is changed", AppStart.settleUntil(() -> "Final words on my dive".equals(post.get("content").getAsString())));
        assertTrue(AppStart.settleUntil(editor::isFinishing));
    }

    @Test
    public void deleteMyPostAndSendFeedbackAboutIt() {
        JsonObject post = discover.addPost(diver, "Post to remove");
        discover.addPost(diver, "Post to keep");
        Activity main = AppStart.launch();
        // Only the started intent is checked here; the feedback screen itself is never run.
        menu(main, "Post to keep").findViewById(R.id.feedbackContainer).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // This expects posts().get(0) to be "Post to keep", the later of the two added posts, so
        // it relies on posts() listing the newest post first.
        assertEquals(discover.posts().get(0).get("postId").getAsString(), feedback.getStringExtra("KeyFeedBackPostId"));

        // Delete opens a confirmation dialog; its positive button confirms it.
        menu(main, "Post to remove").findViewById(R.id.deleteContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend check comes first, then the feed row is polled until it disappears.
        assertTrue("the post is deleted", AppStart.settleUntil(() -> discover.findPost(post.get("postId").getAsString()) == null));
        assertTrue("its row is gone", AppStart.settleUntil(() -> AppStart.findViewWithText(main.getWindow().getDecorView(), "Post to remove") == null));
    }

    @Test
    public void reportAnothersPost() {
        // A second account owns this post, so the signed-in diver sees the menu for a post that is
        // not theirs.
        EvtadexBackend.Account other = backend.addAccount("other" + System.nanoTime() + "@example.com", "my-post-2", "Other Diver", true);
        JsonObject post = discover.addPost(other, "Someone else's post");
        Activity main = AppStart.launch();
        View menu = menu(main, "Someone else's post");
        // For a post the viewer does not own, the edit entry is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.editContainer).getVisibility());
        menu.findViewById(R.id.reportContainer).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(post.get("postId").getAsString(), report.getStringExtra("postId"));
    }

    /** Taps the more button of the post with the text; the menu it shows. */
    private static View menu(Activity main, String text) {
        PostActionsTest.row(main, text).findViewById(R.id.btn_more_menu).performClick();
        AppStart.settle();
        // The menu is read as the application's latest popup window, so it is the one opened by
        // the tap above only if no other popup opened after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
