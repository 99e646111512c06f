/*
 * Posts a locally saved draft through the log editor and checks the result at the backend, once
 * online and once after a spell offline. openDrafts creates a poster and a buddy, links them, adds
 * a dive spot, signs in, saves a manual draft with a story, that spot and a JPEG photo, and opens
 * the log screen. openDraft then taps today's row to reach the editor, and post taps the toolbar
 * button and confirms. The fields buddy, spotId and logId are set by openDrafts and draft, and the
 * assertions read them, so openDrafts must run first in each test.
 */
package com.evtadex.android.evtadex.screen.main.logdraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LocalLogUserMedia;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.LogBuddiesMediaTest;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfilePagerAdapter;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.evtadex.backend.StandInRoutes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A draft posted from the log editor: the post at the backend with its buddy, its photo at
 * the S3 stand-in, the draft gone; offline it waits in the queue and is posted once the network
 * is back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostLogTest {

    private static EvtadexBackend backend;
    private EvtadexBackend.Account buddy;
    private String spotId;
    /**
     * Local id of the draft, used to watch it in SybevexDataManager until posting removes it.
     */
    private long logId;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void draftPosted() throws IOException {
        Activity yourLogs = openDrafts("poster@example.com", "Manta at the cleaning station");
        Activity editor = openDraft(yourLogs);
        // The tagging list offers the poster's buddies, so Log Buddy appears only because
        // openDrafts linked the accounts. The list is polled because it loads asynchronously.
        LogBuddiesMediaTest.clickText(editor, editor.getString(R.string.btn_create_log_tag_buddies));
        assertTrue(AppStart.settleUntil(() -> LogBuddiesMediaTest.rowOf(editor, "Log Buddy") != null));
        LogBuddiesMediaTest.rowOf(editor, "Log Buddy").performClick();
        AppStart.settle();
        LogBuddiesMediaTest.clickText(editor, editor.getString(R.string.btn_common_done));
        post(editor);

        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        // A successful post deletes the local log, so a null here means posting finished.
        assertTrue(AppStart.settleUntil(() -> SybevexDataManager.getInstance().getLogById(logId) == null));
        JsonObject post = discover.posts().get(0);
        assertEquals("Manta at the cleaning station", post.get("content").getAsString());
        // The posted log sits under "fenveTix" and must carry the spot and buddy set on the draft.
        JsonObject log = post.getAsJsonObject("fenveTix");
        assertEquals(spotId, log.get("diveSpotId").getAsString());
        assertEquals(buddy.ownerId, log.getAsJsonArray("diveBuddies").get(0).getAsString());
        String photoUrl = post.getAsJsonArray("medias").get(0).getAsJsonObject().get("url").getAsString();
        // The photo URL must resolve to a stored object at the backend, and the URL doubles as the
        // failure message.
        assertNotNull(photoUrl, backend.routes(StandInRoutes.class).objectAt(photoUrl));
        // The editor finishes with result code 20 and returns the posted log's id as the
        // fenveTixId extra.
        assertEquals(20, shadowOf(editor).getResultCode());
        assertEquals(log.get("id").getAsString(), shadowOf(editor).getResultIntent().getStringExtra("fenveTixId"));

        // the log shows among the dives that tag the buddy
        UserProfileActivity.start(editor, buddy.ownerId);
        Activity buddysProfile = AppStart.launch(shadowOf(editor).getNextStartedActivity());
        ((TabLayout) buddysProfile.findViewById(R.id.tab_layout)).getTabAt(ProfilePagerAdapter.ProfileTab.TaggedDives.ordinal()).select();
        // Rows show dates as "dd MMM yyyy" in US English, and the draft was made today, so today's
        // date finds it.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
        assertTrue(AppStart.viewTree(buddysProfile), AppStart.settleUntil(() ->
                AppStart.findViewWithText(buddysProfile.getWindow().getDecorView(), today) != null));
    }

    @Test
    public void offlineDraftQueuedThenPosted() throws IOException {
        Activity yourLogs = openDrafts("queued@example.com", "Night dive at the house reef");
        Activity editor = openDraft(yourLogs);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; setting it to null leaves
        // the app offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        post(editor);
        // Offline, posting shows a dialog, and its first item is chosen. The editor then finishes
        // with result code 40 and the log is marked InQueue with nothing at the backend.
        AppStart.shownDialogWith(R.id.dialog_first_item).findViewById(R.id.dialog_first_item).performClick();
        AppStart.settle();
        assertEquals(40, shadowOf(editor).getResultCode());
        assertEquals(SyncStatus.InQueue.getSqliteValue(), (int) SybevexDataManager.getInstance().getLogById(logId).getLogType());
        assertTrue(backend.routes(DiscoverRoutes.class).posts().isEmpty());

        // the network is back: the queue is posted once it still holds a minute later
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The broadcast tells connectivity listeners the network changed. idleFor advances the
        // main looper clock by a minute so delayed work runs, and runStartedServices then runs any
        // service that work started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppStart.runStartedServices();
        assertTrue(AppStart.settleUntil(() -> SybevexDataManager.getInstance().getLogById(logId) == null));
        List<JsonObject> posts = backend.routes(DiscoverRoutes.class).posts();
        assertEquals("Night dive at the house reef", posts.get(0).get("content").getAsString());
    }

    /**
     * Signs the diver in, starts the app, saves a draft with the story and opens the menu's log
     * drafts; a buddy of the diver's and a dive spot wait at the backend.
     */
    private Activity openDrafts(String email, String story) throws IOException {
        // Clears any session left by the other test before a new account signs in.
        AppStart.signOut();
        EvtadexBackend.Account poster = backend.addAccount(email, "open-water-1", "Log Poster", true);
        // The buddy's email is derived from the poster's, so each test gets a distinct buddy.
        buddy = backend.addAccount("buddy." + email, "open-water-2", "Log Buddy", true);
        backend.community().makeBuddies(poster, buddy);
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("PH", "Philippines", "Asia", false);
        // addRegion returns the region id that addSpot needs, and the spot's id is kept for the
        // draft and the assertions.
        spotId = planet.addSpot(planet.addRegion("PH", "Cebu", 10.3, 123.9, false), "Pescador Island", 9.92, 123.34, false);
        AppStart.signIn(email, "open-water-1");
        MainActivityNew main = MenuTest.openMenu();
        AppStart.runStartedServices();
        // The draft is saved only after sign-in and the started services, and before the log
        // screen opens, so the drafts tab lists it.
        logId = draft(story);
        return CreateLogActivityTest.openYourLogs(main);
    }

    /**
     * A draft saved as the editor saves one: a manual log at the spot, with a story and a photo
     * taken on the phone.
     */
    private long draft(String story) throws IOException {
        SybevexLog log = SybevexDataManager.getInstance().createManualLog();
        LocalLogUserEdit edit = log.getLocalUserEdit();
        edit.setUserEditStory(story);
        edit.setUserDiveSpotServerId(spotId);
        // update() persists the story and spot on the edit row.
        edit.update();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manta.jpg");
        // A small 40x30 bitmap filled with one colour, written to the cache as a JPEG at quality
        // 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalLogUserMedia media = new LocalLogUserMedia();
        media.setMediaFileName(photo.getName());
        media.setMediaLocalPath(photo.getAbsolutePath());
        media.setMediaType("Photo");
        media.setIsMediaRemote(false);
        media.setMediaOrder(0);
        media.setLocalLogUserEditId(edit.getId());
        // The media row is inserted straight through the DAO and linked to the edit by id, as a
        // local file that is not remote, at order 0.
        CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserMediaDao().insert(media);
        // Resets the edit's cached media list so the next read includes the row just inserted.
        edit.resetLocalUserMedias();
        EditSessionManager editor = EditSessionManager.getInstance();
        editor.setLogId(log.getId());
        editor.bindLog(log);
        // blockingAwait holds the test until the session's save completes.
        editor.saveLog().blockingAwait();
        return log.getId();
    }

    /** Taps today's draft in the drafts tab and returns the editor it opens. */
    private static Activity openDraft(Activity yourLogs) {
        // Fragment 0 is the drafts tab, and today's date identifies the draft.
        View row = AppStart.findViewWithText(((CreateLogActivity) yourLogs).pagerAdapter.getFragment(0).getView(),
                new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()));
        assertNotNull(AppStart.viewTree(yourLogs), row);
        // Climbs from the date text to the list item, which takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.settle();
        Activity editor = AppStart.next(yourLogs);
        assertTrue("reached " + editor, editor instanceof LogDataEditorActivityNew);
        return editor;
    }

    /** The toolbar's Post, confirmed. */
    private static void post(Activity editor) {
        // The confirmation dialog then appears, and its positive button confirms the post.
        editor.findViewById(R.id.btn_edit_button1).performClick();
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }
}
