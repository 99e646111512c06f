/*
 * Shows the profile page of one dive spot, whose id comes from the fragment arguments.
 * onCreateView reads the arguments and login state, then sets up the toolbar, its menu and the
 * views, in that order. setupViews starts separate network requests for the spot, its weather, the
 * users who dived there and the top review, while the gallery and log list widgets load on their
 * own. Each response binds only its own section, so sections fill in independently and in any
 * order. The nearby list starts only after the spot arrives, because it needs the region id. The
 * loaded DiveSpot2 is kept in a field that most click handlers read, so they check it for null.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReviewResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotWeather;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DivedUserResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.LogTypeComparator;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.ReviewsAllOverviewLayout;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.DiveSpotWeatherInfo;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.cache.WeatherIcon;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.divespotreview.DiveSpotReviewListActivity;
import com.evtadex.android.evtadex.screen.main.divespotreview.model.BottomSheetOption;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.model.Named;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.GridGalleryActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.LogsFeedActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.WeatherActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.WhoDiveHereActivity;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SimpleLabelAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
import com.evtadex.android.evtadex.screen.main.planet.adapter.UsersAdapter;
import com.evtadex.android.evtadex.screen.main.planet.widget.FenveTixCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.ExpandState;
import com.evtadex.android.evtadex.screen.main.planet.widget.MediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Profile fragment for a single dive spot; getName, from Named, returns the spot id or an empty
 * string when none was given.
 */
public class DiveSpotProfileFragment extends BaseFragment implements Named {

    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so no method may touch
     * them before that call.
     */
    @BindView(R.id.dive_spot_profile_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.dive_spot_profile_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.dive_spot_profile_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.dive_spot_profile_cover)
    protected SimpleDraweeView cover;

    @BindView(R.id.dive_spot_profile_rating_value)
    protected AppCompatTextView ratingValueText;

    @BindView(R.id.breadcrumb_view)
    protected BreadcrumbView breadcrumbView;

    @BindView(R.id.dive_spot_profile_rating_bar)
    protected MaterialRatingBar ratingBar;

    @BindView(R.id.dive_spot_profile_country_flag)
    protected SimpleDraweeView countryFlag;

    @BindView(R.id.dive_spot_profile_dive_spot_name)
    protected AppCompatTextView diveSpotName;

    @BindView(R.id.dive_spot_profile_review_overall)
    protected ReviewsAllOverviewLayout overviewLayout;

    @BindView(R.id.dive_spot_profile_read_all_review_text)
    protected AppCompatTextView reviewViewAllText;

    @BindView(R.id.dive_spot_profile_gps_container)
    protected LinearLayout gpsContainer;

    @BindView(R.id.dive_spot_profile_gps_dms)
    protected AppCompatTextView gpsDmsText;

    @BindView(R.id.dive_spot_profile_gps_dd)
    protected AppCompatTextView gpsDdText;

    @BindView(R.id.dive_spot_profile_gps_get_direction)
    protected AppCompatButton getDirection;

    @BindView(R.id.dive_spot_profile_static_map)
    protected SimpleDraweeView diveSpotStaticMap;

    @BindView(R.id.dive_spot_profile_gallery_list)
    protected MediaRecyclerView galleryRecyclerView;

    @BindView(R.id.dive_spot_profile_weather)
    protected View weatherTitle;

    @BindView(R.id.dive_spot_profile_weather_show_all)
    protected RelativeLayout weatherShowAll;

    @BindView(R.id.dive_spot_profile_weather_current)
    protected RelativeLayout weatherCurrent;

    @BindView(R.id.weather_current_icon)
    protected ImageView weatherCurrentIcon;

    @BindView(R.id.weather_current_temp)
    protected TextView weatherCurrentTemp;

    @BindView(R.id.weather_current_feels_like_temp)
    protected TextView weatherFeelsLikeTemp;

    @BindView(R.id.weather_current_min_max_temp)
    protected TextView weatherMinMaxTemp;

    @BindView(R.id.weather_current_summary)
    protected View weatherCurrentSummary;

    @BindView(R.id.dive_spot_profile_landscape_features_container)
    protected LinearLayout landscapeFeaturesContainer;

    @BindView(R.id.dive_spot_profile_landscape_features_content)
    protected RecyclerView landscapeFeaturesRecyclerView;

    @BindView(R.id.dive_spot_profile_footer_review_count)
    protected AppCompatTextView footerReviewCount;

    @BindView(R.id.dive_spot_profile_dive_log_list)
    protected FenveTixCardRecyclerView fenveTixRecyclerView;

    /**
     * logCountView, serviceCountView and businessCountView are summary cards, each holding a type
     * text and a count text that bindCountItem fills or hides.
     */
    @BindView(R.id.dive_spot_profile_log_count)
    protected View logCountView;

    /**
     * Dividers are shown and hidden together with the count card they belong to; the business card
     * has no divider.
     */
    @BindView(R.id.country_profile_service_count_divider)
    protected View serviceCountDivider;

    @BindView(R.id.country_profile_service_count)
    protected View serviceCountView;

    @BindView(R.id.dive_spot_profile_log_count_divider)
    protected View logCountDivider;

    @BindView(R.id.dive_spot_profile_log_a_dive_button)
    protected AppCompatButton logDiveButton;

    @BindView(R.id.dive_spot_profile_business_count)
    protected View businessCountView;

    @BindView(R.id.dive_spot_profile_count_information_container)
    protected View diveSpotCountContainer;

    @BindView(R.id.dive_spot_profile_review_container)
    protected LinearLayout reviewContainer;

    @BindView(R.id.dive_spot_profile_review_view_all_container)
    protected RelativeLayout reviewViewAllContainer;

    @BindView(R.id.review_layout)
    protected ReviewCommonLayout singleReview;

    @BindView(R.id.dive_spot_profile_who_dived_here_container)
    protected LinearLayout whoDiveHereContainer;

    @BindView(R.id.dive_spot_profile_who_dived_here_recycler)
    protected RecyclerView whoDiveHereRecyclerView;

    @BindView(R.id.dive_spot_profile_near_by_list)
    protected SimpleCardRecyclerView nearByRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Spot id read from the arguments under key.spot.id; null when the arguments lack it, and
     * passed to every request and every launched screen.
     */
    private String spotId;
    /**
     * Account id when logged in, otherwise null; sent with the spot and review requests and passed
     * on to the review list screen.
     */
    private String userId;
    /**
     * When true the map icon finishes the activity instead of opening the map; read from
     * key.close.when.click.map.icon, default false.
     */
    private boolean closeOnMapIconClick;

    /**
     * Last collapse state applied by the offset listener; starts null, so the first offset event
     * always runs one of the three branches.
     */
    private ExpandState headerState;
    /**
     * Share item from the inflated toolbar menu; assigned in setupToolbarMenu and toggled by
     * setShareMenuVisible as the header expands or collapses.
     */
    private MenuItem shareMenuItem;

    /**
     * Spot returned by loadDiveSpot; stays null until that request succeeds while the fragment is
     * added, so every reader must check it.
     */
    private DiveSpot2 diveSpot;

    /**
     * Start time of the current tap window and the number of taps counted in it, used by the GPS
     * block's hidden gesture.
     */
    private long lastTapTime;
    private int tapCount;

    /**
     * Created in setupViews and filled when loadWhoDivedHere returns users.
     */
    private UsersAdapter whoDiveHereAdapter;

    /**
     * Created in setupViews and given labels by bindLandscapeFeatures once the spot arrives.
     */
    private SimpleLabelAdapter landscapeAdapter;

    /**
     * Inflates the profile menu and gives the share and map items custom action views with their
     * own click listeners. It must run before any offset callback calls setShareMenuVisible, which
     * reads shareMenuItem.
     */
    private void setupToolbarMenu() {
        toolbar.inflateMenu(R.menu.menu_profile);
        shareMenuItem = toolbar.getMenu().findItem(R.id.share_profile);
        shareMenuItem.setVisible(true);
        shareMenuItem.setActionView(R.layout.menu_icon_share_white);
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        });

        // The map item follows the same pattern as the share item, but its click depends on
        // closeOnMapIconClick.
        MenuItem viewOnMapMenuItem = toolbar.getMenu().findItem(R.id.view_on_map);
        viewOnMapMenuItem.setVisible(true);
        viewOnMapMenuItem.setActionView(R.layout.menu_icon_view_on_map);
        viewOnMapMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the page instead of opening a new map screen when the arguments asked
                // for that.
                if (closeOnMapIconClick) {
                    onClickBack();
                } else {
                    openMap();
                }
            }
        });
    }

    /**
     * Sets the back navigation and the app bar listener that restyles the toolbar as the header
     * collapses. The toolbar title stays empty except in the intermediate state.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        // Maps the app bar offset to three states. With a scroll range of 400, offset 0 is
        // expanded, -400 is collapsed and -200 is intermediate.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded: the cover shows, so the back icon turns white,
                // the title is cleared and share is shown.
                if (verticalOffset == 0) {
                    // Each branch acts only on a state change, so the many offset events fired
                    // during one scroll do not reapply icons and titles.
                    if (headerState != ExpandState.EXPANDED) {
                        headerState = ExpandState.EXPANDED;
                        toolbar.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.btn_back_white);
                        setShareMenuVisible(true);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (headerState != ExpandState.COLLAPSED) {
                        toolbar.setTitle("");
                        headerState = ExpandState.COLLAPSED;
                        toolbar.setNavigationIcon(R.drawable.btn_back);
                        setShareMenuVisible(false);
                    }
                } else {
                    if (headerState != ExpandState.INTERMEDIATE) {
                        // The spot title is set only when moving from collapsed into intermediate,
                        // and only if the spot has loaded; moving from expanded into intermediate
                        // keeps the empty title.
                        if (headerState == ExpandState.COLLAPSED) {
                            if (diveSpot != null) {
                                toolbar.setTitle(diveSpot.getTitle());
                                toolbar.setTitleTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
                            }
                        }
                        headerState = ExpandState.INTERMEDIATE;
                    }
                }
            }
        });
        // Turns off the collapsing layout's own title, so only the toolbar title set above is ever
        // drawn.
        collapsingToolbarLayout.setTitleEnabled(false);


    }

    /**
     * Resets the weather section, starts every section request and wires the section clicks.
     * Requests run asynchronously, so listeners that need the spot read the field at click time.
     */
    private void setupViews() {
        // Placeholders go in first, so the weather card shows N/A until loadWeather delivers data,
        // or stays that way if it fails.
        resetWeatherPlaceholders();

        // Started first; its response later fills the header, GPS, counts, features, review
        // overview and nearby list.
        loadDiveSpot();

        // Five taps on the GPS block within 3 seconds reveal the "get direction" button
        gpsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with taps at 0, 500, 1000, 1500 and 2000 ms: the count goes 1 to 5 and
                // the button appears. A tap at 3500 ms after a first tap at 0 starts a new window
                // with count 1.
                long now = System.currentTimeMillis();
                // The window is measured from the first tap of the series, not from the previous
                // tap, and lastTapTime 0 marks that no series has started yet.
                if (lastTapTime == 0 || (now - lastTapTime > 3000)) {
                    lastTapTime = now;
                    tapCount = 1;
                } else {
                    tapCount++;
                }

                // Only the fifth tap shows the button. Later taps push the count past 5 and do
                // nothing, and the button is never hidden again.
                if (tapCount == 5) {
                    getDirection.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both coordinate texts share one listener that copies the pressed text to the clipboard.
        gpsDmsText.setOnLongClickListener(copyOnLongClickListener);
        gpsDdText.setOnLongClickListener(copyOnLongClickListener);

        getDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded spot, an attached activity and a GPS location; if any is missing
                // the tap does nothing.
                if (diveSpot != null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        GpsLocation location = diveSpot.getGpsLocation();
                        if (location != null) {
                            // With latitude 12.5, longitude 100.25 and spot name Reef, this builds
                            // geo:0,0?q=12.5,100.25(Reef), a query for those coordinates labelled
                            // with the name.
                            Uri uri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%s,%s(%s)", location.getLatitude(), location.getLongitude(), diveSpot.getSpotName()));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // The intent is restricted to the Google Maps package. If that app is
                            // not installed, resolveActivity returns null and nothing is started.
                            intent.setPackage("com.google.android.apps.maps");
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // Runs on its own, independent of the spot request.
        loadWeather();

        // The gallery loads by spot id on its own. Its view-all action uses an empty spot name if
        // the spot has not loaded yet.
        galleryRecyclerView.loadForLocation(PlanetSectionType.SPOT_PROFILE_MEDIA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    String spotName = diveSpot != null ? diveSpot.getSpotName() : "";
                    GridGalleryActivity.start(activity, PlanetSectionType.SPOT_PROFILE_MEDIA, spotName, null, spotId);
                }
            }
        }, "", spotId);

        ((TextView) whoDiveHereContainer.findViewById(R.id.widget_header_title)).setText(R.string.lbl_planet_location_title_who_dived_here);
        // Horizontal user strip. It stays hidden until loadWhoDivedHere finds at least one user.
        whoDiveHereAdapter = new UsersAdapter();
        whoDiveHereRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Turned off so the horizontal list does not take part in the page's nested scrolling.
        whoDiveHereRecyclerView.setNestedScrollingEnabled(false);
        whoDiveHereRecyclerView.setAdapter(whoDiveHereAdapter);
        // Opens the full list, passing the spot id under key.dive.spot.id, the same key
        // onClickViewAllWhoDivedHere uses.
        whoDiveHereRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("key.dive.spot.id", spotId);
                WhoDiveHereActivity.start(getActivity(), bundle);
            }
        });
        // Started after the adapter is attached, because the success callback fills
        // whoDiveHereAdapter.
        loadWhoDivedHere();

        // The log card list loads by spot id. Its view-all opens the logs feed only when hosted by
        // DiveSpotProfileActivity and the spot id is non-empty.
        fenveTixRecyclerView.setDataSource(spotId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof DiveSpotProfileActivity) {
                    if (!TextUtils.isEmpty(spotId)) {
                        Intent intent = new Intent(activity, LogsFeedActivity.class);
                        intent.putExtra("key.spot.id", spotId);
                        startActivity(intent);
                    }
                }
            }
        });

        // Pull-to-refresh is disabled. If it is ever enabled, the listener below only stops the
        // spinner and reloads nothing.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        // Fetches one review to preview under the overview.
        loadSingleReview();


        // Chips are laid out horizontally with a spacing decoration based on
        // activity_small_margin; labels arrive later through bindLandscapeFeatures.
        landscapeAdapter = new SimpleLabelAdapter();
        landscapeFeaturesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        landscapeFeaturesRecyclerView.setNestedScrollingEnabled(false);
        landscapeFeaturesRecyclerView.setAdapter(landscapeAdapter);
        landscapeFeaturesRecyclerView.addItemDecoration(new SpacingItemDecoration(false, getResources().getDimensionPixelSize(R.dimen.activity_small_margin), true));
    }

    /**
     * Logs a map-view analytics event with target spot, then opens the map in spot-profile mode.
     */
    private void openMap() {
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetMapViewPage, new HashMap<String, String>() {{
            put("target", "spot");
        }});

        Bundle mapBundle = new Bundle();
        mapBundle.putSerializable("EXTRA_ENTRY_TYPE", PageType.SPOT_PROFILE);
        // The spot id is sent only when known. Country code, region id and entry title are added
        // only when the spot has also loaded.
        if (spotId != null) {
            mapBundle.putString("EXTRA_SPOT_ID", spotId);
            if (diveSpot != null) {
                mapBundle.putString("EXTRA_COUNTRY_CODE", diveSpot.getCountryCode());
                mapBundle.putString("EXTRA_REGION_ID", diveSpot.getRegionId());
                mapBundle.putString("EXTRA_ENTRY_TITLE", diveSpot.getEntryTitle());
            }
        }

        MapActivity.start(getActivity(), mapBundle);
    }

    /**
     * Requests the spot only with network and a non-empty spot id; otherwise nothing spot-based
     * loads and the header stays empty.
     */
    private void loadDiveSpot() {
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(spotId)) {
            // getUserReview is called with the spot id and userId, which is null for guests, and
            // its result is the spot record.
            ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                    .getUserReview(spotId, userId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpot2>>() {
                        // Errors are only passed to the base subscriber; the page keeps its
                        // unfilled header and hidden-by-default sections.
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        public void onSuccess(ApiResponse<DiveSpot2> apiResponse) {
                            final DiveSpot2 result = apiResponse.getResult();
                            if (result != null) {
                                // The response can arrive after the fragment is detached, when
                                // getString and view updates cannot run, so results are dropped
                                // then.
                                if (isAdded()) {
                                    diveSpot = result;

                                    // The nearby list needs the region id, so it can only start
                                    // once the spot is known; the current spot id is passed
                                    // alongside it.
                                    nearByRecyclerView.loadWithIds(PlanetSectionType.NEAR_BY_DIVE_SPOT, null, "",
                                            diveSpot.getRegionId(), spotId);
                                    GpsLocation location = result.getGpsLocation();
                                    if (location != null) {
                                        location.getLatitude();
                                        location.getLongitude();

                                        location.getLatitude();
                                        location.getLongitude();
                                    }
                                    // bindSpotData reads the diveSpot field set just above, while
                                    // bindReviewOverview is given the spot directly.
                                    bindSpotData();
                                    bindReviewOverview(diveSpot);

                                    // Footer text is the review count, a space and the reviews
                                    // label; a count of 42 gives "42" followed by the label.
                                    String totalReviewText = result.getReviewCount() + " " + getString(R.string.lbl_common_reviews_title);
                                    footerReviewCount.setText(totalReviewText);
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Fetches a single review, with arguments 0 and 1, in the most-helpful sort order, to show as
     * a preview.
     */
    private void loadSingleReview() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Only the option's id is used, to look up the sort key; its label and icon play no
            // part in the request.
            BottomSheetOption option = new BottomSheetOption(873100,
                    R.string.list_sort_most_helpful, R.drawable.selector_ic_select_radio_check);
            ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                    .getReviewList(spotId, 0, 1, BottomSheetOption.sortKeyFor(option.getId()), userId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotReviewResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<DiveSpotReviewResult> apiResponse) {
                            DiveSpotReviewResult result = apiResponse.getResult();


                            // A null result or an empty item list hides the preview card.
                            if (result != null) {
                                List<DiveSpotSingleReview> reviewList = result.getItems();

                                if (reviewList != null && !reviewList.isEmpty()) {
                                    // Only the first review is shown, with its action controls
                                    // turned off for this preview.
                                    DiveSpotSingleReview review = reviewList.get(0);

                                    singleReview.setVisibility(View.VISIBLE);
                                    singleReview.setReviewData(review);
                                    singleReview.setActionDisplay(false);
                                } else {
                                    singleReview.setVisibility(View.GONE);
                                }

                            } else {
                                singleReview.setVisibility(View.GONE);
                            }

                        }
                    });
        }
    }

    /**
     * Fetches weather for the spot; a null result leaves the placeholders in place, and
     * bindWeather itself checks that the fragment is added.
     */
    private void loadWeather() {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                    .getWeather(spotId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotWeather>>() {
                        @Override
                        public void onSuccess(ApiResponse<DiveSpotWeather> apiResponse) {
                            final DiveSpotWeather weather = apiResponse.getResult();
                            if (weather != null) {
                                bindWeather(weather);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches users who dived at the spot, with arguments 0 and 20, for the horizontal strip.
     */
    private void loadWhoDivedHere() {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                    .getDivedUsers(spotId, 0, 20))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DivedUserResult>>() {

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed request hides the section instead of leaving an empty
                            // header.
                            super.onError(throwable);
                            whoDiveHereContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ApiResponse<DivedUserResult> response) {

                            List<User> userList = null;
                            if (response.getResult() != null) {
                                userList = response.getResult().getItems();
                            }

                            // A null result, a null list or an empty list all hide the section.
                            if (userList != null && !userList.isEmpty()) {
                                whoDiveHereContainer.setVisibility(View.VISIBLE);
                                // Tapping any user opens the full who-dived-here list rather than
                                // that user.
                                whoDiveHereAdapter.setUsers(userList, new UsersAdapter.OnUserClickListener() {
                                    @Override
                                    public void onUserClick(User user) {
                                        onClickViewAllWhoDivedHere();
                                    }
                                });
                            } else {
                                whoDiveHereContainer.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Puts the weather card into its no-data look: N/A icon, default background, N/A texts, and
     * summary items with their labels, N/A values and no icons.
     */
    private void resetWeatherPlaceholders() {
        weatherCurrentIcon.setImageResource(WeatherIcon.WEATHER_NA.getResourceId());
        weatherCurrent.setBackgroundResource(R.drawable.bg_gradient_blue_vertical_weather_second_type);

        final String na = getString(R.string.na);
        weatherCurrentTemp.setText(na);
        weatherMinMaxTemp.setText(na);
        weatherFeelsLikeTemp.setText(na);

        View precipitationItem = weatherCurrentSummary.findViewById(R.id.weather_current_precipitation);
        View humidityItem = weatherCurrentSummary.findViewById(R.id.weather_current_humidity);
        View windSpeedItem = weatherCurrentSummary.findViewById(R.id.weather_current_wind_speed);
        View uvIndexItem = weatherCurrentSummary.findViewById(R.id.weather_current_uv_index);
        bindWeatherSummaryItem(precipitationItem, getString(R.string.lbl_weather_precipitation), na, null);
        bindWeatherSummaryItem(humidityItem, getString(R.string.lbl_weather_humidity), na, null);
        bindWeatherSummaryItem(windSpeedItem, getString(R.string.lbl_weather_wind_speed), na, null);
        bindWeatherSummaryItem(uvIndexItem, getString(R.string.lbl_weather_uv), na, null);

    }

    /**
     * Fills the header, breadcrumb, GPS block, flag, cover, static map, counts and features from
     * the loaded spot; does nothing while the spot is null.
     */
    private void bindSpotData() {
        if (diveSpot != null) {
            // The breadcrumb holds an empty first item, a planet label with no action, then the
            // country and region entries, which open their profile pages.
            breadcrumbView.setItems(new ArrayList<BreadcrumbView.BreadcrumbItem>() {{
                add(BreadcrumbView.BreadcrumbItem.EMPTY);
                add(new BreadcrumbView.BreadcrumbItem(EvtadexApplication.getInstance().getString(R.string.btn_main_bar_planet), null));
                add(new BreadcrumbView.BreadcrumbItem(diveSpot.getCountryName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listeners read diveSpot when tapped, so they use whichever spot the
                        // field holds at that moment.
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, CountryProfileActivity.class);
                            intent.putExtra("key.country.code", diveSpot.getCountryCode());
                            activity.startActivity(intent);
                        }
                    }
                }));
                add(new BreadcrumbView.BreadcrumbItem(diveSpot.getRegionName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, RegionProfileActivity.class);
                            intent.putExtra("key.region.id", diveSpot.getRegionId());
                            activity.startActivity(intent);
                        }
                    }
                }));
            }});

            // Rating drives the star bar, while the text beside it comes from getExtraInfo.
            ratingBar.setRating(diveSpot.getRating());
            ratingValueText.setText(diveSpot.getExtraInfo());

            diveSpotName.setText(diveSpot.getSpotName());

            galleryRecyclerView.setMediaListTitle(diveSpot.getSpotName());

            // Without a GPS location the whole block, including the hidden direction button, is
            // hidden.
            GpsLocation location = diveSpot.getGpsLocation();
            if (location != null) {
                // The first text uses FormatUtil.formatCoordinates; the second joins the raw
                // latitude and longitude with a comma, e.g. 12.5, 100.25.
                String latLongStr = FormatUtil.formatCoordinates(location.getLatitude(), location.getLongitude());
                gpsDmsText.setText(latLongStr);
                gpsDdText.setText(location.getLatitude() + ", " + location.getLongitude());
                gpsContainer.setVisibility(View.VISIBLE);
            } else {
                gpsContainer.setVisibility(View.GONE);
            }

            // A positive status icon resource takes priority and is set as the placeholder;
            // otherwise the flag image is loaded from its URL.
            if (diveSpot.getStatusIconRes() > 0) {
                countryFlag.getHierarchy().setPlaceholderImage(diveSpot.getStatusIconRes());
            } else {
                countryFlag.setImageURI(diveSpot.getFlagUrl());
            }

            // The cover uses the image URL with the planet-profile thumbnail suffix appended by
            // ImageUrls.
            String profileCoverUrl = ImageUrls.appendThumbnailSuffix(diveSpot.getImageUrl(), ImageUrls.ThumbnailSize.PlanetProfile);
            cover.setImageURI(profileCoverUrl);

            diveSpotStaticMap.setImageURI(diveSpot.getStaticMapUrl());

            // Counts and landscape features are bound last, from the same spot.
            bindCounts(diveSpot);

            bindLandscapeFeatures(diveSpot.getFeatures());
        }
    }


    /**
     * Sets no arguments. The caller must supply a bundle with key.spot.id, or onCreateView
     * finishes the host activity.
     */
    public static DiveSpotProfileFragment newInstance() {
        return new DiveSpotProfileFragment();
    }

    /**
     * Closing this page finishes the whole host activity.
     */
    private void onClickBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only request code 3879 is handled here. On RESULT_OK the gallery scrolls to the position in
     * immersiveClosePosition, defaulting to 0; other codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3879) {
            if (resultCode == Activity.RESULT_OK) {
                int currentMediaPos = data.getIntExtra("immersiveClosePosition", 0);

                galleryRecyclerView.scrollToItem(currentMediaPos);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the weather details only once the spot has loaded, logging an analytics event first.
     */
    @OnClick(R.id.dive_spot_profile_weather)
    protected void onClick() {
        Activity activity = getActivity();
        if (activity != null) {
            if (diveSpot != null) {
                EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.viewWeatherDetails);
                Intent intent = new Intent(activity, WeatherActivity.class);
                intent.putExtra("key.spot.id", spotId);
                // The spot name is taken from the displayed name text, which bindSpotData filled.
                intent.putExtra("key.spot.name", diveSpotName.getText().toString());
                // Joins continent, country and area names with a middle dot, giving A · B · C.
                intent.putExtra("key.continent.country.region.name",
                        diveSpot.getContinentName() + " \u00B7 " + diveSpot.getCountryName() + " \u00B7 " + diveSpot.getAreaName());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Shows a three-item dialog: new log, pick a draft, cancel.
     */
    @OnClick(R.id.dive_spot_profile_log_a_dive_button)
    protected void onClickLogDive() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DBConfirmDialog dialog = new DBConfirmDialog(activity);
            dialog.setTitleText(getString(R.string.btn_planet_location_profile_spot_log_a_dive));
            // The count must be set before the items at indexes 0 to 2 are configured.
            dialog.setItemCount(3);
            dialog.setItemColor(0, 1);
            dialog.setItemText(0, getString(R.string.lbl_edit_new_log_title));
            dialog.setItemColor(1, 1);
            dialog.setItemText(1, getString(R.string.btn_planet_location_profile_spot_log_a_dive_select_draft));
            dialog.setItemColor(2, 2);
            dialog.setItemText(2, getString(R.string.btn_common_cancel));
            dialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DBConfirmDialog dialog, int index) {
                    // The dialog is dismissed before any screen is launched, whatever item was
                    // chosen.
                    dialog.dismiss();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // Index 0 opens the editor for a new log and index 1 the draft flow; index
                        // 2, cancel, only dismisses.
                        if (index == 0) {
                            openLogEditor(activity);
                        } else if (index == 1) {
                            openLogCreator(activity);
                        }

                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The static map image opens the same map screen as the toolbar map item.
     */
    @OnClick(R.id.dive_spot_profile_static_map)
    protected void onClickStaticMap() {
        openMap();
    }

    /**
     * Shares only when both the spot and the activity exist, and calls diveSpot.shareSpot() after
     * ShareUtils.shareSpot.
     */
    @OnClick(R.id.dive_spot_profile_share)
    protected void onClickShare() {
        FragmentActivity activity = getActivity();

        if (null != diveSpot && null != activity) {
            ShareUtils.shareSpot(activity, diveSpot);
            diveSpot.shareSpot();
        }
    }

    /**
     * The overview, the read-all text and the footer count all open the full review list for this
     * spot and user.
     */
    @OnClick({R.id.dive_spot_profile_review_overall, R.id.dive_spot_profile_read_all_review_text, R.id.dive_spot_profile_footer_review_count})
    protected void onClickViewAllReview() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DiveSpotReviewListActivity.start(activity, spotId, userId);
        }
    }

    /**
     * Without network the tap is ignored; with it, the list opens using the spot id.
     */
    @OnClick(R.id.dive_spot_profile_who_dived_here_see_all)
    protected void onClickViewAllWhoDivedHere() {
        if (NetworkUtils.isNetworkAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putString("key.dive.spot.id", spotId);
            WhoDiveHereActivity.start(getActivity(), bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds views before anything else, since every setup method reads the bound
        // fields.
        View view = inflater.inflate(R.layout.fragment_dive_spot_profile, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Missing arguments finish the host activity, but setup still continues with spotId null:
        // loadDiveSpot skips, while the other requests still run.
        if (bundle != null) {
            spotId = bundle.getString("key.spot.id");
            closeOnMapIconClick = bundle.getBoolean("key.close.when.click.map.icon", false);
        } else {
            getActivity().finish();
        }

        // Guests get a null userId, which then goes to the spot and review requests.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            userId = UserAccountManager.getInstance().getUserId();
        } else {
            userId = null;
        }

        // Toolbar first, then the menu, which assigns shareMenuItem for the offset listener, then
        // the views, which start the requests.
        setupToolbar();
        setupToolbarMenu();
        setupViews();

        return view;
    }

    /**
     * Logs a page view on every resume, not just on first display.
     */
    @Override
    public void onResume() {
        super.onResume();

        trackPageView(spotId);
    }

    /**
     * Assumes setupToolbarMenu has already assigned shareMenuItem.
     */
    private void setShareMenuVisible(boolean isVisible) {
        shareMenuItem.setVisible(isVisible);
    }

    /**
     * Writes a debug message under the inherited tag, then logs the spot-profile analytics event
     * with target set to the spot id, only when that id is not null.
     */
    private void trackPageView(final String spotId) {

        AppLogger.logMessage(tag, "sendGAViewEventToCloud() - target = " + spotId);

        if (spotId != null) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetSpotProfileEvent, new HashMap<String, String>() {{
                put("target", spotId);
            }});
        }
    }

    /**
     * Shows the guest popup used when a logged-out user tries to log a dive; does nothing without
     * an activity.
     */
    private void showDiscoverPopup(Activity activity) {
        if (null != activity) {
            GuestAdPopup guestAdPopup = new GuestAdPopup(activity);
            guestAdPopup.initConfirmListener();
            guestAdPopup.show();
        }
    }

    /**
     * Falls back to an empty string so the NonNull contract holds even without a spot id.
     */
    @NonNull
    @Override
    public String getName() {
        return spotId == null ? "" : spotId;
    }

    /**
     * With at least one review the overview becomes pressable and opens the review list, and the
     * view-all row shows; with zero it is inert and that row is hidden.
     */
    private void bindReviewOverview(DiveSpot2 diveSpot) {

        if (diveSpot.getReviewCount() > 0) {
            overviewLayout.setPressable(true);
            overviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickViewAllReview();
                }
            });
            reviewViewAllContainer.setVisibility(View.VISIBLE);
        } else {
            overviewLayout.setPressable(false);
            overviewLayout.setOnClickListener(null);
            reviewViewAllContainer.setVisibility(View.GONE);
        }

        // The overview data is bound whether or not there are reviews.
        overviewLayout.setDiveSpotReview(diveSpot);
    }

    /**
     * Returns the fixed map label, not the spot name.
     */
    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    /**
     * Sorts the given list in place with LogTypeComparator, maps the codes to labels through
     * SiteFeature.toLabels and shows the section; a null or empty list hides it.
     */
    private void bindLandscapeFeatures(ArrayList<String> features) {
        if (features != null && !features.isEmpty()) {
            Collections.sort(features, new LogTypeComparator());
            landscapeFeaturesContainer.setVisibility(View.VISIBLE);
            ArrayList<String> items = SiteFeature.toLabels(features);

            landscapeAdapter.setLabels(items);
        } else {
            landscapeFeaturesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users go to CreateLogActivity with argument 2; guests see the popup instead.
     */
    private void openLogCreator(Activity activity) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            CreateLogActivity.start(activity, 2);
        } else {
            // Pop dialog
            showDiscoverPopup(activity);
        }
    }

    /**
     * Logged-in users open the log editor with no draft and the current spot wrapped in
     * DiveSpotInfo; guests see the popup.
     */
    private void openLogEditor(Activity activity) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            LogDataEditorActivityNew.startEditor(activity, null, new DiveSpotInfo(diveSpot));
        } else {
            // Pop dialog
            showDiscoverPopup(activity);
        }
    }

    /**
     * Sets the section header, then fills the current-weather card and the four summary items. It
     * skips everything when the fragment is not added.
     */
    private void bindWeather(DiveSpotWeather diveSpotWeather) {
        if (isAdded()) {
            ((TextView) weatherTitle.findViewById(R.id.widget_header_title)).setText(getString(R.string.lbl_dive_log_note_weather));

            // The object from DiveSpotWeatherInfo.getInstance() is loaded with this weather first,
            // and every text, icon and background below is read back from it.
            DiveSpotWeatherInfo diveSpotWeatherInfo = DiveSpotWeatherInfo.getInstance();
            diveSpotWeatherInfo.setWeather(diveSpotWeather);

            weatherCurrentIcon.setImageResource(diveSpotWeatherInfo.getWeatherCode());
            weatherCurrent.setBackgroundResource(diveSpotWeatherInfo.getBackgroundResId());
            weatherCurrentTemp.setText(diveSpotWeatherInfo.getTemperatureText(getContext()));
            weatherFeelsLikeTemp.setText(diveSpotWeatherInfo.getFeelsLikeText(getContext()));
            weatherMinMaxTemp.setText(diveSpotWeatherInfo.getMinMaxTempText(getContext()));

            bindWeatherSummaryItem(weatherCurrentSummary.findViewById(R.id.weather_current_precipitation),
                    getString(R.string.lbl_weather_precipitation), diveSpotWeatherInfo.getPrecipitationText(getContext()), null);
            bindWeatherSummaryItem(weatherCurrentSummary.findViewById(R.id.weather_current_humidity), getString(R.string.lbl_weather_humidity),
                    diveSpotWeatherInfo.getHumidityText(getContext()), null);
            // Wind speed takes its label and icon from the weather info; the other three items use
            // fixed labels and no icon.
            bindWeatherSummaryItem(weatherCurrentSummary.findViewById(R.id.weather_current_wind_speed), diveSpotWeatherInfo.getWindSpeedLabel(getContext()),
                    diveSpotWeatherInfo.getWindSpeedText(getContext()), diveSpotWeatherInfo.getPlanetDrawable(getContext()));
            bindWeatherSummaryItem(weatherCurrentSummary.findViewById(R.id.weather_current_uv_index), getString(R.string.lbl_weather_uv),
                    diveSpotWeatherInfo.getUvIndexText(getContext()), null);

        }
    }

    /**
     * Fills one summary item's label, value and optional icon. A null value leaves the item
     * unchanged, so the N/A placeholder remains.
     */
    private void bindWeatherSummaryItem(View view, String typeText, String countText, Drawable drawable) {
        if (countText != null) {
            ((AppCompatTextView) view.findViewById(R.id.item_profile_summary_card_view_type)).setText(typeText);
            ((AppCompatTextView) view.findViewById(R.id.item_profile_summary_card_view_count)).setText(countText);
            AppCompatImageView icon = view.findViewById(R.id.item_profile_summary_card_view_count_icon);
            // The icon is hidden when no drawable is given, so an icon from an earlier bind does
            // not linger.
            if (drawable != null) {
                icon.setImageDrawable(drawable);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the whole count row when all three counts are zero. Example: logs 3, businesses 0,
     * services 0 shows the row with only the log card and its divider.
     */
    private void bindCounts(DiveSpot2 divespot) {
        int logCount = divespot.getLogCount();
        int businessCount = divespot.getShopCount();
        int serviceCount = divespot.getServiceCount();
        if (logCount == 0 && businessCount == 0 && serviceCount == 0) {
            diveSpotCountContainer.setVisibility(View.GONE);
        } else {
            diveSpotCountContainer.setVisibility(View.VISIBLE);

            bindCountItem(serviceCountView, serviceCountDivider, R.string.lbl_booking_dive_experiences, serviceCount);
            bindCountItem(logCountView, logCountDivider, R.string.lbl_profile_your_dive_log, logCount);
            bindCountItem(businessCountView, null, R.string.lbl_common_businesses, businessCount);
        }
    }

    /**
     * Shows the label and formatted count, plus the optional divider, for a positive count. A zero
     * or negative count hides all of them.
     */
    private void bindCountItem(View view, @Nullable View dividerView, @StringRes int strResId, int count) {
        TextView typeText = view.findViewById(R.id.item_profile_summary_card_view_type);
        TextView countText = view.findViewById(R.id.item_profile_summary_card_view_count);
        if (count > 0) {
            typeText.setText(strResId);
            countText.setText(FormatUtil.formatCount(count, false));

            typeText.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            typeText.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the long-pressed TextView's text to the clipboard as plain text and shows it in a
     * toast followed by " copied".
     */
    View.OnLongClickListener copyOnLongClickListener = new View.OnLongClickListener() {
        @Override
        /* Called when the user long-clicks on a text view */
        public boolean onLongClick(View v) {
            Context context = v.getContext();
            if (v instanceof TextView && context != null) {

                // Get text from text view
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", ((TextView) v).getText());
                clipboard.setPrimaryClip(clip);

                // Show toast
                Toast.makeText(context, ((TextView) v).getText() + " copied", Toast.LENGTH_SHORT).show();

            }
            // Returns true for every view, so the long press is always consumed, even when nothing
            // was copied.
            return true;
        }
    };

    /**
     * Fixed page name for this screen, independent of the spot shown.
     */
    @Override
    public String getPageName() {
        return "viewPlanetSpotProfilePage";
    }

}
