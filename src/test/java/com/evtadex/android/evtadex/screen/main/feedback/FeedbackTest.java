/*
 * Drives the feedback form under Robolectric against one backend kept in a static field for the
 * whole class. Before each test a fixed account is created if missing and signed in afresh. Each
 * test opens the form in its own way: from the menu, with a post id, or with a picked screenshot.
 * All of them submit through send(), which checks the send button's enabled state, waits for the
 * backend's feedback list to grow, confirms the confirmation screen, and returns the newest
 * report's JSON. The asserts then read the report's fields: type, subject, data, content and
 * client version.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ShellRoutes;
import com.evtadex.backend.StandInRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sending feedback: from the menu, with a screenshot, and about a post from its "more" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    /**
     * Set once in startBackend and read by signIn, send and the screenshot test, so every test
     * sees the same stored feedback and accounts.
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

    @Before
    public void signIn() {
        // Signing out first makes every test start from the same signed-out state, whatever the
        // previous test left.
        AppStart.signOut();
        // The backend lives for the whole class, so the account is created only by the first test
        // to run and reused after that.
        if (backend.findAccount("feedback@example.com") == null) {
            backend.addAccount("feedback@example.com", "feedback-diver-1", "Feedback Diver", true);
        }
        AppStart.signIn("feedback@example.com", "feedback-diver-1");
    }

    @Test
    public void sendFeedbackFromTheMenu() {
        // The form is reached the way a user reaches it: the menu row, then the activity that the
        // click started.
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.lbl_menu_feedback).performClick();
        Activity form = AppStart.next(main);
        assertTrue("reached " + form, form instanceof FeedbackActivity);

        // Topic position 1 is sent as the type "Improvement"; position 0 is sent as "Bug" in the
        // tests below.
        JsonObject sent = send(form, 1, "Log sync", "The log list stays empty after a sync.");
        assertEquals("Improvement", sent.get("feedBackType").getAsString());
        assertEquals("Log sync", sent.get("feedBackSubject").getAsString());
        assertEquals("The log list stays empty after a sync.", sent.get("feedBackData").getAsString());
        // The report's content carries the sender's account address, not only the typed words.
        assertTrue(sent.get("feedBackContent").getAsString().contains("From: feedback@example.com"));
        // The client version sent must be the running app's version name.
        assertEquals(EvtadexApplication.getInstance().getVersionName(), sent.get("clientVersion").getAsString());
    }

    @Test
    public void sendFeedbackAboutAPost() {
        // A form opened with a post id puts that id into the report's content as "Post ID: ...".
        Activity form = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("KeyFeedBackPostId", "post-77"));
        JsonObject sent = send(form, 0, "Wrong depth", "The post shows 300 m.");
        assertEquals("Bug", sent.get("feedBackType").getAsString());
        assertTrue(sent.get("feedBackContent").getAsString().contains("Post ID: post-77"));
    }

    @Test
    public void sendFeedbackWithAScreenshot() throws IOException {
        Activity form = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        File screenshot = new File(form.getExternalFilesDir(null), "screenshot.jpg");
        // A 64×48 red bitmap is written as a JPEG at quality 90 into the app's external files dir,
        // so the picked URI points at a real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick button starts a picker for a result; the test reads the recorded intent and
        // answers it itself, with the file's URI.
        form.findViewById(R.id.main_feedback_action_pick).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        AppStart.settle();
        // Once the screenshot is attached, the form's list holds four rows.
        assertEquals(4, ((RecyclerView) form.findViewById(R.id.main_feedback_recyclerview)).getAdapter().getItemCount());

        JsonObject sent = send(form, 0, "Crash", "The app closes when I open a log.");
        // Captures the src value of the first img tag in the report's content, which is where the
        // uploaded screenshot is referenced.
        Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(sent.get("feedBackContent").getAsString());
        assertTrue("the report shows the screenshot", image.find());
        // The backend must hold an object at the path that the img tag names, so the screenshot
        // was uploaded before the report went out.
        assertNotNull("the screenshot is stored at " + image.group(1), backend.routes(StandInRoutes.class).objectAt(image.group(1)));
    }

    @Test
    public void wordsWithAngleBracketsReachTheReportAsTyped() {
        Activity form = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        JsonObject sent = send(form, 0, "Depth alarm", "It beeps at <5 m & stops at 3 m.");
        // The content is HTML, so the typed text must arrive with < as &lt; and & as &amp;,
        // reading the same as typed once rendered.
        assertTrue(sent.get("feedBackContent").getAsString().contains("It beeps at &lt;5 m &amp; stops at 3 m."));
    }

    /** Picks the topic at position, types subject and words, sends; returns the report the backend got. */
    static JsonObject send(Activity form, int topic, String subject, String words) {
        RecyclerView rows = form.findViewById(R.id.main_feedback_recyclerview);
        // The form starts with its send button disabled; it needs the topic, subject and words set
        // below.
        assertFalse(form.findViewById(R.id.main_feedback_send_report).isEnabled());
        ((Spinner) rows.findViewById(R.id.spinner_feedback)).setSelection(topic);
        ((EditText) rows.findViewById(R.id.subject_edit)).setText(subject);
        ((EditText) rows.findViewById(R.id.content_edit)).setText(words);
        // The settle lets the form react to the new selection and texts before the button's state
        // is checked.
        AppStart.settle();
        assertTrue(form.findViewById(R.id.main_feedback_send_report).isEnabled());
        // Counting before the click lets the wait below recognise this report even when earlier
        // tests left reports in the list.
        int before = backend.routes(ShellRoutes.class).feedback().size();
        form.findViewById(R.id.main_feedback_send_report).performClick();
        // settleUntil reports whether the condition came true, so the assert fails if the report
        // never reaches the backend.
        assertTrue(AppStart.settleUntil(() -> backend.routes(ShellRoutes.class).feedback().size() > before));
        // A further settle lets the form finish after the upload: start the confirmation screen
        // and close itself.
        AppStart.settle();

        Intent submitted = shadowOf(form).getNextStartedActivity();
        assertEquals(FeedbackSubmittedActivity.class.getName(), submitted.getComponent().getClassName());
        assertTrue(form.isFinishing());
        List<JsonObject> feedback = backend.routes(ShellRoutes.class).feedback();
        // The newest entry is this send's report, because the count rose by the click above.
        return feedback.get(feedback.size() - 1);
    }
}
