/*
 * Builds the planet landing screen: on view creation it binds views, shows banners cached in
 * preferences, then requests fresh banners (only when the cache is at least 12 hours old) and the
 * country, region and dive-spot sections for the app's country code. Banner responses are written
 * back to preferences with a sync timestamp, so later view creations can read them from the cache.
 * The unbinder field doubles as the view-alive flag: onDestroyView clears it, and network
 * callbacks that arrive later check it before touching any bound view. Click handlers open the
 * world, map, search and view-all screens, and each non-empty landing section is also handed to a
 * shared holder singleton.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;
import app.discover.posts.model.TrendingSlideData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.LandingData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.LandingService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.SliderResult;
import com.evtadex.android.evtadex.common.manager.DiveSpotFeatureHolder;
import com.evtadex.android.evtadex.common.manager.FeatureListManager;
import com.evtadex.android.evtadex.common.manager.FeatureRegionHolder;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.SearchActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class PlanetEvtadexLandingFragment extends BaseFragment {
    /**
     * These fields are assigned by ButterKnife.bind in onCreateView and set back to null by the
     * binding's unbind, so they are usable only while unbinder is non-null.
     */
    @BindView(R.id.swipe_refresh_layout) protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.landing_banner) protected BannerView bannerView;
    @BindView(R.id.landing_country_list) protected SimpleCardRecyclerView countryRecyclerView;
    @BindView(R.id.landing_region_list) protected SimpleCardRecyclerView regionRecyclerView;
    @BindView(R.id.landing_dive_spot_list) protected SimpleCardRecyclerView spotRecyclerView;
    @BindView(R.id.landing_explore_the_world) protected SimpleDraweeView exploreTheWorld;

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks test it to tell
     * whether the bound views still exist.
     */
    private Unbinder unbinder;

    /**
     * Compares now against the stored last sync time, which defaults to 0, so a first run is
     * always due. Example: a sync stored 11 hours ago gives a difference below the threshold and
     * returns false; one stored 13 hours ago returns true.
     */
    private boolean isBannerSyncDue() {
        SharedPreferences bannerServerSyncPreferences = PrefsUtils.bannerServerSyncPreferences();
        long lastSyncTime = bannerServerSyncPreferences
                .getLong("landing.banner.last.sync.time", 0L);

        // Banners are synced at most every 12 hours
        return new Date().getTime() - lastSyncTime >= 43200000L;
    }

    /**
     * Reads back the JSON written by cacheBannerList using the same TypeToken list type; the
     * caller checks for a null or empty result before displaying it.
     */
    private ArrayList<TrendingSlideData> loadCachedBanners() {
        SharedPreferences bannerServerSyncPreferences = PrefsUtils.bannerServerSyncPreferences();
        String bannerListString = bannerServerSyncPreferences
                .getString("landing.banner.list", "");
        Type listType = new TypeToken<ArrayList<TrendingSlideData>>(){}.getType();

        return new Gson().fromJson(bannerListString, listType);
    }

    /**
     * Fills the screen from local data before any request finishes, so previously cached banners
     * appear at once.
     */
    private void showCachedContent() {

        ArrayList<TrendingSlideData> cachedBanners = loadCachedBanners();
        if (cachedBanners != null && !cachedBanners.isEmpty()) {
            showBanners(cachedBanners);
        }

        // Pull-to-refresh is turned off here, yet the landing-data callbacks still clear the
        // refreshing state.
        refreshLayout.setEnabled(false);
        exploreTheWorld.setImageURI("https://cdn.example/XZ.jpg");
    }

    /**
     * Issues up to two independent requests whose callbacks may arrive in either order, or after
     * the view has been destroyed.
     */
    private void loadRemoteContent() {

        LandingService landingService = ApiRequester.create(LandingService.class);
        // While the cached banners are younger than the sync interval, the slider request is
        // skipped and the copy shown by showCachedContent stays on screen.
        if (isBannerSyncDue()) {
            ApiRequester.request(landingService.getSlider())
                    .subscribe(new BaseErrorSubscriber<ApiResponse<SliderResult>>() {

                        @Override
                        public void onSuccess(ApiResponse<SliderResult> sliderResultApiResponse) {

                            SliderResult result = sliderResultApiResponse.getResult();
                            if (result == null) {
                                return;
                            }

                            List<TrendingSlideData> slideList = result.getSlides();
                            // A null or empty slide list leaves the old cache and timestamp
                            // untouched, so the sync stays due and is retried on the next view
                            // creation.
                            if (slideList != null && !slideList.isEmpty()) {

                                // The list is cached even if the view is already gone, but it is
                                // displayed only while views are still bound.
                                cacheBannerList(slideList);
                                if (unbinder != null) {
                                    showBanners(slideList);
                                }
                            }
                        }
                    });
        }

        // Landing data is requested on every view creation, independent of the banner schedule.
        ApiRequester.request(landingService
                .getLandingData(EvtadexApplication.getInstance().getCountryCode()))
                .subscribe(new BaseErrorSubscriber<ApiResponse<LandingData>>() {
                    @Override
                    public void onSuccess(ApiResponse<LandingData> apiResponse) {
                        // Views are unbound, so the result is dropped entirely, including the
                        // holder updates below.
                        if (unbinder == null) {
                            return;
                        }
                        LandingData landingData = apiResponse.getResult();
                        // A null result leaves all three sections as they were but still stops the
                        // refresh indicator below.
                        if (null != landingData) {
                            // Each section follows one rule: a non-empty list shows its card list,
                            // sets the header from the item count and stores the list in its
                            // shared holder under the section type; a null or empty list hides the
                            // section and leaves the holder unchanged.
                            ArrayList<Country> countries = landingData.getCountries();
                            if (null != countries && !countries.isEmpty()) {
                                countryRecyclerView.setVisibility(View.VISIBLE);
                                // The view-all listener carries the section type, so the screen it
                                // launches knows which section was tapped.
                                countryRecyclerView.loadWithItems(PlanetSectionType.FEATURE_COUNTRY, countries, createViewAllListener(PlanetSectionType.FEATURE_COUNTRY));
                                countryRecyclerView.setHeaderTitle(countries.size());

                                FeatureListManager.getInstance().setCountries(PlanetSectionType.FEATURE_COUNTRY, countries);

                            } else {
                                countryRecyclerView.setVisibility(View.GONE);
                            }
                            ArrayList<Region2> regions = landingData.getRegions();
                            if (null != regions && !regions.isEmpty()) {
                                regionRecyclerView.setVisibility(View.VISIBLE);
                                regionRecyclerView.loadWithItems(PlanetSectionType.FEATURE_REGION, regions, createViewAllListener(PlanetSectionType.FEATURE_REGION));
                                regionRecyclerView.setHeaderTitle(regions.size());

                                FeatureRegionHolder.getInstance().setRegions(PlanetSectionType.FEATURE_REGION, regions);

                            } else {
                                regionRecyclerView.setVisibility(View.GONE);
                            }
                            ArrayList<DiveSpot2> spots = landingData.getSpots();
                            if (null != spots && !spots.isEmpty()) {
                                spotRecyclerView.setVisibility(View.VISIBLE);
                                spotRecyclerView.loadWithItems(PlanetSectionType.FEATURE_DIVE_SPOT, spots, createViewAllListener(PlanetSectionType.FEATURE_DIVE_SPOT));
                                spotRecyclerView.setHeaderTitle(spots.size());

                                DiveSpotFeatureHolder.getInstance().setFeatures(PlanetSectionType.FEATURE_DIVE_SPOT, spots);

                            } else {
                                spotRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Base error handling runs even when the view is gone; only the view
                        // updates depend on unbinder.
                        super.onError(t);
                        if (unbinder == null) {
                            return;
                        }

                        refreshLayout.setRefreshing(false);
                        // On failure all three sections are hidden, whatever had been loaded into
                        // them before.
                        countryRecyclerView.setVisibility(View.GONE);
                        regionRecyclerView.setVisibility(View.GONE);
                        spotRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stores the list as JSON together with the current time; both are written only after a
     * non-empty slider response, so the timestamp marks the last successful sync that
     * isBannerSyncDue measures from.
     */
    private void cacheBannerList(List<TrendingSlideData> slideList) {
        Type listType = new TypeToken<ArrayList<TrendingSlideData>>(){}.getType();
        Gson gson = new Gson();
        String slideListJsonString = gson.toJson(slideList, listType);
        SharedPreferences.Editor bannerServerSyncEditor = PrefsUtils.bannerServerSyncEditor();
        bannerServerSyncEditor.putString("landing.banner.list", slideListJsonString).apply();
        bannerServerSyncEditor.putLong("landing.banner.last.sync.time", new Date().getTime()).apply();
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    @OnClick(R.id.landing_explore_the_world)
    protected void onClickExploreWorld() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CountryPageViewActivity.class));
        }
    }

    /**
     * Logs the map-view event tagged with target home, then opens MapActivity with the landing
     * page type and the app's country code as extras and a right-to-left slide transition.
     */
    @OnClick(R.id.landing_banner_map_view)
    protected void onClickMapButton() {
        // Log event
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetMapViewPage, new HashMap<String, String>() {{
            put("target", "home");
        }});

        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("EXTRA_ENTRY_TYPE", PageType.LANDING_PAGE);
        intent.putExtra("EXTRA_COUNTRY_CODE", EvtadexApplication.getInstance().getCountryCode());
        final Activity activity = (Activity) getContext();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
    }

    @OnClick(R.id.dive_spot_search_bar)
    protected void onClickSearch() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, SearchActivity.class));
        }
    }

    /**
     * Runs once per fragment instance, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mark opened already
        PrefsUtils.appConfigEditor()
                .putBoolean("app.tap.planet.evtadex.first", false)
                .apply();

        // Notify listeners that the planet page has been opened
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.evtadex.tap.planet.evtadex.RECEIVE"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_planet_landing, container, false);
        // Binding must come before showCachedContent and loadRemoteContent, which use the bound
        // views and rely on unbinder being non-null.
        unbinder = ButterKnife.bind(this, fragmentView);

        showCachedContent();
        loadRemoteContent();

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every view field; clearing unbinder afterwards tells pending callbacks
        // to skip view work and prevents a second unbind, which the binding rejects with
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Sizes the banner view to the list before handing the list over, then starts auto-scrolling;
     * every caller passes only non-empty lists.
     */
    private void showBanners(List<TrendingSlideData> bannerList) {
        bannerView.setSize(bannerList.size());
        bannerView.setBannerList(bannerList);
        bannerView.setAutoScroll(true);
    }

    @Override
    public String getPageName() {
        return "viewPlanetLandPage";
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    /**
     * Builds one click handler per section; the captured sectionType is sent as the
     * key.card.view.type extra so the view-all screen receives which section to list.
     */
    private View.OnClickListener createViewAllListener(PlanetSectionType sectionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, CountryPageViewAllActivity.class);

                    intent.putExtra("key.card.view.type", sectionType);
                    activity.startActivity(intent);
                }
            }
        };
    }

}
