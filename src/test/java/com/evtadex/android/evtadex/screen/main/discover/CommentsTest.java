/*
 * Tests the comment screen opened from a post's comment button in the Discover feed. Before each
 * test, the test signs out, creates a fresh viewer and author on the class-wide backend, and signs
 * in as the viewer. One test reads a seeded comment, then types a mention so the buddy list offers
 * a buddy. It picks that buddy, sends the comment, and checks the stored text and the mention
 * target. The other test long-presses comments to open their popup menu. Another account's comment
 * leads to ReportActivity carrying its commentId, and the viewer's own comment leads to
 * FeedbackActivity.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** Comments on a post: read them, write one with an @mention; the long-press menu of a comment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

    private static EvtadexBackend backend;
    private EvtadexBackend.Account viewer;
    private EvtadexBackend.Account author;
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
    public void accounts() {
        AppStart.signOut();
        discover = backend.routes(DiscoverRoutes.class);
        // The backend outlives each test, so the System.nanoTime() suffix keeps every test's
        // addresses distinct.
        String name = "comments" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "comment-diver-1", "Commenter", true);
        author = backend.addAccount(name + ".author@example.com", "comment-diver-2", "Post Author", true);
        // Signing out first means each test runs as its own new viewer, never as the previous
        // test's viewer.
        AppStart.signIn(viewer.email, "comment-diver-1");
    }

    @Test
    public void readAndWriteCommentsWithAMention() {
        // makeBuddies on the next line links this account to the viewer. Only buddies are expected
        // in the mention list.
        EvtadexBackend.Account buddy = backend.addAccount("sand" + System.nanoTime() + "@example.com", "comment-diver-3", "Sandy Buddy", true);
        backend.community().makeBuddies(viewer, buddy);
        JsonObject post = discover.addPost(author, "Wreck of the day");
        String postId = post.get("postId").getAsString();
        // This existing comment is what the screen is first awaited on. It also makes the later
        // count two rather than one.
        discover.addComment(postId, author, "Welcome aboard");
        Activity comments = openComments("Wreck of the day");
        assertTrue("the comment shows", AppStart.settleUntil(() -> AppStart.findViewWithText(comments.getWindow().getDecorView(), "Welcome aboard") != null));

        EditText box = comments.findViewById(R.id.comment_edittext);
        // The mention is typed in two edits, with a settle between them. The second text change
        // brings the query from "@San" to "@Sand".
        box.append("Great dive with @San");
        AppStart.settle();
        box.append("d");
        // The buddy candidates sit in select_list, inside the buddy_selector view.
        RecyclerView mentions = comments.findViewById(R.id.buddy_selector).findViewById(R.id.select_list);
        assertTrue("the buddy is offered", AppStart.settleUntil(() -> AppStart.findViewWithText(mentions, "Sandy Buddy") != null));
        View offered = AppStart.findViewWithText(mentions, "Sandy Buddy");
        // The matched view is the name's text. The loop climbs to the first clickable ancestor,
        // which is the row that takes the tap.
        while (!offered.isClickable()) {
            offered = (View) offered.getParent();
        }
        offered.performClick();
        comments.findViewById(R.id.send_button).performClick();

        // Two comments are expected: the seeded "Welcome aboard" and the one just sent, read back
        // as index 1.
        assertTrue("the comment is kept", AppStart.settleUntil(() -> discover.comments(postId).size() == 2));
        JsonObject sent = discover.comments(postId).get(1);
        // Picking the buddy replaced the partial "@Sand" with the full name plus a space: "Great
        // dive with @Sand" becomes "Great dive with @Sandy Buddy ".
        assertEquals("Great dive with @Sandy Buddy ", sent.get("comment").getAsString());
        // The first entry of the stored mentions array must point at the buddy's ownerId.
        assertEquals(buddy.ownerId, sent.getAsJsonArray("mentions").get(0).getAsJsonObject().get("targetId").getAsString());
        assertNotNull(AppStart.findViewWithText(comments.getWindow().getDecorView(), "Great dive with @Sandy Buddy "));
    }

    @Test
    public void longPressAnothersCommentReportsItAndMineSendsFeedback() {
        JsonObject post = discover.addPost(author, "Macro shots");
        String postId = post.get("postId").getAsString();
        // This comment's object is kept so its commentId can be compared with the report intent's
        // extra.
        JsonObject theirs = discover.addComment(postId, author, "Rude remark");
        discover.addComment(postId, viewer, "My own note");
        Activity comments = openComments("Macro shots");
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(comments.getWindow().getDecorView(), "Rude remark") != null));

        // The menu for another account's comment holds reportContainer.
        longPress(comments, "Rude remark").findViewById(R.id.reportContainer).performClick();
        Intent report = shadowOf(comments).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen must receive the exact commentId the backend assigned.
        assertEquals(theirs.get("commentId").getAsString(), report.getStringExtra("commentId"));

        // The menu for the viewer's own comment holds feedbackContainer, which starts
        // FeedbackActivity.
        longPress(comments, "My own note").findViewById(R.id.feedbackContainer).performClick();
        Intent feedback = shadowOf(comments).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    /** The comment screen of the post with the text, opened from its comment button in the feed. */
    private static Activity openComments(String text) {
        // The post's row is found on the main screen by PostActionsTest.row, and its comment
        // button is tapped.
        Activity main = AppStart.launch();
        PostActionsTest.row(main, text).findViewById(R.id.social_btn_comment).performClick();
        // AppStart.next returns the activity started from main. The instanceof check fails with
        // its name if another screen opened.
        Activity comments = AppStart.next(main);
        assertTrue("reached " + comments, comments instanceof LogCommentNewActivity);
        return comments;
    }

    /** Long-presses the comment with the text; the menu it shows. */
    private static View longPress(Activity comments, String text) {
        // The long press goes to the enclosing comment_layout view, not to the text view that
        // matched.
        View view = AppStart.findViewWithText(comments.getWindow().getDecorView(), text);
        while (view.getId() != R.id.comment_layout) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        // Robolectric's shadow of the application records the latest PopupWindow. Its content view
        // holds the menu items searched by id.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }
}
