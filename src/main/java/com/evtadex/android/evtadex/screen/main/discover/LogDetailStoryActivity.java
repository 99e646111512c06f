/*
 * Shows one dive-log post as a full-screen story: a background image, a header, depth and time
 * figures, the dive spot, buddies, features, a note, a media strip, a depth chart, a review,
 * conditions, air tanks and gear. The static start methods store the post in a static field before
 * launching, and onCreate then binds every section from that shared object through setupViews and
 * bindStory. Footer buttons send like, share and comment actions. On close, the like state and the
 * launch position go back to the caller through setResultData. A verify card appears once when a
 * notification id is passed in, and two broadcast receivers raise a snackbar when the connection
 * changes.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.observer.BaseErrorSubscriber;
import app.broadcast.NetworkChangeReceiver;
import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;
import app.media.PostBase;
import app.media.group.FenveTixPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.AddShareCountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.LikeResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.StatusOrdinalComparator;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.LogTypeComparator;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.CombineReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.DiveSpotDetailLayout;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.WrapLayout;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeriesFactory;
import com.evtadex.android.evtadex.common.widget.mention.MentionMovementMethod;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.cache.VisibleRange;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DepthRange;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.WaveHeight;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Weather;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CurrentLevel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EntryType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TankMaterial;
import com.evtadex.android.evtadex.screen.main.discover.adapter.LogStoryBuddiesAdapter;
import com.evtadex.android.evtadex.screen.main.discover.adapter.LogStoryMediaAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class LogDetailStoryActivity extends BaseActivity
{

    private static final String TAG = LogDetailStoryActivity.class.getSimpleName();

    /**
     * Holds the startFor value from the most recent start() call and is shared by every instance.
     * When it equals 2, liking is disabled, the comment screen is not opened, and closing calls
     * finish() instead of the superclass back handling.
     */
    private static int mode;

    /**
     * The post being shown. start() sets it before launching, and every bind method reads it
     * rather than intent extras. Because it is static, a later start() call replaces the post that
     * any open instance reads on its next bind or resume.
     */
    private static FenveTixPost currentStory = null;

    @BindView(R.id.log_story_scroll_view)
    protected NestedScrollView scrollView;

    @BindView(R.id.log_story_background)
    protected SimpleDraweeView background;

    @BindView(R.id.log_story_blur_image)
    protected ImageView blurImageView;

    @BindView(R.id.log_story_mask_image)
    protected ImageView maskImageView;

    @BindView(R.id.log_story_max_depth_value)
    protected AppCompatTextView maxDepth;

    @BindView(R.id.log_story_dive_spot_container)
    protected DiveSpotDetailLayout diveSpotContainer;

    @BindView(R.id.log_story_footer_close_button)
    protected AppCompatCheckBox closeButton;

    @BindView(R.id.log_story_avg_depth_value)
    protected AppCompatTextView avgDepth;

    @BindView(R.id.log_story_time_elapsed_value)
    protected AppCompatTextView timeElapsed;

    @BindView(R.id.log_story_depth_chart_container)
    protected DiveChartContainer depthChartContainer;

    @BindView(R.id.log_story_depth_time_container)
    protected View depthTimeContainer;

    @BindView(R.id.log_story_entry_type_container)
    protected View entryTypeContainer;

    @BindView(R.id.log_story_entry_type_value)
    protected TextView entryTypeValue;

    @BindView(R.id.log_story_dive_feature_container)
    protected View diveFeatureContainer;

    @BindView(R.id.log_story_dive_feature_label)
    protected WrapLayout diveFeatureLabel;

    @BindView(R.id.log_story_dive_gear_container)
    protected View diveGearContainer;

    @BindView(R.id.log_story_dive_gear_list)
    protected LinearLayout diveGearLinearLayout;

    @BindView(R.id.log_story_site_feature_container)
    protected View siteFeatureContainer;

    @BindView(R.id.log_story_site_feature_label)
    protected WrapLayout siteFeatureLabel;

    @BindView(R.id.log_story_media_title)
    protected AppCompatTextView mediaTitle;

    @BindView(R.id.log_story_media_container)
    protected View mediaContainer;

    @BindView(R.id.log_story_media_contents)
    protected RecyclerView mediaList;

    @BindView(R.id.log_story_note_container)
    protected View noteContainer;

    @BindView(R.id.log_story_note_content)
    protected AppCompatTextView noteContent;

    @BindView(R.id.log_story_dive_spot_review_container)
    protected View diveSpotReviewContainer;

    @BindView(R.id.log_story_dive_spot_review_mine)
    protected CombineReviewCommonLayout reviewCommonLayout;

    @BindView(R.id.log_story_instructor_container)
    protected View instructorsContainer;

    @BindView(R.id.log_story_instructor)
    protected AccountAvatarIcon instructorAvatar;

    @BindView(R.id.log_story_instructor_org)
    protected OrganizationAvatarIcon instructorAvatarOrg;

    @BindView(R.id.log_story_condition_container)
    protected View conditionContainer;

    @BindView(R.id.log_story_condition_list)
    protected GridLayout conditionGrid;

    @BindView(R.id.log_story_air_tank_container)
    protected View airTankContainer;

    @BindView(R.id.log_story_air_tank_list)
    protected GridLayout airTankGrid;

    @BindView(R.id.log_story_footer_comment_button)
    protected AppCompatCheckBox commentButton;

    @BindView(R.id.log_story_footer_share_button)
    protected AppCompatCheckBox shareButton;

    @BindView(R.id.log_story_footer_like_button)
    protected AppCompatCheckBox likeButton;

    @BindView(R.id.log_story_dive_spot_name)
    protected AppCompatTextView headerDiveSpotName;

    @BindView(R.id.log_story_dive_region_country)
    protected AppCompatTextView headerDiveRegionCountry;

    @BindView(R.id.log_story_header_container)
    protected View headerContainer;

    @BindView(R.id.log_story_dive_date)
    protected AppCompatTextView headerDiveDate;

    @BindView(R.id.log_story_dive_time)
    protected AppCompatTextView headerDiveTime;

    @BindView(R.id.log_story_dive_mode_image)
    protected AppCompatImageView headerDiveMode;

    @BindView(R.id.log_story_dive_mode_text)
    protected AppCompatTextView headerDiveModeText;

    @BindView(R.id.log_story_dive_author_header)
    protected DiveAuthorHeaderView authorHeaderView;

    @BindView(R.id.item_discover_verify)
    protected View itemDiscoverVerify;

    @BindView(R.id.verify_close)
    protected ImageView buttonClose;

    @BindView(R.id.button_accept)
    protected Button buttonAccept;

    @BindView(R.id.button_decline)
    protected Button buttonDecline;

    @BindView(R.id.log_story_buddies_container)
    protected View buddiesContainer;

    @BindView(R.id.log_story_buddies_list)
    protected RecyclerView buddiesList;

    @BindView(R.id.log_story_footer_bookmark_button)
    protected AppCompatCheckBox bookmarkButton;

    /**
     * Created by showProgress() during verification. dismissProgress() sets it back to null, so
     * later dismiss calls do nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Assigned in onCreate before setupViews(), because the label, column and gear rows built
     * during binding are all inflated through it.
     */
    private LayoutInflater inflater;
    /**
     * Notification id handed over by startWithVerify(). bindStory() shows the verify card for it
     * and then clears it, so the card appears only for the first bind after that call. An empty
     * value means no card.
     */
    private static String verifyNotifId = "";
    /**
     * True for one second after a share tap. While it is set, further share taps are ignored.
     */
    private boolean shareCoolingDown = false;

    private LogStoryMediaAdapter mediaAdapter;

    private LogStoryBuddiesAdapter buddiesAdapter;

    private Bitmap blurBitmap = null;

    /**
     * List position from the launch extras, or -1 when absent. It is returned unchanged in
     * setResultData() so the caller can match the result to the row it opened.
     */
    protected int postPosition;

    /**
     * Media indices last recorded as visible. The media list's layout and scroll callbacks compare
     * against it, so that media-detail events are sent for newly visible items rather than on
     * every scroll.
     */
    private VisibleRange mediaRange;

    /**
     * Tracks whether the scroll view is at its top, so the mask colour changes only when leaving
     * or returning to the top, not on every scroll event.
     */
    private boolean atTop = true;

    /**
     * Read only through isNetworkAllowed(). While it is false, local network-change broadcasts are
     * ignored.
     */
    protected boolean networkAvailable = true;

    /**
     * Obtained with the activity as context when the instance is constructed. onStart and onStop
     * use it to register and unregister networkChangeReceiver.
     */
    protected LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

    /**
     * Receives system connectivity broadcasts between onResume and onPause.
     */
    private NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates the shared connection state before the base receiver handles the broadcast,
            // so anything the base receiver triggers reads the new state.
            ConnectionStateManager.getInstance().updateState();
            super.onReceive(context, intent);
        }
    };

    /**
     * Listens on the local broadcast manager, between onStart and onStop, for the app's own
     * network-change action.
     */
    protected BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hasConnectionChanged = ConnectionStateManager.getInstance().hasConnectionChanged();
            boolean isFirstLaunch = ConnectionStateManager.getInstance().isFirstLaunch();

            // Acts only on the expected action and only while isNetworkAllowed() is true. Any
            // other intent is dropped.
            if (null != intent && "com.evtadex.broadcast.local.network.change".equals(intent.getAction())
                    && isNetworkAllowed()) {

                // On the first launch the snackbar is skipped, but refreshConnected() still runs,
                // so the manager records the current connection either way. Example: a change with
                // isFirstLaunch true shows no snackbar but still refreshes the state.
                if (hasConnectionChanged) {
                    if (!isFirstLaunch)
                        showNetworkSnackbar();
                    ConnectionStateManager.getInstance().refreshConnected();
                }
            }
        }
    };

    protected boolean isNetworkAllowed() {
        return networkAvailable;
    }

    private void showInternetUnavailable() {
        // Closes any open progress dialog before the long toast, so a blocking dialog is not left
        // up after a failed action.
        dismissProgress();
        Toast.makeText(this, "Internet is not available.\nPlease try again later.", Toast.LENGTH_LONG).show();
    }


    /**
     * Fills every section from currentStory. Sections that read the dive log directly are guarded
     * here when it is null; the others (entry type, features, review, buddies) check getFenveTix()
     * themselves and hide or skip their part without it.
     */
    private void bindStory() {
        // With no post, nothing is bound and every section keeps its layout defaults.
        if (currentStory != null) {
            // The background comes from the media item chosen by findMainMedia(). If there is no
            // such item, the background stays as laid out.
            BaseMediaBean firstMedia = findMainMedia();
            if (firstMedia != null) {
                loadBackground(firstMedia);
            }

            // The author, header, depth/time and dive-spot sections read the dive log directly. So
            // they are bound only when it exists, and otherwise only the dive-spot container is
            // hidden.
            FenveTix fenveTix = currentStory.getFenveTix();

            if (fenveTix != null) {
                bindAuthor(fenveTix);
                bindHeader(fenveTix);
                bindDepthAndTime(fenveTix);
                bindDiveSpot(fenveTix);
            } else {
                diveSpotContainer.setVisibility(View.GONE);
            }

            bindBuddiesAndInstructor();
            bindEntryType();
            bindDiveFeatures();
            bindSiteFeatures();
            bindNote();
            bindMedia();
            bindDepthChart();
            bindReview();
            // Conditions, air tanks and gear all read from the dive log. Without it, their
            // containers are hidden outright instead of being bound.
            if(fenveTix != null){
                bindConditions(fenveTix);
                bindAirTanks(fenveTix);
                bindDiveGear(fenveTix, false);
            }else {
                conditionContainer.setVisibility(View.GONE);
                airTankContainer.setVisibility(View.GONE);
                diveGearContainer.setVisibility(View.GONE);
            }


            // Clearing verifyNotifId after showing the card keeps a later bind from showing it
            // again. Example: startWithVerify with "n1" shows the card here, and the field then
            // becomes "".
            AppLogger.logMessage("setIsNeedVerify", "verifyNotifId: " + verifyNotifId);
            if (!TextUtils.isEmpty(verifyNotifId)) {
                showVerifyCard(verifyNotifId);
                verifyNotifId = "";
            }
        }
    }

    @OnClick(R.id.log_story_footer_close_button)
    protected void onClickCloseButton() {
        // Same path as a system back press, so the result extras are set whichever way the screen
        // is closed.
        doBack();
    }

    /**
     * Stores the result extras before leaving, so the caller gets the latest like state whether
     * the screen is closed by the button or by back.
     */
    private void doBack() {
        setResultData();
        // In mode 2, finish() closes the screen directly. Other modes go through the superclass
        // back handling.
        if (mode != 2)
            super.onBackPressed();
        else
            finish();
    }

    /**
     * Fills the header strip with the dive spot name and location, the dive date and time, and a
     * dive-mode icon and label.
     */
    private void bindHeader(@NonNull FenveTix fenveTix) {

        // Reads the review through currentStory rather than the fenveTix argument; both refer to
        // the same dive log when called from bindStory().
        DiveSpotReview diveSpotVm = currentStory.getFenveTix().getDiveSpot();
        if (null != diveSpotVm) {
            headerDiveSpotName.setText(diveSpotVm.getDiveSpotName());
            headerDiveRegionCountry.setText(diveSpotVm.getLocationDescription());
        }

        Date diveDateTime = fenveTix.getDiveDate();
        if (null != diveDateTime) {
            AppLogger.logMessage(TAG, "dive date time: " + diveDateTime.toString());
            // Both date and time are formatted in UTC rather than the device zone, so the stored
            // values appear unshifted whatever zone the viewer is in.
            headerDiveDate.setText(DateUtil.formatWithSystemPattern(diveDateTime, TimeZone.getTimeZone("UTC")));
            headerDiveTime.setText(DateUtil.formatClockTime(diveDateTime, TimeZone.getTimeZone("UTC")));
        }

        // The match ignores case. Any other value, including null, makes the icon and label
        // INVISIBLE, so they still keep their space in the header.
        if ("Scuba".equalsIgnoreCase(fenveTix.getDiveType())) {
            headerDiveMode.setImageResource(R.drawable.ic_logtype_scuba_white);
            headerDiveModeText.setText(R.string.btn_sybevex_setting_default_underwater_mode_scuba);
            headerDiveMode.setVisibility(View.VISIBLE);
            headerDiveModeText.setVisibility(View.VISIBLE);
        } else if ("Free".equalsIgnoreCase(fenveTix.getDiveType())) {
            headerDiveMode.setImageResource(R.drawable.ic_logtype_freedive_white);
            headerDiveModeText.setText(R.string.lbl_sybevex_setting_default_underwater_mode_free);
            headerDiveMode.setVisibility(View.VISIBLE);
            headerDiveModeText.setVisibility(View.VISIBLE);
        } else {
            headerDiveMode.setVisibility(View.INVISIBLE);
            headerDiveModeText.setVisibility(View.INVISIBLE);
        }
    }

    private void bindDiveSpot(@NonNull FenveTix fenveTix) {
        // With no dive spot, the whole container is hidden. Otherwise the spot is bound with false
        // as the second argument and shown.
        if (null != fenveTix.getDiveSpot()) {
            diveSpotContainer.bindReview(fenveTix.getDiveSpot(), false);
            diveSpotContainer.setVisibility(View.VISIBLE);
        } else {
            diveSpotContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the background media. It takes the first item whose display index is 0, otherwise
     * the smallest index, skipping items whose index is Integer.MIN_VALUE. Example: indices [3,
     * MIN_VALUE, 1, 2] give the item with 1, and [2, 0, 1] stops at the 0. Only a strictly smaller
     * index replaces the current choice, so ties keep the earlier item. It returns null for a null
     * or empty list, or when every index is MIN_VALUE.
     */
    private BaseMediaBean findMainMedia() {
        List<BaseMediaBean> mediaList = currentStory.getMedias();
        BaseMediaBean firstMedia = null;
        if (null != mediaList) {
            for (BaseMediaBean item : currentStory.getMedias()) {
                // Apply the rule to choose the media which have the minimum index number.
                // if this item's index is 0, this item is the main item should be shown.
                if (item.getDisplayIndex() != Integer.MIN_VALUE) {
                    if (item.getDisplayIndex() == 0) {
                        firstMedia = item;
                        break;
                    }

                    if (firstMedia == null) {
                        firstMedia = item;
                    }

                    if (firstMedia.getDisplayIndex() > item.getDisplayIndex()) {
                        firstMedia = item;
                    }
                }
            }
        }
        return firstMedia;
    }

    private void loadBackground(BaseMediaBean firstMedia) {
        // A local file path wins over any URL. Otherwise videos use their thumbnail URL and other
        // types their main URL. An empty URL leaves the background unchanged.
        if (firstMedia.getLocalPath() != null) {
            loadBackgroundFile(new File(firstMedia.getLocalPath()));
        } else {
            String backgroundUrl;
            if ("Video".equalsIgnoreCase(firstMedia.getType())) {
                backgroundUrl = firstMedia.getThumbnailUrl();
            } else {
                backgroundUrl = firstMedia.getUrl();
            }

            if (!TextUtils.isEmpty(backgroundUrl)) {
                background.setImageURI(Uri.parse(backgroundUrl));
            }
        }
    }


    /**
     * Copies the post's liked flag onto the checkbox. It is called from onStart and after each
     * successful like request.
     */
    private void updateLikeState() {
        likeButton.setChecked(currentStory.isLiked());
    }


    /**
     * Runs once from onCreate, after ButterKnife has bound the views.
     */
    private void setupViews() {

        // Must run before bindStory() below, which clears verifyNotifId. Otherwise the
        // certified-log page event would never be logged for launches that carry a notification
        // id.
        if(!TextUtils.isEmpty(verifyNotifId)) {
            logLegacyEvent(LegacyEvent.certiLogPage);
        }

        blurImageView.setAlpha(0.5f);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Darkens the mask once the view scrolls away from the top and clears it on return
                // to scrollY 0. The atTop flag stops repeated scroll events from setting the
                // colour again.
                if (atTop && scrollY > 0) {
                    atTop = false;
                    maskImageView.setBackgroundColor(ContextCompat.getColor(LogDetailStoryActivity.this, R.color.black_50_alpha));
                } else if (scrollY == 0) {
                    atTop = true;
                    maskImageView.setBackgroundColor(0);
                }
            }
        });


        if (null != currentStory) {
            bindStory();
            String privacy = currentStory.getPrivacy();
            // Only a privacy value equal to "public", ignoring case, shows the share button. Any
            // other value, or an empty one, makes it INVISIBLE, so it keeps its place in the
            // footer.
            if (!TextUtils.isEmpty(privacy) && "public".equals(privacy.toLowerCase())) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.INVISIBLE);
            }
        }

        // In mode 2 the like checkbox cannot be toggled at all.
        likeButton.setEnabled(mode != 2);

        noteContent.setMovementMethod(MentionMovementMethod.getInstance());
    }


    private void bindBuddiesAndInstructor() {
        // The buddies row is hidden for a missing dive log, a null list or an empty list.
        // Otherwise a new adapter fills a horizontal list.
        if (null == currentStory.getFenveTix() || null == currentStory.getFenveTix().getDiveBuddies() || currentStory.getFenveTix().getDiveBuddies().isEmpty()) {
            buddiesContainer.setVisibility(View.GONE);
        } else {
            buddiesAdapter = new LogStoryBuddiesAdapter();
            buddiesAdapter.setBuddies(currentStory.getFenveTix().getDiveBuddies());
            buddiesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The horizontal buddies list does not take part in the outer NestedScrollView's
            // nested scrolling.
            buddiesList.setNestedScrollingEnabled(false);
            buddiesList.setAdapter(buddiesAdapter);

            buddiesContainer.setVisibility(View.VISIBLE);
        }

        FenveTix fenveTix = currentStory.getFenveTix();

        // The instructor block is shown only when hasInstructor() is true. Tapping the avatar
        // opens that user's profile by the approving user id.
        if (fenveTix != null && fenveTix.hasInstructor()) {
            instructorAvatar.setBadgeAndIcon(fenveTix.getApproveByUserDiveType(), fenveTix.getApproveByUserImageUrl());

            instructorAvatar.setOnClickListener(view -> UserProfileActivity.start(view.getContext(), fenveTix.getApproveByUserId()));

            // The organisation avatar needs both a non-empty entity id and hasInstructorOrg(). Its
            // click handler checks the id again before opening the organisation profile.
            if (!TextUtils.isEmpty(fenveTix.getEntityId()) && fenveTix.hasInstructorOrg()) {
                instructorAvatarOrg.setVisibility(View.VISIBLE);
                instructorAvatarOrg.setOrganization(OrganizationType.Dive_Agency, fenveTix.getEntityIcon());
                instructorAvatarOrg.setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(fenveTix.getEntityId())) {
                        OrganizationProfileActivity.launch(this, fenveTix.getEntityId());
                    }
                });

            } else {
                instructorAvatarOrg.setVisibility(View.GONE);
            }

            instructorsContainer.setVisibility(View.VISIBLE);
        } else {
            instructorsContainer.setVisibility(View.GONE);
        }
    }


    private void bindDepthChart() {
        // The chart series are built from the whole post, and this call happens whatever
        // getFenveTix() returns.
        depthChartContainer.setChartData(ChartSeriesFactory.createFromRecord(currentStory));
    }


    private void bindEntryType() {
        // The container is shown whenever the raw entry type is non-empty. If EntryType does not
        // recognise the value, the text view keeps whatever it already held.
        String entryType = null != currentStory.getFenveTix() ? currentStory.getFenveTix().getDiveInType() : null;
        if (!TextUtils.isEmpty(entryType)) {
            EntryType entryTypeEnum = EntryType.fromServerValue(entryType);
            if (null != entryTypeEnum) {
                entryTypeValue.setText(entryTypeEnum.getTextRes());
            }
            entryTypeContainer.setVisibility(View.VISIBLE);
        } else {
            entryTypeContainer.setVisibility(View.GONE);
        }

    }


    private void bindDiveFeatures() {
        // The purpose keys are sorted in place with StatusOrdinalComparator. Each recognised key
        // then becomes one inflated label, and unknown keys are skipped, so the container can be
        // visible with no labels. Labels are appended without clearing, so a second call would add
        // them again.
        List<String> labels = null != currentStory.getFenveTix() ? currentStory.getFenveTix().getDivePurposes() : null;
        if (labels == null || labels.isEmpty()) {
            diveFeatureContainer.setVisibility(View.GONE);
        } else {
            Collections.sort(labels, new StatusOrdinalComparator());
            for (String key : labels) {
                DiveType diveType = DiveType.fromServerKey(key);
                if (null != diveType) {
                    //add label view
                    LinearLayout labelView = (LinearLayout) inflater.inflate(R.layout.item_log_story_label, diveFeatureLabel, false);
                    TextView labelText = labelView.findViewById(R.id.item_label_name);
                    labelText.setText(diveType.getLabel());
                    diveFeatureLabel.addView(labelView);
                }
            }

            diveFeatureContainer.setVisibility(View.VISIBLE);
        }
    }


    private void bindMedia() {
        List<BaseMediaBean> mediaBeanList = currentStory.getMedias();

        if (null != mediaBeanList) {
            // Works on a copy, so dropping the dive map item below does not change the post's own
            // list.
            List<BaseMediaBean> medias = new ArrayList<>(currentStory.getMedias());
            if (!medias.isEmpty()) {
                // a dive map item, when present, is the last one and is not listed here
                int pos = medias.size() - 1;
                if ("DiveMap".equals(medias.get(pos).getType())) {
                    medias.remove(pos);
                }

                // Example: a list holding only a DiveMap item becomes empty here and the section
                // is hidden. [Photo, Video, DiveMap] continues with two items.
                if (medias.isEmpty()) {
                    mediaContainer.setVisibility(View.GONE);
                    return;
                }

                mediaAdapter = new LogStoryMediaAdapter();
                // The click listener is attached to the adapter before the list is set, and it
                // reads the same filtered list the adapter shows.
                setupMediaAdapter(medias);


                mediaAdapter.setMediaList(medias);
                // After the first layout, or any structural change, this logs a media-detail event
                // for each visible item. It also records that range as the baseline that the
                // scroll listener compares against.
                mediaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);
                        if (state.didStructureChange()) {
                            VisibleRange range = VisibleRange.getVisibleRange(mediaList);
                            if (null != range) {
                                for (int i : range.toIntArray()) {
                                    // Indices outside the filtered list are skipped, so a range
                                    // that reaches beyond it cannot cause an out-of-bounds read.
                                    if (i >= 0 && medias.size() > i) {
                                        BaseMediaBean media = medias.get(i);
                                        logMediaDetail(media.getMediaId());
                                    }
                                }
                            }
                            if (null != range) {
                                mediaRange = range;
                            }
                        }

                    }
                });
                mediaList.setAdapter(mediaAdapter);

                // When scrolling stops, only the indices getNonOverlappingIndices reports against
                // the previous range are logged. With no previous range, every visible item is
                // logged. An unchanged range logs nothing.
                mediaList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            VisibleRange range = VisibleRange.getVisibleRange(recyclerView);
                            AppLogger.logMessage(TAG, "onScrollStateChanged() - from " + String.valueOf(mediaRange) + " to " + range);
                            if (null != range && !range.isSameAs(mediaRange)) {
                                int[] indices;
                                if (null != mediaRange) {
                                    indices = range.getNonOverlappingIndices(mediaRange);
                                } else {
                                    indices = range.toIntArray();
                                }
                                for (int i : indices) {
                                    if (i >= 0 && medias.size() > i) {
                                        BaseMediaBean media = medias.get(i);
                                        logMediaDetail(media.getMediaId());
                                    }
                                }
                                mediaRange = new VisibleRange(range);
                            }
                        }


                    }
                });

                // The title is the photos/videos label, a bullet and the adapter's item count.
                // Example: two items after filtering end in " • 2".
                String mediaTitleDetail = getString(R.string.btn_create_log_add_photos_videos)
                        + " \u2022 "
                        + String.valueOf(mediaAdapter.getItemCount());

                mediaTitle.setText(mediaTitleDetail);

                mediaContainer.setVisibility(View.VISIBLE);
            } else {
                mediaContainer.setVisibility(View.GONE);
            }
        } else {
            mediaContainer.setVisibility(View.GONE);
        }
    }


    private void bindReview() {
        // The current user owns the review when the dive log's owner id equals the logged-in user
        // id. A missing or empty owner id counts as not owned. onResume calls this again, so the
        // review is rebound each time the screen returns to the front.
        boolean isMyReview = false;
        if (null != currentStory.getFenveTix() && !TextUtils.isEmpty(currentStory.getFenveTix().getOwnerId())) {
            isMyReview = (currentStory.getFenveTix().getOwnerId()).equals(UserAccountManager.getInstance().getUserId());
        }


        reviewCommonLayout.setShowLabel(true);
        reviewCommonLayout.setIsOwner(isMyReview);
        // A story shows a saved log, not one being created.
        reviewCommonLayout.setFromCreatingFenveTix(false);
        reviewCommonLayout.setEnableRequestByDone(true);

        // The dive spot review is bound only when a dive log exists, using its dive spot id and
        // owner id.
        if (null != currentStory.getFenveTix()) {
            reviewCommonLayout.bindDiveSpot(currentStory.getFenveTix().getDiveSpotId(), currentStory.getFenveTix().getOwnerId());
        }

    }


    private void bindNote() {
        // A null or empty formatted note hides the whole note section.
        Editable note = currentStory.getFormattedContent();
        if (TextUtils.isEmpty(note)) {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.setVisibility(View.VISIBLE);
            noteContent.setText(note);
        }
    }


    private void bindSiteFeatures() {
        // Same flow as bindDiveFeatures: the site-feature keys are sorted in place with
        // LogTypeComparator, and recognised keys are mapped through SiteFeature into labels.
        // Unknown keys are skipped and nothing is cleared first.
        List<String> labels = null != currentStory.getFenveTix() ? currentStory.getFenveTix().getSpotFeatures() : null;
        if (labels == null || labels.isEmpty()) {
            siteFeatureContainer.setVisibility(View.GONE);
        } else {
            Collections.sort(labels, new LogTypeComparator());
            for (String key : labels) {
                SiteFeature feature = SiteFeature.fromServerKey(key);
                if (null != feature) {
                    LinearLayout labelView = (LinearLayout) inflater.inflate(R.layout.item_log_story_label, siteFeatureLabel, false);

                    TextView labelText = labelView.findViewById(R.id.item_label_name);

                    labelText.setText(feature.getLabel());

                    siteFeatureLabel.addView(labelView);

                }

            }

            siteFeatureContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with the three request codes below are handled here. Everything
        // else goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 715) {
                // This result only closes any progress dialog still showing.
                dismissProgress();
            } else if (requestCode == 8734) {
                // 8734 is the code onClickComment passes, so the comment screen's new count
                // replaces the post's count. A missing extra sets the count to 0.
                int commentCount = data.getIntExtra("launched.comment.count.new", 0);
                currentStory.setCommentCount(commentCount);
            } else if (requestCode == 3879) {
                int position = data.getIntExtra("immersiveClosePosition", 0);
                // Scrolls the media strip to the position returned under "immersiveClosePosition",
                // or to the first item when the extra is absent.
                mediaList.scrollToPosition(position);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void hideVerifyAndFinish() {

        if (null != itemDiscoverVerify) {
            // Fades the verify card out over 200 ms. Only when the fade ends are the card removed,
            // the progress dialog dismissed and the activity finished. If the card view is null,
            // nothing happens and the activity stays open.
            itemDiscoverVerify.animate()
                    .setDuration(200)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            itemDiscoverVerify.setVisibility(View.GONE);
                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }
                            finish();
                        }
                    });
        }

    }


    @Override
    public void onBackPressed() {
        // Routes the system back press through doBack(), so the result extras are set before
        // leaving.
        doBack();
    }

    @OnClick(R.id.log_story_footer_comment_button)
    protected void onClickComment() {

        // The checkbox is unchecked at once, so the comment button never stays checked. Guests get
        // the login popup. With no post, or in mode 2, nothing happens. Offline, the toast is
        // shown.
        commentButton.setChecked(false);

        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (null != currentStory && mode != 2) {
                if (NetworkUtils.isNetworkAvailable()) {
                    Intent intent = new Intent(EvtadexApplication.getInstance(), LogCommentNewActivity.class);
                    // The post id and its current comment count go to the comment screen. The new
                    // count comes back in onActivityResult under request code 8734.
                    intent.putExtra("launched.postId", currentStory.getPostId());
                    intent.putExtra("launched.comment.count.ori", currentStory.getCommentCount());
                    startActivityForResult(intent, 8734);
                } else {
                    showInternetUnavailable();
                }
            }
        } else {
            showLoginDialog();
        }

    }


    @OnClick(R.id.log_story_footer_like_button)
    protected void onClickLikeByCheckBoxView() {
        // The checkbox has already toggled when the click arrives, so its checked state is the
        // state being requested.
        updateLike(likeButton.isChecked());
    }


    @OnClick(R.id.log_story_footer_share_button)
    protected void onClickShare() {
        // The share checkbox is reset at once, like the comment button. The cooldown starts before
        // any other check, so even a tap that shares nothing blocks taps for one second.
        shareButton.setChecked(false);

        if (!shareCoolingDown) {
            startShareCooldown();

            // Sharing needs a post whose dive log has a non-empty id, and a network connection.
            if (null != currentStory && null != currentStory.getFenveTix() && !TextUtils.isEmpty(currentStory.getFenveTix().getId())) {
                if (NetworkUtils.isNetworkAvailable()) {
                    String contentType = currentStory.getPostType();
                    // ShareUtils returns the chosen target, which both analytics calls log with
                    // the post id and type. A null type is logged as "".
                    String target = ShareUtils.shareContentByType(this, currentStory.getPostId(), contentType);
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePostEvent, new HashMap<String, String>() {{
                        put("postId", currentStory.getPostId());
                        put("type", TextUtils.isEmpty(contentType) ? "" : contentType);
                        put("target", target);
                    }});


                    AnswersLogger.logShare2(currentStory.getPostId(), TextUtils.isEmpty(contentType) ? "" : contentType, target);

                    DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
                    // The share count is sent two seconds later and the response is handled on the
                    // main thread. On success only the post's share count field is updated; no
                    // view here displays it.
                    ApiRequester.request(discoverService.addShareCount(currentStory.getPostId()))
                            .delay(2L, TimeUnit.SECONDS)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new BaseErrorSubscriber<ApiResponse<AddShareCountResult>>() {
                                @Override
                                public void onSuccess(ApiResponse<AddShareCountResult> response) {
                                    AddShareCountResult result = response.getResult();
                                    if (null != result) {
                                        currentStory.setShareCount(result.getShareCount());
                                    }
                                }
                            });
                } else {
                    showInternetUnavailable();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_discover_log_detail_story);

        // Views must be bound before setupViews() reads them. The inflater must also exist before
        // any section adds labels or rows.
        ButterKnife.bind(this);

        inflater = LayoutInflater.from(this);

        setupViews();

        // Read after binding, but only setResultData() uses it, and that runs when the screen
        // closes.
        postPosition = getIntent().getIntExtra("launched.post.position", -1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_story, menu);

        menu.findItem(R.id.buttonEdit);
        MenuItem more = menu.findItem(R.id.more_menu);


        if (null != currentStory && null != currentStory.getUserId()) {
            if (currentStory.getUserId().equals(UserAccountManager.getInstance().getUserId())) {
                more.setVisible(false);
            } else {
                more.setVisible(false);
            }
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap's pixel memory if one is held and not already recycled, then drops
        // the reference.
        if (null != blurBitmap && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so connectivity broadcasts are received only
        // while the screen is in the foreground.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request 7151 the outcome goes to ShareUtils, which decides which callback runs. The
        // first callback shares an image; the second closes the progress dialog.
        switch (requestCode) {
            case 7151: {
                ShareUtils.handleStoragePermissionResult(this, permissions, grantResults, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        ShareUtils.shareImage(LogDetailStoryActivity.this);
                    }
                }, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        dismissProgress();
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume rebinds the review and logs a visit event carrying the dive log id, but only
        // when the post has a dive log.
        if (null != currentStory && null != currentStory.getFenveTix()) {
            bindReview();

            if (null != currentStory.getFenveTix() && null != currentStory.getFenveTix().getId()) {
                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitLogStoryEvent, new HashMap<String, String>() {{
                    put("logDiveId", currentStory.getFenveTix().getId());
                }});
            }
        }

        // Listens for the platform connectivity action until onPause.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the like checkbox from the post every time the screen becomes visible. Local
        // network-change broadcasts are then received until onStop.
        if (null != currentStory) {
            updateLikeState();
        }

        localBroadcastManager.registerReceiver(networkChangeReceiver,
                new IntentFilter("com.evtadex.broadcast.local.network.change"));
    }

    @Override
    protected void onStop() {
        localBroadcastManager.unregisterReceiver(networkChangeReceiver);
        super.onStop();
    }


    private void logLegacyEvent(LegacyEvent legacyEvent) {
        // Sent only when the post has a dive log with an id. The id is copied into a final local
        // used by the anonymous map.
        if (null != currentStory && null != currentStory.getFenveTix() && null != currentStory.getFenveTix().getId()) {
            final String logDiveId = currentStory.getFenveTix().getId();
            EvtadexApplication.getInstance().recordEvent(legacyEvent, new HashMap<String, String>() {{
                put("logDiveId", logDiveId);
            }});
        }
    }

    private void logAnalyticsEvent(AnalyticsEvent2 analyticsEvent2) {
        // Same guard as logLegacyEvent, but sent as an AnalyticsEvent2 through sendEvent.
        if (null != currentStory && null != currentStory.getFenveTix() && null != currentStory.getFenveTix().getId()) {
            final String logDiveId = currentStory.getFenveTix().getId();
            sendEvent(analyticsEvent2, new HashMap<String, String>() {{
                put("logDiveId", logDiveId);
            }});
        }
    }

    private void logMediaDetail(String mediaId) {
        // log event
        if (null != mediaId) {
            sendEvent(AnalyticsEvent2.visitMediaDetailEvent, new HashMap<String, String>() {{
                put("mediaId", mediaId);
            }});
        }
    }

    private void sendEvent(@NonNull AnalyticsEvent2 eventType, @Nullable HashMap<String, String> params) {
        // A null map logs the event without parameters. Otherwise the event is logged with them.
        if (null == params) {
            EvtadexApplication.getInstance().logEvent(eventType);
        } else {
            EvtadexApplication.getInstance().logEventWithParams(eventType, params);
        }
    }

    private void bindVerifyButtons(String notifId) {

        // Close only hides the card and sends no request. Accept and decline both call confirmLog
        // with the captured notification id, passing true or false.
        buttonClose.setOnClickListener((view) -> {
            itemDiscoverVerify.setVisibility(View.GONE);
        });

        buttonAccept.setOnClickListener((view -> {
            confirmLog(notifId, true);
        }));

        buttonDecline.setOnClickListener((view) -> {
            confirmLog(notifId, false);
        });
    }

    private void showVerifyCard(String notifId) {
        // Makes the card visible, then wires its buttons to this notification id.
        itemDiscoverVerify.setVisibility(View.VISIBLE);
        bindVerifyButtons(notifId);
    }

    private void startShareCooldown() {
        // The flag is cleared one second later by a Handler on the current thread's looper.
        shareCoolingDown = true;
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                shareCoolingDown = false;
            }
        }), 1000);
    }


    private void showLoginDialog() {
        // Guests see this popup instead of the comment screen or a like request.
        GuestAdPopup guestAdPopup = new GuestAdPopup(this);

        guestAdPopup.initConfirmListener();
        guestAdPopup.show();
    }

    protected void setResultData() {
        // Returns the post's like count, liked flag and list position with RESULT_OK. With no
        // post, no result is set. It reaches the caller when start() launched with a position of 0
        // or more, using request code 8794.
        if (null != currentStory) {
            Intent data = new Intent();
            data.putExtra("launched.like.count.new", currentStory.getLikeCount());
            data.putExtra("launched.like.is.me.like", currentStory.isLiked());
            data.putExtra("launched.post.position", postPosition);

            setResult(RESULT_OK, data);
        }
    }




    public void showNetworkSnackbar() {
        // Builds an indefinite snackbar for the current connectivity. Online, the action text
        // reads "3s"; offline, it reads the "got it" string.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();

        final Handler handler = new Handler();
        Snackbar snackbar = createOnlineSnackbar(getWindow().getDecorView().getRootView(), isNetworkAvailable);

        if (null != snackbar) {
            // Either action dismisses the snackbar and marks first launch as true.
            // networkChangeReceiver then skips the snackbar on later changes for as long as that
            // flag stays set.
            View.OnClickListener dismissOnClickListener = view -> {
                snackbar.dismiss();
                ConnectionStateManager.getInstance().setFirstLaunch(true);
            };

            int actionDurationSeconds = 3;
            if (isNetworkAvailable) {
                snackbar.setAction(String.format(Locale.US, "%ds",
                        actionDurationSeconds), dismissOnClickListener);

                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // On dismissal, every callback and message queued on this method's handler
                        // is removed.
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            } else {
                snackbar.setAction(R.string.btn_common_got_it, dismissOnClickListener);
            }

            snackbar.show();
        }
    }

    @Nullable
    private Snackbar createOnlineSnackbar(View view, boolean isNetworkAvailable) {
        int titleRes;
        int messageRes;
        {
            // Online picks the online-reminder title and message; offline picks the
            // connection-lost ones. The action text is coloured blue either way.
            if (isNetworkAvailable) {
                titleRes = R.string.lbl_online_reminder;
                messageRes = R.string.msg_online_reminder;
            } else {
                titleRes = R.string.lbl_warning_connection_lost;
                messageRes = R.string.msg_warning_connection_lost;
            }
        }

        Snackbar snackbar = makeSnackbar(view, getString(titleRes), getString(messageRes),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.common_blue));
        return snackbar;
    }

    @NonNull
    private Snackbar makeSnackbar(View view, String title, String message, int duration) {
        // AbsoluteSizeSpan(int) takes pixels, so the 24 dp and 13 dp sizes are converted first.
        int textSizeTitle = ConvertUtils.dpToPx(this, 24);
        int textSizeMessage = ConvertUtils.dpToPx(this, 13);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(title)
                .append("\n");
        // Example: title "Online" becomes "Online\n", length 7. The large span covers 0 to 7, and
        // the message span runs from 7 to the full length.
        int currentLength = ssb.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the title span from growing over the message appended at
        // its end.
        ssb.setSpan(new AbsoluteSizeSpan(textSizeTitle), 0, currentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(message);
        int lastLength = ssb.length();
        ssb.setSpan(new AbsoluteSizeSpan(textSizeMessage), currentLength, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return Snackbar.make(view, SpannableString.valueOf(ssb), duration);
    }

    private void setupMediaAdapter(List<BaseMediaBean> medias) {
        // The listener indexes the same filtered list the adapter shows, so a click position maps
        // to the tapped item. Out-of-range positions and null types are ignored.
        DiveMediaClickListener listener = position -> {
            if (!medias.isEmpty() && position >= 0 && medias.size() > position) {
                BaseMediaBean media = medias.get(position);
                String mediaType = media.getType();
                if (null != mediaType) {
                    switch (mediaType) {
                        case "Photo":
                        case "Video":
                            logMediaView(media, position);

                            // Every item in the list, not only the tapped one, is converted to
                            // DbMedia. The converted list is stored in MediaCache under the
                            // log-detail list type before the immersive viewer opens at the tapped
                            // position.
                            List<DbMedia> mediaList = new ArrayList<>();
                            for (BaseMediaBean item : medias) {
                                DbMedia dbMedia = new DbMedia();
                                dbMedia.fromMedia(item);
                                mediaList.add(dbMedia);
                            }
                            if (!mediaList.isEmpty()) {
                                MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_LOG_DETAIL.getMediaListType(), mediaList);
                                ImmersiveMediaListActivity.start(this, position, MediaEntryPoint.FROM_LOG_DETAIL);
                            }
                            break;
                        case "DiveMap":
                            // bindMedia drops only a trailing DiveMap item, so this case sees a
                            // DiveMap item found elsewhere in the list. It opens the map at that
                            // item's coordinates and location text.
                            DiveSpotMapActivity.start(this, media.getLatitude(), media.getLongitude(), media.getLocationName(), media.getLocationDetail());
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        mediaAdapter.setItemClickListener(listener);
    }

    private void logMediaView(BaseMediaBean media, int position) {
        // log event
        if (!TextUtils.isEmpty(media.getLogDiveId()) && !TextUtils.isEmpty(media.getMediaId())) {
            EvtadexApplication.getInstance().recordEvent(LegacyEvent.UserEnterGallery, new HashMap<String, String>() {{
                put("logDiveId", media.getLogDiveId());
                put("mediaId", media.getMediaId());
                put("mediaSequence", String.valueOf(position));
            }});
        }
    }

    protected void updateLike(boolean isLikeIt) {
        // Guests get the login popup and the checkbox is unchecked. Offline, the checkbox is set
        // to the opposite of the requested state. Example: tapping an unliked post offline passes
        // true, shows the toast and unchecks the box.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable()) {
                String postId = null != currentStory ? currentStory.getPostId() : null;
                if (!TextUtils.isEmpty(postId)) {
                    DiscoverService discoverService = ApiRequester.create(DiscoverService.class);

                    // On success, the server's liked flag and count replace the post's values
                    // before the checkbox is refreshed. A successful like also goes to
                    // RatingTracker when isRatingReady() is true.
                    ApiRequester.request(isLikeIt ? discoverService.likePost(postId)
                            : discoverService.unlikePost(postId))
                            .subscribe(new BaseErrorSubscriber<ApiResponse<LikeResult>>() {

                                @Override
                                public void onSuccess(ApiResponse<LikeResult> response) {
                                    LikeResult likeResult = response.getResult();
                                    if (null != likeResult) {
                                        currentStory.setLiked(likeResult.isDoILike());
                                        currentStory.setLikeCount(likeResult.getLikeCount());
                                        updateLikeState();

                                        if (likeResult.isDoILike() && RatingTracker.isRatingReady()) {
                                            RatingTracker.trackLike(currentStory.getPostId());
                                        }
                                    }
                                }
                            });
                }

            } else {
                showInternetUnavailable();
                likeButton.setChecked(!isLikeIt);
            }
        } else {
            showLoginDialog();
            likeButton.setChecked(false);
        }
    }

    private float avgDepthOf(@NonNull FenveTix fenveTix) {
        // Returns -1 as a no-value marker when there is no dive condition, or when the average
        // depth is zero or negative. Otherwise it returns the raw average as a float. Example: 0
        // gives -1, and 1520 gives 1520.0.
        if (null == fenveTix.getDiveCondition()) {
            return -1.0f;
        } else {
            int avgDepthRaw = fenveTix.getDiveCondition().getAverageDepth();
            if (avgDepthRaw <= 0 || avgDepthRaw == Integer.MIN_VALUE) {
                return -1.0f;
            } else {
                return fenveTix.getDiveCondition().getAverageDepth();
            }
        }
    }

    private void bindDepthAndTime(@NonNull FenveTix fenveTix) {
        // Raw depths are converted by ConvertUtils.fromRawValue with a divisor and a surface value
        // read from the dive log. Each falls back, to 1000 and 0, when it holds Integer.MIN_VALUE.
        int surfacePressure = 0;
        if (fenveTix.getWaterType() != Integer.MIN_VALUE) {
            surfacePressure = fenveTix.getWaterType();
        }

        float avgDepthRaw = avgDepthOf(fenveTix);
        int divisor = 1000;
        if (fenveTix.getAirPressure() != Integer.MIN_VALUE) {
            divisor = fenveTix.getAirPressure();
        }

        float maxDepthRaw;
        if (fenveTix.getDiveMaxDepth() != Integer.MIN_VALUE) {
            maxDepthRaw = fenveTix.getDiveMaxDepth();
        } else {
            // Without a recorded max depth, the raw value is set equal to the divisor before
            // conversion.
            maxDepthRaw = divisor;
        }

        float maxDepthBar = ConvertUtils.fromRawValue(maxDepthRaw, divisor, surfacePressure);
        float avgDepthBar = avgDepthRaw > 0.0f ? ConvertUtils.fromRawValue(avgDepthRaw, divisor, surfacePressure) : -1.0f;

        String unit;

        String maxDepthFinal;
        // The average text starts as the empty placeholder and is replaced only when avgDepthBar
        // is not -1.
        String avgDepthFinal = getString(R.string.log_avg_depth_empty_value);
        // isPrivacyEnabled() selects meters; otherwise both depths are converted to feet. Meter
        // mode cuts the max depth to one decimal with roundToTenth. Feet mode casts it to int, so
        // 98.9 ft shows as 98.
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            unit = getString(R.string.lbl_common_meter);
            maxDepthFinal = String.format(getString(R.string.fragment_main_discover_depth_meter_value), roundToTenth(maxDepthBar), unit);
            if (avgDepthBar != -1.0f) {
                avgDepthFinal = String.format(getString(R.string.fragment_main_discover_depth_meter_value), avgDepthBar, unit);
            }

        } else {
            unit = getString(R.string.lbl_common_sybevex_setting_unit_foot);
            maxDepthBar = ConvertUtils.metersToFeet(maxDepthBar);
            maxDepthFinal = String.format(getString(R.string.activity_discover_story_dive_depth_format), (int) maxDepthBar, unit);
            if(avgDepthBar != -1.0f) {
                avgDepthBar = ConvertUtils.metersToFeet(avgDepthBar);
                avgDepthFinal = String.format(getString(R.string.fragment_main_discover_depth_meter_value), avgDepthBar, unit);
            }
        }

        maxDepth.setText(String.valueOf(maxDepthFinal));
        avgDepth.setText(avgDepthFinal);
        AppLogger.logValues(TAG, "average depth :: ", avgDepthFinal);
        String timeUnit;
        int time;
        // Free dives show the stored duration in seconds. Other types divide by 60 with integer
        // division, so 2730 shows as 45 min. Only the exact value "Free" selects seconds here.
        if ("Free".equals(currentStory.getFenveTix().getDiveType())) {
            timeUnit = getString(R.string.lbl_unit_sec);
            time = currentStory.getFenveTix().getDiveDuration();
        } else {
            timeUnit = getString(R.string.lbl_common_min);
            time = currentStory.getFenveTix().getDiveDuration() / 60;
        }
        String finalTimeInfo = String.format(getString(R.string.activity_discover_story_dive_time_format), time, timeUnit);
        timeElapsed.setText(finalTimeInfo);
    }

    private void bindAuthor(@NonNull FenveTix fenveTix) {
        // The header gets the dive type and the whole post. Its story button is hidden on this
        // screen.
        authorHeaderView.bind(fenveTix.getDiveType(), currentStory);

        authorHeaderView.setStoryButtonVisibility(View.GONE);
    }


    private void bindAirTanks(@NonNull FenveTix fenveTix) {
        // Each known value adds one icon-and-text column to airTankGrid. The container is shown
        // only if at least one column was added, and the grid is not cleared first.
        FenveTix.DiveGear diveGear = fenveTix.getDiveGear();

        if (null != diveGear) {
            int airMix = diveGear.getAirMix();
            // -1 and Integer.MIN_VALUE both mean no air mix. Example: 32 gives "32 " followed by
            // the percent label.
            if (airMix != -1 && airMix != Integer.MIN_VALUE) {
                String finalAirMix = String.format(Locale.US, "%d %s", airMix, getString(R.string.lbl_unit_percent));
                addSmallColumn(airTankGrid, R.drawable.ic_gear_airmix_white, finalAirMix);
            }


            FenveTix.AirTank tank = diveGear.getAirTank();
            // A tank column needs a non-null material and a non-zero volume. Example: volume 12
            // with a known material gives "12.0 L " followed by the material label. An
            // unrecognised material leaves just "12.0 L ".
            if (null != tank && null != tank.getMaterial() && 0 != tank.getVolume()) {
                String tankMaterial = "";
                if (!TextUtils.isEmpty(tank.getMaterial())) {
                    TankMaterial tankMaterialEnum = TankMaterial.fromServerValue(tank.getMaterial());
                    if (null != tankMaterialEnum) {
                        tankMaterial = getString(tankMaterialEnum.getStringResId());
                    }
                }

                String t;
                // Float.MIN_VALUE is treated as no volume, leaving only the material text.
                if (tank.getVolume() != Float.MIN_VALUE) {
                    t = String.format(Locale.US, "%.1f%s", tank.getVolume(), " L ");

                } else {
                    t = "";
                }

                t += tankMaterial;

                addSmallColumn(airTankGrid, R.drawable.ic_gear_tanktype_white, t);

            }

            // isSocialEnabled() selects bar. Otherwise the start and end pressures are converted
            // with ConvertUtils.barToPsi and labelled psi.
            boolean isBarMode = NotificationSettings.getInstance().isSocialEnabled();
            String unit;
            if (isBarMode) {
                unit = getString(R.string.lbl_unit_bar);
            } else {
                unit = getString(R.string.lbl_unit_psi);
            }

            int starting = diveGear.getStartedBar();
            int ending = diveGear.getEndBar();

            String pressureDetail = "%.0f %s";

            final float[] pressureStart = {starting};
            final float[] pressureEnd = {ending};
            if (starting != -1 && starting != Integer.MIN_VALUE) {
                if (!isBarMode) {
                    pressureStart[0] = ConvertUtils.barToPsi(pressureStart[0]);
                }
                // Whole values print with no decimals and fractional ones with one. Example: 200
                // in bar mode gives "200" plus the unit.
                pressureDetail = pressureStart[0] % 1 != 0 ? "%.1f %s" : "%.0f %s";
                pressureDetail = String.format(Locale.US, pressureDetail, pressureStart[0], unit);
                addSmallColumn(airTankGrid, R.drawable.ic_gear_pressure_start_white, pressureDetail);
            }

            // The end pressure follows the same rules as the start: -1 and Integer.MIN_VALUE are
            // skipped, psi conversion applies outside bar mode, and the same format choice is
            // made.
            if (ending != -1 && ending != Integer.MIN_VALUE) {
                if (!isBarMode) {
                    pressureEnd[0] = ConvertUtils.barToPsi(pressureEnd[0]);
                }
                pressureDetail = pressureEnd[0] % 1 == 0 ? "%.0f %s" : "%.1f %s";
                pressureDetail = String.format(Locale.US, pressureDetail, pressureEnd[0], unit);
                addSmallColumn(airTankGrid, R.drawable.ic_gear_pressure_end_white, pressureDetail);
            }


        }

        if (null != airTankGrid && airTankGrid.getChildCount() > 0) {
            airTankContainer.setVisibility(View.VISIBLE);
        } else {
            airTankContainer.setVisibility(View.GONE);
        }
    }


    public void dismissProgress() {
        // Dismisses only if the dialog is showing, then drops the reference, so repeated calls do
        // nothing.
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        progressDialog = null;
    }

    private static void startActivityWithAnim(Context context, ActivityOptionsCompat options, Intent intent) {
        // The animation bundle needs the context to be an Activity. Any exception, including a
        // failed cast, falls back to a plain startActivity without the animation.
        try {
            ContextCompat.startActivity((Activity) context, intent, options.toBundle());
        } catch (Exception e) {
            context.startActivity(intent);
        }

    }



    public static void start(Context context, FenveTixPost logStory, int startFor, int position) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Intent intent = new Intent(context, LogDetailStoryActivity.class);

        intent.putExtra("launched.post.position", position);
        // The post is stored in the static field before the intent goes out, because the new
        // instance reads it while binding. A null post launches nothing.
        if (null != logStory) {
            currentStory = logStory;
            // A position of 0 or more starts for result with 8794, so setResultData reaches the
            // caller. A negative position, or a failure here, falls back to startActivityWithAnim.
            if (position >= 0) {
                try {
                    ActivityCompat.startActivityForResult((Activity) context, intent,
                            8794, options.toBundle());
                } catch (Exception e) {
                    startActivityWithAnim(context, options, intent);
                }
            } else {
                startActivityWithAnim(context, options, intent);
            }

        }


        // Set even when no activity was launched. The launched activity is created later on the
        // main thread, after this method returns, so it still reads this value.
        mode = startFor;

    }


    public static void startWithVerify(Context context, FenveTixPost story, int startFor, String notifId, int position) {
        // An empty notification id leaves any earlier value in place. The launch then proceeds
        // exactly as start().
        if (!TextUtils.isEmpty(notifId)) {
            verifyNotifId = notifId;
        }
        start(context, story, startFor, position);
    }

    public static void startById(Context context, String id, int startFor, int position) {
        // Does nothing offline or with a null id. Otherwise the post is fetched by id, and the
        // screen opens only when the result is a FenveTixPost; any other post type or a null
        // result is dropped.
        if (NetworkUtils.isNetworkAvailable()) {
            if (null == id) {
                return;
            }

            DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
            ApiRequester.request(discoverService.getFenveTix(id)).subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                @Override
                public void onSuccess(ApiResponse<PostBase> response) {
                    PostBase postBase = response.getResult();
                    if (null != postBase && postBase instanceof FenveTixPost) {
                        FenveTixPost fenveTixPost = (FenveTixPost) postBase;
                        LogDetailStoryActivity.start(context, fenveTixPost, startFor, position);
                    }
                }
            });
        }
    }

    @Override
    protected String getOverrideScreenName() {
        // Overrides BaseActivity's screen name with this fixed value.
        return "visitLogStoryPage";
    }

    private void confirmLog(String notifId, boolean isOk) {
        // Logs approve or reject, shows a non-cancelable progress dialog, then sends the decision
        // for the dive log.
        if(isOk) {
            logLegacyEvent(LegacyEvent.approLogEvent);
        } else {
            logLegacyEvent(LegacyEvent.rejeLogEvent);
        }
        showProgress(this);
        FenveTixService logService = ApiRequester.create(FenveTixService.class);
        ApiRequester.request(logService.confirmInstructorSign(currentStory.getFenveTix().getId(), new FenveTixService.ConfirmRequestBody(isOk)))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        String result = response.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            if ("success".equalsIgnoreCase(result)) {

                            }
                        }

                        // On success, whatever the result string, the card fades and the activity
                        // finishes. On error, only the dialog is dismissed, so the card and its
                        // buttons stay for another try.
                        hideVerifyAndFinish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgress();
                    }
                });
    }


    private void showProgress(Context context) {
        // A new dialog is created on each call, replacing the reference. It cannot be cancelled
        // with back.
        progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    private void bindConditions(@NonNull FenveTix fenveTix) {
        // Adds columns for weather, air temperature, waves, current, water temperature and
        // visibility, each only when present or recognised. The container is shown when the grid
        // has any child, and the grid is not cleared first.
        FenveTix.DiveCondition diveCondition = fenveTix.getDiveCondition();

        if (null != diveCondition) {
            {
                Weather weather = Weather.fromServerValue(diveCondition.getWeather());
                if (weather != null) {
                    addSmallColumn(conditionGrid, weather.getDrawableResId(), getString(weather.getStringResId()));
                }

                float airTemperature = diveCondition.getAvgTemperature();
                // Values of 100.0 and Float.MIN_VALUE are skipped. isLocationEnabled() picks
                // Celsius; otherwise the value is converted to Fahrenheit. Example: 27.5 in
                // Celsius gives "27.5 " followed by the unit.
                if (airTemperature != 100.0f &&
                        airTemperature != Float.MIN_VALUE) {
                    boolean isCelsius = NotificationSettings.getInstance().isLocationEnabled();
                    String unit;
                    if (isCelsius) {
                        unit = getString(R.string.unit_c);
                    } else {
                        unit = getString(R.string.unit_f);
                    }

                    float finalNum = !isCelsius ? ConvertUtils.celsiusToFahrenheit(airTemperature) : airTemperature;

                    String temperatureCount = String.format(Locale.US, "%2.1f %s", finalNum, unit);
                    addSmallColumn(conditionGrid, R.drawable.ic_condition_airtemp_white, temperatureCount);

                }

                WaveHeight wave = WaveHeight.fromServerValue(diveCondition.getWave());
                if (wave != null) {
                    addSmallColumn(conditionGrid, R.drawable.ic_condition_waveheight_white, getString(wave.getStringResId()));
                }


                CurrentLevel current = CurrentLevel.fromServerValue(diveCondition.getCurrent());

                if (current != null) {
                    addSmallColumn(conditionGrid, R.drawable.ic_condition_current_white, getString(current.getStringResId()));
                }


                float waterTemperature = diveCondition.getMinWaterTemperature();

                // Values of 1000.0 and Integer.MIN_VALUE are skipped. Example: 265 becomes 26.5,
                // shown in Celsius or converted to Fahrenheit.
                if (waterTemperature != 1000.0f && waterTemperature != Integer.MIN_VALUE) {
                    // the water temperature is stored in tenths of a degree
                    waterTemperature /= 10;
                    boolean isCelsius = NotificationSettings.getInstance().isLocationEnabled();
                    String unit;
                    if (isCelsius) {
                        unit = getString(R.string.unit_c);
                    } else {
                        unit = getString(R.string.unit_f);
                    }

                    float finalWaterTemperature = !isCelsius ? ConvertUtils.celsiusToFahrenheit(waterTemperature) : waterTemperature;


                    String waterTemperatureStr = String.format(Locale.US, "%2.1f %s", finalWaterTemperature, unit);
                    addSmallColumn(conditionGrid, R.drawable.ic_condition_watertemp_white, waterTemperatureStr);
                }

                DepthRange visibility = DepthRange.fromServerValue(diveCondition.getVisibility());
                if (visibility != null) {
                    String unit;

                    // isPrivacyEnabled() picks meters here, the same setting that picks the depth
                    // units. The unit is upper-cased.
                    boolean isMeterMode = NotificationSettings.getInstance().isPrivacyEnabled();
                    if (isMeterMode) {
                        unit = getString(R.string.lbl_unit_meter).toUpperCase();
                    } else {
                        unit = getString(R.string.lbl_common_sybevex_setting_unit_foot).toUpperCase();
                    }

                    String finalRange = String.format(Locale.US, "%s %s", DepthRange.formatRange(visibility), unit);
                    addSmallColumn(conditionGrid, R.drawable.ic_condtion_visibility_white, finalRange);

                }

            }

        }

        if (conditionGrid != null && conditionGrid.getChildCount() > 0) {
            conditionContainer.setVisibility(View.VISIBLE);
        } else {
            conditionContainer.setVisibility(View.GONE);
        }
    }

    private void addSmallColumn(ViewGroup container, @DrawableRes int iconId, String name) {
        // Inflated with attachToRoot false so it receives the container's layout params, then
        // added explicitly. Both the conditions grid and the air tank grid use it.
        View smallColumnView = inflater.inflate(R.layout.item_log_story_small_column, container, false);

        setToSmallItemView(smallColumnView, iconId, name);
        container.addView(smallColumnView);
    }


    private void setToSmallItemView(View view, @DrawableRes int drawable, String text) {
        ImageView icon = view.findViewById(R.id.item_icon);
        AutoResizeTextView name = view.findViewById(R.id.item_name);

        icon.setImageResource(drawable);
        name.setText(text);
    }

    private float roundToTenth(float value) {
        // get 1 decimal place
        return ((int) (value * 10)) / 10f;
    }

    private void bindDiveGear(@NonNull FenveTix fenveTix, boolean isShowMore) {
        // Builds gear rows from the dive log in a fixed order. Collapsed (isShowMore false) shows
        // at most three rows; expanded shows every row. The layout's tag decides whether a show
        // more / show less row is appended.
        FenveTix.DiveGear diveGear = fenveTix.getDiveGear();
        if (diveGearLinearLayout != null) {
            int count = 0;

            // The tag starts false on every bind. addGearItem sets it to true when it skips an
            // item while collapsed, or on any add while expanded.
            diveGearLinearLayout.setTag(false);

            if (null != diveGear) {
                if(!TextUtils.isEmpty(diveGear.getSuitType())) {
                    SuitType suitTypeEnum = SuitType.fromServerValue(diveGear.getSuitType());
                    if(null!= suitTypeEnum) {
                        count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_suit_white, getString(suitTypeEnum.getStringResId()), isShowMore, count);
                    }
                }

                int mm = diveGear.getThickness();
                if (mm != -1 && mm != Integer.MIN_VALUE) {
                    String thickness = String.format(Locale.US, "%d %s", mm, getString(R.string.lbl_unit_millimeter));
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_thickness_white, thickness, isShowMore, count);
                }

                float leadWeight = diveGear.getWeight();
                if (leadWeight != Float.MIN_VALUE) {
                    String unit;

                    boolean isKgMode = NotificationSettings.getInstance().isDataSyncEnabled();
                    if (isKgMode) {
                        unit = getString(R.string.lbl_unit_kg).toUpperCase();
                    } else {
                        unit = getString(R.string.lbl_unit_lb).toUpperCase();
                    }

                    float finalWeight = leadWeight;
                    if(!isKgMode) {
                        // In lb mode the converted weight is rounded to a whole number, so it
                        // always ends in ".0". Kg values keep their first decimal, so 4.5 shows as
                        // "4.5 KG".
                        finalWeight = (float)(Math.round(ConvertUtils.doubleFloat(leadWeight)));
                    }
                    String weight = String.format(Locale.US, "%.1f %s", finalWeight, unit);
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_weight_white, weight, isShowMore, count);
                }

                FenveTix.Regulator regulator = diveGear.getRegulator();
                if (regulator != null) {
                    String primaryRegulator = formatEquipment(regulator.getFirstStage());
                    if (!TextUtils.isEmpty(primaryRegulator)) {
                        count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_regulator_first_white, primaryRegulator, isShowMore, count);

                    }

                    String secondaryRegulator = formatEquipment(regulator.getSecondStage());
                    if (!TextUtils.isEmpty(secondaryRegulator)) {
                        count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_regulator_white, secondaryRegulator, isShowMore, count);

                    }

                }

                String bcd = formatEquipment(diveGear.getBcd());
                if (!TextUtils.isEmpty(bcd)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_bcd_white, bcd, isShowMore, count);

                }

                String fins = formatEquipment(diveGear.getFins());
                if (!TextUtils.isEmpty(fins)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_fins_white, fins, isShowMore, count);

                }

                FenveTix.DiveComputer computer = diveGear.getDiveComputer();
                if (computer != null) {
                    // The computer row joins brand and official model. Either part may be missing.
                    String brandModel = joinNonEmpty(computer.getBrand(), computer.getOfficialModel());
                    if (!TextUtils.isEmpty(brandModel)) {
                        count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_computer_white, brandModel, isShowMore, count);

                    }

                }


                String torch = formatEquipment(diveGear.getLightTorch());
                if (!TextUtils.isEmpty(torch)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_bcd_white, torch, isShowMore, count);

                }

                String camera = formatEquipment(diveGear.getCamera());
                if (!TextUtils.isEmpty(camera)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_camera_white, camera, isShowMore, count);

                }

                String housing = formatEquipment(diveGear.getCameraHousing());
                if (!TextUtils.isEmpty(housing)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_camera_housing_white, housing, isShowMore, count);

                }

                String lens = formatEquipment(diveGear.getCameraLens());
                if (!TextUtils.isEmpty(lens)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_lens_white, lens, isShowMore, count);

                }


                String cameraLight = formatEquipment(diveGear.getCameraLight());
                if (!TextUtils.isEmpty(cameraLight)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_camera_light_white, cameraLight, isShowMore, count);
                }

                String strobe = formatEquipment(diveGear.getCameraStrobe());
                if (!TextUtils.isEmpty(strobe)) {
                    count = addGearItem(diveGearLinearLayout, R.drawable.ic_gear_camera_strobe_white, strobe, isShowMore, count);
                }
            }

            if (count > 0) {
                diveGearContainer.setVisibility(View.VISIBLE);
                // Example: five items collapsed give three rows plus "show more". Tapping it
                // rebinds expanded, giving five rows plus "show less". Expanded with only two
                // items still shows "show less", because any expanded add sets the tag.
                if ((boolean)diveGearLinearLayout.getTag()) {
                    View showMoreView = inflater.inflate(R.layout.item_log_story_show_more_less, diveGearLinearLayout, false);
                    TextView showMoreTextView = showMoreView.findViewById(R.id.item_show_more_less);
                    if (isShowMore) {
                        showMoreTextView.setText(R.string.btn_fenvetix_show_less_dive_gear);
                    } else {
                        showMoreTextView.setText(R.string.btn_fenvetix_show_more_dive_gear);
                    }

                    showMoreView.setOnClickListener(v -> {
                        // Clears every row, including this toggle, before rebinding in the
                        // opposite mode, so rows are not duplicated. The analytics event depends
                        // on which direction was chosen.
                        diveGearLinearLayout.removeAllViews();
                        if (isShowMore) {
                            logAnalyticsEvent(AnalyticsEvent2.collapseLogStoryEvent);

                        } else {
                            logAnalyticsEvent(AnalyticsEvent2.visitLogStoryLongEvent);

                        }
                        bindDiveGear(fenveTix, !isShowMore);
                    });
                    diveGearLinearLayout.addView(showMoreView);
                }
            } else {
                diveGearContainer.setVisibility(View.GONE);
            }
        } else {
            diveGearContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a gear row unless the list is collapsed and already holds three rows.
     *
     * @return the updated row count
     */
    private int addGearItem(ViewGroup container, @DrawableRes int iconId, String name, boolean isExpand, int lastCount) {
        // Collapsed, the fourth and later items are not added and the count stays at 3, but the
        // tag is set so the show-more row appears. Example: count 3 while collapsed returns 3 and
        // sets the tag.
        if (isExpand || lastCount < 3) {
            if (isExpand) {
                diveGearLinearLayout.setTag(true);
            }
            View smallRowView = inflater.inflate(R.layout.item_log_story_gear, container, false);
            ImageView icon = smallRowView.findViewById(R.id.item_gear_icon);
            TextView nameTv = smallRowView.findViewById(R.id.item_gear_name);

            icon.setImageResource(iconId);
            nameTv.setText(name);

            container.addView(smallRowView);
        } else {
            diveGearLinearLayout.setTag(true);
            return lastCount;
        }

        return lastCount + 1;
    }

    private String formatEquipment(FenveTix.GearItem equipment) {
        // A null gear item gives "". Otherwise brand and model are joined by joinNonEmpty.
        return null != equipment ? joinNonEmpty(equipment.getBrand(), equipment.getModel()) : "";
    }


    private String joinNonEmpty(String prefix, String suffix) {
        String commentText;
        // Joins with one space only when both parts are non-empty. Example: ("Brand", "") gives
        // "Brand", ("", "X1") gives "X1", and (null, null) gives "".
        if (!TextUtils.isEmpty(prefix)) {
            if (!TextUtils.isEmpty(suffix)) {
                commentText = prefix + " " + suffix;
            } else {
                commentText = prefix;
            }
        } else {
            if (!TextUtils.isEmpty(suffix)) {
                commentText = suffix;
            } else {
                commentText = "";
            }
        }

        return commentText;
    }


    private void loadBackgroundFile(File file) {
        // Shows a media file already on the device, taking precedence over any remote URL.
        background.setImageURI(Uri.fromFile(file));
    }
}
