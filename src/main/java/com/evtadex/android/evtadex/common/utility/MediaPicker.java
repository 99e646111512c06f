/*
 * Turns picked or given media into BaseMediaBean items by copying each source into the upload
 * directory. Before picking, requestStoragePermissions asks for the storage permissions. Each
 * handle call builds an empty items list and a Single that fills it on the IO scheduler through
 * importPickedUri. checkPermissionAndCollect2 subscribes to that Single, keeps a progress dialog
 * up until it finishes, and passes the same list to the callback on the main thread. The callers
 * must call the handle methods from the main thread, because the dialog is created and shown
 * there.
 */
package com.evtadex.android.evtadex.common.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.discover.media.BaseMediaBean;
import app.api.observer.BaseErrorSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class MediaPicker {

	/**
	 * Each constant carries a permission request code, an activity request code, a MIME filter and
	 * a second type string; all ten codes are distinct, so a result code maps back to exactly one
	 * constant.
	 */
	public enum MediaType {
		LOCAL_PICTURE(0x677, 0x681, "image/*", "image"),
		LOCAL_VIDEO(0x678, 0x682, "video/mp4", "video"),
		REMOTE_MEDIA(0x679, 0x683, null, null),
		ALL_MEDIA(0x67A, 0x684, "image/* video/mp4","image video"),
		ALL_FILE(0x67B, 0x685, "*/*","file");

		MediaType(int permissionRequestCode, int requestCode, String type, String mediaUtilUseMediaType) {
			this.permissionRequestCode = permissionRequestCode;
			this.requestCode = requestCode;
			this.type = type;
			this.mediaUtilUseMediaType = mediaUtilUseMediaType;
		}

		int permissionRequestCode;
		int requestCode;
		/**
		 * MIME filter for the picker; ALL_MEDIA holds two MIME types separated by a space, and
		 * REMOTE_MEDIA has none.
		 */
		String type;
		String mediaUtilUseMediaType;

		public int getPermissionRequestCode() {
			return permissionRequestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * Requests the storage permissions needed to pick local media
	 * @param activity the activity that requests the permissions
	 * @param mediaType type of media, supplies the permission request code
	 * @param callback called when the permissions are already granted
	 */
	public static void requestMediaPermissions(Activity activity, MediaType mediaType, ApiCallback callback) {
		requestStoragePermissions(activity, mediaType.getPermissionRequestCode(), callback);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestStoragePermissions(Activity activity, int requestCode, ApiCallback callback) {
		// Runtime permissions only exist from M onward, so older devices report success right away
		// with a null result.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (callback != null) callback.onResult(null);
			return;
		}

		// permissions collects every permission that is not granted; rationales collects only
		// those whose rationale the system says should be shown.
		final List<String> rationales = new ArrayList<>();
		final List<String> permissions = new ArrayList<>();
		if (!checkPermissionAndCollect(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			rationales.add("write storage");
		}
		if (!checkPermissionAndCollect(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			rationales.add("read storage");
		}
		if (permissions.size() > 0) {
			// If any rationale is due, the request is made only after the user taps OK; closing
			// the dialog any other way requests nothing and calls no callback.
			if (rationales.size() > 0) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
						}
					}
				};
				new AlertDialog.Builder(activity)
						.setMessage("We need the read/write external storage permission to open gallery")
						.setPositiveButton(android.R.string.ok, listener)
						.show();
			} else {
				// On this path the callback is not called; the outcome arrives through the
				// activity's permission result, keyed by requestCode.
				activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
			}
		} else {
			if (callback != null) callback.onResult(null);
		}
	}

	/**
	 * Adds a missing permission to the list, and returns false only when it is missing and a
	 * rationale should be shown. For example, a permission never asked for is added and returns
	 * true.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static boolean checkPermissionAndCollect(Activity activity, List<String> permissions, String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(permission);
			if (activity.shouldShowRequestPermissionRationale(permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns an empty list for null or empty input. The index comes from indexOf, so it is
	 * zero-based and equal elements share the first one's index.
	 */
	public static List<BaseMediaBean> convertToStorageItems(List<MediaFile> picFileList) {
		ArrayList<BaseMediaBean> storageItems = new ArrayList<>();
		if (picFileList != null && picFileList.size() > 0) {
			for (final MediaFile file: picFileList) {
				storageItems.add(BaseMediaBean.MediaState.createFromFileInfo(picFileList.indexOf(file), file));
			}
		}
		return storageItems;
	}

	/**
	 * Imports one local path; a null path gives the callback an empty list.
	 */
	public static void handleFilePath(final Activity activity, final String filePath, final MediaType mediaType, @Nullable ApiCallback callback){
		final ArrayList<BaseMediaBean> items = new ArrayList<>();
		// copies the picked media, then passes the items to the callback
		checkPermissionAndCollect2(activity, Single
				.create(new SingleOnSubscribe<Object>() {
					@Override public void subscribe(SingleEmitter<Object> emitter) throws Exception {
						if (filePath != null) {
							final Uri uri =  Uri.fromFile(new File(filePath));
							importPickedUri(activity, items, uri, mediaType);

						}
						emitter.onSuccess(new Object());
					}
				})
				.subscribeOn(ApiRequester.ioScheduler())
				.observeOn(AndroidSchedulers.mainThread()),
				callback,
				items
		);
	}

	/**
	 * Only LOCAL_PICTURE, LOCAL_VIDEO and ALL_FILE import anything; other types give the callback
	 * an empty list. data must be non-null, because any throw inside subscribe ends in onError and
	 * the callback is never called.
	 */
	public static void handlePickerResult(final Activity activity, final Intent data, final MediaType mediaType, final int mediaMaxSize, @Nullable ApiCallback callback) {
		final ArrayList<BaseMediaBean> items = new ArrayList<>();
		// copies the picked media, then passes the items to the callback
		checkPermissionAndCollect2(activity, Single
			.create(new SingleOnSubscribe<Object>() {
				@Override public void subscribe(SingleEmitter<Object> emitter) throws Exception {
					if (mediaType == MediaType.LOCAL_PICTURE) {
						if (data.getClipData() != null) {
							ClipData clipData = data.getClipData();
							// Multi-select is capped at mediaMaxSize: 5 picked with a cap of 3
							// imports the first 3.
							int count = clipData.getItemCount() <= mediaMaxSize ? clipData.getItemCount() : mediaMaxSize;
							for (int index = 0; index < count; index++) {
								Uri uri = clipData.getItemAt(index).getUri();
								importPickedUri(activity, items, uri, mediaType);
							}
						}
						else if (data.getData() != null) {
							Uri uri = data.getData();
							importPickedUri(activity, items, uri, mediaType);
						}
					} else if (mediaType == MediaType.LOCAL_VIDEO) {
						if (data.getData() != null) {
							Uri uri = data.getData();
							importPickedUri(activity, items, uri, mediaType);
						}
					} else if (mediaType == MediaType.ALL_FILE) {
						if (data.getData() != null) {
							Uri uri = data.getData();
							importPickedUri(activity, items, uri, mediaType);
						}
					}
					// The emitted value is ignored; the result is the items list, already filled
					// in place.
					emitter.onSuccess(new Object());
				}
			})
			.subscribeOn(ApiRequester.ioScheduler())
			.observeOn(AndroidSchedulers.mainThread()),
			callback,
			items
		);
	}


	/**
	 * Resolves the URI to a file, copies it into the upload directory under a unique prefix, and
	 * appends one item. It adds nothing when the URI is null, resolution fails, the copy fails or
	 * a video has no thumbnail. Failures are logged to Crashlytics rather than thrown.
	 */
	public static void importPickedUri(Activity activity, @NonNull ArrayList<BaseMediaBean> items, Uri uri, MediaType mediaType) {
		if (uri != null) {
			long videoDuration = 0;
			String srcFile = null;
			int rotation = 0;
			try {
				File imageTarget = BitmapUtils.uriToFile(EvtadexApplication.getInstance(), uri);
				srcFile = imageTarget.getAbsolutePath();

				Uri videoSrcUri = Uri.fromFile(imageTarget);
				if (MediaType.LOCAL_VIDEO == mediaType) {
					videoDuration = BitmapUtils.videoDurationMillis(activity, videoSrcUri);
					rotation = BitmapUtils.videoRotation(activity, videoSrcUri);
				} else {
					rotation = 0;
				}
			} catch (Exception e) {
				Crashlytics.setString("crash_uri", uri.toString());
				Crashlytics.logException(e);
			}
			if (srcFile != null) {
				File srcFileObj = new File(srcFile);
				String now = FileUtils.uniqueId();
				// The uniqueId prefix keeps two picks with the same file name from overwriting
				// each other in the upload directory.
				String name = now + "_" + srcFileObj.getName();
				File saveFile = new File(FileUtils.ensureUploadDir(), name);
				try {
					// Pictures use copyFile while videos and other files are streamed.
					// REMOTE_MEDIA and ALL_MEDIA copy nothing and fall through to the warning
					// toast.
					if (MediaType.LOCAL_PICTURE == mediaType){
						FileUtils.copyFile(srcFileObj, saveFile);
					} else if (MediaType.LOCAL_VIDEO == mediaType || MediaType.ALL_FILE == mediaType) {
						FileUtils.copyFileStreamed(srcFileObj,saveFile);
					}
				} catch (IOException e) {
					Crashlytics.setString("crash_source", srcFileObj.toString());
					Crashlytics.logException(e);
					return;
				}

				if (MediaType.LOCAL_PICTURE == mediaType){
					// The index is one-based, the position the item will take: with 2 items
					// already present it is 3.
					int index = items.size() + 1;
					items.add(BaseMediaBean.MediaState.createFromFileInfo(index, new MediaFile(index, srcFileObj.getName(), Uri.fromFile(saveFile))));
				} else if (MediaType.LOCAL_VIDEO == mediaType) {
					// The copy's last-modified time is set to the video duration in milliseconds.
					if (saveFile.exists()) saveFile.setLastModified(videoDuration);
					int index = items.size() + 1;
					Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(saveFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
					// The toast is posted to the UI thread because this runs on the IO scheduler.
					// The copied file stays in the upload directory, but no item is added.
					if (bitmap == null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, R.string.msg_video_thumbnail_not_found, Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					// A name with no dot makes lastIndexOf return -1 and substring throw, which
					// ends the Single with an error.
					String videoFileNameWithoutExtension = srcFileObj.getName().substring(0, srcFileObj.getName().lastIndexOf("."));
					// For prefix "abc" and source "clip.mp4" this is "abc_clip_thumbnail.jpg".
					File thumbnailFile = new File(FileUtils.ensureUploadDir(), now + "_" + videoFileNameWithoutExtension + "_thumbnail.jpg");
					BitmapUtils.saveBitmap(bitmap, thumbnailFile);

					items.add(BaseMediaBean.MediaState.createFromFileInfo(index, new MediaFile(index, srcFileObj.getName(), Uri.fromFile(saveFile), videoDuration, rotation, thumbnailFile.getAbsolutePath())));
				} else if (MediaType.ALL_FILE == mediaType) {
					int index = items.size() + 1;
					items.add(BaseMediaBean.MediaState.createFromFileInfo(index, new MediaFile(index, srcFileObj.getName() ,Uri.fromFile(saveFile))));
				} else if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, R.string.btn_edit_log_photo_warning, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Subscribes to the Single and keeps a non-cancelable progress dialog up while it runs. On
	 * success it dismisses the dialog and hands the shared items list to the callback. On error it
	 * dismisses the dialog and defers to BaseErrorSubscriber, without calling the callback.
	 */
	private static <T> void checkPermissionAndCollect2(@NonNull final Context context, @NonNull Single<T> execute, @Nullable ApiCallback callback, @NonNull final ArrayList<BaseMediaBean> items) {
		execute.subscribe(new BaseErrorSubscriber<Object>() {
			// Created when the subscriber is built, on the calling thread, which must therefore be
			// able to create UI objects.
			ProgressDialog progressDialog = new ProgressDialog(context);
			// onSubscribe runs on the subscribing thread, not the IO scheduler, so the dialog is
			// shown before the work starts.
			@Override public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(context.getString(R.string.lbl_common_loading));
				progressDialog.show();
			}
			@Override public void onSuccess(Object result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (callback != null) callback.onResult(items);
			}
			@Override public void onError(Throwable e) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				super.onError(e);
			}
		});
	}

}
