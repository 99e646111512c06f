/*
 * Robolectric tests of GroupProfileActivity, a group's page, against the backend that AppStart
 * runs. Each test seeds accounts, groups, posts, buddies or members straight on the backend, signs
 * in, opens the page with the extras a group card sends, then clicks through it and polls until
 * the backend's state or the shown views match. openGroupPage builds and settles the page;
 * firstPost reads the first post of the shown feed, or null while it is empty. One test installs
 * an RxJava error handler to collect errors raised after the invite screen is closed and removes
 * it in a finally block.
 */
package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.Toolbar;

import com.evtadex.android.evtadex.R;

import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.PostBase;
import app.media.group.FeedPost;

/** A group's page: its name and the posts of its feed; leaving the group; inviting buddies to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupProfileTest {

    /**
     * Starts the backend once for the whole class; the matching hook below stops it after the last
     * test.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void groupPageShowsTheGroupAndItsFeed() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("member@example.com", "open-water-1", "Member", true);
        CommunityRoutes.Group group = backend.community().addGroup(member, "Wreck Divers", "Wrecks of the coast", "Trips");
        // addGroup creates one topic from its last argument; that topic's id, read from its JSON,
        // is where the post is filed.
        String topicId = group.topics.get(0).get("topicId").getAsString();
        backend.community().addGroupPost(group, member, topicId, "Boat leaves at six");
        AppStart.signIn("member@example.com", "open-water-1");

        // As a group card opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();

        // The name and the post arrive asynchronously, so each is polled for anywhere in the
        // window's views.
        assertTrue("the group's name is shown", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.getWindow().getDecorView(), "Wreck Divers") != null));
        assertTrue("the group's post is shown", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.getWindow().getDecorView(), "Boat leaves at six") != null));
        // The members preview, whichever of the group's and the members' replies came first.
        assertEquals("Members: 1", ((TextView) page.findViewById(R.id.group_profile_members_title)).getText().toString());
        assertNotNull(AppStart.findViewWithText(page.findViewById(R.id.group_profile_members_list), "Member"));
    }

    @Test
    public void inviteBuddiesFromTheMembersPageInvitesThem() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("host@example.com", "open-water-1", "Host", true);
        EvtadexBackend.Account buddy = backend.addAccount("sand@example.com", "open-water-2", "Sand Buddy", true);
        backend.community().makeBuddies(owner, buddy);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Night Divers", "After dark", "Gear");
        AppStart.signIn("host@example.com", "open-water-1");
        Activity page = openGroupPage(group);

        // "View all" opens the members page, and its member button opens the list of buddies to
        // invite.
        page.findViewById(R.id.group_profile_members_view_all).performClick();
        AppStart.settle();
        page.findViewById(R.id.fragment_group_profile_member).performClick();
        assertTrue("the buddy is listed", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.findViewById(R.id.fragment_group_invite_buddy_list), "Sand Buddy") != null));
        View row = AppStart.findViewWithText(page.findViewById(R.id.fragment_group_invite_buddy_list), "Sand Buddy");
        // Climbs from the buddy's name up to the row block, whose click selects the buddy.
        while (row.getId() != R.id.item_group_add_member_list_block) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.settle();
        page.findViewById(R.id.fragment_group_invite_buddy).performClick();

        // Polls the backend until its invited set holds the buddy.
        assertTrue("the buddy is invited", AppStart.settleUntil(() -> group.invited.contains(buddy)));
    }

    @Test
    public void closingTheInviteScreenBeforeTheReplyKeepsTheApp() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("skipper@example.com", "open-water-1", "Skipper", true);
        EvtadexBackend.Account buddy = backend.addAccount("ray@example.com", "open-water-2", "Ray Buddy", true);
        backend.community().makeBuddies(owner, buddy);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Drift Divers", "Currents", "Gear");
        AppStart.signIn("skipper@example.com", "open-water-1");
        Activity page = openGroupPage(group);
        page.findViewById(R.id.group_profile_members_view_all).performClick();
        AppStart.settle();
        page.findViewById(R.id.fragment_group_profile_member).performClick();
        assertTrue("the buddy is listed", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.findViewById(R.id.fragment_group_invite_buddy_list), "Ray Buddy") != null));
        View row = AppStart.findViewWithText(page.findViewById(R.id.fragment_group_invite_buddy_list), "Ray Buddy");
        while (row.getId() != R.id.item_group_add_member_list_block) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.settle();

        // Collects the errors that RxJava hands to its global handler instead of leaving them to
        // its default handling; the finally block puts the default back so later tests are
        // unaffected.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            page.findViewById(R.id.fragment_group_invite_buddy).performClick();
            // Going back right after the click closes the invite screen before the backend's reply
            // can arrive.
            page.onBackPressed();

            assertTrue("the buddy is invited", AppStart.settleUntil(() -> group.invited.contains(buddy)));
            // One more settle lets any callbacks still pending after the invite run before the
            // checks.
            AppStart.settle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // Any error collected while the reply met the closed screen fails the test here.
        assertEquals("no crash", List.of(), crashes);
        // After going back, the members page's list is shown again.
        assertNotNull("back on the members page", page.findViewById(R.id.fragment_group_profile_member_list));
    }

    @Test
    public void viewMoreShowsTheGroupsDescription() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("reader@example.com", "open-water-1", "Reader", true);
        CommunityRoutes.Group group = backend.community().addGroup(member, "Kelp Divers", "Forests of kelp", "Sites");
        AppStart.signIn("reader@example.com", "open-water-1");
        Activity page = openGroupPage(group);

        // Tapping the description area opens the page that shows the full description.
        page.findViewById(R.id.group_profile_desc_container).performClick();
        AppStart.settle();

        assertEquals("Forests of kelp", ((TextView) page.findViewById(R.id.fragment_group_profile_desc_text)).getText().toString());
    }

    @Test
    public void leaveFromTheMoreMenuLeavesTheGroup() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("founder@example.com", "open-water-1", "Founder", true);
        EvtadexBackend.Account member = backend.addAccount("leaver@example.com", "open-water-2", "Leaver", true);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Cave Divers", "Caverns", "Sites");
        backend.community().addMember(group, member);
        AppStart.signIn("leaver@example.com", "open-water-2");
        Activity page = openGroupPage(group);

        Toolbar toolbar = page.findViewById(R.id.group_profile_toolbar);
        // Runs the toolbar's leave item directly; its confirmation dialog's first item confirms.
        toolbar.getMenu().performIdentifierAction(R.id.leave_group, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();

        // Leaving removes the account's key from the group's members map on the backend.
        assertTrue("the user left", AppStart.settleUntil(() -> !group.members.containsKey(member)));
        AppStart.settle();
        // Once the account is no longer a member, the member's menu is hidden and the join button
        // is shown with its join label.
        assertFalse("no member's menu", toolbar.getMenu().findItem(R.id.menu_more).isVisible());
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_profile_join_btn).getVisibility());
        assertEquals(page.getString(R.string.btn_community_group_join),
                ((TextView) page.findViewById(R.id.group_profile_join_btn_text)).getText().toString());
    }

    /** The group's page as a group card opens it, for a member. */
    private static Activity openGroupPage(CommunityRoutes.Group group) {
        // IS_JOINED is always sent as 1, whatever the signed-in account's membership.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        AppStart.settle();
        return page;
    }

    /** The text of the first post that the shown feed page (the "All" topic's) holds. */
    private static String firstPost(Activity page) {
        // Reads the feed view's post list and casts its first entry to FeedPost; null for an empty
        // list keeps equality checks in settleUntil waiting.
        List<PostBase> posts = ((MainLogPreviewView) page.findViewById(R.id.main_discover_log)).getPostDataList();
        return posts.isEmpty() ? null : ((FeedPost) posts.get(0)).getContent();
    }

    @Test
    public void sortByMostLikedPutsTheLikedPostFirst() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("sorter@example.com", "open-water-1", "Sorter", true);
        CommunityRoutes.Group group = backend.community().addGroup(member, "Reef Watch", "Counts", "Fish");
        String topicId = group.topics.get(0).get("topicId").getAsString();
        // addGroupPost returns the post's JSON, so a like count of 7 is set on the first post; the
        // second post, added later and unliked, is shown first until the order changes.
        backend.community().addGroupPost(group, member, topicId, "Liked long ago").addProperty("likeCount", 7);
        backend.community().addGroupPost(group, member, topicId, "Fresh and unliked");
        AppStart.signIn("sorter@example.com", "open-water-1");
        Activity page = openGroupPage(group);
        assertTrue("newest first", AppStart.settleUntil(() -> "Fresh and unliked".equals(firstPost(page))));

        Toolbar toolbar = page.findViewById(R.id.group_profile_toolbar);
        // The sort item's action view opens a list of orders; position 2 is the one that puts the
        // most liked post first.
        toolbar.getMenu().findItem(R.id.sort).getActionView().performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);

        assertTrue("the most liked post comes first", AppStart.settleUntil(() -> "Liked long ago".equals(firstPost(page))));
    }

    @Test
    public void ownerRemovesAMemberFromTheMembersList() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("admin@example.com", "open-water-1", "Admin", true);
        EvtadexBackend.Account member = backend.addAccount("noisy@example.com", "open-water-2", "Noisy Diver", true);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Quiet Divers", "Calm", "Sites");
        backend.community().addMember(group, member);
        AppStart.signIn("admin@example.com", "open-water-1");
        Activity page = openGroupPage(group);

        page.findViewById(R.id.group_profile_members_view_all).performClick();
        AppStart.settle();
        View list = page.findViewById(R.id.fragment_group_profile_member_list);
        // Waits for both the member's and the owner's rows, so the list is filled before a row is
        // picked.
        assertTrue("the members are listed", AppStart.settleUntil(() -> AppStart.findViewWithText(list, "Noisy Diver") != null
                && AppStart.findViewWithText(list, "Admin") != null));
        View row = AppStart.findViewWithText(list, "Noisy Diver");
        // Climbs until the view is a direct child of the list, which is the member's whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // A long click on the row opens a dialog whose first item removes the member.
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();

        assertTrue("the member is removed", AppStart.settleUntil(() -> !group.members.containsKey(member)));
        // The row also leaves the shown list, not only the backend's members map.
        assertTrue("and leaves the list", AppStart.settleUntil(() -> AppStart.findViewWithText(list, "Noisy Diver") == null));
    }
}
