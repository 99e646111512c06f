package com.evtadex.android.evtadex.screen.main.profile.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.GalleryUtil;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.evtadex.backend.StandInRoutes;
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

/** Editing my profile: a new avatar (cropped) and cover photo, uploaded to the file storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileEditTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void uploadsAvatarAndCoverPhoto() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("photos@example.com", "open-water-1", "Photo Diver", true);
        AppStart.signIn("photos@example.com", "open-water-1");
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, me.ownerId);
        ActivityController<UserProfileActivity> profilePage = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppStart.settle();
        Activity profile = profilePage.get();
        profile.findViewById(R.id.left_button).performClick();
        Activity edit = AppStart.next(profile);
        profilePage.pause().stop();
        assertTrue("reached " + edit, edit instanceof UserProfileEditActivity);

        File avatar = photo("avatar.jpg", Color.RED);
        edit.findViewById(R.id.user_profile_edit_avatar).performClick();
        pickFromGallery(edit, avatar);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        cropAsUCrop(edit, crop);
        File cover = photo("cover.jpg", Color.BLUE);
        edit.findViewById(R.id.user_profile_edit_background).performClick();
        pickFromGallery(edit, cover);

        edit.findViewById(R.id.user_profile_edit_done_button).performClick();
        assertTrue("the profile is saved", AppStart.settleUntil(edit::isFinishing));

        JsonObject saved = ProfileRoutes.of(backend).getProfile(me.ownerId);
        String avatarUrl = saved.get("userImageUrl").getAsString();
        String coverUrl = saved.get("backgroundUrl").getAsString();
        StandInRoutes storage = backend.routes(StandInRoutes.class);
        assertTrue(avatarUrl, avatarUrl.startsWith(backend.getBaseUrl() + "storage/evtadex-dev-profile-photo/" + me.ownerId + "/"));
        assertNotNull("the avatar is stored at " + avatarUrl, storage.objectAt(avatarUrl));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), storage.objectAt(coverUrl).bytes);
        assertTrue(coverUrl.startsWith(backend.getBaseUrl() + "storage/evtadex-dev-profile-cover-photo/"));

        // Back on my profile, the page loads the new photos from the storage (the avatar as a thumbnail).
        profilePage.restart().resume();
        assertTrue(AppStart.settleUntil(() -> fetched(backend, avatarUrl) && fetched(backend, coverUrl)));
    }

    /** Whether the storage served the image at the URL, or a thumbnail of it. */
    private static boolean fetched(EvtadexBackend backend, String url) {
        String path = url.substring(backend.getBaseUrl().length() - 1);
        String stem = path.substring(0, path.lastIndexOf('.'));
        return backend.getRequestLog().stream().anyMatch(call -> call.startsWith("GET " + stem) && call.endsWith(" -> 200"));
    }

    /** A photo on the device, a plain image of one colour. */
    private static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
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
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GalleryUtil.class.getName(), request.intent.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(GalleryUtil.class, request.intent).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(gallery).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppStart.settleUntil(gallery::isFinishing));
        shadowOf(edit).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppStart.settle();
    }

    /** uCrop's screen crops with its native code, which does not load here: its answer, the photo as cropped. */
    private static void cropAsUCrop(Activity edit, ShadowActivity.IntentForResult crop) throws IOException {
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(new File(input.getPath()).toPath(), new File(output.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        AppStart.settle();
    }
}
