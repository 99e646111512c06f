/*
 * Drives the community tab of the main screen, with groups and businesses added through
 * CommunityRoutes and ProfileRoutes. openCommunity launches the app, selects the community tab and
 * returns the CommunityFragment. The tests select a sub-tab on that fragment's tab bar and get the
 * page from its pager adapter. rowTexts binds every adapter position into a fresh view holder, so
 * the checks cover rows that are not on screen. Backend effects are awaited with settleUntil, on
 * backend state such as members and follows or on the bound rows.
 */
package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The community tab: browse all groups, join one and find it under your groups; search and sort groups; the dive businesses nearest first, and follow one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityGroupsTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started once for the class; each test takes its own handle from a further startBackend
        // call.
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void joinFromAllGroupsMakesTheUserAMemberListedInYourGroups() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("owner@example.com", "reef-owner-1", "Owner", true);
        EvtadexBackend.Account diver = backend.addAccount("joiner@example.com", "open-water-1", "Joiner", true);
        // A group owned by another account, so the diver signed in below starts as a non-member.
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Reef Keepers", "Clean-up dives", "Trips");
        AppStart.signIn("joiner@example.com", "open-water-1");

        CommunityFragment community = openCommunity();
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()).select();
        AppStart.settle();
        // The All groups page as a view, from the pager adapter's fragment at that tab's position.
        View allGroups = community.pagerAdapter.getFragment(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()).getView();
        assertTrue("the group is listed", AppStart.settleUntil(() -> groupNames(allGroups).contains("Reef Keepers")));
        ((RecyclerView) allGroups.findViewById(R.id.dive_group_main_recycler_view)).scrollToPosition(groupNames(allGroups).indexOf("Reef Keepers"));
        AppStart.settle();
        View card = AppStart.findViewWithText(community.getView(), "Reef Keepers");
        View groupLayout = (View) card.getParent();
        // Climbs from the name's view through its parents until one contains a join button; that
        // ancestor is this group's card, and its button is the one for this group.
        while (groupLayout.findViewById(R.id.button_join) == null) {
            groupLayout = (View) groupLayout.getParent();
        }
        Button join = groupLayout.findViewById(R.id.button_join);
        assertEquals(community.getString(R.string.btn_community_join_group), join.getText().toString());
        join.performClick();

        // The backend's member map is keyed by account, so the join must have reached the backend.
        assertTrue("the user is a member", AppStart.settleUntil(() -> group.members.containsKey(diver)));
        AppStart.settle();
        // After the join the same button reads the joined label.
        assertEquals(community.getString(R.string.lbl_community_joined_group), join.getText().toString());

        // The group then appears on the Your groups page, which loads it from the backend.
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition()).select();
        Fragment yourGroups = community.pagerAdapter.getFragment(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition());
        assertTrue("the group is under your groups", AppStart.settleUntil(
                () -> AppStart.findViewWithText(yourGroups.getView(), "Reef Keepers") != null));
    }

    /** The texts of one view that the list's rows show, top to bottom, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> rowTexts(RecyclerView list, int textId) {
        // Every row type of the adapter must contain a TextView with textId, or the lookup below
        // fails.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // A new holder of the position's own view type, bound as the adapter binds it; nothing
            // is attached to the list.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            texts.add(((TextView) row.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> groupNames(View list) {
        // The group name of every row of the groups list, in adapter order.
        return rowTexts(list.findViewById(R.id.dive_group_main_recycler_view), R.id.group_name_text);
    }

    /** The community tab of the app as started from the launcher. */
    static CommunityFragment openCommunity() {
        MainActivityNew main = (MainActivityNew) AppStart.launch();
        // Selects the community tab by its position, as a tap on it would.
        main.selectTab(MainTab.COMMUNITY.getPosition());
        AppStart.settle();
        // The first CommunityFragment attached to the main screen; get() throws if there is none.
        return (CommunityFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CommunityFragment).findFirst().get();
    }

    @Test
    public void searchFindsTheNamedGroupsInTheChosenOrder() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("wrecks@example.com", "reef-owner-1", "Wreck Owner", true);
        // Wreck Talkers gets 3 posts and no extra members; Wreck Crowd below gets 5 members and no
        // posts.
        CommunityRoutes.Group busy = backend.community().addGroup(owner, "Wreck Talkers", "Many posts", "Trips");
        for (int i = 0; i < 3; i++) {
            backend.community().addGroupPost(busy, owner, null, "Post " + i);
        }
        CommunityRoutes.Group crowded = backend.community().addGroup(owner, "Wreck Crowd", "Many members", "Trips");
        for (int i = 0; i < 5; i++) {
            backend.community().addMember(crowded, backend.addAccount("crowd" + i + "@example.com", "open-water-1", "Crowd " + i, true));
        }
        // A group whose name lacks "wreck", so the search must leave it out.
        backend.community().addGroup(owner, "Coral Friends", "Reefs", "Trips");
        backend.addAccount("finder@example.com", "open-water-1", "Finder", true);
        AppStart.signIn("finder@example.com", "open-water-1");
        CommunityFragment community = openCommunity();
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()).select();
        AppStart.settle();
        View allGroups = community.pagerAdapter.getFragment(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()).getView();

        // The search button shows the search field; the search runs on the IME search action, not
        // on each keystroke.
        community.getView().findViewById(R.id.button_search).performClick();
        EditText search = community.getView().findViewById(R.id.edit_text_search);
        search.setText("wreck");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lower-case query matches both Wreck groups; with the default sort Wreck Crowd, with
        // 5 members, comes before Wreck Talkers.
        assertTrue("the wreck groups, most posts and members first", AppStart.settleUntil(
                () -> groupNames(allGroups).equals(List.of("Wreck Crowd", "Wreck Talkers"))));

        ((Spinner) community.getView().findViewById(R.id.spinner_sort)).setSelection(1);
        assertTrue("most posts first", AppStart.settleUntil(
                () -> groupNames(allGroups).equals(List.of("Wreck Talkers", "Wreck Crowd"))));
    }

    @Test
    public void businessesNearestFirstAndFollowOne() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("shops@example.com", "reef-owner-1", "Shop Owner", true);
        EvtadexBackend.Account diver = backend.addAccount("follower@example.com", "open-water-1", "Follower", true);
        ProfileRoutes profiles = backend.routes(ProfileRoutes.class);
        // The start places this machine in Taipei (the backend's location answer).
        profiles.setEntityField(profiles.addEntity(owner, "Bali Reef Shop", "diveshop", "ID"), "geolocation", "-8.40,115.19");
        // Keelung lies close to Taipei and Bali far from it, so Keelung must be listed first.
        String near = profiles.addEntity(owner, "Keelung Dive Shop", "diveshop", "TW");
        profiles.setEntityField(near, "geolocation", "25.13,121.74");
        AppStart.signIn("follower@example.com", "open-water-1");

        CommunityFragment community = openCommunity();
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.Organization.getPosition()).select();
        RecyclerView list = community.getView().findViewById(R.id.org_list);
        assertTrue("the nearest business first", AppStart.settleUntil(
                () -> rowTexts(list, R.id.text_organization_name).equals(List.of("Keelung Dive Shop", "Bali Reef Shop"))));
        // The follow button of row 0, the nearest business.
        Button follow = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_follow);
        follow.performClick();

        // The follow must reach the backend for the diver and Keelung before the button text is
        // checked.
        assertTrue("the diver follows it", AppStart.settleUntil(() -> profiles.isFollowingEntity(diver.ownerId, near)));
        AppStart.settle();
        // Once the follow is done the button shows the following label.
        assertEquals(community.getString(R.string.btn_discover_following), follow.getText().toString());
    }
}
