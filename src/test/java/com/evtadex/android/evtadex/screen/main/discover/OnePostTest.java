/*
 * Tests that open a single post by a deep link and by a notification tap routed through
 * LoadingActivity, and that open a post author's profile from a feed row. Each test makes two
 * accounts: a signed-in viewer and an author who owns the seeded posts. For an entry point, the
 * test checks which activity is reached and then polls its decor view until the post's text
 * appears. For a profile tap, the test checks the started intent's target and extras, and the last
 * tap follows on into the started screen.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;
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

import java.io.IOException;

/** One post opened from a link and from a notification; its author's profile, a user's or a business's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnePostTest {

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
        // One nanoTime prefix keeps both accounts' addresses unique while tying them to the same
        // test.
        String name = "one" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "one-post-1", "Reader", true);
        author = backend.addAccount(name + ".author@example.com", "one-post-2", "Writer", true);
        AppStart.signIn(viewer.email, "one-post-1");
    }

    @Test
    public void openAPostFromALink() {
        JsonObject post = discover.addPost(author, "Linked dive report");
        // The post id travels as the postId query parameter of an ACTION_VIEW URI, and the link
        // should land on UserLogActivity.
        Activity shown = AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("evtadex://app/post?postId=" + post.get("postId").getAsString())));
        assertTrue("reached " + shown, shown instanceof UserLogActivity);
        assertTrue("the post shows", AppStart.settleUntil(() -> AppStart.findViewWithText(shown.getWindow().getDecorView(), "Linked dive report") != null));
    }

    @Test
    public void openAPostFromANotification() {
        JsonObject post = discover.addPost(author, "Notified dive report");
        // The test builds the intent a notification tap delivers: the action, two page extras
        // under NotificationRouter.PAGE_KEYS[0] and [1] that name the Discover page and then the
        // post page, and the postId.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .setAction("switchMultipageByNotification")
                .putExtra(NotificationRouter.PAGE_KEYS[0], "MainActivityNew/Discover")
                .putExtra(NotificationRouter.PAGE_KEYS[1], "UserLogActivity/Post")
                .putExtra("postId", post.get("postId").getAsString());
        Activity shown = AppStart.launch(tap);
        assertTrue("reached " + shown, shown instanceof UserLogActivity);
        assertTrue("the post shows", AppStart.settleUntil(() -> AppStart.findViewWithText(shown.getWindow().getDecorView(), "Notified dive report") != null));
    }

    @Test
    public void openTheAuthorsProfileAUsersOrABusinesss() {
        discover.addPost(author, "By a diver");
        JsonObject business = discover.addPost(author, "By a dive shop");
        // The backend record is edited in place before the app launches, so the feed loads this
        // post with an entity id and name.
        business.addProperty("entityId", "shop-1");
        business.addProperty("entityName", "Blue Shop");
        Activity main = AppStart.launch();

        // The user icon on the plain post should open UserProfileActivity with the author's
        // ownerId under KeyUserId.
        PostActionsTest.row(main, "By a diver").findViewById(R.id.user_icon).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.ownerId, profile.getStringExtra("KeyUserId"));

        // The post that carries entityId shows an organization icon instead, which opens
        // OrganizationProfileActivity with that id.
        PostActionsTest.row(main, "By a dive shop").findViewById(R.id.organization_icon).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(OrganizationProfileActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("shop-1", shop.getStringExtra("key.organization.id"));
        // The row also shows the entityName in place of the author.
        assertNotNull(AppStart.findViewWithText(PostActionsTest.row(main, "By a dive shop"), "Blue Shop"));

        // The same icon is tapped again, and this time the test follows into the started activity
        // to see that the author's page lists the post.
        PostActionsTest.row(main, "By a diver").findViewById(R.id.user_icon).performClick();
        Activity authorsPage = AppStart.next(main);
        assertTrue("the author's posts show", AppStart.settleUntil(() ->
                AppStart.findViewWithText(authorsPage.getWindow().getDecorView(), "By a diver") != null));
    }
}
