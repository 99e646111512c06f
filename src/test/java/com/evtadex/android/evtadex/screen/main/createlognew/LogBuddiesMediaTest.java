/*
 * Robolectric tests that drive the new-log editor through its screens against a backend started by
 * AppStart, then check what the saved log edit holds. One test seeds accounts, buddy links and
 * certifications, tags a buddy and picks an instructor to sign the log. The other grants storage
 * permissions, feeds back a gallery result holding two file URIs, and checks the saved media rows
 * and their order. Both reach the editor through LogToolPagesTest.openEditor and save through
 * LogToolPagesTest.doneAndSave. The public static helpers clickText and rowOf find a view by its
 * shown text and climb to its nearest clickable ancestor.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LocalLogUserMedia;
import com.evtadex.android.dao.LocalLogUserMediaDao;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A new log tags a buddy and asks an instructor to sign it, and takes photos from the
 * phone's gallery. Each from the start (LogToolPagesTest.openEditor), kept in the log when saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogBuddiesMediaTest {

    /**
     * Runs once before any test in the class; the tests also call AppStart.startBackend themselves
     * to get the backend handle they seed.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    /**
     * Runs once after every test in the class has finished.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void buddiesAndInstructorAreKeptInTheLog() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        // All four accounts share one password; only the first is signed in, at the openEditor
        // call below.
        EvtadexBackend.Account diver = backend.addAccount("tagger@example.com", "open-water-1", "Tag Diver", true);
        EvtadexBackend.Account ann = backend.addAccount("ann@example.com", "open-water-1", "Ann Reef", true);
        EvtadexBackend.Account ben = backend.addAccount("ben@example.com", "open-water-1", "Ben Wall", true);
        EvtadexBackend.Account ivy = backend.addAccount("ivy@example.com", "open-water-1", "Ivy Teach", true);
        // Only Ann and Ben become the diver's buddies, so Ivy is outside the diver's circle.
        backend.community().makeBuddies(diver, ann);
        backend.community().makeBuddies(diver, ben);
        ProfileRoutes profiles = backend.routes(ProfileRoutes.class);
        // Two certification kinds; Ben and Ivy hold padi-msi and Ann holds only padi-ow, and the
        // instructor list below expects Ben and Ivy in it.
        profiles.addCertMeta("padi-ow", "PADI", 1, "Open Water Diver", 100, "issueNo");
        profiles.addCertMeta("padi-msi", "PADI", 1, "Master Scuba Diver Trainer", 600, "issueNo");
        profiles.addDiveCert(ben, "padi-ow", "OW-1");
        profiles.addDiveCert(ben, "padi-msi", "MSI-2");
        profiles.addDiveCert(ivy, "padi-msi", "MSI-3");
        profiles.addDiveCert(ann, "padi-ow", "OW-4");
        Activity editor = LogToolPagesTest.openEditor("tagger@example.com");

        // tag Ann among the buddies
        clickText(editor, editor.getString(R.string.btn_create_log_tag_buddies));
        // The buddy row may appear only after later work settles, so this waits for it; the assert
        // fails if it never shows.
        assertTrue(AppStart.settleUntil(() -> rowOf(editor, "Ann Reef") != null));
        rowOf(editor, "Ann Reef").performClick();
        AppStart.settle();
        clickText(editor, editor.getString(R.string.btn_common_done));

        // ask Ivy, an instructor from outside the circle (Ben, a buddy, leads the list), to sign
        clickText(editor, editor.getString(R.string.lbl_edit_log_request_verification_title));
        RecyclerView instructors = editor.findViewById(R.id.request_verification_instructors_list);
        // The list is expected to hold four adapter items, with Ben at position 1.
        assertTrue(AppStart.settleUntil(() -> instructors.getAdapter().getItemCount() == 4));
        assertEquals("Ben Wall", ((TextView) instructors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_instructor_user_name)).getText().toString());
        // the user scrolls down to the others
        instructors.scrollToPosition(3);
        AppStart.settle();
        rowOf(editor, "Ivy Teach").performClick();
        AppStart.settle();
        LocalLogUserEdit kept = LogToolPagesTest.doneAndSave(editor);
        // Only Ann was tapped, so Ben, though a buddy, must not be in the list.
        assertEquals(Collections.singletonList(ann.ownerId), kept.getDiveBuddiesList());
        assertEquals(ivy.ownerId, kept.getUserDiveInstructor());
    }

    @Test
    public void galleryPhotosAreKeptInTheLogInOrder() throws IOException {
        // A fresh email: openEditor creates the account because the backend lacks it.
        Activity editor = LogToolPagesTest.openEditor("photos@example.com");
        // Permissions are granted before the Photos tap, so the gallery can be started without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        clickText(editor, editor.getString(R.string.lbl_edit_log_media_card_title));
        clickText(editor, editor.getString(R.string.btn_edit_log_media_photos));
        // the gallery hands back the two photos picked
        Intent picked = new Intent();
        // Two files in the cache dir, turtle first and ray second; the saved media order is
        // checked against this order.
        ClipData photos = ClipData.newRawUri("photos", Uri.fromFile(photo("turtle.jpg")));
        photos.addItem(new ClipData.Item(Uri.fromFile(photo("ray.jpg"))));
        picked.setClipData(photos);
        // The result is handed back with the very intent the editor started, so the shadow can
        // match it to the request code.
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, picked);
        RecyclerView shown = editor.findViewById(R.id.grid_media_recyclerview);
        assertTrue(AppStart.settleUntil(() -> shown.getAdapter().getItemCount() == 2));
        // The edit's id is the key used to query its media rows below.
        long editId = LogToolPagesTest.doneAndSave(editor).getId();
        RecyclerView card = editor.findViewById(R.id.media_display_recycler_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(2, card.getAdapter().getItemCount());
        // Media rows are read straight from the database, filtered by the edit id.
        List<LocalLogUserMedia> kept = CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserMediaDao().queryBuilder()
                .where(LocalLogUserMediaDao.Properties.LocalLogUserEditId.eq(editId)).list();
        // Rows are sorted by their media order, since the query sets no order.
        kept.sort(Comparator.comparing(LocalLogUserMedia::getMediaOrder));
        assertEquals(2, kept.size());
        // The kept local URI ends with an underscore and the picked file's name; the URI itself is
        // the failure message.
        assertTrue(kept.get(0).getMediaLocalUri(), kept.get(0).getMediaLocalUri().endsWith("_turtle.jpg"));
        // The first photo in order is marked as the cover.
        assertTrue(kept.get(0).getMediaIsCover());
        assertTrue(kept.get(1).getMediaLocalUri(), kept.get(1).getMediaLocalUri().endsWith("_ray.jpg"));
    }

    /** A photo on the phone. */
    private static File photo(String name) throws IOException {
        // A small text file in the cache dir; an existing file of the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Taps the shown text (its clickable ancestor). */
    public static void clickText(Activity activity, String text) {
        View view = rowOf(activity, text);
        // On failure the message dumps the activity's view tree to show what was on screen.
        assertNotNull(text + " in\n" + AppStart.viewTree(activity), view);
        view.performClick();
        AppStart.settle();
    }

    /** The clickable view (a list row, a card) that shows the text. */
    public static View rowOf(Activity activity, String name) {
        return rowOf(activity.getWindow().getDecorView(), name);
    }

    /** The clickable view (a list row, a card) within the view that shows the text. */
    public static View rowOf(View within, String name) {
        View view = AppStart.findViewWithText(within, name);
        // Walks up the parents until a clickable view; it yields null if the text is not found or
        // the walk reaches the root, whose parent is not a View.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
