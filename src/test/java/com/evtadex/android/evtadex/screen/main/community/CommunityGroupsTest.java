package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The community tab's groups: browse all groups, join one, and find it under your groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityGroupsTest {

    @BeforeClass
    public static void startBackend() throws IOException {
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
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Reef Keepers", "Clean-up dives", "Trips");
        AppStart.signIn("joiner@example.com", "open-water-1");

        MainActivityNew main = (MainActivityNew) AppStart.launch();
        main.selectTab(MainTab.COMMUNITY.getPosition());
        AppStart.settle();
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CommunityFragment).findFirst().get();
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()).select();

        assertTrue("the group is listed", AppStart.settleUntil(() -> AppStart.findViewWithText(community.getView(), "Reef Keepers") != null));
        View card = AppStart.findViewWithText(community.getView(), "Reef Keepers");
        View groupLayout = (View) card.getParent();
        while (groupLayout.findViewById(R.id.button_join) == null) {
            groupLayout = (View) groupLayout.getParent();
        }
        Button join = groupLayout.findViewById(R.id.button_join);
        assertEquals(main.getString(R.string.btn_community_join_group), join.getText().toString());
        join.performClick();

        assertTrue("the user is a member", AppStart.settleUntil(() -> group.members.containsKey(diver)));
        AppStart.settle();
        assertEquals(main.getString(R.string.lbl_community_joined_group), join.getText().toString());

        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition()).select();
        Fragment yourGroups = community.pagerAdapter.getFragment(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition());
        assertTrue("the group is under your groups", AppStart.settleUntil(
                () -> AppStart.findViewWithText(yourGroups.getView(), "Reef Keepers") != null));
    }
}
