/*
 * Robolectric tests that create a post in a group's topic from the group profile page and check
 * what the test backend recorded and what the page then shows. Both tests seed a group, open
 * GroupProfileActivity with the group id and IS_JOINED set to 1, and tap the toolbar's create-post
 * action to reach the post editor. postInSecondTopic then picks the topic at index 1, writes the
 * caption and sends the post. The first test reads the stored post back from the group. The second
 * test hands the editor's result back to the page itself, then pages the topic's feed, whose older
 * posts include one of an unknown type. The backend is started once for the class and stopped
 * after it, while each test calls startBackend again to get the instance it seeds.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

/** A post into a group's topic, from the group's page; the topic's feed it then heads pages on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupPostTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after both tests have finished.
        AppStart.stopBackend();
    }

    @Test
    public void postIntoAGroupsTopic() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("topic@example.com", "group-post-1", "Topic Poster", true);
        // The strings after the member are the group's name and further texts. In both tests the
        // topic at index 1 is the last string, here "Trips", as the assertions below show.
        CommunityRoutes.Group group = backend.community().addGroup(member, "Freedivers", "Breath-hold", "Training", "Trips");
        AppStart.signIn("topic@example.com", "group-post-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = AppStart.launch(intent);
        AppStart.settle();

        ((Toolbar) page.findViewById(R.id.group_profile_toolbar)).getMenu().findItem(R.id.create_new_post).getActionView().performClick();
        Activity editor = AppStart.next(page);
        assertTrue("reached " + editor, editor instanceof PostEditorActivity);
        postInSecondTopic(editor, "Trip to the blue hole");

        // The backend collects the group's posts in group.posts; the wait ends as soon as one has
        // arrived.
        assertTrue("the post is in the group", AppStart.settleUntil(() -> !group.posts.isEmpty()));
        JsonObject post = group.posts.get(0);
        assertEquals("Trip to the blue hole", post.get("content").getAsString());
        // The post must carry both the id of topic 1 and its name, so the topic picked in the
        // editor reached the request.
        assertEquals(group.topics.get(1).get("topicId").getAsString(), post.get("topicId").getAsString());
        assertEquals("Trips", post.get("topic").getAsString());
    }

    @Test
    public void myNewPostHeadsATopicWhoseNextPageHoldsAPostOfATypeTheAppDoesNotKnow() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account member = backend.addAccount("reader@example.com", "group-post-2", "Long Reader", true);
        CommunityRoutes.Group group = backend.community().addGroup(member, "Readers", "Dive reading", "Books", "Trips");
        String trips = group.topics.get(1).get("topicId").getAsString();
        // Adds eleven posts to the Trips topic, for i from 0 to 10.
        for (int i = 0; i <= 10; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("content", "Trip note " + i);
            body.addProperty("groupId", group.groupId);
            body.addProperty("topicId", trips);
            JsonObject post = backend.routes(DiscoverRoutes.class).addPost(member, body);
            // Only the first post added gets postType "article", through the object that addPost
            // returned; the comment below treats it as the post whose type the app does not know.
            if (i == 0) {
                post.addProperty("postType", "article");
            }
        }
        AppStart.signIn("reader@example.com", "group-post-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = AppStart.launch(intent);
        AppStart.settle();

        ((Toolbar) page.findViewById(R.id.group_profile_toolbar)).getMenu().findItem(R.id.create_new_post).getActionView().performClick();
        // The pending start is kept so that its intent can be passed to receiveResult once the
        // editor finishes.
        ShadowActivity.IntentForResult opening = shadowOf(page).getNextStartedActivityForResult();
        Activity editor = AppStart.next(page);
        postInSecondTopic(editor, "Just back from the reef");
        assertTrue(AppStart.settleUntil(editor::isFinishing));
        // The editor's result code and intent are delivered to the page by hand; the next step
        // expects the page to show the new post after this.
        shadowOf(page).receiveResult(opening.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // My post heads the topic's feed; its next page ends with the post of an unknown type.
        RecyclerView list = DiscoverFeedsTest.shownList(page, "Just back from the reef");
        DiscoverFeedsTest.dragToEnd(list);
        // At least twelve items means the new post and the eleven seeded ones are all in the list,
        // so the next page was added even though it holds the unknown-type post.
        assertTrue("the next page follows", AppStart.settleUntil(() -> list.getAdapter().getItemCount() >= 12));
    }

    /** The group's second topic chosen in the editor, the caption written and the post sent. */
    private static void postInSecondTopic(Activity editor, String caption) {
        // The topic is chosen and confirmed, with a settle after each step, before the caption is
        // written and PostEditorTest.post sends the post.
        editor.findViewById(R.id.topic_selector).performClick();
        AppStart.settle();
        ListView topics = editor.findViewById(R.id.topic_list);
        // performItemClick takes the row view, its position and its id; getChildAt(1) is the
        // second row laid out, which is position 1 only while the list is not scrolled.
        topics.performItemClick(topics.getChildAt(1), 1, topics.getItemIdAtPosition(1));
        editor.findViewById(R.id.post_topic_done).performClick();
        AppStart.settle();
        ((EditText) editor.findViewById(R.id.post_caption)).setText(caption);
        PostEditorTest.post(editor);
    }
}
