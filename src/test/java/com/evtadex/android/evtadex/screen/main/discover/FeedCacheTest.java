/*
 * Robolectric tests that run the app against the test backend and check that the Live feed read
 * online is shown again when the backend is stopped, and that clearing the content cache from
 * settings removes it. Each test starts the backend itself, seeds accounts and posts through the
 * route classes, signs in and launches the main activity. Each test then stops the backend partway
 * through so that the next opening has to use what was kept. The second test pages the Following
 * feed while a new post shifts the server's pages, then reopens offline and checks that the kept
 * feed still ends with the oldest post. The helpers find the Following list by searching the view
 * tree.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The feed and post caches keep the Live feed between openings, offline too; clearing the content cache empties them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCacheTest {

    /**
     * Runs once after every test in the class, so the backend also ends up stopped when a test
     * fails before reaching its own stopBackend call.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void theFeedIsKeptBetweenOpeningsUntilTheCacheIsCleared() throws IOException {
        // The backend is started inside each test rather than once for the class, because each
        // test stops it partway through to go offline.
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account author = backend.addAccount("cached@example.com", "feed-cache-1", "Cached Author", true);
        backend.routes(DiscoverRoutes.class).addPost(author, "Kept for offline reading");
        AppStart.signIn("cached@example.com", "feed-cache-1");
        // This first opening is online, and the Live feed it loads with the seeded post is what
        // the offline opening below has to reproduce.
        Activity first = AppStart.launch();
        DiscoverFeedsTest.shownList(first, "Kept for offline reading");
        // Finishing the activity and settling lets it wind down, so the next launch is a new
        // opening rather than the same activity resumed.
        first.finish();
        AppStart.settle();

        // Offline: the backend is gone, the next opening shows what was kept.
        AppStart.stopBackend();
        // With the backend stopped, this post's text can only come from what the first opening
        // kept.
        Activity second = AppStart.launch();
        assertNotNull(DiscoverFeedsTest.shownList(second, "Kept for offline reading"));

        Activity settings = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // Tapping the settings row only opens a confirmation dialog, and the cache is cleared only
        // after that dialog's positive button is clicked.
        settings.findViewById(R.id.main_app_setting_clear_content_cache_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // The third opening is still offline, so the post's absence shows that the kept feed was
        // emptied and not replaced by a fresh load.
        Activity third = AppStart.launch();
        AppStart.settle();
        assertNull("the cleared feed is empty", AppStart.findViewWithText(third.getWindow().getDecorView(), "Kept for offline reading"));
    }

    @Test
    public void aNextPageThatRepeatsTheLastPostShownIsKeptInTheFeedsOrder() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account viewer = backend.addAccount("pager@example.com", "feed-cache-2", "Pager", true);
        EvtadexBackend.Account author = backend.addAccount("followed@example.com", "feed-cache-3", "Followed Author", true);
        backend.routes(ProfileRoutes.class).follow(viewer.ownerId, author.ownerId);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        // Twelve followed posts are added, then one post by a stranger; the helper tells the
        // Following list apart because it holds "Followed dive 12" and not the stranger's post.
        for (int i = 1; i <= 12; i++) {
            discover.addPost(author, "Followed dive " + i);
        }
        discover.addPost(backend.addAccount("stranger@example.com", "feed-cache-4", "Stranger", true), "A stranger's dive");
        AppStart.signIn("pager@example.com", "feed-cache-2");
        Activity first = AppStart.launch();
        DiscoverFeedsTest.clickTab(first, "Following");
        RecyclerView list = followingFeed(first);
        // A post made meanwhile moves the next page down by one: it starts with the last post shown.
        discover.addPost(author, "Followed dive 13");
        // The item count before the drag is the baseline; the wait below passes only once at least
        // two more items have been added to the list.
        int shown = list.getAdapter().getItemCount();
        DiscoverFeedsTest.dragToEnd(list);
        assertTrue("the next page is added", AppStart.settleUntil(() -> list.getAdapter().getItemCount() >= shown + 2));
        first.finish();
        AppStart.settle();

        AppStart.stopBackend();
        Activity second = AppStart.launch();
        DiscoverFeedsTest.clickTab(second, "Following");
        RecyclerView kept = followingFeed(second);
        // Starts from the adapter's last position, because the list may end with rows of other
        // types after the posts.
        int last = kept.getAdapter().getItemCount() - 1;
        // Walks back until it reaches a PostStatus row, so the loop relies on the kept list
        // holding at least one post.
        while (kept.getAdapter().getItemViewType(last) != app.discover.posts.model.DiscoverItemType.PostStatus.ordinal()) {
            last--;
        }
        // Scrolling there makes the view holder for that position exist; finding "Followed dive 1"
        // in it shows that the oldest post ends the kept feed, in order.
        kept.scrollToPosition(last);
        AppStart.settle();
        assertNotNull("the oldest post is last", AppStart.findViewWithText(kept.findViewHolderForAdapterPosition(last).itemView, "Followed dive 1"));
    }

    /** The Following feed, once it shows: the list of the followed author's posts without the stranger's (Live has both). */
    private static RecyclerView followingFeed(Activity main) {
        // Polls until the recursive search finds the list, then searches once more to return it.
        assertTrue("the Following feed shows", AppStart.settleUntil(() -> followingFeed(main.getWindow().getDecorView()) != null));
        return followingFeed(main.getWindow().getDecorView());
    }

    /**
     * Depth-first over the view tree: a view matches only if it has the main recycler id, shows
     * the twelfth followed post and lacks the stranger's post. Otherwise the children are tried in
     * order, and the first match wins. The result is null when nothing in the tree matches.
     */
    private static RecyclerView followingFeed(View root) {
        if (root.getId() == R.id.discover_main_recycler_view && AppStart.findViewWithText(root, "Followed dive 12") != null
                && AppStart.findViewWithText(root, "A stranger's dive") == null) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = followingFeed(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
