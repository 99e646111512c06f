package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** The group editor: its owner adds a topic to a group from the group's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCreateTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void ownerAddsATopicInTheGroupEditor() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("editor@example.com", "open-water-1", "Editor", true);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Reef Watch", "Reef surveys", "Surveys");
        group.image = backend.getBaseUrl() + "img/group.jpg";
        group.background = backend.getBaseUrl() + "img/cover.jpg";
        AppStart.signIn("editor@example.com", "open-water-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        AppStart.settle();

        page.findViewById(R.id.group_profile_join_btn).performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupCreateActivity.class.getName(), editor.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(GroupCreateActivity.class, editor).setup().get();
        AppStart.settle();
        edit.findViewById(R.id.fragment_group_create_add_topic).performClick();
        AppStart.settle();
        RecyclerView topics = edit.findViewById(R.id.fragment_group_create_topics_list);
        EditText added = topics.getChildAt(topics.getChildCount() - 1).findViewById(R.id.fragment_group_create_list_child_text);
        added.setText("Night dives");
        edit.findViewById(R.id.fragment_group_create_start_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();

        assertTrue("the topic is saved", AppStart.settleUntil(() -> group.topicNames().size() == 2));
        assertEquals(List.of("Surveys", "Night dives"), group.topicNames());
    }
}
