/*
 * Drives a dive business's profile screen against a local backend. Each test gets a fresh owner
 * and business from setUp, then seeds more data through the profile or discover routes. The
 * openProfile helper signs a diver in, launches the main activity and asks it to start the
 * business profile. It then launches the queued intent and selects a tab by its enum position.
 * Tests then read views, the view-tree dump or the backend's follow state, and some follow taps
 * into the next activity.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfileTabAdapter;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A dive business's profile: its tabs (information, albums, services, team), following it and messaging it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrganizationProfileActivityTest {

    /**
     * Every account in this class uses this one password, which lets openProfile sign in any diver
     * with only the account's email.
     */
    private static final String PASSWORD = "open-water-1";

    /**
     * Set again in every setUp from AppStart.startBackend, and shared by the helpers and the
     * tests.
     */
    private EvtadexBackend backend;
    private ProfileRoutes profiles;
    private EvtadexBackend.Account owner;
    /**
     * The id string that addEntity returns for the business, passed to every route and launch that
     * names the business.
     */
    private String shop;

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void setUp() throws IOException {
        backend = AppStart.startBackend();
        profiles = ProfileRoutes.of(backend);
        // The nanoTime suffix keeps each run of setUp from adding an email address that already
        // exists on the backend.
        owner = backend.addAccount("owner" + System.nanoTime() + "@example.com", PASSWORD, "Shop Owner", true);
        shop = profiles.addEntity(owner, "Kenting Divers", "diveshop", "TW");
    }

    /** A diver signs in and opens the business's profile, on the given tab. */
    private Activity openProfile(EvtadexBackend.Account diver, ProfileTabAdapter.TabType tab) {
        // Signing out first stops a sign-in left over from an earlier test from carrying into this
        // one.
        AppStart.signOut();
        AppStart.signIn(diver.email, PASSWORD);
        Activity main = AppStart.launch();
        // Only queues the profile intent on the main activity. The next line takes it from the
        // shadow and launches it.
        OrganizationProfileActivity.launch(main, shop);
        Activity profile = AppStart.launch(shadowOf(main).getNextStartedActivity());
        assertTrue("reached " + profile.getClass().getName(), profile instanceof OrganizationProfileActivity);
        TabLayout tabs = profile.findViewById(R.id.tab_layout);
        // Selects a tab by the enum's ordinal, which only works while the TabType order matches
        // the tab positions in the layout.
        tabs.getTabAt(tab.ordinal()).select();
        AppStart.settle();
        return profile;
    }

    private EvtadexBackend.Account newDiver() {
        // Each call makes a distinct diver, so a test's follow or chat is never shared with
        // another test.
        return backend.addAccount("diver" + System.nanoTime() + "@example.com", PASSWORD, "Diver", true);
    }

    @Test
    public void informationTellsAboutTheBusinessAndTheDiverFollowsIt() {
        profiles.setInformation(shop, "Family-run shop by the south bay.", "Night dives", "Nitrox");
        EvtadexBackend.Account me = newDiver();
        Activity profile = openProfile(me, ProfileTabAdapter.TabType.Information);
        String screen = AppStart.viewTree(profile);
        assertEquals("Kenting Divers", ((TextView) profile.findViewById(R.id.entity_profile_entity_name)).getText().toString());
        assertTrue(screen, screen.contains("Family-run shop by the south bay."));
        assertTrue(screen, screen.contains("Nitrox"));

        TextView follow = profile.findViewById(R.id.entity_profile_follow_button);
        // The button starts in the "follow" state for a diver who has never followed the business.
        assertEquals(profile.getString(R.string.btn_user_profile_follow), follow.getText().toString());
        follow.performClick();
        String unfollow = profile.getString(R.string.btn_profile_unfollow);
        // Waits until the label turns into the "unfollow" string. contentEquals compares against
        // the CharSequence that getText returns.
        assertTrue(AppStart.settleUntil(() -> unfollow.contentEquals(follow.getText())));
        // Checks the backend recorded the follow, not just that the label changed.
        assertTrue(profiles.isFollowingEntity(me.ownerId, shop));
    }

    @Test
    public void newsShowsTheBusinesssPosts() {
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        JsonObject news = new JsonObject();
        news.addProperty("content", "Whale shark season starts Monday");
        // Tying the post to the shop's entity id makes it a business post. The next post has no
        // entity id and stays the owner's own.
        news.addProperty("entityId", shop);
        discover.addPost(owner, news);
        discover.addPost(owner, "A post of the owner's own");
        Activity profile = openProfile(newDiver(), ProfileTabAdapter.TabType.News);

        // Keeps only the dump after the main pager's id, so the business name in the header above
        // does not satisfy the checks.
        String shown = AppStart.viewTree(profile).split("#main_pager")[1];
        assertTrue(shown, shown.contains("#user_name_text \"Kenting Divers\"") && shown.contains("Whale shark season starts Monday"));
        assertFalse(shown, shown.contains("A post of the owner's own"));
    }

    @Test
    public void messageOpensAChatWithTheBusiness() {
        Activity profile = openProfile(newDiver(), ProfileTabAdapter.TabType.Information);
        TextView message = profile.findViewById(R.id.entity_profile_im_button);
        assertEquals(profile.getString(R.string.btn_organization_profile_message), message.getText().toString());
        message.performClick();
        // Reads the intent the click queued without removing it from the shadow's queue.
        Intent started = shadowOf(profile).peekNextStartedActivity();
        // The chat is addressed to the owner's account id, not to the business id.
        assertEquals(owner.ownerId, started.getStringExtra("key.user.id"));
        Activity chat = AppStart.next(profile);

        assertTrue("reached " + chat.getClass().getName(), chat instanceof IMMessageActivity);
        assertTrue("a chat with a business offers booking", chat.findViewById(R.id.booking_button).isShown());
    }

    @Test
    public void albumsOpenAnAlbumsPhotos() {
        String album = profiles.addAlbum(shop, "Whale sharks");
        profiles.addAlbumPhoto(album, backend.getBaseUrl() + "media/shark1.jpg", "Close pass");
        profiles.addAlbumPhoto(album, backend.getBaseUrl() + "media/shark2.jpg", "Feeding");
        profiles.addAlbum(shop, "Still empty");
        Activity profile = openProfile(newDiver(), ProfileTabAdapter.TabType.Album);
        RecyclerView albums = profile.findViewById(R.id.grid_album_recyclerview);
        // Two albums exist, but only the one with photos is listed.
        assertEquals("an album without photos is left out", 1, albums.getAdapter().getItemCount());
        assertEquals("Whale sharks", ((TextView) albums.getChildAt(0).findViewById(R.id.album_title)).getText().toString());

        albums.getChildAt(0).performClick();
        Activity gallery = AppStart.next(profile);
        RecyclerView grid = gallery.findViewById(R.id.grid_media_recyclerview);
        // One header plus the two photos gives three items. Child 2 is therefore the second photo,
        // "Feeding".
        assertEquals("the album's header and its two photos", 3, grid.getAdapter().getItemCount());
        grid.getChildAt(2).performClick();
        Activity photo = AppStart.next(gallery);

        assertTrue("reached " + photo.getClass().getName(), photo instanceof ImmersiveMediaListActivity);
        // The counter reads "2 / 2" because the second of the album's two photos was opened.
        assertEquals("2 / 2", text(photo, R.id.toolbar_title));
        assertEquals("Feeding", text(photo, R.id.caption_text));
    }

    @Test
    public void servicesListThePackagesAndOpenOne() {
        profiles.addService(shop, "Two boat dives", "TWD", 3200, "package");
        profiles.addService(shop, "Night dive", "TWD", 1500, "dive");
        Activity profile = openProfile(newDiver(), ProfileTabAdapter.TabType.Service);
        RecyclerView services = profile.findViewById(R.id.entity_service);
        assertEquals(2, services.getAdapter().getItemCount());
        // Takes the first row, so this expects the package "Two boat dives" to be listed first.
        TextView details = services.getChildAt(0).findViewById(R.id.entity_dive_service_see_detail);
        assertEquals(profile.getString(R.string.btn_dive_service_see_detail), details.getText().toString());

        details.performClick();
        Activity packagePage = AppStart.next(profile);
        assertTrue("reached " + packagePage.getClass().getName(), packagePage instanceof DivePackageProfileActivity);
        assertEquals("Two boat dives", text(packagePage, R.id.tv_dive_package_name));
        assertEquals("Kenting Divers", text(packagePage, R.id.tv_dive_shop_name));
        // The price text is only checked to contain 3200, so any currency or formatting around it
        // passes.
        assertTrue(text(packagePage, R.id.tv_dive_package_price), text(packagePage, R.id.tv_dive_package_price).contains("3200"));
        assertEquals(packagePage.getString(R.string.btn_dive_package_book), text(packagePage, R.id.dive_package_select_button));
    }

    @Test
    public void teamListsTheStaff() {
        profiles.addStaff(shop, backend.addAccount("i" + System.nanoTime() + "@example.com", PASSWORD, "Ina Instructor", true), "instructor");
        profiles.addStaff(shop, backend.addAccount("g" + System.nanoTime() + "@example.com", PASSWORD, "Gus Guide", true), "divemaster");
        Activity profile = openProfile(newDiver(), ProfileTabAdapter.TabType.Team);

        // The newline after the id picks the staff list's own entry in the dump. Ids such as
        // entity_staff_user_name share the prefix but not the newline.
        String team = AppStart.viewTree(profile).split("#entity_staff\n")[1];
        assertTrue(team, team.contains("#entity_staff_user_name \"Ina Instructor\"") && team.contains("\"Gus Guide\""));
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
