/*
 * Robolectric tests for the full-screen media list, opened from a feed post's photo strip and from
 * a dive spot's photo strip. One backend serves the class and is seeded in each test through
 * DiscoverRoutes and PlanetRoutes. Before each test, the app is signed out, a new viewer and
 * author are created and the viewer is signed in. The tests swipe with a drag across the
 * horizontal list and read the toolbar counter and caption. They check likes and comments through
 * the backend's records and check the report and profile taps through the intents they start.
 * photoPost builds posts whose media type follows each caption, and openFirstPhoto taps a post's
 * first photo and returns the gallery.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.google.gson.JsonArray;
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

/** Photos and videos full screen: a post's (swipe, like, report, the comments on a photo); a spot's, which opens its dive log and author. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImmersiveMediaTest {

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
        String name = "media" + System.nanoTime();
        viewer = backend.addAccount(name + "@example.com", "media-diver-1", "Photo Fan", true);
        author = backend.addAccount(name + ".author@example.com", "media-diver-2", "Photographer", true);
        AppStart.signIn(viewer.email, "media-diver-1");
    }

    @Test
    public void swipeFromAPhotoToAVideoLikeAndReportIt() {
        JsonObject post = photoPost("Two nudibranchs", "First nudibranch", "Second nudibranch (video)");
        // The second media's _id is read from the stored post; both the like and the report are
        // checked against it.
        String secondId = post.getAsJsonArray("medias").get(1).getAsJsonObject().get("_id").getAsString();
        Activity gallery = openFirstPhoto("Two nudibranchs");
        // The counter reads "1 / 2": the first of the post's two media.
        assertEquals("1 / 2", text(gallery, R.id.toolbar_title));
        assertEquals("First nudibranch", text(gallery, R.id.caption_text));

        RecyclerView pages = gallery.findViewById(R.id.media_list_horizontal_review);
        // Drags at mid height from 7/8 of the width to 1/8, a leftward swipe of three quarters of
        // the list, to move to the next page.
        DiscoverFeedsTest.drag(pages, pages.getWidth() * 7 / 8, pages.getHeight() / 2, pages.getWidth() / 8, pages.getHeight() / 2);
        assertTrue("the next photo shows", AppStart.settleUntil(() -> "2 / 2".equals(text(gallery, R.id.toolbar_title))));
        // The caption ending "(video)" makes photoPost store that media as a Video, and for it the
        // caption area is gone.
        assertEquals("a video shows no caption", View.GONE, gallery.findViewById(R.id.caption_area).getVisibility());

        gallery.findViewById(R.id.like_button).performClick();
        // discover.likes reads the backend's record for this viewer and media, so the wait shows
        // that the like reached the server; the checkbox state is checked afterwards.
        assertTrue("the photo is liked", AppStart.settleUntil(() -> discover.likes(viewer, secondId)));
        assertTrue(((CheckBox) gallery.findViewById(R.id.like_button)).isChecked());

        gallery.findViewById(R.id.toolbar_more).performClick();
        // The overflow menu is a popup window, found through the application's shadow; its report
        // row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reportContainer).performClick();
        // The report screen is checked as a recorded intent carrying the media id, without
        // launching it.
        Intent report = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(secondId, report.getStringExtra("mediaId"));
    }

    @Test
    public void readAndWriteCommentsOnAPhoto() {
        JsonObject post = photoPost("One whale shark", "Whale shark");
        String mediaId = post.getAsJsonArray("medias").get(0).getAsJsonObject().get("_id").getAsString();
        // The comment is added to the media id, not the post, before the gallery opens, so it is
        // there on the first load of the comments.
        discover.addComment(mediaId, author, "Huge one");
        Activity gallery = openFirstPhoto("One whale shark");

        gallery.findViewById(R.id.comment_button).performClick();
        Activity comments = AppStart.next(gallery);
        assertTrue("reached " + comments, comments instanceof LogCommentNewActivity);
        assertTrue("the comment shows", AppStart.settleUntil(() -> AppStart.findViewWithText(comments.getWindow().getDecorView(), "Huge one") != null));
        ((EditText) comments.findViewById(R.id.comment_edittext)).setText("Lucky you");
        comments.findViewById(R.id.send_button).performClick();

        // Two comments once stored: the seeded one at index 0 and the typed one at index 1.
        assertTrue("the comment is kept", AppStart.settleUntil(() -> discover.comments(mediaId).size() == 2));
        assertEquals("Lucky you", discover.comments(mediaId).get(1).get("comment").getAsString());
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(comments.getWindow().getDecorView(), "Lucky you") != null));
    }

    @Test
    public void aSpotsPhotoOpensItsDiveLogAndItsAuthor() {
        PlanetRoutes planet = backend.routes(PlanetRoutes.class);
        // Country, region and spot are added in that order, because each later call takes the code
        // or id the earlier one gave.
        planet.addCountry("MV", "Maldives", "Asia", false);
        String region = planet.addRegion("MV", "Ari Atoll", 3.9, 72.8, false);
        String spotId = planet.addSpot(region, "Maaya Thila", 4.0, 72.9, false);
        JsonObject log = new JsonObject();
        log.addProperty("diveSpotId", spotId);
        // The log's id is read from the fenveTix object that addDiveLog returns; logDiveId then
        // links the spot photo to that log, which the gallery's log button and author area depend
        // on.
        String logId = discover.addDiveLog(author, log, "White tips at dusk").getAsJsonObject("fenveTix").get("id").getAsString();
        String photoId = planet.addPhoto(spotId, author, backend.getBaseUrl() + "photos/whitetip.jpg", "Whitetip", 0);
        planet.photo(photoId).addProperty("logDiveId", logId);
        Activity profile = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotProfileActivity.class)
                .putExtra("key.spot.id", spotId));
        RecyclerView strip = profile.findViewById(R.id.widget_media_card_collection_view_list);
        // Waits until the spot's strip holds exactly one child, the single photo added.
        assertTrue(AppStart.settleUntil(() -> strip.getChildCount() == 1));
        strip.getChildAt(0).performClick();
        Activity gallery = AppStart.next(profile);
        assertTrue("reached " + gallery, gallery instanceof ImmersiveMediaListActivity);

        // The author area fills in after loading, so it is waited on before view_log_view is
        // tapped; the settle lets the start be recorded before AppStart.next reads it.
        assertTrue("its author shows", AppStart.settleUntil(() -> AppStart.findViewWithText(gallery.findViewById(R.id.log_story_dive_author_area), "Photographer") != null));
        gallery.findViewById(R.id.view_log_view).performClick();
        AppStart.settle();
        Activity story = AppStart.next(gallery);
        assertTrue("reached " + story, story instanceof LogDetailStoryActivity);
        assertTrue(AppStart.findViewWithText(story.getWindow().getDecorView(), "White tips at dusk") != null);

        // The author's icon starts UserProfileActivity, checked as a recorded intent whose
        // KeyUserId is the author's owner id.
        gallery.findViewById(R.id.log_story_dive_author_area).findViewById(R.id.user_icon).performClick();
        Intent profileOfAuthor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profileOfAuthor.getComponent().getClassName());
        assertEquals(author.ownerId, profileOfAuthor.getStringExtra("KeyUserId"));
    }

    @Test
    public void aPhotoAfterADiveMapOpensAtItself() {
        JsonObject body = new JsonObject();
        body.addProperty("content", "Map then reef");
        JsonArray medias = new JsonArray();
        // Three media in order: a DiveMap with a null caption, then two photos; addProperty with a
        // null String stores a JSON null.
        for (String caption : new String[] {null, "First reef", "Second reef"}) {
            JsonObject media = new JsonObject();
            media.addProperty("type", caption == null ? "DiveMap" : "Photo");
            // The url index is the media count so far, so the files are 0.jpg, 1.jpg and 2.jpg.
            media.addProperty("url", backend.getBaseUrl() + "photos/" + medias.size() + ".jpg");
            media.addProperty("caption", caption);
            medias.add(media);
        }
        body.add("medias", medias);
        discover.addPost(author, body);
        Activity main = AppStart.launch();
        RecyclerView strip = PostActionsTest.row(main, "Map then reef").findViewById(R.id.dive_photo_gallery);
        // Position 1 is the first photo; the strip is scrolled there before shownView looks for a
        // shown photo item.
        strip.scrollToPosition(1);
        AppStart.settle();
        View photo = DiscoverFeedsTest.shownView(strip, R.id.dive_photo_item);
        while (!photo.isClickable()) {
            photo = (View) photo.getParent();
        }
        photo.performClick();
        Activity gallery = AppStart.next(main);
        assertTrue("reached " + gallery, gallery instanceof ImmersiveMediaListActivity);
        // The counter "1 / 2" with the caption "First reef" shows that the gallery counts only the
        // two photos and opens at the one tapped.
        assertEquals("1 / 2", text(gallery, R.id.toolbar_title));
        assertEquals("First reef", text(gallery, R.id.caption_text));
    }

    /** A post of the author with a photo for each caption. */
    private JsonObject photoPost(String text, String... captions) {
        JsonObject body = new JsonObject();
        body.addProperty("content", text);
        JsonArray medias = new JsonArray();
        // Each caption makes one media. A caption ending "(video)" makes a Video with an .mp4 url,
        // and any other caption makes a Photo with a .jpg url. Every media also gets a .jpg
        // thumbnail of the same index, numbered 0, 1 and on in order.
        for (String caption : captions) {
            JsonObject photo = new JsonObject();
            boolean video = caption.endsWith("(video)");
            photo.addProperty("type", video ? "Video" : "Photo");
            photo.addProperty("url", backend.getBaseUrl() + "photos/" + medias.size() + (video ? ".mp4" : ".jpg"));
            photo.addProperty("thumbnailUrl", backend.getBaseUrl() + "photos/" + medias.size() + ".jpg");
            photo.addProperty("caption", caption);
            medias.add(photo);
        }
        body.add("medias", medias);
        // The stored post is returned, and callers read medias[i]._id from it.
        return discover.addPost(author, body);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the first photo of the post with the text in the feed; the full-screen list it opens. */
    private static Activity openFirstPhoto(String text) {
        // Each call launches a new main activity, whose Live feed must hold the post with the
        // given text.
        Activity main = AppStart.launch();
        View row = PostActionsTest.row(main, text);
        View photo = DiscoverFeedsTest.shownView(row, R.id.dive_photo_item);
        // Climbs from the shown photo item to its first clickable ancestor, whose click starts the
        // gallery that AppStart.next then returns.
        while (!photo.isClickable()) {
            photo = (View) photo.getParent();
        }
        photo.performClick();
        Activity gallery = AppStart.next(main);
        assertTrue("reached " + gallery, gallery instanceof ImmersiveMediaListActivity);
        return gallery;
    }
}
