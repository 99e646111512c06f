package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evtadex.android.evtadex.screen.loading.AppStart;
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

import java.io.IOException;

/** A group's page: its name and the posts of its feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupProfileTest {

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
        String topicId = group.topics.get(0).get("topicId").getAsString();
        backend.community().addGroupPost(group, member, topicId, "Boat leaves at six");
        AppStart.signIn("member@example.com", "open-water-1");

        // As a group card opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();

        assertTrue("the group's name is shown", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.getWindow().getDecorView(), "Wreck Divers") != null));
        assertTrue("the group's post is shown", AppStart.settleUntil(
                () -> AppStart.findViewWithText(page.getWindow().getDecorView(), "Boat leaves at six") != null));
    }
}
