/*
 * Drives the dive-spot review screens under Robolectric, against the backend that AppStart starts
 * and stops around the class. Each test calls AppStart.startBackend() again and works with the
 * backend it returns. It seeds a country, a region and a spot through PlanetRoutes, where each
 * returned id feeds the next call. It then adds accounts, signs one in, launches a screen with the
 * spot and user ids as extras, clicks, settles, and checks both the stored reviews and the views.
 * The two helpers read a rating bar's set width and pick an entry from the options dialog of the
 * user's own review.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.divespotreview.DiveSpotReviewListActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Dive-spot reviews: from a spot's profile to its reviews, where the user writes one, votes one helpful or reports one, edits or deletes their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiveSpotReviewListFragmentTest {

    /**
     * Runs once before any test, so the app has a backend to talk to from the first launch on.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    /**
     * Runs once after every test of the class has finished.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void writeAReviewFromTheSpotsProfile() throws IOException {
        // The backend object is needed here for addAccount and the request log, so the test keeps
        // what startBackend returns.
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("MV", "Maldives", "Asia", false);
        // addRegion returns the region's id, and addSpot needs that id to place the spot inside
        // the region.
        String region = planet.addRegion("MV", "North Male Atoll", 4.3, 73.5, false);
        String spotId = planet.addSpot(region, "Banana Reef", 4.24, 73.53, false);
        // The returned account is kept so the stored review's author can be compared with it by
        // equality later.
        EvtadexBackend.Account me = backend.addAccount("review@example.com", "manta-point-1", "Reviewer", true);
        // Signing in before the launch makes the profile load as this user, so the review editor
        // belongs to them.
        AppStart.signIn("review@example.com", "manta-point-1");
        // The profile screen reads the spot under "key.spot.id"; the review list below reads it
        // under "key.dive.spot.id" instead.
        Activity profile = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotProfileActivity.class)
                .putExtra("key.spot.id", spotId));

        // Robolectric does not start the next activity on a click; its shadow only records the
        // intent, which is read next and launched by hand.
        profile.findViewById(R.id.dive_spot_profile_footer_review_count).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(DiveSpotReviewListActivity.class.getName(), next.getComponent().getClassName());
        Activity reviews = AppStart.launch(next);
        ((RatingBar) reviews.findViewById(R.id.widget_owner_review_rating_bar)).setRating(5);
        ((EditText) reviews.findViewById(R.id.widget_owner_review_headline)).setText("Colourful wall");
        ((EditText) reviews.findViewById(R.id.widget_owner_review_comment)).setText("Soft corals and a turtle.");
        // Sending posts the rating, headline and comment typed above. The settle lets the request
        // and the screen's update run before anything is checked.
        reviews.findViewById(R.id.widget_owner_review_send).performClick();
        AppStart.settle();

        List<PlanetRoutes.Review> kept = planet.getReviews(spotId);
        // The request log is the failure message, so a count other than one shows which calls the
        // screen actually made.
        assertEquals(backend.getRequestLog().toString(), 1, kept.size());
        assertEquals(5, kept.get(0).rating);
        assertEquals("Colourful wall", kept.get(0).title);
        assertEquals(me, kept.get(0).author);
        // The dump of the view tree also serves as the failure message. The comment is looked for
        // in quotes, as the dump writes a view's text.
        String screen = AppStart.viewTree(reviews);
        assertTrue(screen, screen.contains("\"Soft corals and a turtle.\""));
    }

    @Test
    public void markAnotherDiversReviewHelpful() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("BZ", "Belize", "Central America", false);
        String region = planet.addRegion("BZ", "Lighthouse Reef", 17.3, -87.5, false);
        String spotId = planet.addSpot(region, "Great Blue Hole", 17.32, -87.53, false);
        EvtadexBackend.Account other = backend.addAccount("other@example.com", "stalactite-1", "Caver", true);
        // The review is written by another account, so for the voter it sits in the list of all
        // reviews rather than in the own-review slot.
        PlanetRoutes.Review review = planet.addReview(spotId, other, 5, "Deep and dark", "Stalactites at 40 m.");
        EvtadexBackend.Account me = backend.addAccount("voter@example.com", "stalactite-2", "Voter", true);
        AppStart.signIn("voter@example.com", "stalactite-2");
        Activity reviews = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotReviewListActivity.class)
                .putExtra("key.dive.spot.id", spotId).putExtra("key.user.id", me.ownerId));

        RecyclerView list = reviews.findViewById(R.id.review_list_all_review);
        // Child 0 is the first laid-out row, which here is the only review.
        View item = list.getChildAt(0);
        item.findViewById(R.id.widget_review_helpful_container).performClick();
        AppStart.settle();

        // helpfulBy must hold exactly the voter's id: one vote, by the signed-in user.
        assertEquals(List.of(me.ownerId), review.helpfulBy);
        // The count is read from the same row view that was clicked, so the row must update in
        // place after the vote.
        assertEquals("1", ((TextView) item.findViewById(R.id.widget_review_helpful_count)).getText().toString());
    }

    @Test
    public void deleteMyReview() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("AU", "Australia", "Oceania", false);
        String region = planet.addRegion("AU", "Great Barrier Reef", -16.9, 146.0, false);
        String spotId = planet.addSpot(region, "Cod Hole", -14.67, 145.65, false);
        EvtadexBackend.Account me = backend.addAccount("regret@example.com", "potato-cod-1", "Regretful", true);
        // The review is written by the signed-in user, so the list shows it in the own-review slot
        // with its options button.
        planet.addReview(spotId, me, 1, "Too cold", "Forgot my hood.");
        AppStart.signIn("regret@example.com", "potato-cod-1");
        Activity reviews = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotReviewListActivity.class)
                .putExtra("key.dive.spot.id", spotId).putExtra("key.user.id", me.ownerId));

        // Option 1 is delete, which asks for confirmation in an AlertDialog. Its positive button
        // confirms.
        chooseOptionOfMyReview(reviews, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        assertTrue(planet.getReviews(spotId).isEmpty());
        // With the only own review gone, the editor for writing one must be visible again.
        assertTrue("the editor is back", reviews.findViewById(R.id.widget_owner_review_container).isShown());
    }

    @Test
    public void editMyReview() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("FJ", "Fiji", "Oceania", false);
        String region = planet.addRegion("FJ", "Beqa Lagoon", -18.4, 178.1, false);
        String spotId = planet.addSpot(region, "Shark Reef", -18.45, 178.05, false);
        EvtadexBackend.Account me = backend.addAccount("editor@example.com", "bull-shark-1", "Editor", true);
        planet.addReview(spotId, me, 3, "Some sharks", "Bull sharks at the feed.");
        AppStart.signIn("editor@example.com", "bull-shark-1");
        Activity reviews = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotReviewListActivity.class)
                .putExtra("key.dive.spot.id", spotId).putExtra("key.user.id", me.ownerId));

        // Option 0 opens the editor filled with the existing review; only the headline is changed
        // before sending.
        chooseOptionOfMyReview(reviews, 0);
        ((EditText) reviews.findViewById(R.id.widget_owner_review_headline)).setText("Eight kinds of shark");
        reviews.findViewById(R.id.widget_owner_review_send).performClick();
        AppStart.settle();

        List<PlanetRoutes.Review> kept = planet.getReviews(spotId);
        // Editing replaces the review instead of adding a second one, and the untouched rating of
        // 3 survives from the prefilled editor.
        assertEquals(1, kept.size());
        assertEquals("Eight kinds of shark", kept.get(0).title);
        assertEquals(3, kept.get(0).rating);
        String screen = AppStart.viewTree(reviews);
        assertTrue(screen, screen.contains("\"Eight kinds of shark\""));
    }

    @Test
    public void reportAnotherDiversReview() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("EG", "Egypt", "Africa", false);
        String region = planet.addRegion("EG", "Sharm El Sheikh", 27.9, 34.3, false);
        String spotId = planet.addSpot(region, "Ras Mohammed", 27.73, 34.25, false);
        EvtadexBackend.Account other = backend.addAccount("rude@example.com", "shark-yolanda-1", "Rude", true);
        PlanetRoutes.Review review = planet.addReview(spotId, other, 1, "Bad", "Spam spam spam.");
        EvtadexBackend.Account me = backend.addAccount("reporter@example.com", "shark-yolanda-2", "Reporter", true);
        AppStart.signIn("reporter@example.com", "shark-yolanda-2");
        Activity reviews = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotReviewListActivity.class)
                .putExtra("key.dive.spot.id", spotId).putExtra("key.user.id", me.ownerId));

        ((RecyclerView) reviews.findViewById(R.id.review_list_all_review)).getChildAt(0)
                .findViewById(R.id.widget_review_more).performClick();
        // The settle lets the options dialog appear. Its list reuses the id of the review list,
        // and its first row is the report entry.
        AppStart.settle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.review_list_all_review)).getChildAt(0).performClick();
        // As with any click that starts a screen, the report activity is only recorded and is
        // launched by hand below.
        Intent next = shadowOf(reviews).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = AppStart.launch(next);
        ((Spinner) report.findViewById(R.id.spinner_report)).setSelection(0); // spam or advertising
        ((EditText) report.findViewById(R.id.edit_text_report)).setText("Not about the spot.");
        report.findViewById(R.id.button_post).performClick();
        AppStart.settle();

        // reportedBy must hold only the reporter's id once the report is posted.
        assertEquals(List.of(me.ownerId), review.reportedBy);
    }

    @Test
    public void theOverviewBarsFollowTheStarCounts() throws IOException {
        // Three reviews are seeded: two of five stars and one of four, so the five-star bar should
        // be the longest.
        EvtadexBackend backend = AppStart.startBackend();
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("ID", "Indonesia", "Asia", false);
        String region = planet.addRegion("ID", "Raja Ampat", -0.5, 130.5, false);
        String spotId = planet.addSpot(region, "Cape Kri", -0.55, 130.68, false);
        planet.addReview(spotId, backend.addAccount("kri1@example.com", "cape-kri-1", "First", true), 5, "Fish soup", "Schools everywhere.");
        planet.addReview(spotId, backend.addAccount("kri2@example.com", "cape-kri-2", "Second", true), 5, "Best dive", "Sharks and jacks.");
        planet.addReview(spotId, backend.addAccount("kri3@example.com", "cape-kri-3", "Third", true), 4, "Strong current", "Hold on tight.");
        EvtadexBackend.Account me = backend.addAccount("kri4@example.com", "cape-kri-4", "Reader", true);
        AppStart.signIn("kri4@example.com", "cape-kri-4");
        Activity reviews = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DiveSpotReviewListActivity.class)
                .putExtra("key.dive.spot.id", spotId).putExtra("key.user.id", me.ownerId));

        // The five-star bar is the longest and the four-star bar half of it.
        int five = barWidth(reviews, R.id.widget_review_all_overview_all_rating_bar_five);
        // A zero width would let the half check below pass as 0 == 0, so the five-star bar must
        // first be shown with some width.
        assertTrue("five-star bar " + five, five > 0);
        // Integer halving: with two five-star reviews and one four-star review, a five-star width
        // of 200 gives 100 for the four-star bar.
        assertEquals(five / 2, barWidth(reviews, R.id.widget_review_all_overview_all_rating_bar_four));
    }

    /**
     * Reads the width the screen set on the bar's layout params, not a measured width, so it works
     * without a real layout pass. row is the id of a rating row, whose progress view has the same
     * id in every row.
     */
    private static int barWidth(Activity reviews, int row) {
        return reviews.findViewById(row).findViewById(R.id.log_story_dive_spot_all_rating_bar_progress).getLayoutParams().width;
    }

    /** Opens the options of the user's own review and picks one: 0 edit, 1 delete, 2 cancel. */
    private static void chooseOptionOfMyReview(Activity reviews, int index) {
        // Only the own-review slot is searched, so the options opened are those of the signed-in
        // user's review.
        reviews.findViewById(R.id.review_list_my_review).findViewById(R.id.widget_review_more).performClick();
        // The options dialog appears only after the click is settled; getLatestDialog would
        // otherwise return an older dialog or none.
        AppStart.settle();
        // The options dialog's list reuses the id of the review list.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.review_list_all_review);
        // The index must be a laid-out row of the dialog's list, or getChildAt returns null.
        options.getChildAt(index).performClick();
        AppStart.settle();
    }
}
