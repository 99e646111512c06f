/*
 * Shows a horizontally paged, snap-to-item list of media taken from MediaCache, with a toolbar, a
 * caption, like and comment buttons, a link to the related log or post, and an optional author
 * header for the item in view. The list key, the display modes and the start position are read in
 * onCreate, from the saved bundle or else from the launching activity's intent extras, and
 * onCreateView then builds the adapter and the scroll tracking. Each time the snapped position
 * changes, displayPosition moves and updateTitle refreshes the title, like state, caption, bottom
 * group and author header, asking the server when a network is available. A fullscreen flag,
 * toggled by the adapter, hides the toolbar, caption, buttons and author header together.
 */
package com.evtadex.android.evtadex.screen.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.PopupMoreOption;
import com.evtadex.android.evtadex.screen.main.discover.widget.PositionTrackingScrollListener;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.feed.model.OnMediaPositionClickListener;
import com.evtadex.android.evtadex.screen.main.planet.adapter.ImmersiveMediaListAdapter;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;
import app.media.group.FenveTixPost;
import app.media.group.TitledPost;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ImmersiveMediaListFragment extends BaseFragment {

    /**
     * Full screen event listener
     */
    public interface FullscreenListener {

        /**
         * Event when full screen changed
         * @param fullscreen Is fullscreen or not.
         */
        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * The bound views below are only valid after ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.immersive_media_list_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.immersive_media_list_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.caption_area)
    protected RelativeLayout captionArea;

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    @BindView(R.id.toolbar_more)
    protected ImageView moreView;

    @BindView(R.id.media_list_horizontal_review)
    protected RecyclerView mediaView;

    @BindView(R.id.caption_text)
    protected TextView caption;

    @BindView(R.id.comment_button)
    protected ImageView buttonCommon;

    @BindView(R.id.share_button)
    protected ImageView buttonShare;

    @BindView(R.id.like_button)
    protected CheckBox buttonLike;

    /**
     * Written by both updateBottomGroup and updateCaptionVisibility, so its final state depends on
     * which of them runs last.
     */
    @BindView(R.id.bottom_group)
    protected View bottomGroup;

    @BindView(R.id.view_log_view)
    protected LinearLayout viewLogView;

    @BindView(R.id.view_log_text)
    protected TextView viewLogText;

    @BindView(R.id.log_story_dive_author_area)
    protected LinearLayout authorHeaderArea;

    @BindView(R.id.log_story_dive_author_header)
    protected DiveAuthorHeaderView authorHeaderView;

    /**
     * Created in setupMediaList. Every method except onMoreClick and createMoreOption calls it
     * without a null check, so those methods rely on onCreateView having run first.
     */
    private ImmersiveMediaListAdapter mediaAdapter;

    /**
     * Set only by the adapter's FullscreenListener. While true, the app bar, caption, bottom group
     * and author header are hidden, and like and comment clicks are ignored.
     */
    private boolean fullscreen = false;
    /**
     * Set by the author-header loaders once a post or organization has been bound. The header
     * becomes visible only when this is true and fullscreen is false.
     */
    private boolean authorHeaderShown = false;

    /**
     * Key passed to MediaCache.getMedia to choose which cached list is shown.
     */
    private int mediaListType;
    /**
     * 0 shows the bottom group without the view-log link, 1 shows it with a link chosen from the
     * current media, and 2 hides it. In updateCaptionVisibility only 0 and 1 react to fullscreen.
     */
    private int bottomDisplayType;
    /**
     * 0 gives a centred "n / total" title and no author header. 1 gives a left-aligned title of
     * continentCountrySpotName and loads the author header for each item.
     */
    private int authorDisplayType;
    /**
     * 0 shows the more button only for media owned by another user, 1 always shows it, and 2
     * removes it. Any other value leaves the button as the layout defines it.
     */
    private int moreDisplayType;
    /**
     * Adapter position of the item in view. It is passed through mediaAdapter.wrapPosition
     * wherever a 1-based counter or a public position is needed.
     */
    private int displayPosition;
    /**
     * Toolbar title in author mode 1. restoreState defaults it to an empty string.
     */
    private String continentCountrySpotName;

    /**
     * Reused while the user stays on the same item and rebuilt by onMoreClick when the position
     * changes.
     */
    private PopupMoreOption morePopup;
    /**
     * Sent as the "source" analytics parameter. When it is empty, the click events are not logged.
     */
    private String sourceType;
    /**
     * Forwarded to the comment screen. It stays null when neither the bundle nor the intent
     * supplies it.
     */
    private String groupId;

    /**
     * Used when an item has no author source or an author request fails, so the header from the
     * previous item is not left on screen.
     */
    private void resetAuthorHeader(){
        authorHeaderShown = false;
        updateAuthorHeaderVisibility();
    }


    /**
     * Mode 0 compares the signed-in user id with the media owner id, so the button (which opens
     * the report option) appears only for someone else's media. If there is no media or no owner
     * id, the button is hidden but still takes its space.
     */
    private void updateMoreButton() {
        switch (moreDisplayType) {
            case 0:
                DbMedia displayedMedia = mediaAdapter.getItem(displayPosition);
                if (displayedMedia == null || TextUtils.isEmpty(displayedMedia.getOwnerId())) {
                    moreView.setVisibility(View.INVISIBLE);
                } else {
                    if (!UserAccountManager.getInstance().getUserId().equals(displayedMedia.getOwnerId())) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1:
                moreView.setVisibility(View.VISIBLE);
                break;
            case 2:
                moreView.setVisibility(View.GONE);
                break;
        }
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        // The null check covers a click that arrives after the fragment has left its activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Builds the list and applies the first UI state. It runs from onCreateView, after binding,
     * because it touches bound views and the restored displayPosition.
     */
    private void setupMediaList() {
        List mediaList = MediaCache.getInstance().getMedia(mediaListType);
        setupToolbar();

        // The same value, 22, is passed to LogDetailStoryActivity.startById in onViewLogClick.
        authorHeaderView.setCurrentFragment(22);

        caption.setMovementMethod(ScrollingMovementMethod.getInstance());

        // When the adapter toggles fullscreen, the visibilities are recomputed and updateCaption
        // runs again. updateCaption only fills the caption area outside fullscreen, so leaving
        // fullscreen has to repopulate it.
        mediaAdapter = new ImmersiveMediaListAdapter(
                getContext(), mediaList
                , new FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreenOrNot) {
                fullscreen = fullscreenOrNot;
                updateCaptionVisibility();
                updateAppBarVisibility();

                DbMedia dbMedia = mediaAdapter.getItem(displayPosition);
                updateCaption(dbMedia);
            }
        }
        );

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mediaView.setLayoutManager(layoutManager);
        mediaView.setAdapter(mediaAdapter);

        // The listener reports the page the list has settled on. Positions at or past getItemCount
        // are ignored, so getItem is never asked for an index the adapter lacks.
        PositionTrackingScrollListener scrollListener = new PositionTrackingScrollListener(layoutManager, new OnMediaPositionClickListener() {
            @Override
            public void onIndexSelected(int pos) {
                AppLogger.logMessage(tag, "scrollChanged() - pos = " + pos);
                if (pos < mediaAdapter.getItemCount()) {
                    displayPosition = pos;
                    DbMedia media = mediaAdapter.getItem(displayPosition);
                    if (media != null) {
                        sendMediaVisitEvent(media.getId());
                    }
                    // updateTitle also reloads like state and caption and refreshes the bottom
                    // group and author header, so one call updates most of the per-item UI.
                    updateTitle();
                    updateMoreButton();
                }
            }
        });
        // Seeded with the restored position, which is where the list is scrolled to below.
        scrollListener.setLastPosition(displayPosition);
        mediaView.addOnScrollListener(scrollListener);

        SnapHelper snapHelper = new PagerSnapHelper();
        // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
        // has a fling listener, so any existing one is cleared first. PagerSnapHelper then settles
        // on one item per fling.
        mediaView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mediaView);

        // The initial item gets its visit event here. The item-count check keeps getItem from
        // being called on an empty list.
        mediaView.scrollToPosition(displayPosition);
        DbMedia media = null;
        if (mediaAdapter.getItemCount() != 0) {
            media = mediaAdapter.getItem(displayPosition);
        }
        if (media != null) {
            sendMediaVisitEvent(media.getId());
        }
        // First pass of the per-item UI. It repeats the same refreshes the scroll listener runs
        // for later positions.
        updateMoreButton();
        updateBottomGroup();
        updateCaptionVisibility();
        updateTitle();
    }

    /**
     * Update the view show/hide states for full screen
     */
    private void updateAppBarVisibility() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        if (!fullscreen) {
            appBarLayout.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showNoInternetToast() {
        Toast.makeText(getContext(), R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Reached from the more popup's report option. Guests get the login prompt instead, and media
     * without an id is silently ignored.
     */
    private void openReport() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            // report more
            DbMedia media = mediaAdapter.getItem(displayPosition);
            if (media != null && media.getId() != null) {
                Intent intent =  new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("mediaId", media.getId());
                intent.setAction("report");
                getContext().startActivity(intent);
            }
        } else {
            showLoginDialog();
        }
    }

    private void updateAuthorHeaderVisibility(){
        // Both conditions are needed: the header stays hidden in fullscreen even after it has
        // loaded.
        if (!fullscreen && authorHeaderShown) {
            authorHeaderArea.setVisibility(View.VISIBLE);
        } else {
            authorHeaderArea.setVisibility(View.GONE);
        }
    }

    /**
     * Load media detail info from server
     */
    private void loadMediaDetail() {

        // Online, a fresh copy of the item is fetched and applied only if the fragment is still
        // added when the reply arrives, since the view may be gone by then. Offline, the cached
        // item from the adapter is used as is. Request errors fall to BaseErrorSubscriber's own
        // handling and leave the UI unchanged.
        DbMedia media = mediaAdapter.getItem(displayPosition);
        if (media != null) {
            // Server call
            if (NetworkUtils.isNetworkAvailable()) {
                ApiRequester.request(ApiRequester.create(MediaService.class)
                        .getMedia(media.getId()))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<DbMedia>>() {
                            @Override
                            public void onSuccess(ApiResponse<DbMedia> apiResponse) {
                                DbMedia dbMedia = apiResponse.getResult();
                                if (isAdded()) {
                                    updateLikeState(dbMedia);
                                    updateCaption(dbMedia);
                                }
                            }
                        });
            } else {
                updateLikeState(media);
                updateCaption(media);
            }
        }
    }

    private void updateBottomGroup() {

        // In mode 1 the link prefers the dive log over a post: media with a log id gets "go to
        // log", otherwise MediaData with a post id gets "go to post", and anything else hides the
        // link. onViewLogClick checks in the same order.
        switch (bottomDisplayType) {
            case 0:
                bottomGroup.setVisibility(View.VISIBLE);
                viewLogView.setVisibility(View.GONE);
                break;
            case 1:
                bottomGroup.setVisibility(View.VISIBLE);
                DbMedia displayedMedia = mediaAdapter.getItem(displayPosition);
                if (displayedMedia != null) {
                    if (!TextUtils.isEmpty(displayedMedia.getLogDiveId())) {
                        viewLogView.setVisibility(View.VISIBLE);
                        viewLogText.setText(R.string.btn_planet_media_goto_log);
                    } else if (displayedMedia instanceof MediaData){
                        if (!TextUtils.isEmpty(((MediaData) displayedMedia).getPostId())) {
                            viewLogView.setVisibility(View.VISIBLE);
                            viewLogText.setText(R.string.btn_planet_media_goto_post);
                        } else {
                            viewLogView.setVisibility(View.GONE);
                        }
                    } else {
                        viewLogView.setVisibility(View.GONE);
                    }
                } else {
                    viewLogView.setVisibility(View.GONE);
                }
                break;
            // Mode 2 hides the whole group. updateCaptionVisibility has no case for 2, so nothing
            // shows it again later.
            case 2:
                bottomGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Central per-item refresh, called on position change, after a successful like and after the
     * comment screen returns OK. Nothing happens unless the fragment is added, since the bound
     * views and getContext are needed.
     */
    private void updateTitle() {
        if (isAdded()) {
            // New layout params are made on every call, so the title's gravity follows
            // authorDisplayType even if the mode changes.
            ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String title = "";
            switch (authorDisplayType) {
                case 0: {
                    layoutParams.gravity = Gravity.CENTER;
                    // wrapPosition gives a 0-based index and the title shows it 1-based. For
                    // example, if wrapPosition returns 2 and getMediaCount returns 5, the title
                    // reads "3 / 5".
                    title = String.format(Locale.US, "%d / %d", mediaAdapter.wrapPosition(displayPosition) + 1, mediaAdapter.getMediaCount());
                    // authorHeaderShown stays false in this mode because only mode 1 calls
                    // loadAuthorInfo, so the visibility update further down keeps the header
                    // hidden as well.
                    authorHeaderArea.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    title = continentCountrySpotName;
                    loadAuthorInfo(mediaAdapter.getItem(displayPosition));
                    break;
                }
            }

            toolbarTitle.setLayoutParams(layoutParams);
            toolbarTitle.setText(title);
            // These run after the title so the like state, caption, link and visibilities all
            // match the item now in view.
            loadMediaDetail();
            updateBottomGroup();
            updateCaptionVisibility();
        }
    }

    private void updateCaptionVisibility() {
        // Outside fullscreen the caption and bottom group are shown. In fullscreen the caption is
        // removed and the bottom group becomes INVISIBLE, keeping its space. Mode 2 is left
        // untouched here.
        switch (bottomDisplayType) {
            case 0:
            case 1: {
                if (!fullscreen) {
                    caption.setVisibility(View.VISIBLE);
                    bottomGroup.setVisibility(View.VISIBLE);
                } else {
                    caption.setVisibility(View.GONE);
                    bottomGroup.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        // Runs in every mode so the author header follows the current fullscreen flag.
        updateAuthorHeaderVisibility();
    }

    /**
     * Getting the wrapped position of the currently displayed media
     * @return position The currently displayed position
     */
    public int getCurrentPosition() {
        // Callers get the wrapped index, not the raw adapter position held in displayPosition.
        return mediaAdapter.wrapPosition(displayPosition);
    }

    /**
     * Offers login or sign-up to a guest. The login path opens LoginProcessActivity with
     * "target.fragment" set to 2, and dismissing the popup does nothing.
     */
    public void showLoginDialog(){
        GuestAdPopup popup = new GuestAdPopup(getContext());
        popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
            @Override
            public void onConfirmedLogin() {
                Intent intent =  new Intent(getContext(), LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                getContext().startActivity(intent);
            }

            @Override
            public void onConfirmedSignUp() {
                getContext().startActivity(new Intent(getContext(), LoginLandingActivity.class));
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        popup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8734:{
                if (resultCode == Activity.RESULT_OK) {
                    updateTitle();
                }
                break;
            }
        }
    }

    @OnClick(R.id.comment_button)
    protected void onCommendClick() {
        if (!fullscreen) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                DbMedia media = mediaAdapter.getItem(displayPosition);
                if (media != null && media.getId() != null) {
                    String mediaId = media.getId();
                    if (!TextUtils.isEmpty(mediaId)) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            Intent intent = new Intent(getContext(), LogCommentNewActivity.class);
                            // Extras read by LogCommentNewActivity. The current comment count is
                            // sent along as the starting value.
                            intent.putExtra("launched.comment.type", 2498772);
                            intent.putExtra("launched.mediaId", mediaId);
                            intent.putExtra("launched.groupId", groupId);
                            intent.putExtra("launched.comment.count.ori", media.getCommentCount());
                            // Started from the activity, whose onActivityResult hands the plain
                            // request code on to this fragment.
                            ((Activity) getContext()).startActivityForResult(intent, 8734);
                        }  else {
                            showNoInternetToast();
                        }
                    }
                }
            } else {
                showLoginDialog();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        if(savedState == null) {
            savedState = getActivity().getIntent().getExtras();
        }
        if(savedState != null) {
            this.restoreState(savedState);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are bound before setupMediaList because it uses the bound fields straight away.
        View view = inflater.inflate(R.layout.fragment_immersive_media_list, container, false);
        ButterKnife.bind(this, view);

        setupMediaList();

        return view;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @OnClick(R.id.share_button)
    protected void onShareClick() {
    }

    @OnClick(R.id.like_button)
    protected void onLikeClick(){

        if (!fullscreen) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                DbMedia media = mediaAdapter.getItem(displayPosition);
                if (media != null && media.getId() != null) {
                    boolean checked = buttonLike.isChecked();
                    String mediaId = media.getId();
                    if (!TextUtils.isEmpty(mediaId)) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            // server call
                            MediaService mediaApiService = ApiRequester.create(MediaService.class);

                            ApiRequester.request(checked ? mediaApiService.likeMedia(mediaId) : mediaApiService.unlikeMedia(mediaId))
                                    .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                        @Override
                                        public void onSuccess(ApiResponse<String> apiResponse) {
                                            String result = apiResponse.getResult();
                                            // Only a "success" reply (compared case-insensitively
                                            // and null-safe) triggers updateTitle. updateTitle
                                            // reloads the media and sets the checkbox from the
                                            // server's isLiked.
                                            if ("success".equalsIgnoreCase(result)) {
                                                // Update & display
                                                updateTitle();
                                                // In app rating
                                                if (RatingTracker.isRatingReady()) {
                                                    RatingTracker.trackLike(mediaId);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            showNoInternetToast();
                        }
                    } else {
                        buttonLike.setChecked(false);
                    }
                } else {
                    buttonLike.setChecked(false);
                }
            } else {
                buttonLike.setChecked(false);
                showLoginDialog();
            }
        }
    }

    @OnClick(R.id.toolbar_more)
    protected void onMoreClick() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
                DbMedia media = mediaAdapter.getItem(displayPosition);
                if (media != null) {
                    // Sets whether the report option is attached: createMoreOption adds it only
                    // for non-owners in more mode 0.
                    boolean owner = UserAccountManager.getInstance().getUserId().equals(media.getOwnerId());
                    if (morePopup == null) {
                        morePopup = createMoreOption(owner, displayPosition);
                    } else {
                        if (morePopup.getSelectedPosition() != displayPosition) {
                            morePopup = createMoreOption(owner, displayPosition);
                        }
                    }
                    if (morePopup != null) {
                        if (!morePopup.isShowing()) {
                            morePopup.showAsDropDown(moreView);
                        } else {
                            morePopup.dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match restoreState.
        outState.putInt("mediaListType", mediaListType);
        outState.putInt("bottomDisplayType", bottomDisplayType);
        outState.putInt("authorDisplayType", authorDisplayType);
        outState.putInt("moreDisplayType", moreDisplayType);
        outState.putInt("displayPosition", displayPosition);
        outState.putString("continentCountrySpotName", continentCountrySpotName);
        outState.putString("sourceType", sourceType);
        outState.putString("groupId", groupId);

        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.view_log_view)
    protected void onViewLogClick() {
        if (NetworkUtils.isNetworkAvailable()) {
            DbMedia media = mediaAdapter.getItem(displayPosition);
            if (media != null) {
                if (!TextUtils.isEmpty(media.getLogDiveId())) {
                    // Analytics event log
                    if (!TextUtils.isEmpty(sourceType)) {
                        // Logged only for the dive log target and only when a source type is
                        // known.
                        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickMediaLightBoxLog, new HashMap<String, String>(){
                            {
                                put("source", sourceType);
                                put("target", media.getId());
                            }
                        });
                    }

                    // The current position is forwarded along with the value 22, the same value
                    // given to authorHeaderView in setupMediaList.
                    LogDetailStoryActivity.startById(getContext(), media.getLogDiveId(), 22, displayPosition);
                } else {
                    if (media instanceof MediaData) {
                        MediaData mediaData = (MediaData)media;
                        if (!TextUtils.isEmpty(mediaData.getPostId())) {

                            Intent intent = new Intent();
                            intent.putExtra("postId", mediaData.getPostId());

                            UserLogActivity.startLogActivity(getContext(),intent, null);
                        } else if (!TextUtils.isEmpty(mediaData.getServiceId())) {
                            if (!TextUtils.isEmpty(mediaData.getEntityId())) {
                                // Started from the fragment rather than the activity, and only
                                // when the entity id is present too.
                                DivePackageProfileActivity.startFromFragment(ImmersiveMediaListFragment.this, mediaData.getEntityId(), mediaData.getServiceId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the author source in this order: a log id is fetched as a post through getFenveTix, a
     * MediaData post id through getPost, and a MediaData entity id as an organization profile.
     * When none applies, or an item is missing, the header is reset. Each request's onError also
     * resets it, so a failed load never shows a header from the previous item.
     */
    private void loadAuthorInfo(DbMedia media) {
        if (media != null) {
            if (media.getLogDiveId() != null) {
                // The log id is used as the fenveTix id for getFenveTix.
                String postId = media.getLogDiveId();
                // API call to load post
                if (NetworkUtils.isNetworkAvailable()) {
                    DiscoverService discoverApiService = ApiRequester.create(DiscoverService.class);
                    ApiRequester.request(discoverApiService.getFenveTix(postId))
                            .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                                @Override
                                public void onError(Throwable e) {
                                    // The base handling runs first; the reset is added after it.
                                    super.onError(e);
                                    resetAuthorHeader();
                                }
                                @Override
                                public void onSuccess(ApiResponse<PostBase> apiResponse) {

                                    bindAuthorHeader(apiResponse, media);
                                }
                            });
                }
            } else if (media instanceof MediaData) {
                // check if there are any posts or organization info
                String postId = ((MediaData)media).getPostId();
                String organizationId = ((MediaData)media).getEntityId();
                if (!TextUtils.isEmpty(postId)) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        // load post info
                        DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
                        ApiRequester.request(discoverService.getPost(postId))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                resetAuthorHeader();
                            }

                            @Override
                            public void onSuccess(ApiResponse<PostBase> apiResponse) {
                                bindAuthorHeader(apiResponse, media);
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(organizationId)) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        OrganizationService organizationService = ApiRequester.create(OrganizationService.class);
                        ApiRequester.request(organizationService.getEntity(organizationId))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationProfile>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                resetAuthorHeader();
                            }

                            @Override
                            public void onSuccess(ApiResponse<OrganizationProfile> apiResponse) {
                                // A null response or a null profile leaves the header hidden.
                                // Otherwise the header shows the organization, the same "n /
                                // total" counter as the title, and a click that opens the
                                // organization profile.
                                if (apiResponse != null) {
                                    OrganizationProfile organizationProfile = apiResponse.getResult();
                                    if (organizationProfile != null) {
                                        authorHeaderView.setOrgProfile(organizationProfile);

                                        // Index of the list
                                        String pageText = String.format(Locale.US, "%d / %d", mediaAdapter.wrapPosition(displayPosition) + 1, mediaAdapter.getMediaCount());
                                        authorHeaderView.setTextArea2Text(pageText);

                                        authorHeaderView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Analytics event
                                                if (!TextUtils.isEmpty(sourceType)) {
                                                    // Logged with the current media id as the target,
                                                    // and only when a source type is known.
                                                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickMediaLightBoxProfile, new HashMap<String, String>(){
                                                        {
                                                            put("source", sourceType);
                                                            put("target", media.getId());
                                                        }
                                                    });
                                                }
                                                OrganizationProfileActivity.launch(getContext(), organizationProfile.getEntityId());
                                            }
                                        });

                                        authorHeaderShown = true;
                                    } else {
                                        authorHeaderShown = false;
                                    }
                                } else{
                                    authorHeaderShown = false;
                                }

                                updateAuthorHeaderVisibility();
                            }
                        });
                    }
                } else {
                    resetAuthorHeader();
                }
            } else {
                resetAuthorHeader();
            }
        } else {
            resetAuthorHeader();
        }
    }

    // Visit media details event
    private void sendMediaVisitEvent(final String mediaId){
        AppLogger.logMessage(tag, "sendGAVisitEventToCloud() - mediaId = " + mediaId);
        if (mediaId != null) {
            // Google Analytics event
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitMediaDetailEvent, new HashMap<String, String>(){
                {
                    put("mediaId", mediaId);
                }
            });
        }
    }

    /**
     * Missing ints default to 0, which picks mode 0 for every display type and the first position.
     * The two strings default to empty, while groupId is left null.
     */
    private void restoreState(Bundle savedState) {
        mediaListType = savedState.getInt("mediaListType", 0);
        bottomDisplayType = savedState.getInt("bottomDisplayType", 0);
        authorDisplayType = savedState.getInt("authorDisplayType", 0);
        moreDisplayType = savedState.getInt("moreDisplayType", 0);
        displayPosition = savedState.getInt("displayPosition", 0);
        continentCountrySpotName = savedState.getString("continentCountrySpotName", "");
        sourceType = savedState.getString("sourceType", "");
        groupId = savedState.getString("groupId");
    }

    /**
     * Returns null when the adapter is missing or empty or the item is null, and onMoreClick then
     * shows nothing. The report action calls openReport, which reads displayPosition rather than
     * the position argument; onMoreClick rebuilds the popup whenever its selected position differs
     * from displayPosition.
     */
    private @Nullable PopupMoreOption createMoreOption(boolean isOwner, int position){
        if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
            DbMedia media = mediaAdapter.getItem(position);
            if (media != null) {
                Intent intent = new Intent();
                intent.putExtra("mediaId", media.getId());
                PopupMoreOption option = new PopupMoreOption(getContext(), isOwner, false, true);
                // The report listener is attached only for media owned by another user in more
                // mode 0. In other modes the popup is built without it.
                if (moreDisplayType == 0 && !isOwner) {
                    option.setUserOptionListener(new PopupMoreOption.OnUserOptionClickListener() {
                        @Override
                        public void onHide(int position) {
                        }
                        @Override
                        public void onReport(int position) {
                            // report more
                            ImmersiveMediaListFragment.this.openReport();
                        }
                    }, position);
                }
                return option;
            }
        }
        return null;
    }

    /**
     * Update view like state
     * @param media the media info.
     */
    private void updateLikeState(DbMedia media) {

        if (media != null) {
            buttonLike.setChecked(media.isLiked());
        }
    }

    /**
     * Display author profile info
     * @param apiResponse Api return to see the post object
     */
    private void bindAuthorHeader(final ApiResponse<PostBase> apiResponse, final DbMedia media) {
        if (isAdded()) {
            PostBase post = apiResponse.getResult();
            if (post != null) {
                if (post instanceof FenveTixPost) {
                    String postType = "";
                    final FenveTixPost fenveTixPost = ((FenveTixPost) post);
                    if (fenveTixPost.getFenveTix() != null && !TextUtils.isEmpty(fenveTixPost.getFenveTix().getDiveType())) {
                        // Only the "Free" and "Scuba" dive types get a label. Any other type binds
                        // with an empty label.
                        switch (fenveTixPost.getFenveTix().getDiveType()) {
                            case "Free":
                                postType = getContext().getString(R.string.lbl_discover_post_type_freedive_log);
                                break;
                            case "Scuba":
                                postType = getContext().getString(R.string.lbl_discover_post_type_scuba_dive);
                                break;
                        }
                    }
                    authorHeaderView.bind(postType, fenveTixPost);

                    // Index of the list
                    String pageText = String.format(Locale.US, "%d / %d", mediaAdapter.wrapPosition(displayPosition) + 1, mediaAdapter.getMediaCount());
                    authorHeaderView.setTextArea2Text(pageText);

                    authorHeaderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Google GA event
                            if (!TextUtils.isEmpty(sourceType)) {
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickMediaLightBoxProfile, new HashMap<String, String>(){
                                    {
                                        put("source", sourceType);
                                        put("target", media.getId());
                                    }
                                });
                            }
                            UserProfileActivity.start(getContext(), fenveTixPost.getUserId());
                        }
                    });

                    authorHeaderShown = true;
                } else if (post instanceof TitledPost) {
                    TitledPost titledPost = (TitledPost) post;
                    String postType = "";
                    // Post types other than the five listed bind with an empty label.
                    switch (titledPost.getPostType()) {
                        case "photo":
                            postType = getContext().getString(R.string.lbl_discover_post_type_photo);
                            break;
                        case "video":
                            postType = getContext().getString(R.string.lbl_discover_post_type_video);
                            break;
                        case "status":
                            postType = getContext().getString(R.string.lbl_discover_post_type_status);
                            break;
                        case "url":
                            postType = getContext().getString(R.string.lbl_discover_post_type_url);
                            break;
                        case "article":
                            postType = getContext().getString(R.string.lbl_discover_post_article);
                            break;
                    }
                    authorHeaderView.bind(postType, titledPost);

                    // Index of the list
                    String pageText = String.format(Locale.US, "%d / %d", mediaAdapter.wrapPosition(displayPosition) + 1, mediaAdapter.getMediaCount());
                    authorHeaderView.setTextArea2Text(pageText);

                    authorHeaderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Google GA event
                            if (!TextUtils.isEmpty(sourceType)) {
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickMediaLightBoxProfile, new HashMap<String, String>(){
                                    {
                                        put("source", sourceType);
                                        put("target", media.getId());
                                    }
                                });
                            }
                            UserProfileActivity.start(getContext(), titledPost.getUserId());
                        }
                    });

                    authorHeaderShown = true;
                } else {
                    authorHeaderShown = false;
                }
            } else {
                authorHeaderShown = false;
            }
        }

        // Runs even when the fragment is not added, so the header visibility always reflects the
        // latest authorHeaderShown.
        updateAuthorHeaderVisibility();
    }

    /**
     * The caption is shown only outside fullscreen, for media whose type is exactly "Photo" and
     * whose caption is not empty. Every other case, including null media, removes the caption
     * area.
     */
    private void updateCaption(DbMedia media) {

        if (media != null) {
            if (!fullscreen) {
                String type = media.getType();
                String captionText = media.getCaption();
                captionArea.setVisibility(View.VISIBLE);
                if (type.equals("Photo")) {
                    if (!TextUtils.isEmpty(captionText)) {
                        captionArea.setVisibility(View.VISIBLE);
                        caption.setText(captionText);
                        // Requests a new layout so the caption area is re-measured for the new
                        // text.
                        caption.requestLayout();
                    } else {
                        captionArea.setVisibility(View.GONE);
                    }
                } else {
                    captionArea.setVisibility(View.GONE);
                }
            } else {
                captionArea.setVisibility(View.GONE);
            }
        } else {
            captionArea.setVisibility(View.GONE);
        }
    }

}
