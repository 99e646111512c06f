/*
 * Drives the user profile screen, for another diver and for one's own timeline, against a local
 * backend. Each test seeds accounts, profile fields, follows, media or posts, then signs in. It
 * starts UserProfileActivity from a launched main activity and launches the queued intent. Checks
 * run on view text, the view-tree dump or backend follow state. Taps lead on to follow lists, a
 * media viewer, or another diver's profile through helpers in other tests.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.connect.ConnectBuddiesTest;
import com.evtadex.android.evtadex.screen.main.createlognew.LogBuddiesMediaTest;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfilePagerAdapter;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** Another diver's profile: what it shows, and following the diver from it; my own timeline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Starts the backend once for the class. Each test calls startBackend again to get the
        // handle it seeds.
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void showsAnotherDiversProfileAndFollowsThem() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        EvtadexBackend.Account me = backend.addAccount("viewer@example.com", "open-water-1", "Viewer", true);
        EvtadexBackend.Account reef = backend.addAccount("reef@example.com", "open-water-2", "Reef Diver", true);
        profiles.setProfileField(reef.ownerId, "shortBio", "Night dives in Kenting");
        // With 12 Asia dives set next, the screen is expected to show 52, which is 40 plus 12.
        profiles.setProfileField(reef.ownerId, "totalDives", 40);
        profiles.setContinentDives(reef.ownerId, "Asia", 12);
        AppStart.signIn("viewer@example.com", "open-water-1");

        // A tap on the diver's avatar on the main screen.
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, reef.ownerId);
        // The start call only queues the intent; launching it here gives the profile activity.
        Activity screen = AppStart.launch(shadowOf(main).getNextStartedActivity());

        assertTrue("reached " + screen.getClass().getName(), screen instanceof UserProfileActivity);
        assertEquals("Reef Diver", text(screen, R.id.user_profile_username));
        assertEquals("Night dives in Kenting", text(screen, R.id.user_profile_short_bio));
        // Only checks that the text contains 52, so a label around the number still passes.
        assertTrue(text(screen, R.id.user_profile_total_dive).contains("52"));

        TextView follow = screen.findViewById(R.id.right_button);
        assertEquals(screen.getString(R.string.btn_user_profile_follow), follow.getText().toString());
        follow.performClick();
        String unfollow = screen.getString(R.string.btn_profile_unfollow);
        // Waits for the label to switch to "unfollow", then the next line checks the follow
        // reached the backend.
        assertTrue(AppStart.settleUntil(() -> unfollow.contentEquals(follow.getText())));
        assertTrue(profiles.isFollowing(me.ownerId, reef.ownerId));
    }

    @Test
    public void followersAndFollowingsListTheirDivers() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        backend.addAccount("lister@example.com", "open-water-1", "Lister", true);
        EvtadexBackend.Account popular = backend.addAccount("popular@example.com", "open-water-2", "Popular Diver", true);
        for (String name : new String[]{"Ann Fan", "Bob Fan"}) {
            // Emails are built from the names with spaces removed, so each fan gets a distinct
            // address.
            EvtadexBackend.Account fan = backend.addAccount(name.replace(" ", "") + "@example.com", "open-water-2", name, true);
            profiles.follow(fan.ownerId, popular.ownerId);
        }
        EvtadexBackend.Account idol = backend.addAccount("idol@example.com", "open-water-2", "Cara Idol", true);
        // Popular follows Cara, so Cara appears in Popular's followings but must not appear among
        // Popular's followers.
        profiles.follow(popular.ownerId, idol.ownerId);
        AppStart.signIn("lister@example.com", "open-water-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, popular.ownerId);
        Activity screen = AppStart.launch(shadowOf(main).getNextStartedActivity());

        screen.findViewById(R.id.user_profile_follower).performClick();
        Activity followers = AppStart.next(screen);
        assertTrue("reached " + followers.getClass().getName(), followers instanceof FollowListActivity);
        String shown = AppStart.viewTree(followers);
        assertTrue(shown, shown.contains("\"Ann Fan\"") && shown.contains("\"Bob Fan\"") && !shown.contains("\"Cara Idol\""));
        LogBuddiesMediaTest.rowOf(followers, "Ann Fan").performClick();
        // Opening Ann Fan's row is checked with the helper from ConnectBuddiesTest, which reads
        // what the follower list started.
        ConnectBuddiesTest.assertOpenedProfileOf(followers, "Ann Fan");

        screen.findViewById(R.id.user_profile_following).performClick();
        // Back on the profile, the followings list shows Cara and none of the fans.
        shown = AppStart.viewTree(AppStart.next(screen));
        assertTrue(shown, shown.contains("\"Cara Idol\"") && !shown.contains("\"Ann Fan\""));
    }

    @Test
    public void galleryShowsTheDiversMediaAndOneFullScreen() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        backend.addAccount("watcher@example.com", "open-water-1", "Watcher", true);
        EvtadexBackend.Account shooter = backend.addAccount("shooter@example.com", "open-water-2", "Shooter", true);
        profiles.addUserMedia(shooter, backend.getBaseUrl() + "media/manta.jpg", "Photo", "Manta at the cleaning station");
        // The photo is added before the video. The grid below expects the video at position 1 and
        // the photo at position 2.
        profiles.addUserMedia(shooter, backend.getBaseUrl() + "media/school.mp4", "Video", "Jacks schooling");
        AppStart.signIn("watcher@example.com", "open-water-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, shooter.ownerId);
        Activity screen = AppStart.launch(shadowOf(main).getNextStartedActivity());
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(ProfilePagerAdapter.ProfileTab.Gallery.ordinal()).select();
        AppStart.settle();
        RecyclerView grid = screen.findViewById(R.id.grid_media_recyclerview);
        // Both items fall under a single date header, giving three items.
        assertEquals("a date's header, the video and the photo", 3, grid.getAdapter().getItemCount());
        assertTrue("the video is marked", grid.getChildAt(1).findViewById(R.id.video_indicator).isShown());

        grid.getChildAt(2).performClick();
        Activity photo = AppStart.next(screen);
        assertTrue("reached " + photo.getClass().getName(), photo instanceof ImmersiveMediaListActivity);
        // The counter reads "2 / 2": the photo is the second of the two media in the viewer.
        assertEquals("2 / 2", text(photo, R.id.toolbar_title));
        assertEquals("Manta at the cleaning station", text(photo, R.id.caption_text));
    }

    @Test
    public void myTimelineShowsMyPostsWhenTheNewestIsOfATypeTheAppDoesNotKnow() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("timeline@example.com", "open-water-1", "Timeline Keeper", true);
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        discover.addPost(me, "Checked my gear");
        // addPost returns the post's JsonObject, and this sets its postType after it is added.
        // This is how the newest post gets a type the app does not know.
        discover.addPost(me, "A long read").addProperty("postType", "article");
        AppStart.signIn("timeline@example.com", "open-water-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, me.ownerId);
        Activity screen = AppStart.launch(shadowOf(main).getNextStartedActivity());
        // Passes once the older, known post shows anywhere in the window, even with the
        // unknown-type post newer than it.
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(screen.getWindow().getDecorView(), "Checked my gear") != null));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
