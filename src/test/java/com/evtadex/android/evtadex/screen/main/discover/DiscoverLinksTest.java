/*
 * Checks that links in the Discover feed open WebViewActivity with the seeded url in the
 * "WebViewUrlTag" extra. Before each test, the test signs out, creates a fresh viewer and author
 * on the class-wide backend, and signs in as the viewer. One test adds a trending slide with eight
 * posts, scrolls into the feed and taps the slide once it shows. The other test adds a post with
 * open-graph fields and taps its link card.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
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

/** Links in the feed: a trending slide shown between the posts, a post's link card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverLinksTest {

    private static EvtadexBackend backend;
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
        String name = "links" + System.nanoTime();
        // The viewer is needed only to sign in, so it is kept as a local variable.
        EvtadexBackend.Account viewer = backend.addAccount(name + "@example.com", "links-diver-1", "Link Follower", true);
        author = backend.addAccount(name + ".author@example.com", "links-diver-2", "Linker", true);
        AppStart.signIn(viewer.email, "links-diver-1");
    }

    @Test
    public void aTrendingSlideShowsInTheFeedAndOpensItsLink() {
        discover.addSlider("Dive festival", "", "https://festival.example.com/");
        // Eight posts give the slide rows around it within the feed.
        for (int i = 1; i <= 8; i++) {
            discover.addPost(author, "Feed post " + i);
        }
        Activity main = AppStart.launch();
        RecyclerView list = DiscoverFeedsTest.shownList(main, "Feed post 8");
        // The list jumps to row 3. A short drag follows, 30 px upward from mid-height (400 to 370
        // on an 800 px list), and then the slide is waited for.
        list.scrollToPosition(3);
        AppStart.settle();
        DiscoverFeedsTest.drag(list, list.getWidth() / 2, list.getHeight() / 2, list.getWidth() / 2, list.getHeight() / 2 - 30);

        assertTrue("the slide shows", AppStart.settleUntil(() -> DiscoverFeedsTest.shownView(list, R.id.trending_slide_panel) != null));
        DiscoverFeedsTest.shownView(list, R.id.trending_slide_panel).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra must equal the slide's url exactly.
        assertEquals("https://festival.example.com/", web.getStringExtra("WebViewUrlTag"));
    }

    @Test
    public void aPostsLinkCardOpensItsPage() {
        // The post body is built by hand so it carries the open-graph title, description, image
        // and url.
        JsonObject body = new JsonObject();
        body.addProperty("content", "Good read");
        body.addProperty("ogUrl", "https://reef.example.com/report");
        body.addProperty("ogTitle", "Reef report");
        body.addProperty("ogDescription", "Corals are back");
        body.addProperty("ogImageUrl", "https://reef.example.com/reef.jpg");
        discover.addPost(author, body);
        Activity main = AppStart.launch();

        // The link card sits in the post's row under post_open_graph_view, and it shows the
        // ogTitle.
        View card = PostActionsTest.row(main, "Good read").findViewById(R.id.post_open_graph_view);
        assertTrue(AppStart.findViewWithText(card, "Reef report") != null);
        card.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page opened is the ogUrl, not the ogImageUrl.
        assertEquals("https://reef.example.com/report", web.getStringExtra("WebViewUrlTag"));
    }
}
