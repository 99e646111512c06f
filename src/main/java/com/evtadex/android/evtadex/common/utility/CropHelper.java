/*
 * Runs the uCrop crop screen from a Fragment and turns its result into a file handed to a one-shot
 * `FileCallback`. The caller sets the callback, calls `startCrop`, and forwards the fragment's
 * `onActivityResult` arguments to `handleCropResult`. That method re-encodes the cropped image
 * with its orientation tag and passes the file, or null, to the callback. It then drops the
 * callback so a later result cannot reach it again.
 */
package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.spot.callback.FileCallback;

import com.evtadex.android.evtadex.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

public class CropHelper {

	private static final String logTag = "j";

	/**
	 * Held only until one crop result of request code 69 with result code `RESULT_OK` or 96
	 * arrives. After that `clearCallback` resets it to null.
	 */
	private FileCallback callback;

	public void startCrop(
			Fragment fragment,
			String imagePath,
			File outputImageFile
	) {
		// A null or empty path returns without launching anything, so no result ever arrives and
		// any callback stays set.
		if (imagePath == null || "".equals(imagePath)) {
			return;
		}

		File imageFile = new File(imagePath);

		UCrop.Options options = new UCrop.Options();
		options.setAllowedGestures(1, 3, 1);
		// Colors are resolved from the fragment's context, so the fragment must be attached when
		// this runs.
		options.setToolbarColor(ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary));
		options.setActiveWidgetColor(ContextCompat.getColor(fragment.getContext(), R.color.primary_highlight));
		options.setStatusBarColor(ContextCompat.getColor(fragment.getContext(), R.color.colorPrimaryDark));
		options.setCropFrameColor(ContextCompat.getColor(fragment.getContext(), R.color.primary_highlight));

		UCrop ucrop = UCrop.of(
				Uri.fromFile(imageFile),
				Uri.fromFile(outputImageFile)
		);
		ucrop.withOptions(options);
		// The result comes back to this fragment's `onActivityResult`, which must pass it on to
		// `handleCropResult`.
		fragment.startActivityForResult(ucrop.getIntent(fragment.getContext()), UCrop.REQUEST_CROP);
	}


	public void setCallback(FileCallback fileCallback) {
		callback = fileCallback;
	}

	public void handleCropResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		// Any other request code is ignored and leaves the callback in place.
		if (69 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Uri resultUri = UCrop.getOutput(data);

				File croppedFile = null;

				try {
					// If re-encoding throws, the error is logged and the callback still runs, with
					// a null file.
					croppedFile = FileUtils.bitmapFileWithExif(fragment.getContext(), resultUri);
				} catch (IOException e) {
					AppLogger.logError(logTag, "Save pic fail:", e);
				}

				if (null != callback) {
					callback.onFileReady(croppedFile);
				}

				clearCallback();
			}
			else if (96 == resultCode) {
				UCrop.getError(data);

				if (null != callback) {
					callback.onFileReady(null);
				}

				clearCallback();
			}
		}
	}

	public void clearCallback() {
		callback = null;
	}

	public boolean isCropRequest(int requestCode) {
		return 69 == requestCode;
	}

}
