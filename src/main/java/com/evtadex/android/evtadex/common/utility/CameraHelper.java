/*
 * Takes a photo with the system camera for a fragment and hands the resulting file to a
 * FileCallback, optionally passing it through CropHelper first. openCameraWithCrop records whether
 * to crop, asks MediaPicker for media permissions, and when that request reports back, launches
 * the capture intent with a FileProvider URI for a new file in the upload directory. The host
 * fragment must forward its results to onActivityResult, using isCaptureRequest to tell which ones
 * belong here. reset clears the callback and crop helper after each delivery and after a temp-file
 * failure, so setCallback must be called again before the next capture.
 */
package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.spot.callback.FileCallback;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import xlet.android.libraries.network.apirequester.ApiCallback;

public class CameraHelper {
	private static final String TAG = "c";
    private static final int INTENT_CODE_PHOTO = 1101;

    private Fragment fragment;
    private Activity activity;
	/**
	 * Absolute path of the file the camera was told to write to. createImageFile sets it, and
	 * onActivityResult reads it when the capture result arrives.
	 */
	private String photoPath;
    private FileCallback callback;
	/**
	 * Set on every openCameraWithCrop call. It decides whether isCaptureRequest and
	 * onActivityResult handle crop results.
	 */
	private boolean doCrop = false;
	private CropHelper cropHelper;

    public CameraHelper(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    /**
	 * Creates the file the camera writes its snapshot to.
	 */
	private File createImageFile() throws IOException {
		// The file name has one-second resolution, in the form SNAPSHOT_yyyyMMdd_HHmmss.jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "SNAPSHOT_" + timeStamp + ".jpg";
        File imageFile = new File(FileUtils.ensureUploadDir(), imageFileName);
        // The path is recorded before the camera runs. The photo is written to the output URI, and
        // the result intent is not read for the file, so this is how onActivityResult finds the
        // picture.
        photoPath = imageFile.getAbsolutePath();
		return imageFile;
	}

    @Nullable
    private Activity getHostActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void reset() {
        callback = null;
        cropHelper = null;
    }

	/**
	 * The capture code always matches. Code 69 matches only while doCrop is on.
	 */
	public boolean isCaptureRequest(int requestCode) {
		// 69: result of the crop screen
		return INTENT_CODE_PHOTO == requestCode
                || doCrop && 69 == requestCode;
	}

	public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // ImagePickerUtils is notified of every result before the request code is checked.
        ImagePickerUtils.onActivityResult(fragment.getActivity());
		// A cancelled or failed capture skips this block without calling reset, so the callback
		// stays set.
		if (requestCode == INTENT_CODE_PHOTO && Activity.RESULT_OK == resultCode) {
            String originalFilePath = photoPath;
            if (doCrop) {
                File snapshotTempFile = null;
                try {
                    // If the temp file cannot be created, the crop does not start and nothing is
                    // delivered.
                    snapshotTempFile = File.createTempFile("take_photo", ".jpg",
                            EvtadexApplication.getInstance().getCacheDir());
                } catch (IOException e) {
                    e.printStackTrace();
                    reset();
                    return;
                }

                // Copied into a final local so the anonymous callback below can read it.
                final File tempFile = snapshotTempFile;
                cropHelper = new CropHelper();
                cropHelper.setCallback(new FileCallback() {
                    @Override
                    public void onFileReady(File resultFile) {
                        if (callback != null) {
                            // The temp file given to the crop is delivered instead of resultFile;
                            // null when a failed crop left it empty.
                            callback.onFileReady(tempFile.length() > 0 ? tempFile : null);
                        }
                        reset();
                    }
                });
                // The crop reads the original photo at originalFilePath and writes into tempFile.
                // Its outcome arrives later through handleCropResult below.
                cropHelper.startCrop(fragment, originalFilePath, tempFile);
            } else {
                // Without cropping, the camera's file is delivered directly, but only when a
                // callback is set and a path was recorded.
                if (callback != null && !TextUtils.isEmpty(originalFilePath)) {
                    callback.onFileReady(new File(originalFilePath));
                }
                reset();
            }
		}
		// This runs for every result while a crop helper exists. That includes the capture result
		// that just created the helper, which is also passed to handleCropResult.
		if (doCrop && cropHelper != null) {
            cropHelper.handleCropResult(fragment, requestCode, resultCode, data);
        }
	}

    public void openCamera() {
        openCameraWithCrop(false);
    }

    public void openCameraWithCrop(boolean doCrop) {
        AppLogger.logMessage(TAG, "openCamera() - doCrop = " + doCrop);
        this.doCrop = doCrop;
        Activity hostActivity = getHostActivity();
        ApiCallback permissionCallback = new ApiCallback() {
            @Override
            public void onResult(Object result) {
                // Uses the fragment field, not the host activity fetched above, so a helper whose
                // fragment is null launches nothing.
                launchCameraIntent(fragment);
            }
        };
        MediaPicker.requestMediaPermissions(hostActivity, MediaPicker.MediaType.LOCAL_PICTURE, permissionCallback);
    }

    public void setCallback(FileCallback callback) {
        this.callback = callback;
    }

    private void launchCameraIntent(Fragment fragment) {
        AppLogger.logMessage(TAG, "openCameraInternal() - fragment = " + fragment);
        if (fragment == null) {
            return;
        }
        Activity hostActivity = fragment.getActivity();
        if (hostActivity == null) {
            return;
        }

        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePicIntent.resolveActivity(hostActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException leaves photoFile null, so no intent is started and the callback is
            // never called.
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoUri = FileProvider.getUriForFile(hostActivity,
                        "com.evtadex.android.evtadex.post.snapshot", photoFile);
                takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Started from the fragment, so the result comes back to the fragment's
                // onActivityResult with INTENT_CODE_PHOTO.
                fragment.startActivityForResult(takePicIntent, INTENT_CODE_PHOTO);
            }
        }
    }
}
