/*
 * Tests liking and sharing posts and dive logs from feed rows, and holds the row and text helpers
 * that the other discover tests reuse. A like is checked twice: the row's count label is polled
 * until it changes, and the backend is asked whether the viewer likes the post id. A share is
 * checked by unwrapping the chooser intent the main screen started and reading its text. The row
 * helper climbs from the matching text view up to the RecyclerView's direct child, so row-level
 * ids can be found inside it.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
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

import java.io.IOException;

/** A post and a dive log in the feed: like and unlike them; share them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActionsTest {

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
        String name = "actions" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "post-diver-1", "Liker", true);
        author = backend.addAccount(name + ".author@example.com", "post-diver-2", "Post Author", true);
        AppStart.signIn(viewer.email, "post-diver-1");
    }

    @Test
    public void likeAndUnlikeAPostAndLikeADiveLog() {
        JsonObject post = discover.addPost(author, "Turtle at the wall");
        Activity main = AppStart.launch();
        View row = row(main, "Turtle at the wall");

        row.findViewById(R.id.social_btn_like).performClick();
        // After one like the label reads "1 Likes"; it is polled because the count updates only
        // after settling.
        assertTrue("the count shows one like", AppStart.settleUntil(() -> "1 Likes".equals(text(row, R.id.like_count_text))));
        assertTrue(discover.likes(viewer, post.get("postId").getAsString()));
        row.findViewById(R.id.social_btn_like).performClick();
        assertTrue("the like is gone", AppStart.settleUntil(() -> !discover.likes(viewer, post.get("postId").getAsString())));
        // With no likes, the label shows the lbl_discover_post_like_first string instead of a
        // count.
        assertEquals(main.getString(R.string.lbl_discover_post_like_first), text(row, R.id.like_count_text));

        // A dive log is created with an empty JsonObject payload, and its row appears only after
        // switching to the Dive logs tab.
        JsonObject log = discover.addDiveLog(author, new JsonObject(), "Night dive log");
        DiscoverFeedsTest.clickTab(main, "Dive logs");
        View logRow = row(main, "Night dive log");
        logRow.findViewById(R.id.social_btn_like).performClick();
        assertTrue("the dive log is liked", AppStart.settleUntil(() -> discover.likes(viewer, log.get("postId").getAsString())));
        assertEquals("1 Likes", text(logRow, R.id.like_count_text));
    }

    @Test
    public void shareAPostAndADiveLogSendsTheirLinks() {
        JsonObject log = discover.addDiveLog(author, new JsonObject(), "Sharing this dive");
        JsonObject post = discover.addPost(author, "Sharing this reef");
        Activity main = AppStart.launch();
        row(main, "Sharing this reef").findViewById(R.id.social_btn_share).performClick();
        // The shared text holds the link path "post/" followed by the post id.
        assertTrue(sharedText(main).contains("post/" + post.get("postId").getAsString()));
        // shareCount is read from the backend record, which goes from zero to one after a single
        // share.
        assertTrue("the share is counted", AppStart.settleUntil(() -> post.get("shareCount").getAsInt() == 1));

        DiscoverFeedsTest.clickTab(main, "Dive logs");
        row(main, "Sharing this dive").findViewById(R.id.social_btn_share).performClick();
        String text = sharedText(main);
        // A dive log's share text begins with the msg_share_log_default_content string before its
        // link.
        assertTrue(text, text.startsWith(main.getString(R.string.msg_share_log_default_content)));
        assertTrue(text, text.contains("post/" + log.get("postId").getAsString()));
    }

    /** The text of the share chooser the screen started last. */
    private static String sharedText(Activity main) {
        // The started activity must be a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT;
        // the text is read from that inner intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The feed row that shows the text. */
    static View row(Activity main, String text) {
        // DiscoverFeedsTest.shownList finds the list on the main screen that shows the text.
        RecyclerView list = DiscoverFeedsTest.shownList(main, text);
        View view = AppStart.findViewWithText(list, text);
        // The loop climbs until the parent is the list itself, so the result is the whole item
        // view and not the inner text view.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(View row, int id) {
        // The id must name a TextView inside the row, because of the cast.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
