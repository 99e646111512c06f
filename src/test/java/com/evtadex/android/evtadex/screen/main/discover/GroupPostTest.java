package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A post into a group's topic, from the group's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupPostTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void postIntoAGroupsTopic() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("topic@example.com", "group-post-1", "Topic Poster", true);
        CommunityRoutes.Group group = backend.community().addGroup(member, "Freedivers", "Breath-hold", "Training", "Trips");
        AppStart.signIn("topic@example.com", "group-post-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = AppStart.launch(intent);
        AppStart.settle();

        ((Toolbar) page.findViewById(R.id.group_profile_toolbar)).getMenu().findItem(R.id.create_new_post).getActionView().performClick();
        Activity editor = AppStart.next(page);
        assertTrue("reached " + editor, editor instanceof PostEditorActivity);
        editor.findViewById(R.id.topic_selector).performClick();
        AppStart.settle();
        ListView topics = editor.findViewById(R.id.topic_list);
        topics.performItemClick(topics.getChildAt(1), 1, topics.getItemIdAtPosition(1));
        editor.findViewById(R.id.post_topic_done).performClick();
        AppStart.settle();
        ((EditText) editor.findViewById(R.id.post_caption)).setText("Trip to the blue hole");
        PostEditorTest.post(editor);

        assertTrue("the post is in the group", AppStart.settleUntil(() -> !group.posts.isEmpty()));
        JsonObject post = group.posts.get(0);
        assertEquals("Trip to the blue hole", post.get("content").getAsString());
        assertEquals(group.topics.get(1).get("topicId").getAsString(), post.get("topicId").getAsString());
        assertEquals("Trips", post.get("topic").getAsString());
    }
}
