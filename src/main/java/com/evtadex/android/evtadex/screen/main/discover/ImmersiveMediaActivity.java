/*
 * Full-screen viewer that pages horizontally through the photos of a post or dive log. onCreate
 * reads postId, logId or the preview flag from the launch intent. It then either shows the static
 * preview media or fetches a post or dive log through DiscoverService. The success callback
 * filters the media down to photos, installs a new ImmersiveMediaAdapter and scrolls to the item
 * named by the mediaId extra. Adapter positions map back into mediaList by taking them modulo its
 * size, and the rating tracker, the overflow menu and the initial scroll all depend on that. The
 * overflow popup offers owner or viewer actions, guests are sent to a login prompt, and comment
 * counts that come back as results are forwarded to the adapter.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FenveTixPost;
import app.media.group.MediaPost;
import app.media.group.TitledMediaPost;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.ImmersiveMediaAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.ControlsVisibilityListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.PopupMoreOption;
import com.evtadex.android.evtadex.screen.main.discover.widget.SnapToItemScrollListener;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.List;

public class ImmersiveMediaActivity extends BaseActivity {

    /**
     * Holds photos only, because showMediaAt fills it with filterPhotos output, so its indices can
     * differ from those of the fetched media list. It stays null until media has been shown.
     */
    private List<BaseMediaBean> mediaList = null;

    private ImmersiveMediaAdapter adapter = null;
    /**
     * Taken from the unfiltered list at load time. scrollToCurrentMedia looks it up in mediaList
     * and does nothing when it is absent.
     */
    private BaseMediaBean currentMedia = null;
    /**
     * Both ids come from launch extras. onCreate prefers postId over logId, and the id actually
     * used is passed to the adapter as the list id.
     */
    private String postId;
    private String logId;

    private ProgressDialog progressDialog;
    private PopupMoreOption moreOption;

    @BindView(R.id.immersive_recycler_gallery) protected RecyclerView immersiveRecyclerView;
    @BindView(R.id.top_group) protected View topGroup;
    @BindView(R.id.immersive_back_icon) protected ImageButton backIcon;
    @BindView(R.id.menu_overflow) protected ImageButton overflowMenu;
    /**
     * Set by the adapter's toggle callback. When true, the top bar is made INVISIBLE, so it keeps
     * its layout space.
     */
    private boolean hideTopGroup = false;


    /**
     * Registers a callback through which the adapter hides or shows the top bar. It then applies
     * the current flag once, so the bar matches state even when no adapter exists yet.
     */
    private void bindAdapterListener() {
        if(adapter != null) {
            ControlsVisibilityListener toggleListener = new ControlsVisibilityListener() {
                @Override
                public void setControlsHidden(boolean isHidden) {
                    hideTopGroup = isHidden;
                    updateTopGroupVisibility();
                }
            };
            adapter.setToggleListener(toggleListener);
        }
        updateTopGroupVisibility();
    }

    private void setupRecyclerView() {
        bindAdapterListener();

        // The rating listener and onMoreClick both cast the layout manager to LinearLayoutManager
        // to read item positions, so it must stay a LinearLayoutManager subclass.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        immersiveRecyclerView.setLayoutManager(layoutManager);
        immersiveRecyclerView.setAdapter(adapter);

        // Snap scroll to position
        immersiveRecyclerView.addOnScrollListener(new SnapToItemScrollListener(layoutManager));

        // Rating
        immersiveRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // With no media there is nothing to rate, and the modulo below would divide by
                // zero.
                if(mediaList == null || mediaList.isEmpty()) {
                    return;
                }

                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // The last visible item counts as the one being viewed. Its adapter position is
                // wrapped into the list, so with 3 photos, position 7 maps to index 1.
                int viewMediaListIndex = manager.findLastVisibleItemPosition() % mediaList.size();
                // Nothing is tracked until RatingTracker reports it is ready, and tracking is
                // attempted on every scroll-state change.
                if(RatingTracker.isRatingReady()){
                    if(mediaList != null && mediaList.get(viewMediaListIndex) != null){
                        RatingTracker.trackImage(mediaList.get(viewMediaListIndex).getMediaId());
                    }
                }
            }
        });

        // On the preview path media is already present, so this scrolls immediately. The network
        // paths call scrollToCurrentMedia again once their data arrives.
        scrollToCurrentMedia();
    }

    @SuppressWarnings("ConstantConditions")
    private void scrollToCurrentMedia() {
        if(mediaList == null || mediaList.size() <= 0) {
            return;
        }
        if(currentMedia == null) {
            return;
        }

        // Scroll to the target initial position.
        int scrollPosition = mediaList.indexOf(currentMedia);
        // indexOf compares with equals. A currentMedia that filterPhotos dropped yields -1, and
        // then no scroll happens.
        int realSize = mediaList.size();
        if(scrollPosition >= 0 && scrollPosition < realSize) {
            int scrollToIndex = scrollPosition;
            if(realSize != 1) {
                // With more than one photo, the target moves to about the middle of the adapter
                // range but keeps the same remainder modulo realSize. Example: 3 photos, 1000
                // adapter items, photo index 1 gives halfItem 500 and 500 % 3 = 2, so the target
                // is 1 - 2 + 500 = 499, and 499 % 3 = 1 is the same photo. A single photo scrolls
                // to its own index.
                int halfItem = adapter.getItemCount()/2;
                scrollToIndex = scrollPosition - (halfItem % realSize) + halfItem;
            }
            immersiveRecyclerView.scrollToPosition(scrollToIndex);
        }
    }

    private void updateTopGroupVisibility() {
        if(hideTopGroup) {
            topGroup.setVisibility(View.INVISIBLE);
        }
        else {
            topGroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handler

     * @see #backIcon
     */
    @OnClick(R.id.immersive_back_icon)
    protected void doBack() {
        onBackPressed();
    }

    /**
     * Handler

     * @see #overflowMenu
     */
    @OnClick(R.id.menu_overflow)
    protected void onMoreClick() {
        // The menu opens only while the device is online and media is loaded.
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        if(mediaList == null || mediaList.isEmpty()) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) immersiveRecyclerView.getLayoutManager();
        // Uses the first visible item, whereas the rating listener uses the last one. The position
        // is wrapped into mediaList the same way.
        int position = manager.findFirstVisibleItemPosition();
        int viewMediaListIndex = position % mediaList.size();

        // Whether the current user owns the viewed media decides which popup variant is built.
        String ownerId = UserAccountManager.getInstance().getLegacyUserId();
        boolean isOwner = ownerId.equals(mediaList.get(viewMediaListIndex).getOwnerId());

        // The popup is cached and rebuilt only when it was made for a different index. Tapping
        // again on the same photo therefore toggles the existing popup open or closed.
        if (moreOption == null) {
            moreOption = createMoreOption(isOwner, viewMediaListIndex);
        } else if (moreOption.getSelectedPosition() != viewMediaListIndex) {
            moreOption = createMoreOption(isOwner, viewMediaListIndex);
        }

        // createMoreOption returns null when no media is loaded.
        if (moreOption != null) {
            if (!moreOption.isShowing()) {
                moreOption.showAsDropDown(overflowMenu);
            } else {
                moreOption.dismiss();
            }
        }
    }


    /**
     * Nulling the field makes the next showProgress build a new dialog. A dialog that exists but
     * is not showing is left as it is.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Static preview inputs read only by the preview branch of onCreate. Nothing in this class
     * assigns them.
     */
    @Deprecated
    private static List<BaseMediaBean> previewMedia  = null;
    @Deprecated
    private static int previewPosition = 0;

    /**
     * Fetches the post named by postId, takes its media from whichever of the three media-bearing
     * post types it is, and hands them to showMediaAt. A progress dialog is shown from
     * subscription until success or error.
     */
    private void loadPostById(final Intent intent) {
        BaseErrorSubscriber<ApiResponse<PostBase>> dataSubscriber = new BaseErrorSubscriber<ApiResponse<PostBase>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgress();
                // Without a post there is nothing to display, so the screen closes instead of
                // staying empty.
                finish();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Shown on subscription so the dialog covers the whole request. Both outcomes
                // dismiss it.
                showProgress(getString(R.string.lbl_common_downloading));
            }

            @Override
            public void onSuccess(ApiResponse<PostBase> postBaseApiResponse) {
                PostBase post = postBaseApiResponse.getResult();

                // Any other post type leaves medias null. That skips display but still dismisses
                // the progress dialog.
                List<BaseMediaBean> medias = null;
                if(post != null) {
                    if (post instanceof MediaPost) {
                        MediaPost mediaPost = (MediaPost) post;
                        medias = mediaPost.getMedias();
                    }
                    else if (post instanceof TitledMediaPost) {
                        TitledMediaPost mediaPost = (TitledMediaPost) post;
                        medias = mediaPost.getMedias();
                    }
                    else if (post instanceof FenveTixPost) {
                        FenveTixPost logPost = (FenveTixPost) post;
                        medias = logPost.getMedias();
                    }
                }

                if(medias != null) {
                    String targetMediaId = intent.getStringExtra("mediaId");

                    // Defaults to the first media. The loop does not break, so when several
                    // entries share the id, the last match wins.
                    int initIndex = 0;
                    if(!TextUtils.isEmpty(targetMediaId)) {
                        for (int i = 0; i < medias.size(); i++) {
                            BaseMediaBean media = medias.get(i);
                            if (targetMediaId.equals(media.getMediaId())) {
                                initIndex = i;
                            }
                        }
                    }
                    // initIndex indexes the unfiltered list. showMediaAt picks currentMedia from
                    // it before filtering, and the scroll then looks that media up among the
                    // photos.
                    showMediaAt(initIndex, medias, false, postId);
                    scrollToCurrentMedia();
                }

                dismissProgress();
            }
        };
        DiscoverService service = ApiRequester.create(DiscoverService.class);
        Call<ApiResponse<PostBase>> singleQA = service.getPost(postId);
        ApiRequester.request(singleQA).subscribe(dataSubscriber);
    }

    /**
     * Returns a new list with only the entries whose type is exactly "Photo", in their original
     * order. Null or empty input gives an empty list, never null.
     */
    private static List<BaseMediaBean> filterPhotos(List<BaseMediaBean> list) {
        List<BaseMediaBean> photos = new ArrayList<>();
        if(list != null && list.size() > 0) {
            for(BaseMediaBean base : list) {
                if(base.getType() != null && "Photo".equals(base.getType())) {
                    photos.add(base);
                }
            }
        }
        return photos;
    }

    @Nullable
    private PopupMoreOption createMoreOption(boolean isI, int index) {
        if (mediaList == null || mediaList.isEmpty()) {
            return null;
        }

        final Intent intent = new Intent();
        intent.putExtra("mediaId", mediaList.get(index).getMediaId());

        PopupMoreOption option = new PopupMoreOption(this, isI, false, true);

        if(isI) {
            option.setOwnerOptionListener(new PopupMoreOption.OnOwnerOptionClickListener() {

                @Override
                public void onFeedback(int index) {
                    // Guests get the login prompt instead of the feedback screen. The post id
                    // comes from the index the popup passes back.
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        FeedbackActivity.startWithPostId(ImmersiveMediaActivity.this, mediaList.get(index).getPostId());
                    }
                    else {
                        showLoginDialog();
                    }
                }

                @Override
                public void onEdit(int pos) {
                    // Action is user-invisible
                }

                @Override
                public void onDelete(int pos) {
                    // Action is user-invisible
                }
            }, index);
        }
        else{
            option.setUserOptionListener(new PopupMoreOption.OnUserOptionClickListener() {
                @Override
                public void onReport(int index) {
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        // Reuses the intent created above, so the report screen receives the
                        // mediaId extra together with the action "report".
                        intent.setClass(ImmersiveMediaActivity.this, ReportActivity.class);
                        intent.setAction("report");
                        startActivity(intent);
                    }
                    else {
                        showLoginDialog();
                    }
                }

                @Override
                public void onHide(int pos) {
                    // Action is user-invisible
                }
            }, index);
        }
        return option;
    }

    /**
     * Replaces the adapter with a new one for medias and records the current item. An out-of-range
     * initIndex returns without touching state, and so does any index into an empty list. isBusy
     * is true only on the preview path, and listId is the post or log id.
     */
    private void showMediaAt(int initIndex, List<BaseMediaBean> medias, boolean isBusy, String listId) {
        if(medias == null || initIndex < 0 || medias.size() <= initIndex) {
            return;
        }

        adapter = new ImmersiveMediaAdapter();
        // Taken before filtering, so it can be a non-photo entry that is absent from mediaList.
        currentMedia = medias.get(initIndex);
        mediaList = filterPhotos(medias);
        adapter.setMediaList(mediaList);
        adapter.setBusy(isBusy);
        adapter.onMediaRemoved(listId);
        immersiveRecyclerView.setAdapter(adapter);
        bindAdapterListener();

        if(mediaList != null && !mediaList.isEmpty()) {
            String ownerId = UserAccountManager.getInstance().getLegacyUserId();
            // Only the first photo's owner is checked. When that owner is the current user, the
            // overflow button is removed for the whole gallery.
            if(ownerId.equals(mediaList.get(0).getOwnerId())) {
                overflowMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as loadPostById, but for the dive log named by logId. A result that is not a
     * FenveTixPost only closes the progress dialog.
     */
    private void loadLogMedia(final Intent intent) {
        BaseErrorSubscriber<ApiResponse<PostBase>> dataSubscriber = new BaseErrorSubscriber<ApiResponse<PostBase>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgress();
                finish();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                showProgress(getString(R.string.lbl_common_downloading));
            }

            @Override
            public void onSuccess(ApiResponse<PostBase> ApiLogResponse) {
                final PostBase post = ApiLogResponse.getResult();
                if(post != null && post instanceof FenveTixPost) {
                    List<BaseMediaBean> medias = ((FenveTixPost) post).getMedias();
                    String targetMediaId = intent.getStringExtra("mediaId");

                    int initIndex = 0;
                    if(!TextUtils.isEmpty(targetMediaId)) {
                        for (int i = 0; i < medias.size(); i++) {
                            BaseMediaBean media = medias.get(i);
                            if (targetMediaId.equals(media.getMediaId())) {
                                initIndex = i;
                            }
                        }
                    }
                    // The log path passes logId as the list id, where the post path passes postId.
                    showMediaAt(initIndex, medias, false, logId);
                    scrollToCurrentMedia();
                }
                dismissProgress();
            }
        };
        DiscoverService service = ApiRequester.create(DiscoverService.class);
        Call<ApiResponse<PostBase>> single = service.getFenveTix(logId);
        ApiRequester.request(single).subscribe(dataSubscriber);
    }

    /**
     * Reuses an existing dialog and only updates its message, so repeated calls never stack
     * dialogs.
     */
    public void showProgress(String message) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Offers a guest the choice to log in or sign up. Dismissing does nothing, so the user stays
     * on the gallery.
     */
    public void showLoginDialog() {
        GuestAdPopup popup = new GuestAdPopup(this);
        popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // do nothing for now;
            }
            @Override
            public void onConfirmedLogin() {
                Intent intent  = new Intent(ImmersiveMediaActivity.this, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                startActivity(intent);
            }
            @Override
            public void onConfirmedSignUp() {
                startActivity(new Intent(ImmersiveMediaActivity.this, LoginLandingActivity.class));
            }
        });
        popup.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are inspected. Everything else goes to the base class unchanged.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8734:
                    // These extras match the ones LogCommentNewActivity sets in finishWithResult.
                    // An empty media id, or a count left at the default -1, means no update.
                    String listId = intent.getStringExtra("launched.mediaId");
                    if(!TextUtils.isEmpty(listId)) {
                        int commentCount = intent.getIntExtra("launched.comment.count.new", -1);
                        if(commentCount >= 0) {
                            adapter.updateCommentCount(listId, commentCount);
                        }
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_immersive_media);
        ButterKnife.bind(this);

        // get the activity's launching intent.
        boolean isPreview = false;
        // A missing intent leaves both ids null and isPreview false, so only setupRecyclerView
        // runs.
        Intent intent = getIntent();
        if(intent != null) {
            postId = intent.getStringExtra("postId");
            logId = intent.getStringExtra("logId");
            isPreview = intent.getBooleanExtra("immersive.media.preview", false);
        }

        // preview function is already deprecated.
        if (isPreview) {
            // The preview branch is checked before postId and logId, and it shows the static
            // preview list synchronously.
            showMediaAt(previewPosition, previewMedia, true, "");
        }
        // activity's launching intent contains post-id.
        else if(!TextUtils.isEmpty(postId)) {
            loadPostById(intent);
        }
        // activity's launching intent contains log-id.
        else if(!TextUtils.isEmpty(logId)) {
            loadLogMedia(intent);
        }

        // Runs whichever branch was taken. On the network paths the adapter only arrives later
        // through showMediaAt.
        setupRecyclerView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open, so it is not left on the destroyed activity's window.
        dismissProgress();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a non-empty mediaId are handed to NotificationRouter.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("mediaId"))) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("mediaId"))) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
        // Clearing the intent makes later onStart calls, such as after returning from another
        // screen, skip the routing.
        setIntent(null);
    }

}
