/*
 * Shows one media item full screen, choosing a content fragment from the intent's display type and
 * laying top, caption and bottom control bars over it. onCreate binds the views, then setupScreen
 * reads the intent, swaps the fragment into the container and applies visibility. onStart, for
 * display type 1 only, wires the comment and like clicks and refreshes the counts. The static
 * currentMedia is shared by every step: counts, likes, comments, the more menu and the caption all
 * read it, and refreshCounts replaces it with the server copy. Child fragments call
 * setControlsHidden to show or hide the bars, and comment results come back through
 * onActivityResult.
 */
package com.evtadex.android.evtadex.screen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.ControlsVisibilityListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.PopupMoreOption;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.LogoPlaceholderImageFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.SingleVideoMediaFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserPhotoFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserPostFragment;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class ImmersiveSingleMediaActivity extends BaseActivity implements ControlsVisibilityListener {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so any method touching them
     * must run after it, and the layout must contain every id or binding fails.
     */
    @BindView(R.id.top_group)
    View topGroup;

    @BindView(R.id.target_caption_container)
    View captionGroup;

    @BindView(R.id.bottom_group)
    View bottomGroup;

    @BindView(R.id.comment_group)
    View commentGroup;

    @BindView(R.id.comment_count_text)
    TextView commentCountText;

    @BindView(R.id.like_group)
    RelativeLayout likeGroup;

    @BindView(R.id.like_button)
    CheckBox buttonLike;

    @BindView(R.id.like_count_text)
    TextView likeCountText;

    @BindView(R.id.immersive_back_icon)
    ImageButton backIcon;

    @BindView(R.id.immersive_more_icon)
    ImageButton moreIcon;

    @BindView(R.id.target_caption)
    TextView caption;

    /**
     * Static, so it is shared across instances and outlives this activity. It is not read from the
     * intent: onStart for type 1 and the like, comment and more paths need it already non-null.
     * refreshCounts overwrites it with the server copy.
     */
    private static DbMedia currentMedia;
    /**
     * Stays empty unless the intent carries a non-empty mediaUrl; only display types 0 and 3 use
     * it.
     */
    private String mediaUrl = "";

    /**
     * Stays -1 until handleIntent reads the extra; 0 to 3 pick a fragment in loadContentFragment,
     * and any other value shows no fragment and no bottom bar.
     */
    private int displayType = -1;
    /**
     * Set only through setControlsHidden; true hides the top, caption and bottom bars together.
     */
    private boolean controlsHidden = false;
    /**
     * Overwritten by loadContentFragment, where only type 1 leaves it true, so only that type ever
     * shows the like and comment bar.
     */
    private boolean bottomEnabled = true;

    /**
     * Built on the first more-icon tap and then reused, so the owner or non-owner choice made then
     * holds for the activity's life.
     */
    private PopupMoreOption moreOption;

    FragmentManager fragmentManager;

    /**
     * A logged-in user with a non-empty id and network gets LogCommentNewActivity under request
     * code 8734, which is the code onActivityResult checks; the current comment count goes along
     * as the original. Guests see the login popup, and an empty id does nothing.
     */
    private void openComments(String mediaId) {
        if(UserAccountManager.getInstance().isLoggedIn()) {
            if(TextUtils.isEmpty(mediaId)) {

            } else if(NetworkUtils.isNetworkAvailable()) {
                Intent intent = new Intent(EvtadexApplication.getContext(), LogCommentNewActivity.class);
                intent.putExtra("launched.comment.type", 2498772);
                intent.putExtra("launched.mediaId", mediaId);
                intent.putExtra("launched.comment.count.ori", currentMedia.getCommentCount());
                startActivityForResult(intent, 8734);
            } else  {
                showNoInternet();
            }
        } else {
           showLoginPrompt();
        }
    }

    /**
     * An empty id does nothing. onStart calls this each time, so listeners are set again on every
     * start; setOnClickListener replaces rather than adds, so they do not pile up.
     */
    private void bindMedia(String mediaId) {
        if(TextUtils.isEmpty(mediaId)) {

        } else {
            setupClickListeners(mediaId);
            refreshCounts();
        }
    }

    /**
     * Online, it fetches the media by id; a non-null result updates both counts and the like state
     * and replaces currentMedia, so later like toggles and comment counts start from server
     * values, while a null result leaves the views unchanged. Offline it shows the values cached
     * in currentMedia.
     */
    private void refreshCounts() {
        if(NetworkUtils.isNetworkAvailable()) {
            MediaService service = ApiRequester.create(MediaService.class);
            ApiRequester.request(service.getMedia(currentMedia.getId())).subscribe(new BaseErrorSubscriber<ApiResponse<DbMedia>>() {
                @Override
                public void onSuccess(ApiResponse<DbMedia> response) {
                    DbMedia data = response.getResult();
                    if(data != null) {
                        commentCountText.setText(String.valueOf(data.getCommentCount()));
                        likeCountText.setText(String.valueOf(data.getLikeCount()));
                        buttonLike.setChecked(data.isLiked());
                        currentMedia = data;
                    }
                }
            });
        } else {
            commentCountText.setText(String.valueOf(currentMedia.getCommentCount()));
            likeCountText.setText(String.valueOf(currentMedia.getLikeCount()));
            buttonLike.setChecked(currentMedia.isLiked());
        }
    }

    /**
     * Order matters: handleIntent must set displayType before loadContentFragment picks the
     * fragment and sets bottomEnabled, which updateVisibility then reads. The more icon shows only
     * for types 1 and 2.
     */
    private void setupScreen() {
        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
        loadContentFragment();
        updateVisibility();
        switch(displayType) {
            case 1:
            case 2: {
                moreIcon.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                moreIcon.setVisibility(View.GONE);
            }
        }
    }

    private void showNoInternet() {
        Toast.makeText(ImmersiveSingleMediaActivity.this, R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
    }

    /**
     * INVISIBLE rather than GONE keeps each bar's space in the layout. The bottom bar needs both
     * shown controls and bottomEnabled; for example type 0 with controls shown keeps the top bar
     * visible but the bottom invisible. The caption appears only with controls shown and a
     * non-empty caption on currentMedia, and its text is copied in at that moment.
     */
    private void updateVisibility() {

        boolean visible = !controlsHidden && bottomEnabled;

        // Toggle top visibility
        if(controlsHidden) {
            topGroup.setVisibility(View.INVISIBLE);
        } else {
            topGroup.setVisibility(View.VISIBLE);
        }

        // Toggle bottom visibility
        if(visible) {
            bottomGroup.setVisibility(View.VISIBLE);
        } else {
            bottomGroup.setVisibility(View.INVISIBLE);
        }

        // Toggle caption visibility
        if(controlsHidden) {
            captionGroup.setVisibility(View.INVISIBLE);
        } else {
            if(currentMedia != null) {
                if(!TextUtils.isEmpty(currentMedia.getCaption())) {
                    captionGroup.setVisibility(View.VISIBLE);
                    caption.setText(currentMedia.getCaption());
                } else {
                    captionGroup.setVisibility(View.INVISIBLE);
                }
            } else {
                captionGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Types 0 and 3 load mediaUrl into their image fragments. Types 1 and 2 choose a photo or
     * video fragment by currentMedia's type, compared case-insensitively, and create none for
     * other types or a null media. With no fragment the container is left as it was.
     */
    private void loadContentFragment() {
        BaseFragment fragment = null;
        switch(displayType) {
            case 0: {
                bottomEnabled = false;
                fragment = UserPostFragment.loadImage(mediaUrl);
                break;
            }
            case 1: {
                bottomEnabled = true;
                if(currentMedia != null) {
                    if("Photo".equalsIgnoreCase(currentMedia.getType())) {
                        // user photo
                        fragment = UserPhotoFragment.newInstance(currentMedia.getUrl(), currentMedia.getId(), currentMedia.getOwnerId());
                    } else if ("Video".equalsIgnoreCase(currentMedia.getType())) {
                        // user video
                        fragment = SingleVideoMediaFragment.newInstance(currentMedia.getUrl(), currentMedia.getId(), currentMedia.getOwnerId());
                    }
                }
                break;
            }
            case 2: {
                bottomEnabled = false;
                if(currentMedia != null) {
                    if("Photo".equalsIgnoreCase(currentMedia.getType())) {
                        // user photo
                        fragment = UserPhotoFragment.newInstance(currentMedia.getUrl(), currentMedia.getId(), currentMedia.getOwnerId());
                    } else if ("Video".equalsIgnoreCase(currentMedia.getType())) {
                        // user video
                        fragment = SingleVideoMediaFragment.newInstance(currentMedia.getUrl(), currentMedia.getId(), currentMedia.getOwnerId());
                    }
                }
                break;
            }
            case 3: {
                // User logo grid
                bottomEnabled = false;
                fragment = LogoPlaceholderImageFragment.loadImage(mediaUrl);
                break;
            }
            default: {
                bottomEnabled = false;
                break;
            }
        }
        if(fragment != null) {
            showFragment(fragment, null);
        }
    }

    @OnClick(R.id.immersive_back_icon)
    protected void doBack() {
        ImmersiveSingleMediaActivity.this.onBackPressed();
    }

    /**
     * The guest prompt shared by the comment, like, feedback and report paths when no user is
     * logged in.
     */
    public void showLoginPrompt() {
        GuestAdPopup popup = new GuestAdPopup(ImmersiveSingleMediaActivity.this);
        popup.initConfirmListener();
        popup.show();
    }

    /**
     * Only RESULT_OK with request 8734 is handled here; every other pair goes to super. A
     * non-empty returned media id plus a new count of zero or more updates both currentMedia and
     * the label, while the default -1 means no count came back and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 8734:
                        if(!TextUtils.isEmpty(data.getStringExtra("launched.mediaId"))) {
                            int newCommentCount = data.getIntExtra("launched.comment.count.new", -1);
                            if(newCommentCount >= 0) {
                                currentMedia.setCommentCount(newCommentCount);
                                commentCountText.setText(String.valueOf(newCommentCount));
                            }
                        }
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The no-title feature must be requested before setContentView, and ButterKnife.bind must
     * follow setContentView so the views exist before setupScreen uses them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_immersive_user_icon);
        ButterKnife.bind(this);
        setupScreen();
    }

    /**
     * Nothing happens offline. Ownership compares the logged-in user's id with the media's user
     * id; the popup is made once, then each tap toggles it between shown under the more icon and
     * dismissed.
     */
    @OnClick(R.id.immersive_more_icon)
    protected void onMoreClick() {
        if(NetworkUtils.isNetworkAvailable()) {
            // check if the user is the owner
            boolean isOwner = UserAccountManager.getInstance().getUserId().equals(currentMedia.getOwnerId());
            if(moreOption == null) {
                moreOption = createMoreOption(isOwner);
            }
            if(moreOption != null) {
                if(!moreOption.isShowing()) {
                    moreOption.showAsDropDown(moreIcon);
                } else {
                    moreOption.dismiss();
                }
            }
        }
    }

    /**
     * Only type 1 binds listeners and refreshes counts, so the numbers update each time the screen
     * comes back to the foreground; currentMedia must be non-null by now.
     */
    @Override
    protected void onStart() {
        super.onStart();
        switch(displayType) {
            case 1: {
                bindMedia(currentMedia.getId());
                break;
            }
        }
    }

    /**
     * A missing or empty url keeps the default empty string. Setting the intent to null afterwards
     * makes later getIntent calls return null, so the extras are read only once.
     */
    private void handleIntent(Intent intent) {

        if(intent != null) {
            String url = intent.getStringExtra("mediaUrl");
            if(!TextUtils.isEmpty(url)) {
                mediaUrl = url;
            }
            displayType = intent.getIntExtra("displayType", -1);
        }
        setIntent(null);
    }

    /**
     * The like button, its group and its count label share one listener that asks for the opposite
     * of currentMedia's liked flag. The checkbox also toggles itself when tapped, which is why
     * toggleLike's guest and empty-id paths set it back to unchecked.
     */
    private void setupClickListeners(String mediaId) {
        commentGroup.setOnClickListener(v -> openComments(mediaId));

        View.OnClickListener likeClickListener = v -> {
            boolean targetLikeStatus = !currentMedia.isLiked();
            toggleLike(mediaId, targetLikeStatus);
        };

        buttonLike.setOnClickListener(likeClickListener);

        likeGroup.setOnClickListener(likeClickListener);

        likeCountText.setOnClickListener(likeClickListener);
    }

    /**
     * Display type 0: image from the url only, no bottom bar and no more icon.
     */
    public static void launchFromPost(Context context, String url) {
        Intent intent = new Intent(context, ImmersiveSingleMediaActivity.class);
        intent.putExtra("mediaUrl", url);
        intent.putExtra("displayType", 0);
        context.startActivity(intent);
    }

    /**
     * Calls like or unlike according to the target state. Only a result equal to "success",
     * ignoring case, changes the views: with 4 likes the label shows 5 after liking or 3 after
     * unliking, the checkbox and currentMedia's liked flag take the target state, and RatingTracker
     * is told if it is tracking.
     * Any other result leaves everything as is, and offline only a toast appears.
     */
    private void toggleLike(final String mediaId, final boolean like) {
        if(UserAccountManager.getInstance().isLoggedIn()) {
            if(TextUtils.isEmpty(mediaId)) {
                buttonLike.setChecked(false);
            } else if(NetworkUtils.isNetworkAvailable()) {
                MediaService service = ApiRequester.create(MediaService.class);
                ApiRequester.request(like ? service.likeMedia(mediaId) : service.unlikeMedia(mediaId)).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        if("success".equalsIgnoreCase(response.getResult())) {
                            int count = currentMedia.getLikeCount();
                            int newCount = like ? count + 1 : count - 1;
                            likeCountText.setText(String.valueOf(newCount));
                            buttonLike.setChecked(like);
                            currentMedia.setLikeCount(newCount);
                            currentMedia.setLiked(like);
                            if(RatingTracker.isRatingReady()) {
                                RatingTracker.trackLike(mediaId);
                            }
                        }
                    }
                });
            } else  {
                showNoInternet();
            }
        } else {
            buttonLike.setChecked(false);
            showLoginPrompt();
        }
    }

    /**
     * Owners get a feedback handler that passes the post id when currentMedia is a MediaData and
     * an empty string otherwise; others get a report handler that opens ReportActivity with the
     * media id captured when the popup was built. Both show the guest prompt when no one is logged
     * in.
     */
    @Nullable
    private PopupMoreOption createMoreOption(boolean isOwner) {
        PopupMoreOption moreOption = null;
        Intent detailIntent = new Intent();
        detailIntent.putExtra("mediaId", currentMedia.getId());
        moreOption = new PopupMoreOption(this, isOwner, false, true);
        if (isOwner) {
            moreOption.setOwnerOptionListener(new PopupMoreOption.OnOwnerOptionClickListener() {
                @Override
                public void onFeedback(int position) {
                    if(UserAccountManager.getInstance().isLoggedIn()) {
                        String postId = "";
                        if(currentMedia instanceof MediaData) {
                            postId = ((MediaData) currentMedia).getPostId();
                        }
                        FeedbackActivity.startWithPostId(ImmersiveSingleMediaActivity.this, postId);
                    } else {
                        showLoginPrompt();
                    }
                }
                @Override
                public void onEdit(int position) {

                }
                @Override
                public void onDelete(int position) {

                }
            }, 0);
        } else {
            moreOption.setUserOptionListener(new PopupMoreOption.OnUserOptionClickListener() {
                @Override
                public void onReport(int position) {
                    if(UserAccountManager.getInstance().isLoggedIn()) {
                        detailIntent.setClass(ImmersiveSingleMediaActivity.this, ReportActivity.class);
                        detailIntent.setAction("report");
                        startActivity(detailIntent);
                    } else {
                        showLoginPrompt();
                    }
                }

                @Override
                public void onHide(int position) {

                }
            }, 0);
        }
        return moreOption;
    }

    /**
     * Replaces whatever the container holds. commitAllowingStateLoss lets the commit go through
     * even after the state has been saved, at the cost of losing it if the activity is restored; a
     * null fragment commits an empty transaction.
     */
    private void showFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(fragment != null) {
            if(bundle != null) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.container, fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Display type 3: a logo placeholder image from the url, with no bottom bar and no more icon.
     */
    public static void launchFromUserGrid(Context context, String url) {
        Intent intent = new Intent(context, ImmersiveSingleMediaActivity.class);
        intent.putExtra("mediaUrl", url);
        intent.putExtra("displayType", 3);
        context.startActivity(intent);
    }

    /**
     * Child fragments call this through ControlsVisibilityListener; it reapplies all three bars at
     * once.
     */
    @Override
    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        updateVisibility();
    }
}
