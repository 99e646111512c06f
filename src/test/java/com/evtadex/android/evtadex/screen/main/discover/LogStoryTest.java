/*
 * Robolectric tests for the dive log story screen and three ways into it: the Dive logs tab of the
 * feed, a log's static map leading to MapActivity, and a tapped signature-request notification
 * routed through LoadingActivity. One backend serves the class. Before each test, a viewer, an
 * author and a buddy are created under a nanoTime-based name and the viewer is signed in. log()
 * builds the log JSON the tests share and puts the buddy's id inside it, so it can only run after
 * that setup. askToSign marks that log as waiting for the viewer's signature, and
 * openSignatureRequest opens it as a notification tap does. The signature tests then check the
 * log's approval state or the backend's request log.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.common.widget.depth.newchart.NewDiveChartView;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.connect.ConnectBuddiesTest;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** A dive log's story: its chart, buddies, gear, conditions, media and spot; its spot on a map; a signature request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogStoryTest {

    private static EvtadexBackend backend;
    private EvtadexBackend.Account viewer;
    private EvtadexBackend.Account author;
    private EvtadexBackend.Account buddy;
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
        String name = "story" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "log-story-1", "Story Reader", true);
        author = backend.addAccount(name + ".author@example.com", "log-story-2", "Log Writer", true);
        buddy = backend.addAccount(name + ".buddy@example.com", "log-story-3", "Reef Buddy", true);
        AppStart.signIn(viewer.email, "log-story-1");
    }

    @Test
    public void aDiveLogsStoryShowsItsSpotBuddiesGearConditionsAndMedia() {
        JsonObject body = new JsonObject();
        body.addProperty("content", "Drift along the wall");
        // The post carries the log under fenveTix and one photo, so the story has both a log and
        // media to show.
        body.add("fenveTix", log());
        JsonObject photo = new JsonObject();
        photo.addProperty("type", "Photo");
        photo.addProperty("url", backend.getBaseUrl() + "photos/shark.jpg");
        photo.addProperty("displayindex", 1);
        JsonArray medias = new JsonArray();
        medias.add(photo);
        body.add("medias", medias);
        discover.addPost(author, body);
        Activity main = AppStart.launch();
        // The story button is reached from the Dive logs tab, where the post's row shows it.
        DiscoverFeedsTest.clickTab(main, "Dive logs");
        PostActionsTest.row(main, "Drift along the wall").findViewById(R.id.btn_story).performClick();
        Activity story = AppStart.next(main);
        assertTrue("reached " + story, story instanceof LogDetailStoryActivity);
        View screen = story.getWindow().getDecorView();

        // The values below come from log(): the spot name Blue Corner, avgTemperature 28 shown as
        // "28.0 °C", and a thickness of 5 shown with the millimetre unit string.
        assertEquals("Blue Corner", text(story, R.id.widget_dive_spot_detail_name));
        assertTrue("the profile chart is drawn", hasChart(story.findViewById(R.id.log_story_depth_chart_container)));
        assertTrue("the conditions show", AppStart.findViewWithText(screen, "28.0 °C") != null);
        assertTrue("the gear shows", AppStart.findViewWithText(screen, "5 " + story.getString(R.string.lbl_unit_millimeter)) != null);
        assertEquals(View.VISIBLE, story.findViewById(R.id.log_story_media_container).getVisibility());
        assertEquals(View.VISIBLE, story.findViewById(R.id.log_story_buddies_container).getVisibility());
        // The buddies list shows the buddy from diveBuddies; the item's first clickable ancestor
        // is tapped, and the test checks that it opened that buddy's profile.
        View row = DiscoverFeedsTest.shownView(story.findViewById(R.id.log_story_buddies_list), R.id.item_buddy);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ConnectBuddiesTest.assertOpenedProfileOf(story, "Reef Buddy");
    }

    @Test
    public void aLogsDiveSpotOnAMap() {
        PlanetRoutes planet = backend.routes(PlanetRoutes.class);
        planet.addCountry("EG", "Egypt", "Africa", false);
        String region = planet.addRegion("EG", "Red Sea Riviera", 27.2, 33.8, false);
        String spotId = planet.addSpot(region, "Giftun Island", 27.19, 33.95, false);
        // The log's divespot object repeats the spot's id, name, region and coordinates, matching
        // the spot just added.
        JsonObject log = JsonParser.parseString("{\"diveType\":\"Scuba\",\"diveSpotId\":\"" + spotId + "\","
                + "\"divespot\":{\"_id\":\"" + spotId + "\",\"divespot\":\"Giftun Island\",\"regionId\":\"" + region + "\","
                + "\"spottype\":\"System\",\"gpsLocation\":{\"lat\":27.19,\"lng\":33.95}}}").getAsJsonObject();
        discover.addDiveLog(author, log, "Reef top at Giftun");
        Activity main = AppStart.launch();
        DiscoverFeedsTest.clickTab(main, "Dive logs");

        View map = DiscoverFeedsTest.shownView(PostActionsTest.row(main, "Reef top at Giftun"), R.id.dive_spot_static_map);
        while (!map.isClickable()) {
            map = (View) map.getParent();
        }
        map.performClick();
        // The map tap is checked as an intent for MapActivity, and then that intent is launched to
        // see the spot's name in its bar.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        Activity shown = AppStart.launch(next);
        assertEquals("Giftun Island", text(shown, R.id.tv_fake_action_bar));
    }

    @Test
    public void anInstructorConfirmsASignatureRequest() {
        JsonObject post = askToSign("Sign my training dive");
        Activity story = openSignatureRequest(post);
        assertEquals(View.VISIBLE, story.findViewById(R.id.item_discover_verify).getVisibility());

        story.findViewById(R.id.button_accept).performClick();
        // approveStatus changes from "pending", set by askToSign, to "done" after the accept;
        // findPost reads the stored post again on each poll.
        assertTrue("the log is signed", AppStart.settleUntil(() -> "done".equals(
                discover.findPost(post.get("postId").getAsString()).getAsJsonObject("fenveTix").get("approveStatus").getAsString())));
        assertTrue(AppStart.settleUntil(story::isFinishing));
    }

    @Test
    public void aSignatureAnswerThatFailsLeavesTheScreenUsable() {
        JsonObject post = askToSign("Sign my night dive");
        // The log id is read before the discard, to build the expected request line below.
        String logId = post.getAsJsonObject("fenveTix").get("id").getAsString();
        Activity story = openSignatureRequest(post);
        // The author deletes the log before the instructor answers, so the answer is refused.
        discover.discard(post);

        story.findViewById(R.id.button_decline).performClick();
        // The latest dialog right after the decline tap is taken as the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The test waits first for the confirm request to return 404 and then for that dialog to
        // stop showing.
        assertTrue(AppStart.settleUntil(() -> backend.getRequestLog().contains(
                "PUT /apis/fenvetix/v0/" + logId + "/confirmInstructorSign -> 404")));
        assertTrue("the progress is dismissed", AppStart.settleUntil(() -> !progress.isShowing()));
    }

    /** The author's dive log, posted with the caption, asking the viewer (an instructor) to sign it. */
    private JsonObject askToSign(String caption) {
        // Starts from the shared log, adds the viewer as the approver by id and name, and sets the
        // status to pending. addDiveLog posts it under the caption and returns the post.
        JsonObject log = log();
        log.addProperty("approveByUserId", viewer.ownerId);
        log.addProperty("approveByUserName", viewer.userName);
        log.addProperty("approveStatus", "pending");
        return discover.addDiveLog(author, log, caption);
    }

    /** The push that asks the instructor to sign the post's log, tapped: the story that it opens. */
    private static Activity openSignatureRequest(JsonObject post) {
        String logId = post.getAsJsonObject("fenveTix").get("id").getAsString();
        // The intent copies a notification tap. It has the action and three PAGE_KEYS entries,
        // which name the pages from the main Discover screen down to the story's Sign page. The
        // log id goes in as both logId and notifId.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .setAction("switchMultipageByNotification")
                .putExtra(NotificationRouter.PAGE_KEYS[0], "MainActivityNew/Discover")
                .putExtra(NotificationRouter.PAGE_KEYS[1], "UserLogActivity/Log")
                .putExtra(NotificationRouter.PAGE_KEYS[2], "LogDetailStoryActivity/Sign")
                .putExtra("logId", logId)
                .putExtra("notifId", logId);
        Activity story = AppStart.launch(tap);
        // The assertion checks that the chain started at LoadingActivity ended at the story
        // screen.
        assertTrue("reached " + story, story instanceof LogDetailStoryActivity);
        return story;
    }

    /**
     * Depth-first search under the view for a NewDiveChartView: true at the first one found, false
     * when no child holds one.
     */
    private static boolean hasChart(View view) {
        if (view instanceof NewDiveChartView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasChart(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A dive log as a dive computer's sync keeps it. */
    private JsonObject log() {
        // The three-point _diveProfile is what the story's chart draws. _DiveCondition and
        // _DiveGear supply the temperature and thickness that the first test reads back.
        // diveBuddies holds the buddy's owner id, so this method needs the buddy account from the
        // setup.
        return JsonParser.parseString("{"
                + "\"sourceType\":\"sybevex\",\"diveType\":\"Scuba\",\"diveMaxDepth\":2800,\"diveDuration\":2700,\"diveDT\":\"2026-11-02T09:30:00.000Z\",\"diveDTRaw\":\"2026-11-02T09:30:00.000Z\","
                + "\"diveSpotName\":\"Blue Corner\",\"notes\":\"Strong current, sharks at the corner\","
                + "\"diveSpotId\":\"spot-1\",\"divespot\":{\"_id\":\"spot-1\",\"divespot\":\"Blue Corner\",\"region\":\"Palau\",\"country\":\"Palau\",\"gpsLocation\":{\"lat\":7.13,\"lng\":134.22}},"
                + "\"diveBuddies\":[\"" + buddy.ownerId + "\"],"
                + "\"_DiveCondition\":{\"visibility\":25,\"avgTemperature\":28},\"_DiveGear\":{\"thickness\":5},"
                + "\"_diveProfile\":[{\"time\":0,\"depth\":0},{\"time\":60,\"depth\":1800},{\"time\":120,\"depth\":0}]"
                + "}").getAsJsonObject();
    }
}
