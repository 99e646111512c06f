/*
 * Lets the user build a log's media list of at most 10 items from gallery photos, a single gallery
 * video or a remote selector, and checks that list before passing the save on. Each add button
 * records an analytics event and asks MediaPicker for media permissions, then launchMediaPicker or
 * openRemoteMediaSelector starts a picker; onRequestPermissionsResult reaches the same launchers
 * after a grant. Picker results come back through onActivityResult into addMedia, which appends to
 * the working mediaList that the adapter shares. The holder given to newInstance seeds that list
 * on the first view setup and gets it back only when showSpotResult passes the video checks.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaSelectorActivity;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.MediaPicker;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.adapter.MediaActionListener;
import com.evtadex.android.evtadex.common.widget.adapter.PostBoxMediaAdapter;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.MediaListHolder;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import app.discover.media.BaseMediaBean;
import io.reactivex.Completable;
import xlet.android.libraries.network.apirequester.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaEditorFragment2 extends BaseLogEditorFragment {
    protected @BindView(R.id.grid_media_recyclerview)
    RecyclerView mediaRecyclerView;
    protected @BindView(R.id.btn_wifi_storage)
    View wifiStorageGroup;

    /**
     * Assigned only in newInstance; it seeds mediaList in setupMediaList and receives the edited
     * list in showSpotResult. When it is null the fragment starts empty and nothing is written
     * back.
     */
    private MediaListHolder mediaHolder = null;
    private PostBoxMediaAdapter mediaAdapter;
    private MediaActionListener mediaListener = null;

    /**
     * Working list; the same instance is handed to the adapter, so changes here appear after
     * notifyDataSetChanged. It is filled from the holder only while empty, so a recreated view
     * keeps additions that were not yet saved.
     */
    private List<BaseMediaBean> mediaList = new ArrayList<>();

    /**
     * Reads the working list, so photos added since the fragment opened are seen before a save
     * has written the list back.
     */
    private boolean hasPhotoMedia() {
        if (mediaList != null) {
            for (BaseMediaBean media : mediaList) {
                if (media != null && "Photo".equals(media.getType()) && media.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while fewer than 10 items are held: with 9 items one more may be picked, with 10 none.
     */
    private boolean canAddMedia() {
        return mediaList == null || mediaList.isEmpty() || mediaList.size() < 10;
    }

    /**
     * True when no entry has type "Video", so the local picker can add only one video; an empty
     * list always allows one.
     */
    private boolean canAddVideo() {
        if (mediaList != null && !mediaList.isEmpty()) {
            for (BaseMediaBean media : mediaList) {
                if ("Video".equals(media.getType())) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    private void setupMediaList() {
        // The remote storage button is hidden at setup, even though its click handler stays bound.
        wifiStorageGroup.setVisibility(View.GONE);
        mediaListener = new MediaActionListener() {
            @Override
            public void onMediaUpdated() {
                // The listener callbacks act only when the host is LogDataEditorActivityNew; under
                // any other activity they do nothing.
                if (getActivity() instanceof LogDataEditorActivityNew) {
                    ((LogDataEditorActivityNew) getActivity()).refreshToolbarDelayed();
                }
            }

            @Override
            public void openFragment(BaseFragment fragment) {
                // Delegates with null arguments; the two-argument form below does not use its
                // Bundle.
                openFragment(fragment, null);
            }

            @Override
            public void openFragment(BaseFragment f, Bundle args) {
                if (getActivity() instanceof LogDataEditorActivityNew) {
                    ((LogDataEditorActivityNew) getActivity()).showFragment(f);
                }
            }
        };

        mediaAdapter = new PostBoxMediaAdapter(true);
        mediaAdapter.setListener(mediaListener);

        LinearLayoutManager mediaLayoutManager = new CustomLinearLayoutManager(getContext());
        mediaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mediaRecyclerView.setLayoutManager(mediaLayoutManager);
        mediaRecyclerView.setAdapter(mediaAdapter);
        // Seeds from the holder only on the first setup; a later onCreateView finds mediaList
        // non-empty and keeps it as it is.
        if (mediaList.isEmpty() && mediaHolder != null && mediaHolder.getMediaList() != null) {
            mediaList.addAll(mediaHolder.getMediaList());
        }
        mediaAdapter.setMediaList(mediaList);
        mediaAdapter.notifyDataSetChanged();
    }

    private void openRemoteMediaSelector() {
        // Remaining room, so the selector cannot push the list past 10; for example, 4 items held
        // gives a limit of 6.
        int maxSelection = 10 - mediaList.size();
        Intent mediaSelector = new Intent(getContext(), MediaSelectorActivity.class);
        mediaSelector.putExtra("wifiMediaType", com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageFactory.typeOfNetwork(getContext()));
        mediaSelector.putExtra("maxSelection", maxSelection);
        startActivityForResult(mediaSelector, MediaPicker.MediaType.REMOTE_MEDIA.getRequestCode());
    }

    // a selected video that is not uploaded yet gets deselected when a photo is selected
    private void deselectVideos() {
        // Null entries in mediaList are skipped.
        for (BaseMediaBean media : mediaList) {
            if (media != null && !media.isUploaded() && "Video".equals(media.getType())) {
                // hasPhotoMedia is asked once per video, so a selected photo anywhere in the list
                // deselects every selected video that is not uploaded yet.
                if (media.isSelected() && hasPhotoMedia()) {
                    media.setSelected(false);
                }
            }
        }
    }

    /**
     * Reads each video's duration from its local file, stores it on the file entry, and logs an
     * analytics event for each duration above 180. It returns false if any video is over the limit
     * but still checks the rest, so each over-limit video is logged. A video whose path or
     * duration lookup throws is printed and skipped, which leaves the result unchanged.
     */
    private boolean checkVideoDurations(List<BaseMediaBean> mediaList) {
        boolean ok = true;
        for (BaseMediaBean media : mediaList) {
            if ("Video".equals(media.getType())) {
                try {
                    String fileName = media.getFileEntry().localMediaUri.getPath();
                    final int duration = BitmapUtils.getVideoDuration(fileName);
                    media.getFileEntry().duration = duration;
                    if (duration > 180) {
                        ok = false;
                        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.exceedVideoLimitEvent,
                                new HashMap<String, String>() {
                                    {
                                        put("duration", String.valueOf(duration));
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }

    /**
     * Appends picked items up to the 10-item cap, then refreshes the adapter and the host toolbar;
     * a null or empty input changes nothing.
     */
    private void addMedia(List<BaseMediaBean> mediaList) {
        if (mediaList == null || mediaList.isEmpty()) return;
        // the first media added to an empty list becomes the selected one
        if (this.mediaList.isEmpty()) {
            BaseMediaBean media = mediaList.get(0);
            if (media != null) {
                media.setSelected(true);
            }
        }
        // If everything fits, all items are added; otherwise they are added in order until 10 are
        // held. For example, with 7 held and 5 picked the total is 12, which is more than 10, so
        // the loop adds the first 3 and drops the last 2.
        if (mediaList.size()+this.mediaList.size()<=10) {
            this.mediaList.addAll(mediaList);
        }else{
            for (int i=0;this.mediaList.size()<10&&i<mediaList.size();i++){
                this.mediaList.add(mediaList.get(i));
            }
        }
        mediaAdapter.setMediaList(this.mediaList);
        mediaAdapter.notifyDataSetChanged();
        // Lets the host refresh its toolbar once the list has changed.
        if (mediaListener != null) {
            mediaListener.onMediaUpdated();
        }
    }


    void showVideoOverTimeDialog() {
        // Skipped when the fragment is not attached, because the builder needs its context.
        if (isAdded()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.lbl_post_video_over_time)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MediaPicker.MediaType.REMOTE_MEDIA.getRequestCode()) {
                // Remote results arrive as a parcelable list under "mediaFileList" and are
                // converted to media items; addMedia then applies the cap.
                List<BaseMediaBean> remoteFiles = MediaPicker.convertToStorageItems(data.getParcelableArrayListExtra("mediaFileList"));
                addMedia(remoteFiles);
            } else if (requestCode == MediaPicker.MediaType.LOCAL_PICTURE.getRequestCode()) {
                MediaPicker.handlePickerResult(getActivity(), data, MediaPicker.MediaType.LOCAL_PICTURE,
                        10, new ApiCallback<Object>() {
                            @Override
                            public void onResult(Object result) {
                                // Only a List result is added; a null result or any other type
                                // leaves the media unchanged.
                                if (result != null && (result instanceof List)) {
                                    addMedia((List<BaseMediaBean>) result);
                                }
                            }
                        });
            } else if (requestCode == MediaPicker.MediaType.LOCAL_VIDEO.getRequestCode()) {
                MediaPicker.handlePickerResult(getActivity(), data, MediaPicker.MediaType.LOCAL_VIDEO,
                        10, new ApiCallback<Object>() {
                            @Override
                            public void onResult(Object result) {
                                if (result != null && (result instanceof List)) {
                                    addMedia((List<BaseMediaBean>) result);
                                }
                            }
                        });
            }
        }
    }

    @OnClick(R.id.btn_gallery)
    protected void onClickGallery() {
        // Each add button logs the same event, tagged with the current session note, before the
        // permission request.
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.addLogMediaEvent, new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        });
        final MediaPicker.MediaType type = MediaPicker.MediaType.LOCAL_PICTURE;
        // launchMediaPicker runs when MediaPicker reports back through this callback; a permission
        // prompt is answered in onRequestPermissionsResult, which reaches the same launcher.
        MediaPicker.requestMediaPermissions(getActivity(), type, new ApiCallback<Object>() {

            @Override
            public void onResult(Object result) {
                launchMediaPicker(type);
            }
        });
    }

    @OnClick(R.id.btn_pick_video)
    protected void onClickPickVideoFromGallery() {
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.addLogMediaEvent, new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        });
        final MediaPicker.MediaType type = MediaPicker.MediaType.LOCAL_VIDEO;

        MediaPicker.requestMediaPermissions(getActivity(), type, new ApiCallback<Object>() {

            @Override
            public void onResult(Object result) {
                launchMediaPicker(type);
            }
        });
    }


    @OnClick(R.id.btn_wifi_storage)
    protected void onClickWifiStorage() {
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.addLogMediaEvent, new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        });
        // Follows the same flow as the gallery buttons, but ends in the remote selector, sized by
        // the room left in the list.
        MediaPicker.requestMediaPermissions(getActivity(), MediaPicker.MediaType.REMOTE_MEDIA, new ApiCallback<Object>() {

            @Override
            public void onResult(Object result) {
                openRemoteMediaSelector();
            }

        });
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_log_editor_media, container, false);
        ButterKnife.bind(this, view);
        setupMediaList();

        return view;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public String getPageName() {
        return "editLogMediaPage";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each media type has its own permission request code, and the code chooses which action
        // resumes after a grant.
        if (requestCode == MediaPicker.MediaType.REMOTE_MEDIA.getPermissionRequestCode()) {
            handlePermissionResult(permissions, grantResults, new ApiCallback<Object>() {
                @Override
                public void onResult(Object result) {
                    openRemoteMediaSelector();
                }
            });
        } else if (requestCode == MediaPicker.MediaType.LOCAL_PICTURE.getPermissionRequestCode()) {
            handlePermissionResult(permissions, grantResults, new ApiCallback<Object>() {
                @Override
                public void onResult(Object result) {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_PICTURE);
                }
            });

        } else if (requestCode == MediaPicker.MediaType.LOCAL_VIDEO.getPermissionRequestCode()) {
            handlePermissionResult(permissions, grantResults, new ApiCallback<Object>() {
                @Override
                public void onResult(Object result) {
                    launchMediaPicker(MediaPicker.MediaType.LOCAL_VIDEO);
                }
            });
        }
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        };
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_common_gallery);
    }


    /**
     * mediaHolder is assigned only here, so a fragment made any other way has no holder.
     */
    public static MediaEditorFragment2 newInstance(MediaListHolder mediaHolder) {
        MediaEditorFragment2 fragment = new MediaEditorFragment2();
        fragment.mediaHolder = mediaHolder;
        return fragment;
    }


    private void launchMediaPicker(MediaPicker.MediaType type) {
        // For video, the one-video rule is checked before the count, so when a video is already
        // held the video warning appears even at 10 items.
        if (type == MediaPicker.MediaType.LOCAL_VIDEO) {
            if (!canAddVideo()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.lbl_fenvetix_add_more_video_warning)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            } else if (!canAddMedia()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.lbl_post_media_add_more_media_warning)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
        } else if (type == MediaPicker.MediaType.LOCAL_PICTURE) {
            if (!canAddMedia()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.lbl_post_media_add_more_media_warning)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
        }

        Intent intent = new Intent();
        intent.setType(type.getType());
        // Several photos may be picked at once, but videos only one at a time.
        if (type == MediaPicker.MediaType.LOCAL_PICTURE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (type == MediaPicker.MediaType.LOCAL_PICTURE) {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), type.getRequestCode());
        } else if (type == MediaPicker.MediaType.LOCAL_VIDEO) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.lbl_add_media_select_video_title)), type.getRequestCode());
        }
    }

    /**
     * Runs the callback only for a READ_EXTERNAL_STORAGE entry that was granted, and shows a toast
     * for one that was denied. Results for other permissions are ignored, so if that permission is
     * not in the arrays, nothing happens.
     */
    private void handlePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults,
                                        ApiCallback callback) {
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Permission is denied by user.
                    Toast.makeText(getContext(), "Permission is denied", Toast.LENGTH_LONG).show();
                } else {
                    // Permission is granted by user, so continue with the pending action
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        }
    }

    @Override
    public void showSpotResult(Completable completion) {
        // Deselection runs first, and it stays in effect even if the duration check below stops
        // the save.
        deselectVideos();
        // check video duration
        if (!checkVideoDurations(mediaList)) {
            // With a video over the limit, the holder is not updated and super.showSpotResult
            // never receives this completion.
            showVideoOverTimeDialog();
            return;
        }
        if (mediaHolder != null) {
            // The holder receives the working list instance itself.
            mediaHolder.setMediaList(mediaList);
        }
        super.showSpotResult(completion);
    }
}
