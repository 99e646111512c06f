/*
 * Opens the report form for a post, a photo or video, a comment and a review, then checks what the
 * backend received. The form is launched directly with the action "report" and one extra that
 * names the target. Both tests share one backend and each signs out and then creates its own
 * account. The second test holds the server's reply on the main looper until the form is
 * destroyed, to check that no dialog appears after it.
 */
package com.evtadex.android.evtadex.screen.main.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.evtadex.backend.ShellRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Reporting abuse: a post, a photo or video, a comment, as their "more" menus open the report form; a review reported just before leaving the form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportActivityTest {

    /**
     * Shared by both tests, which create their accounts with different emails.
     */
    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void reportAPostAPhotoAndAComment() {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("report@example.com", "report-diver-1", "Reporter", true);
        AppStart.signIn("report@example.com", "report-diver-1");

        // Reason positions map to the server's types: 2 to hate, 0 to commercial and 4 to other.
        report("postId", "post-1", 2, "Hateful words about divers");
        report("mediaId", "media-1", 0, "Sells fins");
        report("commentId", "comment-1", 4, "Off topic");

        // The server keeps reports in the order they arrived, which here is the order of the
        // report calls above.
        List<JsonObject> reports = backend.routes(ShellRoutes.class).reports();
        assertEquals(3, reports.size());
        // The kind comes from the extra's name: postId gives post, mediaId gives media and
        // commentId gives comment.
        String[][] expected = {{"post", "post-1", "hate", "Hateful words about divers"},
                {"media", "media-1", "commercial", "Sells fins"}, {"comment", "comment-1", "other", "Off topic"}};
        for (int i = 0; i < expected.length; i++) {
            JsonObject report = reports.get(i);
            assertEquals(expected[i][0], report.get("kind").getAsString());
            assertEquals(expected[i][1], report.get("id").getAsString());
            assertEquals(expected[i][2], report.get("type").getAsString());
            assertEquals(expected[i][3], report.get("comment").getAsString());
            assertEquals(me.ownerId, report.get("reporter").getAsString());
        }
    }

    @Test
    public void leavingBeforeTheReplyShowsNothingOverTheClosedForm() throws InterruptedException {
        AppStart.signOut();
        EvtadexBackend.Account me = backend.addAccount("leaver@example.com", "report-diver-1", "Leaver", true);
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("PH", "Philippines", "Asia", false);
        String spot = planet.addSpot(planet.addRegion("PH", "Anilao", 13.7, 120.9, false), "Twin Rocks", 13.69, 120.88, false);
        // The review is written by a second account, so the user reports someone else's review.
        PlanetRoutes.Review review = planet.addReview(spot, backend.addAccount("author@example.com", "report-diver-1", "Author", true), 1, "Ad", "Buy my fins");
        AppStart.signIn("leaver@example.com", "report-diver-1");
        ActivityController<ReportActivity> form = Robolectric.buildActivity(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReportActivity.class).setAction("report").putExtra("diveSpotId", spot).putExtra("reviewId", review.id)).setup();
        AppStart.settle();
        ((Spinner) form.get().findViewById(R.id.spinner_report)).setSelection(0);
        ((EditText) form.get().findViewById(R.id.edit_text_report)).setText("Sells fins");
        form.get().findViewById(R.id.button_post).performClick();

        // The report reaches the server; its answer waits for the main thread while the user leaves.
        for (int i = 0; i < 500 && !planet.getReviews(spot).get(0).reportedBy.contains(me.ownerId); i++) {
            Thread.sleep(20);
        }
        assertTrue(planet.getReviews(spot).get(0).reportedBy.contains(me.ownerId));
        // The form is left and destroyed before the queued reply runs; the settle that follows
        // delivers the reply to the closed form.
        form.get().findViewById(R.id.button_back).performClick();
        form.pause().stop().destroy();
        AppStart.settle();
        // A null latest dialog means no dialog was created at all.
        assertNull("nothing shows over the closed form", ShadowDialog.getLatestDialog());
    }

    /** Opens the form for the given target, picks the reason at position, types the words and posts it. */
    private static void report(String extra, String id, int reason, String words) {
        Activity form = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .setAction("report").putExtra(extra, id));
        // Posting is disabled until text has been typed.
        assertFalse("nothing typed yet", form.findViewById(R.id.button_post).isEnabled());
        ((Spinner) form.findViewById(R.id.spinner_report)).setSelection(reason);
        ((EditText) form.findViewById(R.id.edit_text_report)).setText(words);
        // The counter reads "(length/max)". For example, "Sells fins" has 10 characters, so it
        // reads "(10/" followed by the configured maximum and ")".
        assertEquals("(" + words.length() + "/" + form.getResources().getInteger(R.integer.report_content_max_length) + ")",
                ((TextView) form.findViewById(R.id.count_words_text_view)).getText().toString());
        form.findViewById(R.id.button_post).performClick();
        // The done dialog appears only once the server has replied.
        assertTrue(AppStart.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.lbl_discover_post_report_done_msg),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Confirming the done dialog closes the form.
        assertTrue(form.isFinishing());
    }
}
