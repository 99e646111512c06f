/*
 * Robolectric tests that tap the first link in a post's text and check the tag page that opens.
 * From the feed, that page lists every post with the tag and no untagged post. From a group page,
 * it lists the group's tagged post and not the same tag posted outside the group. One backend
 * serves the whole class. Before each test, the app is signed out, a new viewer and author are
 * created under a nanoTime-based name, and the viewer is signed in. tapTag turns the link's click
 * into an intent that can be launched, launches it and checks that it reached
 * QueryTagAtPostActivity.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.backend.CommunityRoutes;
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

/** A #tag tapped in a post shows the posts with that tag, all of them or a group's; one opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HashtagTest {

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
        // A nanoTime-based name keeps each test's accounts distinct within the shared backend.
        String name = "tag" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "hash-tag-1", "Tag Reader", true);
        author = backend.addAccount(name + ".author@example.com", "hash-tag-2", "Tagger", true);
        AppStart.signIn(viewer.email, "hash-tag-1");
    }

    @Test
    public void tapATagToBrowseItsPostsAndOpenOne() {
        // Two posts carry the tag and one does not; the newest is tapped, so the older tagged post
        // on the tag page shows that it lists more than the tapped post.
        discover.addPost(author, "Older one #mantaray");
        discover.addPost(author, "Untagged wreck dive");
        discover.addPost(author, "Cleaning station #mantaray");
        Activity main = AppStart.launch();
        // The toolbar title is checked as the tag text including its leading #.
        Activity tagPage = tapTag(main, PostActionsTest.row(main, "Cleaning station #mantaray"));
        assertEquals("#mantaray", ((TextView) tagPage.findViewById(R.id.activity_toolbar_title)).getText().toString());
        View results = tagPage.findViewById(R.id.main_post_collect);
        assertTrue("the tagged posts show", AppStart.settleUntil(() -> AppStart.findViewWithText(results, "Older one #mantaray") != null));
        assertTrue(AppStart.findViewWithText(results, "Cleaning station #mantaray") != null);
        assertNull(AppStart.findViewWithText(results, "Untagged wreck dive"));

        // The text view is not the clickable part, so the walk climbs the parents to the first
        // clickable ancestor and taps that.
        View result = AppStart.findViewWithText(results, "Older one #mantaray");
        while (!result.isClickable()) {
            result = (View) result.getParent();
        }
        result.performClick();
        // The post detail screen is recognised by its toolbar title turning into lbl_post_title;
        // contentEquals compares that string with the title's CharSequence.
        assertTrue("the post opens", AppStart.settleUntil(() -> tagPage.getString(R.string.lbl_post_title)
                .contentEquals(((TextView) tagPage.findViewById(R.id.activity_toolbar_title)).getText())));
    }

    @Test
    public void aTagInAGroupPostShowsThatGroupsPosts() {
        CommunityRoutes.Group group = backend.community().addGroup(author, "Muck Divers", "Critters", "Finds");
        // The viewer is made a member of the group whose page is opened below.
        backend.community().addMember(group, viewer);
        // The same tag is posted outside and inside the group; only the group post may appear on
        // the tag page reached from the group page.
        discover.addPost(author, "Outside the group #frogfish");
        JsonObject inGroup = new JsonObject();
        inGroup.addProperty("content", "Hairy one today #frogfish");
        inGroup.addProperty("groupId", group.groupId);
        discover.addPost(author, inGroup);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = AppStart.launch(intent);
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(page.getWindow().getDecorView(), "Hairy one today #frogfish") != null));
        View text = AppStart.findViewWithText(page.getWindow().getDecorView(), "Hairy one today #frogfish");

        // The text's parent is passed as the row, since tapTag looks for post_content inside it.
        Activity tagPage = tapTag(page, (View) text.getParent());
        View results = tagPage.findViewById(R.id.main_post_collect);
        assertTrue("the group's tagged post shows", AppStart.settleUntil(() -> AppStart.findViewWithText(results, "Hairy one today #frogfish") != null));
        assertNull(AppStart.findViewWithText(results, "Outside the group #frogfish"));
    }

    /** Taps the hashtag in the post's text under the view; the page it opens. */
    private static Activity tapTag(Activity from, View post) {
        TextView content = post.findViewById(R.id.post_content);
        // Only the first URLSpan in the text is clicked, so the post's tag has to be the first
        // link it contains.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        links[0].onClick(content);
        // Android finds the activity by the type the link's provider gives it.
        Intent tap = shadowOf(from).getNextStartedActivity();
        // setDataAndType keeps the same data and adds the resolved type; calling setType alone
        // would clear the intent's data.
        tap.setDataAndType(tap.getData(), tap.resolveTypeIfNeeded(from.getContentResolver()));
        Activity tagPage = AppStart.launch(tap);
        assertTrue("reached " + tagPage, tagPage instanceof QueryTagAtPostActivity);
        return tagPage;
    }
}
