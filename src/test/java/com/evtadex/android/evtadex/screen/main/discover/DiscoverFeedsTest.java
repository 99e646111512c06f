/*
 * Tests the Discover tab's feeds. It also holds helpers that the other Discover tests call:
 * shownList, shownView, clickTab, drag and dragToEnd. Each test works on the class-wide backend
 * with a fresh viewer and author, seeds posts through DiscoverRoutes, launches the main screen,
 * and finds the feed by waiting for a post's text. Paging is driven by touch sequences that drag
 * the list to its end. Post counts are read from the adapter by view type or data object, so rows
 * scrolled off screen still count. AppStart.settle or settleUntil follows each step.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.PostBase;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.connect.YourBuddyActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The Discover tab's feeds: Live pages on and refreshes (its tab tapped again); Featured (a link post; pages on without repeats), Following and Dive logs; an empty feed; a post of an unknown type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverFeedsTest {

    /**
     * The backend is set once per class, and its data persists from test to test.
     */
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
        // The timestamp suffix keeps this test's accounts apart from those left by earlier tests
        // on the same backend.
        String name = "feeds" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "feed-diver-1", "Viewer", true);
        author = backend.addAccount(name + ".author@example.com", "feed-diver-2", "Reef Author", true);
        AppStart.signIn(viewer.email, "feed-diver-1");
    }

    @Test
    public void liveFeedPagesOnAtTheEndAndRefreshesOnItsTab() {
        // Times are in seconds. Post i gets now - 1000 + i, so post 1 is now - 999 and post 12 is
        // now - 988. That makes post 12 the latest.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 12; i++) {
            discover.addPost(author, "Live dive " + i).addProperty("publishTime", now - 1000 + i);
        }
        Activity main = AppStart.launch();
        RecyclerView list = shownList(main, "Live dive 12");
        // Only the first ten of the twelve posts are expected on the first page. postCount counts
        // PostStatus rows only.
        assertEquals(10, postCount(list));

        // Dragging to the end loads the next page, which holds the remaining two posts.
        dragToEnd(list);
        assertTrue("the next page is added", AppStart.settleUntil(() -> postCount(list) == 12));
        // findViewWithText searches laid-out views. Jumping to the last row makes the oldest post,
        // "Live dive 1", exist as a view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        assertNotNull(AppStart.findViewWithText(list, "Live dive 1"));

        discover.addPost(author, "Fresh from the boat");
        // The new post was added after the feed loaded, so it can only appear through the refresh
        // that tapping Live again triggers.
        clickTab(main, "Live");
        assertTrue("the new post shows on top", AppStart.settleUntil(() -> AppStart.findViewWithText(list, "Fresh from the boat") != null));
    }

    @Test
    public void featuredPagesOnWithoutRepeatsAfterTenNewPosts() {
        for (int i = 1; i <= 11; i++) {
            // Eleven featured posts leave exactly one for the second page after the first ten.
            discover.feature(discover.addPost(author, "Featured reef " + i));
        }
        for (int i = 1; i <= 10; i++) {
            // These posts are not featured.
            discover.addPost(author, "Live chatter " + i);
        }
        Activity main = AppStart.launch();
        clickTab(main, "Featured");
        RecyclerView list = shownList(main, "Featured reef 11");
        assertEquals(10, postCount(list));

        // Ten more are featured meanwhile, so the second page is the first one again.
        for (int i = 1; i <= 10; i++) {
            discover.feature(discover.addPost(author, "Featured wreck " + i));
        }
        dragToEnd(list);
        // The second pass reaches the end of whatever rows the first pass appended.
        dragToEnd(list);
        // The wait accepts eleven or more, so the exact check below can report a repeat instead of
        // timing out.
        assertTrue("the last one follows", AppStart.settleUntil(() -> postsStartingWith(list, "Featured reef") >= 11));
        // Exactly eleven means ten from the first page plus the one left over, with none counted
        // twice.
        assertEquals("no post twice", 11, postsStartingWith(list, "Featured reef"));
    }

    @Test
    public void aPostOfATypeTheAppDoesNotKnowLeavesTheOthersShown() {
        // This post's type is set to "article". The test checks only that the ordinary post beside
        // it is still shown.
        discover.addPost(author, "A long read").addProperty("postType", "article");
        discover.addPost(author, "Dugong grazing");
        Activity main = AppStart.launch();
        assertNotNull(shownList(main, "Dugong grazing"));
    }

    @Test
    public void featuredFollowingAndDiveLogTabsShowTheirPosts() {
        // a link whose page had no preview image: the post carries no image url
        JsonObject featured = discover.addPost(author, "Featured manta");
        // The post gets an ogUrl but no ogImageUrl.
        featured.addProperty("ogUrl", "http://reef.example.org/manta");
        discover.feature(featured);
        EvtadexBackend.Account followed = backend.addAccount("followed" + System.nanoTime() + "@example.com", "feed-diver-3", "Followed Diver", true);
        discover.addPost(followed, "From someone I follow");
        // The viewer follows the new account, so its post belongs in the Following tab.
        backend.routes(ProfileRoutes.class).follow(viewer.ownerId, followed.ownerId);
        // The dive log carries only a spot name and no duration.
        JsonObject log = new JsonObject();
        log.addProperty("diveSpotName", "Blue Corner");
        discover.addDiveLog(author, log, "Logged a drift dive");
        Activity main = AppStart.launch();

        clickTab(main, "Featured");
        RecyclerView featuredList = shownList(main, "Featured manta");
        // The link card is expected to show the host part of the ogUrl, not the full address.
        assertNotNull("the link card, named by the link's host", AppStart.findViewWithText(featuredList, "reef.example.org"));
        clickTab(main, "Following");
        assertNotNull(shownList(main, "From someone I follow"));
        clickTab(main, "Dive logs");
        // the log has no duration
        RecyclerView logs = shownList(main, "Logged a drift dive");
        // Without a duration, the log's time field is expected to read "0 min".
        assertEquals("0 min", ((TextView) shownView(logs, R.id.time_text_value)).getText().toString());
    }

    @Test
    public void followingNobodyShowsTheEmptyViewThatFindsBuddies() {
        Activity main = AppStart.launch();
        clickTab(main, "Following");
        // The viewer follows nobody in this test, so the Following tab should show its empty tip.
        assertTrue("the empty view shows", AppStart.settleUntil(() -> shownView(main.getWindow().getDecorView(), R.id.empty_follow_tip) != null));

        shownView(main.getWindow().getDecorView(), R.id.btn_tips_find_friends).performClick();
        assertEquals(YourBuddyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The feed list that shows the text, once it does. */
    static RecyclerView shownList(Activity main, String text) {
        // The lambda's lookup result is not kept, so the view is looked up once more after the
        // wait.
        assertTrue("shown: " + text, AppStart.settleUntil(() -> AppStart.findViewWithText(main.getWindow().getDecorView(), text) != null));
        View view = AppStart.findViewWithText(main.getWindow().getDecorView(), text);
        // The climb stops only at a RecyclerView with the discover_main_recycler_view id. Any
        // other RecyclerView or container on the way up is passed over.
        while (!(view instanceof RecyclerView) || view.getId() != R.id.discover_main_recycler_view) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /** The first shown view with the id under root (depth first), or null. */
    static View shownView(View root, int id) {
        // An invisible or gone view hides its whole subtree. A VISIBLE child under a hidden parent
        // is therefore never returned, although the root's own ancestors are not checked.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, depth first, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the Discover tab's page tab with the label. */
    public static void clickTab(Activity main, String label) {
        // The search is limited to fragment_container, so the same label elsewhere on screen is
        // not picked.
        View view = AppStart.findViewWithText(main.findViewById(R.id.fragment_container), label);
        // The label text itself may not take clicks, so the loop climbs to the first clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.settle();
    }

    private static int postCount(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row counts when its view type equals the ordinal of DiscoverItemType.PostStatus.
            // Rows of any other type in the adapter are skipped.
            count += list.getAdapter().getItemViewType(i) == app.discover.posts.model.DiscoverItemType.PostStatus.ordinal() ? 1 : 0;
        }
        return count;
    }

    /** How many of the list's posts have a text that starts so. */
    private static int postsStartingWith(RecyclerView list, String start) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // getDataByPosition gives the row's data. The instanceof test skips other PostBase
            // kinds and null entries.
            PostBase post = ((AllPostDisplayAdapter) list.getAdapter()).getDataByPosition(i);
            count += post instanceof FeedPost && ((FeedPost) post).getContent().startsWith(start) ? 1 : 0;
        }
        return count;
    }

    /** The user drags the list up until it can go no further, and lets go. */
    static void dragToEnd(RecyclerView list) {
        // The jump to the last row is followed by a scroll back up a quarter of the height, 200 px
        // on an 800 px list. That way, the end is reached by a drag, not by the jump.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        list.scrollBy(0, -list.getHeight() / 4);
        // The drags == 0 term makes at least one drag happen. After that, dragging goes on while
        // the list can still scroll down, up to five drags in all.
        for (int drags = 0; drags == 0 || (drags < 5 && list.canScrollVertically(1)); drags++) {
            int x = list.getWidth() / 2;
            // Each drag runs from three quarters to one eighth of the height: 600 to 100 on an 800
            // px list.
            drag(list, x, list.getHeight() * 3 / 4, x, list.getHeight() / 8);
        }
    }

    /** The user drags a finger across the view, from one point to another, and lets go. */
    public static void drag(View view, int fromX, int fromY, int toX, int toY) {
        // All events share one down time. Moves are timed 16 ms apart, and the up comes at 200 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // There are ten MOVE events on a straight line, with float division. From (400, 600) to
        // (400, 200), step 5 lands at y 400.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10f, fromY + (toY - fromY) * step / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        // The settle after the finger lifts lets any scroll, fling or page load run before the
        // caller checks the list.
        AppStart.settle();
    }
}
