/*
 * Drives the main screen of the post editor: it binds the caption box, media list, privacy or
 * topic choice, location tag and link preview to the shared PostEditManager singleton, and turns a
 * confirmed post into upload and API calls. loadMediaList fills every view from PostEditManager
 * and the mediaList inherited from BasePostEditorFragment, and the refresh methods redraw the
 * media, the media buttons and the post button whenever the list or the caption changes. Posting
 * runs as a chain: confirmAndPost saves the caption state and asks for confirmation,
 * startCheckMedia2 checks video durations and compresses videos, checkAndUpload uploads pending
 * files, submitPost creates or updates the post, and handleSubmitSuccess2 resets the editor state,
 * broadcasts the result and finishes the activity. Links picked in the caption are parsed into an
 * Open Graph preview card through DiscoverService.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.BroadcastActions;
import app.datacenter.FeedCache;
import app.api.observer.BaseErrorObserver;
import app.api.observer.BaseErrorSubscriber;
import app.model.profile.UserProfile;
import app.group.model.GroupTopic;
import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.OpenGraphResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.analytics.post.PostAction;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.MediaPicker;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.adapter.MediaActionListener;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;
import com.evtadex.android.evtadex.common.widget.mention.OnMentionClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.upload.MediaUploader;
import com.evtadex.android.evtadex.screen.main.createlognew.upload.VideoCompressor;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.TagLocationSearchActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.SimpleMediaAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.PostEditorViewModel;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.SimpleMediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Serves as the PostEditorViewModel for the editor activity, takes clicks on media items from
 * SimpleMediaAdapter, and takes URLs from the caption widget through OnMentionClickListener so
 * they reach fetchOpenGraph.
 */
public class MainPostEditorFragment extends BasePostEditorFragment implements PostEditorViewModel, SimpleMediaAdapter.OnClickListener, OnMentionClickListener {
    private static final String TAG = "MainPostEditorFragment";


    /**
     * Link preview card; fetchOpenGraph's onSubscribe switches it to a loading state and
     * updateOpenGraphView switches it to the parsed result or a host-only fallback.
     */
    @BindView(R.id.open_graph_group)
    View openGraphGroup;
    @BindView(R.id.open_graph_image)
    SimpleDraweeView openGraphImage;
    @BindView(R.id.open_graph_title)
    TextView openGraphTitle;
    @BindView(R.id.open_graph_description)
    TextView openGraphDescription;
    @BindView(R.id.open_graph_url)
    TextView openGraphUrl;
    @BindView(R.id.open_graph_loading_progressbar)
    ProgressBar openGraphLoadingBar;
    /**
     * Shown while a link is being parsed; updateOpenGraphView hides it again only for new posts,
     * so during an edit it keeps whatever visibility it had.
     */
    @BindView(R.id.disable_open_graph_mask)
    View disableOpenGraphMask;
    @BindView(R.id.clear_open_group)
    ImageButton btnClearOpenGraph;
    /**
     * Holds the attached media; updateMediaView hides it while mediaList is empty.
     */
    @BindView(R.id.simple_media_recycler_view)
    SimpleMediaRecyclerView mediaRecyclerView;
    @BindView(R.id.user_icon)
    AccountAvatarIcon avatarIcon;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tvUserName;
    /**
     * Its selected position is stored as the privacy value in PostEditManager;
     * updateTopicSelection hides it when the post goes to a group topic.
     */
    @BindView(R.id.spinner_privacy)
    AppCompatSpinner privacySpinner;
    @BindView(R.id.post_caption)
    MentionEditText postCaption;
    /**
     * Remaining-character counter, kept up to date by the TextWatcher added in setupCaption.
     */
    @BindView(R.id.text_char_tips)
    TextView charTips;
    /**
     * Read from the post_caption_max_length integer resource in setupCaption and zero before that.
     */
    private int captionMaxLength;
    @BindView(R.id.btn_control_location)
    ImageButton locationButton;
    /**
     * Photo, video and camera buttons; updateButtonState marks photo and video selected when that
     * media type is attached, and enables the camera only for new posts on devices that have one.
     */
    @BindView(R.id.btn_control_photo)
    ImageButton mediaButton;
    @BindView(R.id.btn_control_video)
    ImageButton videoButton;
    @BindView(R.id.btn_control_camera)
    ImageButton cameraButton;
    /**
     * Suggestion view linked both ways with postCaption in setupCaption and unlinked in
     * onDestroyView.
     */
    @BindView(R.id.buddy_selector)
    MentionSelectView mentionSelectView;
    @BindView(R.id.location_tag_container)
    protected LinearLayout locationTagContainer;
    @BindView(R.id.tv_location_tag_name)
    protected TextView locationTag;
    /**
     * Topic selector row, shown in place of the privacy spinner when PostEditManager reports
     * groups.
     */
    @BindView(R.id.topic_group)
    View topicSelectGroup;
    @BindView(R.id.topic_selector)
    Button topicSelector;
    /**
     * Enabled by updatePostButton only while PostEditManager accepts the current caption.
     */
    @BindView(R.id.btn_control_post)
    Button postButton;
    /**
     * Created in setupMediaList with an item width derived from the screen width.
     */
    SimpleMediaAdapter mediaAdapter;
    /**
     * Dismissed and cleared in onPause together with the progress dialog.
     */
    private AlertDialog alertDialog = null;
    /**
     * Shared by the upload and submit steps: checkAndUpload shows a 0 to 100 progress dialog,
     * submitPost replaces it with an uploading-post message, and success, failure and onPause
     * dismiss it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Arguments stay empty; the editor content comes from the PostEditManager singleton, not from
     * the Bundle.
     */
    public static MainPostEditorFragment newInstance() {
        Bundle args = new Bundle();
        MainPostEditorFragment fragment = new MainPostEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills every view after the base class loads the media list. setupCaption runs before
     * updatePostButton, which reads the caption text, and the media buttons are disabled for edits
     * after the first updateMediaButtons pass, which only changes the selected state of photo and
     * video. The last call pushes false to the action visibility subject.
     */
    @Override
    protected void loadMediaList() {
        super.loadMediaList();
        updateUserInfo();
        updateTopicSelection();
        setupPrivacy();
        setupMediaList();
        setupCaption();
        setupLocationTag();
        updateOpenGraphView();
        updateMediaView();
        updateMediaButtons();
        updatePostButton();
        // Draws the location tag from a dive spot already stored in PostEditManager, so an edited
        // post shows its saved location.
        onDiveSpotSelected(PostEditManager.getInstance().getDiveSpot());
        if (getActivity() instanceof PostEditorActivity) {
            ((PostEditorActivity) getActivity()).scheduleToolbarRefresh();
        }
        disableMediaButtonsForEdit();
        getActionVisibleSubject().onNext(false);
    }

    /**
     * Runs the same three redraw steps as onRemoveClick after the media list changes.
     */
    @Override
    protected void refreshMediaView() {
        updateMediaView();
        updateMediaButtons();
        updatePostButton();
    }

    /**
     * While an existing post is edited its media cannot be changed here, so all three media entry
     * buttons are turned off.
     */
    @Deprecated
    private void disableMediaButtonsForEdit() {
        if (PostEditManager.getInstance().isEditing()) {
            cameraButton.setEnabled(false);
            mediaButton.setEnabled(false);
            videoButton.setEnabled(false);
        }
    }

    /**
     * Builds the request body from PostEditManager and sends it as updatePost with the stored post
     * id when editing, or as createPost otherwise. A null body skips the request and shows the
     * failure dialog. Only status code 200 counts as success; any other code and any error go to
     * handleSubmitFail.
     */
    private void submitPost() {
        AppLogger.logMessage(TAG, "doPostSubmit()");
        // The event carries the post id and post type gathered in sendAnalyticsEvent.
        sendAnalyticsEvent(LegacyEvent.submitPostEvent);
        DiscoverService.BasePostRequestBody reqBody = PostEditManager.getInstance().buildRequestBody();
        if (reqBody != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Without a context no dialog is shown, but the request is still sent.
            if (getContext() != null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(EvtadexApplication.getInstance().getString(R.string.lbl_add_post_uploading_post));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            DiscoverService service = ApiRequester.create(DiscoverService.class);
            ApiRequester.request(PostEditManager.getInstance().isEditing() ? service.updatePost(PostEditManager.getInstance().getPostId(), reqBody) : service.createPost(reqBody)).subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    handleSubmitFail();
                }

                @Override
                public void onSuccess(ApiResponse<PostBase> response) {
                    if (response.getStatusCode() == 200) {
                        handleSubmitSuccess2(response.getResult());
                    } else {
                        handleSubmitFail();
                    }
                }
            });
        } else {
            handleSubmitFail();
        }
    }

    /**
     * Scans the media in list order and returns the GPS location of the first item that has one;
     * null when there is no media or none carries a location. clickLocation passes the result to
     * the location search.
     */
    private GpsLocation getAvailableMediaLocation() {
        GpsLocation loc = null;
        List<BaseMediaBean> mediaList = this.mediaList;
        if (mediaList != null && !mediaList.isEmpty()) {
            for (BaseMediaBean media : this.mediaList) {
                loc = media.getGpsLocation();
                if (loc != null) {
                    AppLogger.logMessage(TAG, "getAvailableMediaLocation() - loc = " + loc.getLatitude() + ", " + loc.getLongitude() + ", from " + media.getFileEntry().localMediaUri);
                    break;
                }
            }
        }

        return loc;
    }

    /**
     * Common end of every failed step: dismisses and drops the progress dialog, then shows a
     * submit-failed alert if the fragment still has a context. PostEditManager is left as it was,
     * so a retry posts the same content.
     */
    private void handleSubmitFail() {
        AppLogger.logMessage(TAG, "handleSubmitFail()");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.lbl_edit_log_submit_fail);
            builder.setPositiveButton(R.string.btn_common_ok, null);
            builder.show();
        }
    }

    /**
     * Links the caption with the Open Graph controller and the mention selector in both
     * directions, then loads the saved caption. The TextWatcher is added before setText, so
     * restoring the text already runs afterTextChanged and refreshes the counter and post button.
     * Needs an attached context, as the length limit is read through getContext().
     */
    private void setupCaption() {
        postCaption.setOpenGraphController(this);
        postCaption.setInputListener(mentionSelectView);
        mentionSelectView.setListener(postCaption);
        Editable text = PostEditManager.getInstance().getText();

        captionMaxLength = getContext().getResources().getInteger(R.integer.post_caption_max_length);
        // With a limit of 500 and a restored caption of 120 characters the counter shows 380; a
        // caption longer than the limit gives a negative number.
        charTips.setText(String.valueOf(captionMaxLength - text.length()));
        postCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                charTips.setText(String.valueOf(captionMaxLength - s.length()));
                updatePostButton();
            }
        });

        postCaption.setText(text);
    }

    /**
     * Without a profile only the name is cleared and the avatar is left as it was; a profile
     * without a name also shows an empty name.
     */
    private void updateUserInfo() {
        UserProfile profile = UserAccountManager.getInstance().getRawUserProfile();

        if (profile != null) {
            avatarIcon.setDUser(profile);
            tvUserName.setText(profile.getUserName() != null ? profile.getUserName() : "");
        } else {
            tvUserName.setText("");
        }
    }

    /**
     * Tapping the tag opens the same location search as the location button.
     */
    private void setupLocationTag() {
        locationTagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLocation();
            }
        });
    }

    /**
     * Sizes media items to the screen width minus the list's start and end padding and one item
     * margin: a 1080 px screen with 32 px padding on each side and a 16 px margin gives 1000 px.
     * Falls back to application resources when detached. The adapter callbacks turn media changes
     * into a toolbar refresh and open child fragments inside PostEditorActivity with back
     * navigation.
     */
    private void setupMediaList() {
        Resources resources;

        if (getContext() != null) {
            resources = getContext().getResources();
        } else {
            resources = EvtadexApplication.getInstance().getResources();
        }

        int margin = resources.getDimensionPixelSize(R.dimen.post_box_editor_main_media_list_item_margin);
        int width = resources.getDisplayMetrics().widthPixels - mediaRecyclerView.getPaddingStart() - mediaRecyclerView.getPaddingEnd() - margin;
        mediaAdapter = new SimpleMediaAdapter(width);
        mediaAdapter.setOnClickListener(this);
        mediaAdapter.setMediaFragmentUpdateInterface(new MediaActionListener() {
            @Override
            public void onMediaUpdated() {
                if ((getActivity() instanceof PostEditorActivity)) {
                    ((PostEditorActivity) getActivity()).scheduleToolbarRefresh();
                }
            }

            @Override
            public void openFragment(BaseFragment fragment) {
                // A missing Bundle is passed on as null to the two-argument variant.
                openFragment(fragment,null);
            }

            @Override
            public void openFragment(BaseFragment fragment, Bundle bundle) {
                if ((getActivity() instanceof PostEditorActivity)) {
                    ((PostEditorActivity) getActivity()).showFragment(fragment,bundle);
                    ((PostEditorActivity) getActivity()).setBackNavigation();
                }
            }
        });
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaRecyclerView.addItemDecoration(new SpacingItemDecoration(margin, false));
    }

    /**
     * The spinner entries come from privacy_array, so PostEditManager's privacy value is used
     * directly as the spinner position, and each selection writes its position back.
     */
    private void setupPrivacy() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.privacy_array, R.layout.item_spinner_post_box_privacy);
        privacySpinner.setAdapter(adapter);
        privacySpinner.setSelection(PostEditManager.getInstance().getPrivacy());
        privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                PostEditManager.getInstance().setPrivacy(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The spinner becomes INVISIBLE rather than GONE, so it keeps its layout space while the topic
     * selector is shown. With groups but no chosen topic the selector text is empty.
     */
    private void updateTopicSelection() {
        if (PostEditManager.getInstance().hasGroups()) {
            topicSelectGroup.setVisibility(View.VISIBLE);
            privacySpinner.setVisibility(View.INVISIBLE);
            GroupTopic topic = PostEditManager.getInstance().getGroup();
            if (topic != null) {
                topicSelector.setText(topic.getTitle());
            } else {
                topicSelector.setText("");
            }
        } else {
            topicSelectGroup.setVisibility(View.GONE);
            privacySpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The link preview card is only made visible while this is true, in each place this class
     * shows it.
     */
    private boolean isMediaEmpty() {
        return mediaList.isEmpty();
    }

    /**
     * Keeps media that is not yet uploaded, has a local URI to an existing non-empty file, and has
     * type Photo or Video. Other types, uploaded items and missing or empty files are dropped, so
     * an empty result lets startCheckMedia2 submit without an upload step.
     */
    private List<BaseMediaBean> getUploadableMedia() {
        List<BaseMediaBean> uploadList = new ArrayList<>();

        for (BaseMediaBean mediaBean : mediaList) {
            if (!mediaBean.isUploaded()
                    && null != mediaBean.getFileEntry()
                    && null != mediaBean.getFileEntry().localMediaUri) {
                File file = new File(mediaBean.getFileEntry().localMediaUri.getPath());

                if (file.exists() && file.length() > 0) {
                    if ("Photo".equals(mediaBean.getType()))
                        uploadList.add(mediaBean);
                    else if ("Video".equals(mediaBean.getType())) {
                        file = new File(mediaBean.getFileEntry().localMediaUri.getPath());
                        if (file.exists() && file.length() > 0) {
                            uploadList.add(mediaBean);
                        }
                    }
                }
            }
        }

        return uploadList;
    }

    /**
     * Start of the post flow. Online, it first copies the caption state into PostEditManager,
     * stops without a message when the manager reports no content, and otherwise asks for
     * confirmation; only the positive button continues to startCheckMedia2. Offline it shows a
     * connection error instead.
     */
    private void confirmAndPost() {
        if (NetworkUtils.isConnected()) {
            saveDraft();

            if (!PostEditManager.getInstance().hasContent()) {
                return;
            }

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startCheckMedia2();
                    }
                }
            };

            if (getContext() != null) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.lbl_add_post_confirm_msg)
                        .setPositiveButton(R.string.btn_common_ok, listener)
                        .setNegativeButton(R.string.btn_common_cancel, listener).show();
            }
        } else {
            new AlertDialog.Builder(getContext()).setTitle(R.string.lbl_common_error)
                    .setMessage(R.string.lbl_common_check_internet_connection_msg)
                    .setPositiveButton(R.string.btn_common_ok, null).show();
        }
    }

    @OnClick(R.id.btn_control_camera)
    void clickCamera() {
        launchCamera();
    }

    @OnClick(R.id.clear_open_group)
    void clickClearOpenGraph() {
        removeOpenGraph2();
    }

    /**
     * Passes the tagged dive spot's server id, or null when none is tagged, and the first media
     * GPS location as extras to the location search.
     */
    @OnClick(R.id.btn_control_location)
    void clickLocation() {
        Bundle extras = new Bundle();
        DiveSpot diveSpot = PostEditManager.getInstance().getDiveSpot();
        extras.putString("extra.dive.spot.id", diveSpot != null ? diveSpot.getServerDiveSpotId() : null);
        GpsLocation location = getAvailableMediaLocation();
        extras.putSerializable("extra.gps.location",location);
        TagLocationSearchActivity.start(this, extras);
    }

    /**
     * Photo and video picking both begin with a media permission request for the matching media
     * type.
     */
    @OnClick(R.id.btn_control_photo)
    void clickPhoto() {
        requestMediaPermission(MediaPicker.MediaType.LOCAL_PICTURE);
    }

    @OnClick(R.id.btn_control_post)
    void clickPost() {
        confirmAndPost();
    }

    /**
     * Swaps in the topic editor and switches the toolbar to back navigation; under any other host
     * activity the tap does nothing.
     */
    @OnClick(R.id.topic_selector)
    void clickTopic() {
        if ((getActivity() instanceof PostEditorActivity)) {
            ((PostEditorActivity) getActivity()).showFragment(TopicPostEditorFragment.newInstance());
            ((PostEditorActivity) getActivity()).setBackNavigation();
        }
    }

    @OnClick(R.id.btn_control_video)
    void clickVideo() {
        requestMediaPermission(MediaPicker.MediaType.LOCAL_VIDEO);
    }

    /**
     * Empty when detached, since the string is read through the fragment's context.
     */
    @NonNull
    public String getTitle() {
        return getContext() != null ? getContext().getString(R.string.lbl_common_post) : "";
    }

    /**
     * Views are bound before loadMediaList, which reads all of them. Start analytics are sent here
     * only for edits; startEditPost sends them for new posts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_main, container, false);
        ButterKnife.bind(this, root);
        loadMediaList();
        if (PostEditManager.getInstance().isEditing()) {
            PostEditManager.getInstance().sendStartAnalytics();
        }
        return root;
    }

    /**
     * Breaks the two-way link between caption and mention selector before the views are released.
     */
    @Override
    public void onDestroyView() {
        postCaption.clearInputListener();
        mentionSelectView.clearListener();
        super.onDestroyView();
    }

    /**
     * Both dialogs are dismissed and dropped so none stays shown on a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs after a media item is removed and redraws media, buttons and post button.
     */
    @Override
    public void onRemoveClick(@NonNull BaseMediaBean mediaBean) {
        updateMediaView();
        updateMediaButtons();
        updatePostButton();
    }

    @Override
    public void onResume() {
        // Restores close navigation, since the topic editor and media fragments opened from here
        // switch the toolbar to back navigation, then refreshes buttons in case media changed
        // meanwhile.
        super.onResume();
        ((PostEditorActivity) getActivity()).setCloseNavigation();
        updateMediaButtons();
        updatePostButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        cleanUp();
    }

    /**
     * The editor leaves the screen: the soft keyboard opened for the caption goes with it.
     */
    private void cleanUp() {
        hideKeyboard();
    }

    /**
     * Whether the post already holds as many media as it may.
     */
    public boolean isMediaListFull() {
        // A null list counts as not full; with a limit of 10, ten or more items make it full.
        return mediaList != null && mediaList.size() >= maxMediaCount;
    }

    /**
     * Uploads the media through MediaUploader on the I/O scheduler and handles results on the main
     * thread, where the dialogs live. onSubscribe opens the progress dialog, each emitted Integer
     * sets its progress, completion dismisses it and calls submitPost, and an error dismisses it
     * and shows the failure dialog. The post request is therefore sent only after the uploader
     * completes.
     */
    private void checkAndUpload(final List<BaseMediaBean> list) {
        AppLogger.logMessage(TAG, "checkAndS3Upload()");
        MediaUploader uploader = new MediaUploader();
        uploader.setMedia(list);
        Observable.create(uploader).subscribeOn(ApiRequester.ioScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseErrorObserver<Integer>() {
            @Override
            public void onComplete() {
                super.onComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                submitPost();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                handleSubmitFail();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (getContext() != null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(EvtadexApplication.getInstance().getString(R.string.lbl_add_uploading_media));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(0);
                    progressDialog.show();
                }
            }

            @Override
            public void onResult(Integer progress) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * Turns a URL picked in the caption into a link preview. Text that is not a web URL is added
     * to the caption's ignored URLs, and the URL already stored in PostEditManager is not fetched
     * again. On error only the URL is kept, which updateOpenGraphView draws as a host-only card.
     */
    private void fetchOpenGraph(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (url.equals(PostEditManager.getInstance().getUrl())) {
                return;
            }

            ApiRequester.request(ApiRequester.create(DiscoverService.class).parseOpenGraph(new DiscoverService.OpenGraphParseRequestBody(url))).subscribe(new BaseErrorSubscriber<ApiResponse<OpenGraphResult>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    applyLink(url);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // The card stays hidden while media is attached, matching updateOpenGraphView.
                    openGraphGroup.setVisibility(isMediaEmpty() ? View.VISIBLE : View.GONE);
                    openGraphImage.setVisibility(View.GONE);
                    openGraphTitle.setVisibility(View.GONE);
                    openGraphDescription.setVisibility(View.GONE);
                    openGraphUrl.setVisibility(View.GONE);
                    openGraphLoadingBar.setVisibility(View.VISIBLE);
                    disableOpenGraphMask.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ApiResponse<OpenGraphResult> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    OpenGraphResult result = response.getResult();
                    // A result without an image URL is dropped, so the card falls back to the
                    // host-only view.
                    if (result != null && result.hasImageUrl()) {
                        PostEditManager.LinkInfo linkInfo = new PostEditManager.LinkInfo(url, result.getTitle(),result.getDescription(), result.getImageUrl());
                        PostEditManager.getInstance().setLinkInfo(linkInfo);
                    } else {
                        PostEditManager.getInstance().setLinkInfo((PostEditManager.LinkInfo)null);
                    }

                    applyLink(url);
                }

                // Shared by success and error. Storing the URL here also makes the equality check
                // above skip a repeat fetch of the same link.
                private void applyLink(@NonNull String url) {
                    PostEditManager.getInstance().setUrl(url);
                    updateOpenGraphView();
                    openGraphGroup.requestFocus();
                }
            });
        } else {
            postCaption.addIgnoredUrl(url);
        }
    }

    /**
     * Forwards a URL picked in the caption to the preview fetch.
     */
    @Override
    public void onMentionClick(@NonNull String url) {
        fetchOpenGraph(url);
    }

    /**
     * Checks every video against a limit of 180 as returned by BitmapUtils.getVideoDuration. It
     * does not stop at the first long video, so each one over the limit logs its own analytics
     * event. A video whose duration cannot be read only prints the exception and counts as valid.
     */
    private boolean hasValidVideoDuration(@NonNull List<BaseMediaBean> list) {
        boolean ok = true;
        for (BaseMediaBean bean : list) {
            if ("Video".equals(bean.getType())) {
                try {
                    final int duration = BitmapUtils.getVideoDuration(bean.getFileEntry().localMediaUri.getPath());
                    // Durations of 120 and 200 give false and one event with duration 200.
                    if (duration > 180) {
                        ok = false;
                        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.exceedVideoLimitEvent, new HashMap<String, String>() {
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
     * Adds the current URL to the caption's ignored URLs, then stores an empty URL and null link
     * info, so updateOpenGraphView hides the card.
     */
    private void removeOpenGraph2() {
        String url = PostEditManager.getInstance().getUrl();
        AppLogger.logMessage(TAG, "removeOpenGraph() - shareLink = " + url);
        postCaption.addIgnoredUrl(url);
        PostEditManager.getInstance().setUrl("");
        PostEditManager.getInstance().setLinkInfo((PostEditManager.LinkInfo)null);
        updateOpenGraphView();
    }

    /**
     * Copies the caption's text, mentions and hashtags into PostEditManager; confirmAndPost calls
     * it before the content check, which reads from the manager rather than from the view.
     */
    private void saveDraft() {
        PostEditManager.getInstance().setText(postCaption.getEditableText());
        PostEditManager.getInstance().setMentions(postCaption.getMentionModelList());
        PostEditManager.getInstance().setTags(postCaption.getHashTagList());
    }

    /**
     * An empty post id is sent as 0 and a missing type name as Unknown.
     */
    private void sendAnalyticsEvent(LegacyEvent event) {
        final String type = PostEditManager.getInstance().getPostType().getTypeName();
        final String postId = PostEditManager.getInstance().getPostId();
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("postId", TextUtils.isEmpty(postId) ?  "0" : postId);
                put("type", type != null ? type : "Unknown");
            }
        };

        EvtadexApplication.getInstance().recordEvent(event, params);
    }

    /**
     * Runs after the user confirms. With nothing to upload it submits directly. Otherwise a video
     * over the length limit stops the flow with a warning; videos are compressed first and the
     * compressor's callback starts checkAndUpload with the whole list, whatever result it passes,
     * while photo-only lists go straight to checkAndUpload.
     */
    private void startCheckMedia2() {
        AppLogger.logMessage(TAG, "startCheckMedia()");
        List<BaseMediaBean> list = getUploadableMedia();
        if (list != null && !list.isEmpty()) {
            if(!hasValidVideoDuration(list)) {
                if (getContext() != null) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.lbl_post_video_over_time)
                            .setPositiveButton(R.string.btn_common_ok, null).show();
                }
            } else {
                List<BaseMediaBean> videoList = BaseMediaBean.filterByType(list, "Video");
                if (!videoList.isEmpty()) {
                    AppLogger.logMessage(TAG, "startCheckMedia() - Compress videos");
                    VideoCompressor compressor = new VideoCompressor(getContext(), new ApiCallback() {
                        @Override
                        public void onResult(Object result) {
                            checkAndUpload(list);
                        }
                    }, videoList);
                    compressor.compressAndUpload();
                } else {
                    checkAndUpload(list);
                }
            }
        } else {
            submitPost();
        }
    }

    /**
     * Finishes a successful create or update. The editing flag and the media count are captured
     * before the Single resets PostEditManager. On the main thread it dismisses the progress
     * dialog, sends the post id in a broadcast and activity result (30 for edits, which also push
     * the post to FeedCache, 10 for new posts) and finishes the activity. The response is cast to
     * FeedPost to read the id.
     */
    private void handleSubmitSuccess2(PostBase data) {
        AppLogger.logMessage(TAG, "handleSubmitSuccess()");
        final boolean isEditing = PostEditManager.getInstance().isEditing();
        final PostBase post = data;

        // Three attached items give a 12 second wait before finishing; with none it finishes at
        // once.
        int count = mediaList != null ? mediaList.size() : 0;
        // Runs the analytics send and the reset of the shared editor state on the API scheduler
        // and delivers the result on the main thread. The reset happens before any
        // delay, so PostEditManager is already empty when onSuccess runs.
        Single<Object> single = Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                PostEditManager.getInstance().sendEndAnalytics(PostAction.POST);
                PostEditManager.getInstance().reset();
                emitter.onSuccess(new Object());
            }
        }).subscribeOn(ApiRequester.ioScheduler()).observeOn(AndroidSchedulers.mainThread());

        // Wait 4 seconds per attached media item before finishing
        single = count > 0 ? single.delay(count * 4, TimeUnit.SECONDS) : single;

        // If the fragment is detached by then, only the dialog is dismissed and the activity is
        // not finished.
        single.subscribe(new BaseErrorSubscriber<Object>() {

            @Override
            public void onSuccess(Object result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Complete edit process
                if (getActivity() != null) {
                    String postId = ((FeedPost) post).getPostId();
                    Intent editSuccessIntent = BroadcastActions.editSuccessIntent();
                    editSuccessIntent.putExtra("postId",postId);
                    if (isEditing) {
                        // Push the edited post to the feed cache
                        FeedCache.getInstance().notifyUpdate(FeedCache.FeedModel.of(new ArrayList<PostBase>() {{add(post); }}));
                        getActivity().setResult(30 , editSuccessIntent);
                    } else {
                        getActivity().setResult(10 , editSuccessIntent);
                    }
                    LocalBroadcastManager.getInstance(EvtadexApplication.getInstance()).sendBroadcast(editSuccessIntent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * With no media the list is hidden and a stored link preview is redrawn so its card can appear
     * again; with media the adapter gets the list and the view scrolls to the first item once the
     * layout pass has run.
     */
    private void updateMediaView() {
        if (mediaList.isEmpty()) {
            mediaRecyclerView.setVisibility(View.GONE);
            String url = PostEditManager.getInstance().getUrl();
            if (url != null && !url.isEmpty()) {
                updateOpenGraphView();
            }
        } else {
            mediaRecyclerView.setVisibility(View.VISIBLE);
            mediaAdapter.setMediaList(mediaList);
            mediaRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mediaRecyclerView.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Applies updateButtonState to each of the three media buttons.
     */
    private void updateMediaButtons() {
        updateButtonState(mediaButton);
        updateButtonState(videoButton);
        updateButtonState(cameraButton);
    }

    /**
     * Draws the card from PostEditManager in one of three states: no URL hides it; a URL without
     * LinkInfo shows the host as both title and URL line; LinkInfo shows its title, or the host
     * when the title is empty, the host, and the image when it has an image URL. The description
     * text is set but kept GONE. The card stays GONE while media is attached.
     */
    private void updateOpenGraphView() {
        PostEditManager.LinkInfo linkInfo = PostEditManager.getInstance().getLinkInfo();
        if (linkInfo == null) {
            String url = PostEditManager.getInstance().getUrl();
            if (url != null && !url.isEmpty()) {
                openGraphGroup.setVisibility(isMediaEmpty() ? View.VISIBLE : View.GONE);
                openGraphImage.setVisibility(View.GONE);
                openGraphTitle.setVisibility(View.VISIBLE);
                openGraphDescription.setVisibility(View.GONE);
                openGraphUrl.setVisibility(View.VISIBLE);
                openGraphLoadingBar.setVisibility(View.GONE);
                if (!PostEditManager.getInstance().isEditing()) {
                    disableOpenGraphMask.setVisibility(View.GONE);
                }
                String host = Uri.parse(url).getHost();
                openGraphTitle.setText(host);
                openGraphUrl.setText(host);
            } else {
                openGraphGroup.setVisibility(View.GONE);
            }
        } else {
            openGraphGroup.setVisibility(isMediaEmpty() ? View.VISIBLE : View.GONE);
            openGraphImage.setVisibility(!TextUtils.isEmpty(linkInfo.imageUrl) ? View.VISIBLE : View.GONE);
            openGraphTitle.setVisibility(View.VISIBLE);
            openGraphDescription.setVisibility(View.GONE);
            openGraphUrl.setVisibility(View.VISIBLE);
            openGraphLoadingBar.setVisibility(View.GONE);
            if (!PostEditManager.getInstance().isEditing()) {
                disableOpenGraphMask.setVisibility(View.GONE);
            }
            String host = Uri.parse(linkInfo.url).getHost();
            openGraphTitle.setText(!TextUtils.isEmpty(linkInfo.title) ? linkInfo.title : host);
            openGraphDescription.setText(linkInfo.description);
            openGraphUrl.setText(host);

            if (!TextUtils.isEmpty(linkInfo.imageUrl)) {
                // A cached copy is shown at once; otherwise the image is downloaded to the cache
                // and shown when the callback delivers the file.
                File file = MediaCacheManager.getInstance().getCachedFile(linkInfo.imageUrl);
                if (file != null && file.exists()) {
                    showOpenGraphImage(openGraphImage, file);
                } else {
                    MediaCacheManager.getInstance().downloadToCache(linkInfo.imageUrl, new ApiCallback() {
                        @Override
                        public void onResult(Object result) {
                            showOpenGraphImage(openGraphImage, (File) result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks PostEditManager whether the current caption makes the post valid and only touches the
     * button when its state changes.
     */
    private void updatePostButton() {
        boolean ok = PostEditManager.getInstance().isContentValid(postCaption.getEditableText());
        if (ok != postButton.isEnabled()) {
            postButton.setEnabled(ok);
        }
    }

    /**
     * A null view or file is ignored; the file is loaded by its file URI.
     */
    private void showOpenGraphImage(SimpleDraweeView view, File file) {
        if (view != null && file != null) {
            view.setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * Sends start analytics only for new posts, since onCreateView already sends them for edits,
     * then updates the media limit.
     */
    public void startEditPost() {
        AppLogger.logMessage(TAG, "startEditPost()");
        if (!PostEditManager.getInstance().isEditing()) {
            PostEditManager.getInstance().sendStartAnalytics();
        }
        updateMediaLimit();
    }

    /**
     * Caption, edit and thumbnail clicks on media items are ignored on this screen.
     */
    @Override
    public void onEditCaptionClick(@NonNull BaseMediaBean mediaBean) {
    }

    public void refresh() {

    }

    @Override
    public void onEditClick(@NonNull BaseMediaBean mediaBean) {
    }

    @Override
    public void onThumbnailClick(@NonNull BaseMediaBean mediaBean) {
    }

    /**
     * Picks one of four titles from two flags: group edit, group post, edit post or new post.
     */
    @Override
    public String getTitle(Context context) {
        return PostEditManager.getInstance().hasGroups() ? PostEditManager.getInstance().isEditing() ? context.getString(R.string.lbl_group_post_edit) : context.getString(R.string.lbl_group_post) : (PostEditManager.getInstance().isEditing() ? context.getString(R.string.btn_common_edit_post) : context.getString(R.string.lbl_common_new_post));
    }

    /**
     * Photo and video buttons keep their enabled state and are marked selected, only while
     * enabled, when at least one attached item has that type. The camera button is the only one
     * enabled or disabled here: off while editing, otherwise on exactly when the device reports a
     * camera.
     */
    private void updateButtonState(@NonNull View view) {
        if (mediaButton == view) {
            if (mediaButton.isEnabled() && mediaList != null) {
                mediaButton.setSelected(BaseMediaBean.filterByType(mediaList, "Photo").size() > 0);
            }
        } else if (videoButton == view) {
            if (videoButton.isEnabled() && mediaList != null) {
                videoButton.setSelected(BaseMediaBean.filterByType(mediaList, "Video").size() > 0);
            }
        } else if (cameraButton == view) {
            cameraButton.setEnabled(PostEditManager.getInstance().isEditing() ? false : getSafeContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA));
        }
    }

    /**
     * A chosen dive spot shows its name as the location tag and selects the location button; null
     * hides the tag and clears the selection.
     */
    @Override
    protected void onDiveSpotSelected(@Nullable DiveSpot diveSpot) {
        AppLogger.logMessage(TAG, "updateLocationTag() - diveSpot = " + (diveSpot != null ? diveSpot.getDiveSpotName() : "null"));
        if (diveSpot != null) {
            locationTagContainer.setVisibility(View.VISIBLE);
            locationTag.setText(diveSpot.getDiveSpotName());
            locationButton.setSelected(true);
        } else {
            locationTagContainer.setVisibility(View.GONE);
            locationButton.setSelected(false);
        }
    }
}
