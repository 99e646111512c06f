/*
 * All state is static, so only one pick is in progress at a time: pickImage stores the callback
 * and crop choice, then either CameraHelper takes the photo or GalleryUtil is started for a
 * result. The fragment must forward every activity result to handleActivityResult, which routes it
 * by request code to the camera helper, the gallery branch or the crop helper. Each finished path
 * ends in deliver, which hands the file to the stored callback once and drops the helpers.
 */
package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.IOException;

import app.spot.callback.FileCallback;

/**
 * Lets the user take a photo or choose one from the gallery, optionally cropped, for a fragment
 * that forwards its activity results to handleActivityResult. It also holds the picked files that
 * wait for upload (the avatar, the background and the file being uploaded).
 */
public class ImagePickerUtils {
    private static final String TAG = ImagePickerUtils.class.getSimpleName();
    /**
     * handleActivityResult tests the camera helper first, then this code, then the crop helper, so
     * this code must differ from theirs.
     */
    private static final int REQUEST_GALLERY = 1102;

    public interface Callback {
        void onImagePicked(File file);
    }

    /**
     * Set by pickImage and cleared by deliver; a second pickImage before a result replaces it, and
     * the first caller is then never called back.
     */
    private static Callback pendingCallback;
    private static boolean pendingCrop;
    private static CameraHelper cameraHelper;
    private static CropHelper cropHelper;
    private static AlertDialog sourceDialog;

    private static File uploadFile;
    private static File avatarFile;
    private static File backgroundFile;

    public static void pickImage(Fragment fragment, Callback callback) {
        pickImage(fragment, callback, false);
    }

    /** Asks for the source (camera or gallery); the picked file goes to the callback. */
    public static void pickImage(final Fragment fragment, Callback callback, final boolean crop) {
        // Without a context the fragment is detached and no dialog can be built; the previous
        // pending callback is left in place.
        if (fragment.getContext() == null) {
            return;
        }
        pendingCallback = callback;
        pendingCrop = crop;
        CharSequence[] sources = {
                fragment.getString(R.string.lbl_image_picker_take_photo),
                fragment.getString(R.string.lbl_image_picker_choose_photo)};
        sourceDialog = new AlertDialog.Builder(fragment.getContext())
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera, matching the order of the sources array.
                        if (which == 0) {
                            cameraHelper = new CameraHelper(fragment);
                            cameraHelper.setCallback(new FileCallback() {
                                @Override
                                public void onFileReady(File file) {
                                    deliver(file);
                                }
                            });
                            cameraHelper.openCameraWithCrop(crop);
                        } else {
                            fragment.startActivityForResult(new Intent(fragment.getContext(), GalleryUtil.class), REQUEST_GALLERY);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The field is cleared only when it still points to this dialog, so
                        // dismissing an older dialog does not drop a newer one.
                        if (sourceDialog == dialog) {
                            sourceDialog = null;
                        }
                    }
                })
                .show();
    }

    /** Closes the source dialog once a result came back. */
    public static void onActivityResult(Activity activity) {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            sourceDialog.dismiss();
        }
        sourceDialog = null;
    }

    public static void handleActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The camera is checked only while a CameraHelper exists, and before REQUEST_GALLERY, so
        // its request codes take precedence.
        if (cameraHelper != null && cameraHelper.isCaptureRequest(requestCode)) {
            cameraHelper.onActivityResult(fragment, requestCode, resultCode, data);
        } else if (requestCode == REQUEST_GALLERY) {
            onActivityResult(fragment.getActivity());
            // A cancelled pick or a result without the picturePath extra stops here, and the
            // pending callback stays set until the next pick.
            String path = (resultCode == Activity.RESULT_OK && data != null) ? data.getStringExtra("picturePath") : null;
            if (path == null) {
                return;
            }
            if (pendingCrop) {
                File output;
                try {
                    // The crop writes to a new temp file in the application cache, so the picked
                    // original is not overwritten.
                    output = File.createTempFile("pick_photo", ".jpg", EvtadexApplication.getInstance().getCacheDir());
                } catch (IOException e) {
                    AppLogger.logError(TAG, "crop output file failed", e);
                    return;
                }
                cropHelper = new CropHelper();
                cropHelper.setCallback(new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        deliver(file);
                    }
                });
                cropHelper.startCrop(fragment, path, output);
            } else {
                deliver(new File(path));
            }
        } else if (cropHelper != null && cropHelper.isCropRequest(requestCode)) {
            cropHelper.handleCropResult(fragment, requestCode, resultCode, data);
        }
    }

    private static void deliver(File file) {
        Callback callback = pendingCallback;
        // Cleared before the call, so a callback that starts a new pick keeps the callback it just
        // set.
        pendingCallback = null;
        cameraHelper = null;
        cropHelper = null;
        if (callback != null) {
            callback.onImagePicked(file);
        }
    }

    /** Sets the file to upload next (null when none). */
    public static void clearFile(File file) {
        uploadFile = file;
    }

    public static File getUploadFile() {
        return uploadFile;
    }

    public static void saveAvatarFile(File file) {
        avatarFile = file;
    }

    public static File getAvatarFile() {
        return avatarFile;
    }

    public static void clearAvatarFile() {
        avatarFile = null;
    }

    public static void saveBackgroundFile(File file) {
        backgroundFile = file;
    }

    public static File getBackgroundFile() {
        return backgroundFile;
    }

    public static void clearBackgroundFile() {
        backgroundFile = null;
    }
}
