/*
 * Drives the profile editor through real clicks under Robolectric, then reads back what the
 * backend stored through ProfileRoutes and StandInRoutes. The backend is started once for the
 * class and seeded with three certification metas, which the certification tests choose from.
 * Every test but the first gets a new account from newDiver and reaches the editor through
 * openEditProfile. Photos go through pickFromGallery, which plays the source dialog, GalleryUtil
 * and the system picker in turn, and the avatar also goes through cropAsUCrop. certificationRows
 * pauses and resumes the editor so that it reloads its list once a certification screen has
 * closed.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.GalleryUtil;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.evtadex.backend.StandInRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Editing my profile (its name, a new avatar and cover photo, uploaded to the file storage), and my diving certifications from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileEditTest {

    /**
     * newDiver creates accounts with this password and openEditProfile signs in with it, so only
     * accounts made with it can use openEditProfile.
     */
    private static final String PASSWORD = "open-water-1";

    @BeforeClass
    public static void startBackend() throws IOException {
        // The tests later read these metas through their own AppStart.startBackend() calls, so
        // they rely on getting this same running backend back.
        ProfileRoutes profiles = ProfileRoutes.of(AppStart.startBackend());
        // The agency spinner is expected to list the agency given 1 in the third argument first,
        // at position 0.
        profiles.addCertMeta("101", "PADI", 1, "Open Water Diver", 100, "issueNo");
        profiles.addCertMeta("102", "PADI", 1, "Advanced Open Water Diver", 200, "issueNo");
        // Only meta 201 lists issueUrl among its fields; the card-photo test picks this meta and
        // expects the card's stored URL under issueUrl.
        profiles.addCertMeta("201", "SSI", 2, "Open Water Diver", 100, "issueNo,issueUrl");
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once, after every test in the class.
        AppStart.stopBackend();
    }

    @Test
    public void uploadsAvatarAndCoverPhoto() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        // This account has a fixed email and does not come from newDiver, so the test runs its own
        // sign-in and navigation instead of openEditProfile.
        EvtadexBackend.Account me = backend.addAccount("photos@example.com", "open-water-1", "Photo Diver", true);
        AppStart.signIn("photos@example.com", "open-water-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, me.ownerId);
        // UserProfileActivity.start only records the intent under Robolectric, so the test builds
        // the page from that intent and keeps its controller for the restart on return.
        ActivityController<UserProfileActivity> profilePage = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppStart.settle();
        Activity profile = profilePage.get();
        // On one's own profile the left button is the edit action; openEditProfile asserts its
        // label.
        profile.findViewById(R.id.left_button).performClick();
        Activity edit = AppStart.next(profile);
        // The profile page is paused and stopped, as it would be under the editor, so that
        // restart().resume() later replays a real return to it.
        profilePage.pause().stop();
        assertTrue("reached " + edit, edit instanceof UserProfileEditActivity);

        File avatar = photo("avatar.jpg", Color.RED);
        edit.findViewById(R.id.user_profile_edit_avatar).performClick();
        pickFromGallery(edit, avatar);
        // Picking the avatar leads to a uCrop request. The cover is picked without one, so its
        // stored bytes must equal the file's exactly, while the avatar is only checked to exist.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        cropAsUCrop(edit, crop);
        File cover = photo("cover.jpg", Color.BLUE);
        edit.findViewById(R.id.user_profile_edit_background).performClick();
        pickFromGallery(edit, cover);

        edit.findViewById(R.id.user_profile_edit_done_button).performClick();
        // The done button saves and then finishes the editor. settleUntil reports whether the
        // editor finished, so a failed save fails here rather than at the reads below.
        assertTrue("the profile is saved", AppStart.settleUntil(edit::isFinishing));

        JsonObject saved = ProfileRoutes.of(backend).getProfile(me.ownerId);
        String avatarUrl = saved.get("userImageUrl").getAsString();
        String coverUrl = saved.get("backgroundUrl").getAsString();
        StandInRoutes storage = backend.routes(StandInRoutes.class);
        // Each photo is stored under a bucket path, followed by the owner's id for the avatar,
        // beneath the backend's base URL.
        assertTrue(avatarUrl, avatarUrl.startsWith(backend.getBaseUrl() + "storage/evtadex-dev-profile-photo/" + me.ownerId + "/"));
        assertNotNull("the avatar is stored at " + avatarUrl, storage.objectAt(avatarUrl));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), storage.objectAt(coverUrl).bytes);
        assertTrue(coverUrl.startsWith(backend.getBaseUrl() + "storage/evtadex-dev-profile-cover-photo/"));

        // Back on my profile, the page loads the new photos from the storage (the avatar as a thumbnail).
        profilePage.restart().resume();
        // fetched matches on the path without its extension, so a thumbnail request for the avatar
        // also counts.
        assertTrue(AppStart.settleUntil(() -> fetched(backend, avatarUrl) && fetched(backend, coverUrl)));
    }

    /** A new diver, signed in, on the edit page opened from their own profile. */
    private ActivityController<UserProfileEditActivity> openEditProfile(EvtadexBackend.Account me) {
        // Signing out first drops whatever account an earlier test left signed in.
        AppStart.signOut();
        AppStart.signIn(me.email, PASSWORD);
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, me.ownerId);
        // Unlike the first test, no controller is kept for the profile page, because the tests
        // that use this helper never return to it.
        Activity profile = AppStart.launch(shadowOf(main).getNextStartedActivity());
        TextView edit = profile.findViewById(R.id.left_button);
        assertEquals(profile.getString(R.string.lbl_edit_user_profile), edit.getText().toString());
        edit.performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // The edit activity is built from the intent the profile started, so it gets that intent's
        // extras.
        assertEquals(UserProfileEditActivity.class.getName(), started.getComponent().getClassName());
        // The controller is returned so that certificationRows can pause and resume the editor
        // later.
        ActivityController<UserProfileEditActivity> editor = Robolectric.buildActivity(UserProfileEditActivity.class, started).setup();
        AppStart.settle();
        return editor;
    }

    /** Back on the editor, as a certification's screen closes: the texts of the list's certification rows. */
    private static List<String> certificationRows(ActivityController<UserProfileEditActivity> editor) {
        // A pause and resume replays the editor coming back to the front after a certification
        // screen closes; the settle lets its reload of the list finish.
        editor.pause().resume();
        AppStart.settle();
        ViewGroup list = editor.get().findViewById(R.id.dive_certification_list_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.dive_certification_text);
            // Children without that text view are skipped, so only certification rows are counted.
            // An empty list gives an empty result.
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    private static ProfileRoutes profiles() throws IOException {
        // A new ProfileRoutes view over the running backend, for reading what a test saved.
        return ProfileRoutes.of(AppStart.startBackend());
    }

    private static EvtadexBackend.Account newDiver(String name) throws IOException {
        // The email is the name without spaces plus System.nanoTime(), for example Editor plus a
        // long number, so each call makes a new account.
        return AppStart.startBackend().addAccount(name.replace(" ", "") + System.nanoTime() + "@example.com", PASSWORD, name, true);
    }

    @Test
    public void editsMyProfileAndRefusesAOneLetterName() throws IOException {
        EvtadexBackend.Account me = newDiver("Editor");
        Activity editor = openEditProfile(me).get();
        EditText name = editor.findViewById(R.id.edit_text_user_name);
        assertEquals("Editor", name.getText().toString());

        // A one-letter name must show an error on its input layout and leave the name on the
        // server as it was.
        name.setText("R");
        editor.findViewById(R.id.user_profile_edit_done_button).performClick();
        AppStart.settle();
        assertNotNull(((DBTextInputLayout) editor.findViewById(R.id.edit_text_layout_user_name)).getError());
        assertEquals("Editor", profiles().getProfile(me.ownerId).get("userName").getAsString());

        name.setText("Reef Walker");
        ((EditText) editor.findViewById(R.id.edit_text_short_bio)).setText("Wrecks and walls");
        editor.findViewById(R.id.user_profile_edit_done_button).performClick();
        // A valid name and bio close the editor once the save succeeds.
        assertTrue("the profile is saved", AppStart.settleUntil(editor::isFinishing));
        JsonObject saved = profiles().getProfile(me.ownerId);
        assertEquals("Reef Walker", saved.get("userName").getAsString());
        assertEquals("Wrecks and walls", saved.get("shortBio").getAsString());
    }

    /** Taps the certification editor's done action, confirms its dialog, and waits for the editor to close. */
    private static void saveCertification(Activity screen) {
        ((DiveCertificationActivity) screen).getToolbar().getMenu().findItem(R.id.done).getActionView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the certification is saved", AppStart.settleUntil(screen::isFinishing));
    }

    @Test
    public void addsADivingCertificationWithAPhotoOfTheCard() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = newDiver("Certified");
        ActivityController<UserProfileEditActivity> editorPage = openEditProfile(me);
        Activity editor = editorPage.get();
        // The add row opens the certification screen for a new certification.
        editor.findViewById(R.id.add_another_container).performClick();
        Activity screen = AppStart.next(editor);
        assertTrue("reached " + screen.getClass().getName(), screen instanceof DiveCertificationActivity);

        Spinner agency = screen.findViewById(R.id.spinner_dive_certification);
        assertEquals("agencies by rank", "PADI", agency.getAdapter().getItem(0));
        // Position 1 is the second agency by rank, the one seeded as meta 201. Settling lets the
        // level spinner fill for that agency.
        agency.setSelection(1);
        AppStart.settle();
        Spinner level = screen.findViewById(R.id.spinner_certification_type);
        assertEquals("Open Water Diver", level.getAdapter().getItem(0));
        level.setSelection(0);
        ((EditText) screen.findViewById(R.id.edit_text_certification_no)).setText("SSI-4711");
        AppStart.settle();
        File card = photo("card.jpg", Color.GREEN);
        screen.findViewById(R.id.dive_certification_upload_photo_container).performClick();
        pickFromGallery(screen, card);
        // The card's image view is only shown once its upload is done, so saving before then would
        // store no issueUrl.
        assertTrue("the card's photo is uploaded", AppStart.settleUntil(
                () -> screen.findViewById(R.id.image_view_upload_certification).isShown()));
        saveCertification(screen);
        JsonArray certs = profiles().getDiveCerts(me.ownerId);
        assertEquals(1, certs.size());
        JsonObject cert = certs.get(0).getAsJsonObject();
        assertEquals("201", cert.get("certificationMetaId").getAsString());
        assertEquals("SSI-4711", cert.get("issueNo").getAsString());
        // A newly added certification is stored with the status waitVerify.
        assertEquals("waitVerify", cert.get("issueStatus").getAsString());
        StandInRoutes.StoredObject stored = backend.routes(StandInRoutes.class).objectAt(cert.get("issueUrl").getAsString());
        assertNotNull("the card is stored at " + cert.get("issueUrl"), stored);
        assertArrayEquals(Files.readAllBytes(card.toPath()), stored.bytes);
        // The signed-in user's cached certifications are updated as well as the server's.
        assertEquals("SSI", UserAccountManager.getInstance().getDiveCerts().get(0).getOrganizationName());
        assertEquals(Arrays.asList("SSI | Open Water Diver"), certificationRows(editorPage));
    }

    @Test
    public void editsThenRemovesACertification() throws IOException {
        EvtadexBackend.Account me = newDiver("Changer");
        // addDiveCert returns the certification's id, used below to check that the edit changed
        // this certification and did not add a new one.
        String certId = profiles().addDiveCert(me, "101", "OW-1");
        ActivityController<UserProfileEditActivity> editorPage = openEditProfile(me);
        Activity editor = editorPage.get();
        ViewGroup list = editor.findViewById(R.id.dive_certification_list_container);
        // The list's first child is the only certification row here.
        View row = list.getChildAt(0);
        assertEquals("PADI | Open Water Diver", ((TextView) row.findViewById(R.id.dive_certification_text)).getText().toString());

        row.performClick();
        Activity screen = AppStart.next(editor);
        EditText number = screen.findViewById(R.id.edit_text_certification_no);
        assertEquals("OW-1", number.getText().toString());
        number.setText("OW-2");
        saveCertification(screen);
        JsonObject cert = profiles().getDiveCerts(me.ownerId).get(0).getAsJsonObject();
        assertEquals(certId, cert.get("id").getAsString());
        assertEquals("OW-2", cert.get("issueNo").getAsString());
        assertEquals(Arrays.asList("PADI | Open Water Diver"), certificationRows(editorPage));
        // The row is fetched again from the list after the reload rather than reused from before
        // it.
        row = list.getChildAt(0);
        // The header with number ends with "#" and the issue number, here "#OW-2".
        assertTrue(((TextView) row.findViewById(R.id.dive_certification_header_with_no)).getText().toString().endsWith("#OW-2"));

        row.performClick();
        screen = AppStart.next(editor);
        screen.findViewById(R.id.dive_certification_remove_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the certification is removed", AppStart.settleUntil(screen::isFinishing));
        // Removal is checked in three places: on the server, in the user's cache and in the
        // editor's list.
        assertEquals(0, profiles().getDiveCerts(me.ownerId).size());
        assertTrue(UserAccountManager.getInstance().getDiveCerts().isEmpty());
        assertEquals(Collections.emptyList(), certificationRows(editorPage));
    }

    /** Whether the storage served the image at the URL, or a thumbnail of it. */
    private static boolean fetched(EvtadexBackend backend, String url) {
        // The base URL ends with "/", so cutting one character fewer keeps the leading slash: base
        // + "storage/b/o/x.jpg" gives "/storage/b/o/x.jpg".
        String path = url.substring(backend.getBaseUrl().length() - 1);
        // Dropping the extension, for example "/storage/b/o/x", lets a request for a thumbnail of
        // the file match as well.
        String stem = path.substring(0, path.lastIndexOf('.'));
        // The request log holds entries of the form "GET <path> ... -> <status>", and only served
        // requests, ending in 200, count.
        return backend.getRequestLog().stream().anyMatch(call -> call.startsWith("GET " + stem) && call.endsWith(" -> 200"));
    }

    /** A photo on the device, a plain image of one colour. */
    private static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // A 64 by 48 image of one colour, saved as a JPEG at quality 90. Tests compare the stored
        // bytes with this file, so uploads must send it unchanged.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** "Choose a photo" in the source dialog, then the system's picker answers with the photo. */
    private static void pickFromGallery(Activity edit, File photo) {
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source dialog is the choose-a-photo entry.
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GalleryUtil.class.getName(), request.intent.getComponent().getClassName());
        // GalleryUtil then starts the system picker for a result, and the test answers that picker
        // with the file's URI.
        Activity gallery = Robolectric.buildActivity(GalleryUtil.class, request.intent).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(gallery).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppStart.settleUntil(gallery::isFinishing));
        // GalleryUtil's own result is passed back to the screen that asked for it, as the system
        // would on return.
        shadowOf(edit).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppStart.settle();
    }

    /** uCrop's screen crops with its native code, which does not load here: its answer, the photo as cropped. */
    private static void cropAsUCrop(Activity edit, ShadowActivity.IntentForResult crop) throws IOException {
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop is done as a plain copy, replacing anything already at the output, so the
        // output holds the picked photo unchanged.
        Files.copy(new File(input.getPath()).toPath(), new File(output.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result carries the output URI under UCrop.EXTRA_OUTPUT_URI, where the editor reads
        // the cropped photo from.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        AppStart.settle();
    }
}
