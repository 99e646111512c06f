/*
 * Shared base for post-editor screens: it checks media limits, opens the camera or the system
 * content picker, and puts what comes back into the media list taken from PostEditManager.
 * Subclasses call loadMediaList before any media is added, because addMedia reads and appends to
 * that list. They also implement refreshMediaView to redraw it. onActivityResult routes each
 * result by request code: picture or video picker, remote media, camera (1) or dive spot (100). A
 * storage-permission grant for pictures or videos goes back into launchMediaPicker, which runs the
 * limit checks again.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.discover.media.BaseMediaBean;
import app.discover.posts.model.DiscoverItemType;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.MediaPicker;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.PostEditorViewModel;

import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;

public abstract class BasePostEditorFragment extends BaseFragment implements PostEditorViewModel {

    /**
     * media list
     */
    protected List<BaseMediaBean> mediaList = null;

    /**
     * max media count, 10 by default
     */
    protected static int maxMediaCount = 10;

    /**
     * toolbar action enabled {@link BehaviorSubject}
     */
    @NonNull
    private final BehaviorSubject<Boolean> actionEnabledSubject = BehaviorSubject.createDefault(false);

    /**
     * toolbar action visible {@link BehaviorSubject}
     */
    @NonNull
    private final BehaviorSubject<Boolean> actionVisibleSubject = BehaviorSubject.createDefault(false);

    /**
     * snapshot path - captured photo
     */
    private String snapshotPath;

    /**
     * @return whether more media can still be added
     */
    private boolean canAddMedia() {
        // A null or empty list counts as having room; 9 items gives true and 10 gives false.
        return mediaList == null || mediaList.isEmpty() || mediaList.size() < 10;
    }

    /**
     * @return whether there is no video inside the media list.
     */
    private boolean canAddVideo() {
        if (mediaList == null || mediaList.isEmpty()) {
            return true;
        }
        for (BaseMediaBean media : mediaList) {
            // Compares the type with the exact, case-sensitive string "Video"; any one video in
            // the list blocks adding another.
            if ("Video".equals(media.getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * create a temp file for photo snapshot
     * @return snapshot temp file
     * @throws IOException
     */
    private File createSnapshotFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp has one-second resolution, so two snapshots taken in the same second get
        // the same file name.
        String imageFileName = "SNAPSHOT_" + timeStamp + ".jpg";
        // Only builds the path inside the directory from FileUtils.ensureUploadDir; the camera app
        // writes the image through the content URI given to it.
        File imageF = new File(FileUtils.ensureUploadDir(), imageFileName);
        // The path is stored before the camera starts so that onActivityResult can hand this exact
        // file to MediaPicker.handleFilePath.
        snapshotPath = imageF.getAbsolutePath();

        return imageF;
    }

    /**
     * show media limitation warning
     */
    private void showMediaLimitWarning() {
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.lbl_post_media_add_more_media_warning)
            .setPositiveButton(R.string.btn_common_ok, null)
            .show();
    }

    /**
     * show video limitation warning
     */
    private void showVideoLimitWarning() {
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.lbl_post_video_add_more_video_warning)
            .setPositiveButton(R.string.btn_common_ok, null)
            .show();
    }

    /**
     * launch camera app
     */
    protected void launchCamera() {

        // Camera photos count toward the same limit as picked media.
        if (!canAddMedia()) {
            showMediaLimitWarning();
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getSafeContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException leaves photoFile null, and the camera is then not started; no message
            // is shown.
            try {
                photoFile = createSnapshotFile();

            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider only issues a URI if this authority matches a provider declared in
                // the app manifest.
                Uri photoURI = FileProvider.getUriForFile(getSafeContext(),
                    "com.evtadex.android.evtadex.post.snapshot",
                    photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 sends the result to the camera branch of onActivityResult.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    @NonNull
    protected Context getSafeContext() {
        // Falls back to the application context while the fragment is detached, so resolveActivity
        // and FileProvider still get a non-null Context.
        return getContext() != null ? getContext() : EvtadexApplication.getInstance();
    }

    /**
     * load local media list from manager
     */
    protected void loadMediaList() {
        // Must run before addMedia, which reads mediaList.size() without a null check.
        mediaList = PostEditManager.getInstance().getMedia();
    }

    /**
     * Show add media dialog
     */
    protected void showAddMediaDialog() {

        if (!canAddMedia()) {
            showMediaLimitWarning();
            return;
        }

        DBConfirmDialog addMediaDialog = new DBConfirmDialog(getContext());
        // Two rows: row 0 opens the picture picker and any other position opens the video picker.
        addMediaDialog.setItemCount(2);
        addMediaDialog.setTitleText(getString(R.string.btn_add_media));
        addMediaDialog.setItemColor(0, 1);
        addMediaDialog.setItemText(0, getString(R.string.btn_add_post_photo));
        addMediaDialog.setItemColor(1, 1);
        addMediaDialog.setItemText(1, getString(R.string.btn_add_post_video));
        addMediaDialog.setCanceledOnTouchOutside(true);

        addMediaDialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int position) {
                if (position == 0) {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_PICTURE);
                } else {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_VIDEO);
                }
            }
        });

        addMediaDialog.show();
    }

    protected void updateMediaLimit() {
        // Video posts allow a single item; every other post type allows 10.
        if (PostEditManager.getInstance().getPostType() == DiscoverItemType.PostVideo) {
            maxMediaCount = 1;
        } else {
            maxMediaCount = 10;
        }
    }

    /**
     * Request for media picker permission
     * @param type media type
     */
    protected void requestMediaPermission(@NonNull final MediaPicker.MediaType type) {

        // After the permission flow, the callback opens the picker, which checks the limits again.
        MediaPicker.requestMediaPermissions(getActivity(), type, new ApiCallback() {
            @Override
            public void onResult(Object response) {
                launchMediaPicker(type);
            }
        });
    }

    /**
     * Launch media picker
     * @param type media type
     */
    protected void launchMediaPicker(MediaPicker.MediaType type) {
        // Videos need both no existing video and room in the list. Pictures need only room. Any
        // other type skips the checks.
        if (MediaPicker.MediaType.LOCAL_VIDEO == type) {
            if (!canAddVideo()) {
                showVideoLimitWarning();
                return;
            }

            if (!canAddMedia()) {
                showMediaLimitWarning();
                return;
            }
        } else if (MediaPicker.MediaType.LOCAL_PICTURE == type) {
            if (!canAddMedia()) {
                showMediaLimitWarning();
                return;
            }
        }

        Intent intent = new Intent();
        intent.setType(type.getType());
        if (type == MediaPicker.MediaType.LOCAL_PICTURE) {
            // Only the picture picker allows picking several items; the video picker returns a
            // single item.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Types other than picture and video build the intent but start nothing.
        if (type == MediaPicker.MediaType.LOCAL_PICTURE) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.lbl_add_media_select_picture_title)), type.getRequestCode());
        }
        else if (type == MediaPicker.MediaType.LOCAL_VIDEO) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.lbl_add_media_select_video_title)), type.getRequestCode());
        }
    }

    @Override
    @NonNull
    public BehaviorSubject<Boolean> getActionEnabledSubject() {
        return actionEnabledSubject;
    }

    @Override
    @NonNull
    public BehaviorSubject<Boolean> getActionVisibleSubject() {
        return actionVisibleSubject;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        // -1 is Activity.RESULT_OK; every branch inside this block needs it, while clearing the
        // dive spot below does not.
        if (resultCode == -1) {
            if (requestCode == MediaPicker.MediaType.REMOTE_MEDIA.getRequestCode()) {
                // Remote media arrives as a parcelable list under "mediaFileList" and is converted
                // before it is added.
                addMedia(MediaPicker.convertToStorageItems(intent.getParcelableArrayListExtra("mediaFileList")));
            } else if (requestCode == MediaPicker.MediaType.LOCAL_PICTURE.getRequestCode()) {
                // maxMediaCount is passed as the cap, so a video post accepts at most one picked
                // item at this step.
                MediaPicker.handlePickerResult(getActivity(), intent, MediaPicker.MediaType.LOCAL_PICTURE, maxMediaCount,
                    new ApiCallback() {
                        @Override
                        public void onResult(Object response) {
                            // Responses that are not a List are ignored, so nothing is added and
                            // no refresh happens.
                            if (response != null && response instanceof List) {
                                addMedia((List<BaseMediaBean>) response);
                            }
                        }
                    });

            } else if (requestCode == MediaPicker.MediaType.LOCAL_VIDEO.getRequestCode()) {
                MediaPicker.handlePickerResult(getActivity(), intent, MediaPicker.MediaType.LOCAL_VIDEO, maxMediaCount,
                    new ApiCallback() {
                        @Override
                        public void onResult(Object response) {
                            if (response != null && response instanceof List) {
                                addMedia((List<BaseMediaBean>) response);
                            }
                        }
                    });
            } else if (1 == requestCode) {
                // Uses the path saved by createSnapshotFile, because the camera result intent is
                // not read in this branch.
                MediaPicker.handleFilePath(getActivity(), snapshotPath, MediaPicker.MediaType.LOCAL_PICTURE,
                    new ApiCallback() {
                        @Override
                        public void onResult(Object response) {
                            if (response != null && response instanceof List) {
                                addMedia((List<BaseMediaBean>) response);
                            }
                        }
                    });
            } else if (100 == requestCode) {
                // The chosen spot is saved in PostEditManager before the subclass hook runs, so
                // the hook sees the stored value.
                DiveSpot diveSpot = (DiveSpot) intent.getSerializableExtra("extra.dive.spot");
                PostEditManager.getInstance().setDiveSpot(diveSpot);
                onDiveSpotSelected(diveSpot);
            }
        }

        // Result code 1 is Activity.RESULT_FIRST_USER. For request 100 it clears the stored dive
        // spot and notifies the subclass with null.
        if (100 == requestCode && 1 == resultCode) {
            PostEditManager.getInstance().setDiveSpot((DiveSpot) null);
            onDiveSpotSelected(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For remote media the callback is empty: a grant opens nothing, and a denial still shows
        // the toast.
        if (requestCode == MediaPicker.MediaType.REMOTE_MEDIA.getPermissionRequestCode()) {

            handlePermissionResult(permissions, grantResults, new ApiCallback() {
                @Override
                public void onResult(Object object) {
                }
            });

        } else if (requestCode == MediaPicker.MediaType.LOCAL_PICTURE.getPermissionRequestCode()) {

            handlePermissionResult(permissions, grantResults, new ApiCallback() {
                @Override
                public void onResult(Object object) {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_PICTURE);
                }
            });

        } else if (requestCode == MediaPicker.MediaType.LOCAL_VIDEO.getPermissionRequestCode()) {

            handlePermissionResult(permissions, grantResults, new ApiCallback() {
                @Override
                public void onResult(Object object) {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_VIDEO);
                }
            });
        }
    }

    /**
     * handle media permission result
     * @param permissions
     * @param grantResults
     */
    private void handlePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults, ApiCallback callback) {
        // Only READ_EXTERNAL_STORAGE entries are checked. If it is absent, neither the toast nor
        // the callback happens, and each matching entry acts on its own.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission is denied", Toast.LENGTH_LONG).show();
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        }
    }

    /**
     * add media list
     *
     * @param media media list
     */
    protected void addMedia(List<BaseMediaBean> media) {
        if (media != null) {
            // The toolbar refresh is scheduled only when the host activity is a
            // PostEditorActivity.
            if (getActivity() instanceof PostEditorActivity) {
                ((PostEditorActivity) getActivity()).scheduleToolbarRefresh();
            }
            // With 7 items, 2 new ones give 9 ≤ 10 and all are added. With 5 new ones, the loop
            // adds the first 3, stops at 10 and drops the rest.
            if (media.size() + mediaList.size() <= 10) {
                mediaList.addAll(media);
            } else {
                for (int i = 0; mediaList.size() < 10 && i < media.size(); i++) {
                    mediaList.add(media.get(i));
                }
            }
            // Runs for any non-null input, even an empty list.
            refreshMediaView();
        }
    }

    /**
     * refresh media view
     */
    protected abstract void refreshMediaView();

    /**
     * A callback for location selection.
     * @param diveSpot the dive spot if a non-null dive spot got returned, otherwise null value will be passed in.
     */
    protected void onDiveSpotSelected(@Nullable DiveSpot diveSpot) {
        // To be implemented by subclass if needed
    }
}
