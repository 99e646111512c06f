/*
 * Shows the profile of one dive region. It takes the region id from the fragment arguments,
 * fetches the region record through DiveRegionService, and, once the record arrives, fills the
 * header, breadcrumb, rating, cover, static map, count rows and landscape feature labels. The
 * media and top-spot widgets load on their own with the region id when the view is created, while
 * the nearby-region list waits for the fetched country code. The fetched record is kept in
 * regionProfile and read later by the share, map, gallery and breadcrumb handlers. A listener on
 * the app bar swaps the back icon, the title and share visibility as the header expands and
 * collapses.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.ViewPort;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.LogTypeComparator;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.Named;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.GridGalleryActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SimpleLabelAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Region Profile Screen
 */

public class RegionProfileFragment extends BaseFragment implements Named {
    @BindView(R.id.region_profile_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.region_profile_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @BindView(R.id.region_profile_cover)
    protected SimpleDraweeView cover;

    @BindView(R.id.breadcrumb_view)
    protected BreadcrumbView breadcrumbView;

    @BindView(R.id.region_profile_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.region_profile_gallery_list)
    protected MediaRecyclerView mediaRecyclerView;

    @BindView(R.id.region_profile_country_flag)
    protected SimpleDraweeView countryFlag;

    @BindView(R.id.region_profile_region_name)
    protected AppCompatTextView regionName;

    @BindView(R.id.region_profile_rating_value)
    protected AppCompatTextView ratingValueText;

    @BindView(R.id.region_profile_rating_bar)
    protected MaterialRatingBar ratingBar;

    @BindView(R.id.region_profile_static_map)
    protected SimpleDraweeView regionStaticMap;

    @BindView(R.id.region_profile_top_dive_spots_list)
    protected SimpleCardRecyclerView spotRecycleView;

    @BindView(R.id.region_profile_near_by_list)
    protected SimpleCardRecyclerView nearByRecommendRecyclerView;

    /**
     * Container for the four count rows; updateCountSection hides it as a whole when every count
     * is zero.
     */
    @BindView(R.id.region_profile_count_information_container)
    protected View regionContainer;

    /**
     * Each count row view holds a label and a count text view that bindCountRow looks up by id.
     */
    @BindView(R.id.country_profile_service_count)
    protected View serviceCountView;

    @BindView(R.id.dive_logs_count)
    protected View diveLogs;


    /**
     * Read from the "key.region.id" argument and reused for the API fetch, the list widgets, map
     * extras, analytics and getName.
     */
    private String regionId;
    /**
     * Stays null until loadRegionProfile succeeds while the fragment is added, so every reader
     * checks it for null.
     */
    private Region2 regionProfile;

    @Override
    public String getPageName() {
        return "viewPlanetRegionProfilePage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For request code 3879 with RESULT_OK, the media list scrolls to the
        // "immersiveClosePosition" extra, or to 0 when the extra is absent; any other request code
        // goes to the superclass.
        switch (requestCode) {
            case 3879:

                if (resultCode == Activity.RESULT_OK) {
                    int imageIndex = data.getIntExtra("immersiveClosePosition", 0);
                    mediaRecyclerView.scrollToItem(imageIndex);
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Bound both to the share view in the layout and, through setupMenu, to the toolbar share
     * action view.
     */
    @OnClick(R.id.region_profile_share)
    protected void onClickShare() {

        final FragmentActivity activity = getActivity();
        // Before the profile has loaded, or once the fragment is detached, a tap does nothing and
        // nothing is tracked.
        if (regionProfile != null && activity != null) {

            ShareUtils.shareRegion(activity, regionProfile);

            regionProfile.trackShare();
        }
    }

    /**
     * Opens the same map screen as the toolbar's view-on-map item.
     */
    @OnClick(R.id.region_profile_static_map)
    protected void onClickStaticMap() {
        openMapActivity();
    }

    /**
     * The last state applied by the app bar offset listener. It starts null, so the first offset
     * callback always applies a state.
     */
    private ExpandState appBarState;
    /**
     * Assigned in setupMenu. setShareVisible dereferences it, so it must be set before the app bar
     * reports an offset.
     */
    private MenuItem shareMenuItem;
    /**
     * Created in setupContent and filled later by bindLandscapeFeatures once the profile arrives.
     */
    private SimpleLabelAdapter labelAdapter;

    @BindView(R.id.region_profile_landscape_features_container)
    protected LinearLayout landscapeFeaturesContainer;

    @BindView(R.id.region_profile_landscape_features_content)
    protected RecyclerView landscapeFeaturesContent;

    /**
     * Each divider is paired with one count row and is shown or hidden together with it in
     * bindCountRow.
     */
    @BindView(R.id.dive_logs_count_divider)
    protected View logsCountDivider;

    @BindView(R.id.dive_spots_count_divider)
    protected View diveSpotCountDivider;

    @BindView(R.id.dive_spots_count)
    protected View diveSpots;

    @BindView(R.id.dive_businesses_count)
    protected View diveBusinessCount;

    @BindView(R.id.country_profile_service_count_divider)
    protected View serviceCountDivider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_region_profile, container, false);
        ButterKnife.bind(this, view);

        // Without arguments the host activity is finished, but the setup calls below still run
        // with a null regionId.
        Bundle bundle = getArguments();

        if (bundle != null) {

            regionId = bundle.getString("key.region.id");

        } else {
            getActivity().finish();
        }

        // setupContent starts the network fetch, and the toolbar and menu are set up before it.
        setupToolbar();
        setupMenu();
        setupContent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen logs the view event again.
        // sendViewEvent skips it when regionId is null.
        sendViewEvent(regionId);
    }

    private void setupMenu() {

        // The share and map items get custom action views, and their click listeners call the same
        // handlers as the views in the layout.
        toolbar.inflateMenu(R.menu.menu_profile);
        shareMenuItem = toolbar.getMenu().findItem(R.id.share_profile);
        shareMenuItem.setVisible(true);
        shareMenuItem.setActionView(R.layout.menu_icon_share_white);
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare();
            }
        });

        MenuItem viewOnMap = toolbar.getMenu().findItem(R.id.view_on_map);
        viewOnMap.setVisible(true);
        viewOnMap.setActionView(R.layout.menu_icon_view_on_map);
        viewOnMap.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMapActivity();
            }
        });
    }

    private void setShareVisible(boolean isVisible) {
        shareMenuItem.setVisible(isVisible);
    }

    private void setupToolbar() {

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        // The offset is 0 when the bar is fully expanded and falls to minus the total scroll range
        // when fully collapsed. With a range of 300, an offset of -300 counts as COLLAPSED and
        // -120 as INTERMEDIATE. Each branch is guarded by appBarState, so the icon and title
        // changes run once per transition and not on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    if (appBarState != ExpandState.EXPANDED) {
                        appBarState = ExpandState.EXPANDED;
                        toolbar.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.btn_back_white);
                        setShareVisible(true);
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != ExpandState.COLLAPSED) {
                        toolbar.setTitle("");
                        appBarState = ExpandState.COLLAPSED;
                        toolbar.setNavigationIcon(R.drawable.btn_back);
                        setShareVisible(false);
                    }
                } else {
                    if (appBarState != ExpandState.INTERMEDIATE) {
                        // The region title appears only when the bar leaves COLLAPSED for
                        // INTERMEDIATE with a loaded profile. Moving from EXPANDED to INTERMEDIATE
                        // keeps the blank title set on expansion.
                        if (appBarState == ExpandState.COLLAPSED && regionProfile != null) {
                            RegionProfileFragment.this.toolbar.setTitle(regionProfile.getTitle());
                            toolbar.setTitleTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
                        }
                        appBarState = ExpandState.INTERMEDIATE;
                    }
                }
            }
        });

        // Disabling the collapsing layout's own title leaves the toolbar title set above as the
        // only one shown.
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void setupContent() {

        // The fetch runs alongside the list loads below. Their click handlers read regionProfile
        // only at click time.
        loadRegionProfile();

        mediaRecyclerView.loadForLocation(PlanetSectionType.REGION_PROFILE_MEDIA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final FragmentActivity activity = getActivity();
                if(activity != null) {
                    // The gallery opens with an empty title if it is tapped before the profile has
                    // loaded.
                    String title = regionProfile != null ?  regionProfile.getRegionName() : "";
                    GridGalleryActivity.start(activity, PlanetSectionType.REGION_PROFILE_MEDIA,
                            title, null, regionId);
                }
            }
        }, null, regionId);

        spotRecycleView.loadWithIds(PlanetSectionType.REGION_PROFILE_SPOT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Activity activity = getActivity();

                        if(activity != null) {

                            // "View all" for top spots passes the card type and region id as
                            // extras to the list screen.
                            Intent intent = new Intent(activity, CountryPageViewAllActivity.class);

                            intent.putExtra("key.card.view.type",
                                    PlanetSectionType.REGION_PROFILE_SPOT);
                            intent.putExtra("key.id", regionId);
                            activity.startActivity(intent);
                        }
                    }
                }, null, regionId, "");

        // Pull to refresh is disabled; the listener only clears the spinner if a refresh is ever
        // triggered.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RegionProfileFragment.this.refreshLayout.setRefreshing(false);
            }
        });

        labelAdapter = new SimpleLabelAdapter();
        // A horizontal row of feature labels. Nested scrolling is off so the enclosing scroll view
        // handles vertical drags.
        landscapeFeaturesContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        landscapeFeaturesContent.setNestedScrollingEnabled( false );
        landscapeFeaturesContent.setAdapter(labelAdapter);
        landscapeFeaturesContent.addItemDecoration(
                new SpacingItemDecoration(
                        false, (int)getResources().getDimensionPixelSize(R.dimen.activity_small_margin), true));
    }

    private void openMapActivity()
    {

        // Logs the map-view analytics event with target "region" on every entry, whatever opened
        // the map.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetMapViewPage,
                new HashMap<String, String>() {{
                    put("target", "region");
                }});

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ENTRY_TYPE", PageType.REGION_PROFILE);

        // Only the entry type is sent without a region id. With an id but no loaded profile, the
        // map gets just the id, and the country code, title, spot and shop limits and viewport are
        // added only after the fetch.
        if (regionId != null)
        {
            bundle.putString("EXTRA_REGION_ID", regionId);

            if (regionProfile != null)
            {
                bundle.putString("EXTRA_COUNTRY_CODE", regionProfile.getCountryCode());
                bundle.putString("EXTRA_ENTRY_TITLE", regionProfile.getRegionName());
                bundle.putInt("EXTRA_ENTRY_SPOT_LIMIT", regionProfile.getSpotsCount());

                bundle.putInt("EXTRA_ENTRY_SHOP_LIMIT", regionProfile.getShopCount());
                bundle.putSerializable("EXTRA_REGION_VIEWPORT", regionProfile.getViewport());
            }
        }

        MapActivity.start(getActivity(), bundle);
    }

    private void loadRegionProfile() {

        // Only onSuccess is overridden here, and error handling comes from BaseErrorSubscriber.
        ApiRequester.request(ApiRequester.create(DiveRegionService.class).getRegion(regionId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Region2>>() {
                    @Override
                    public void onSuccess(ApiResponse<Region2> response) {
                        if (response != null) {

                            Region2 data = response.getResult();
                            // isAdded stops a response that arrives after the fragment is detached
                            // from binding views or starting list loads.
                            if (data != null && isAdded()) {
                                // Stored before binding so that bindRegionProfile and later click
                                // handlers read the fresh record.
                                regionProfile = data;
                                // The nearby-region list needs the country code from the response,
                                // so it loads here and not in setupContent.
                                nearByRecommendRecyclerView.loadWithIds(PlanetSectionType.NEAR_BY_REGION,
                                        null, data.getCountryCode(), regionId, "");

                                ViewPort viewPort = data.getViewport();

                                if (viewPort != null) {

                                    GpsLocation southWest = viewPort.getSouthwest();
                                    GpsLocation northEast = viewPort.getNortheast();
                                    // the bounds are read but not used
                                    northEast.getLatitude();
                                    southWest.getLongitude();
                                    southWest.getLatitude();
                                    northEast.getLongitude();
                                }

                                // Binding happens even when the viewport is null; only the bounds
                                // lookup above depends on it.
                                bindRegionProfile();
                            }
                        }
                    }
                });
    }

    /**
     * Assumes regionProfile is non-null; bindRegionProfile is its only caller and checks that
     * first.
     */
    private void updateCountSection() {
        int spotCount = regionProfile.getSpotsCount();
        int fenveTixCount = regionProfile.getLogsCount();
        int diveBusinessCount = regionProfile.getShopCount();
        int serviceCount = regionProfile.getServiceCount();

        // Example: spots 12, logs 0, shops 3, services 0 keeps the container visible. The services
        // and logs rows hide with their dividers, and the spots and businesses rows show.
        if (spotCount == 0 && fenveTixCount == 0 && diveBusinessCount == 0 && serviceCount == 0) {
            regionContainer.setVisibility(View.GONE);
        } else {
            regionContainer.setVisibility(View.VISIBLE);

            bindCountRow(serviceCountView, serviceCountDivider, R.string.lbl_booking_dive_experiences, serviceCount);
            bindCountRow(diveSpots, diveSpotCountDivider, R.string.lbl_common_dive_spots, spotCount);
            bindCountRow(diveLogs, logsCountDivider, R.string.lbl_profile_your_dive_log, fenveTixCount);
            // The businesses row has no divider, so null is passed and only its texts are toggled.
            bindCountRow(this.diveBusinessCount, null, R.string.lbl_common_businesses, diveBusinessCount);
        }
    }

    private void bindRegionProfile() {
        if (regionProfile != null) {

            // Three breadcrumb items: an EMPTY placeholder, the planet label with no click action,
            // and the country, which opens CountryProfileActivity with the region's country code.
            this.breadcrumbView.setItems(new ArrayList<BreadcrumbView.BreadcrumbItem>() {{
                add(BreadcrumbView.BreadcrumbItem.EMPTY);
                add(new BreadcrumbView.BreadcrumbItem(EvtadexApplication.getInstance()
                        .getString(R.string.btn_main_bar_planet), null));
                add(new BreadcrumbView.BreadcrumbItem(regionProfile.getCountry(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, CountryProfileActivity.class);
                            intent.putExtra("key.country.code", regionProfile.getCountryCode());
                            activity.startActivity(intent);
                        }
                    }
                }));
            }});

            ratingBar.setRating(regionProfile.getRatingAvg());
            // The same average drives both the bar and the raw number text, so a 4.5 average shows
            // as "4.5".
            ratingValueText.setText(String.valueOf(regionProfile.getRatingAvg()));

            // A positive status icon resource takes precedence and is set as the placeholder;
            // otherwise the flag is loaded from its URL.
            if (regionProfile.getStatusIconRes() > 0) {
                countryFlag.getHierarchy().setPlaceholderImage(regionProfile.getStatusIconRes());
            } else {
                countryFlag.setImageURI(regionProfile.getFlagUrl());
            }

            regionName.setText(regionProfile.getRegionName());

            mediaRecyclerView.setMediaListTitle(regionProfile.getRegionName());

            // The cover loads a thumbnail variant of the region image, sized by appending the
            // PlanetProfile suffix to the URL.
            String mediaUrl = ImageUrls.appendThumbnailSuffix(regionProfile.getImageUrl(), ImageUrls.ThumbnailSize.PlanetProfile);
            cover.setImageURI(mediaUrl);

            // The spot list header is built from the profile's spot count, not from the number of
            // items the list loaded.
            spotRecycleView.setHeaderTitle(regionProfile.getSpotsCount());

            regionStaticMap.setImageURI(regionProfile.getStaticMapUrl());

            updateCountSection();

            bindLandscapeFeatures(regionProfile.getFeatures());
        }
    }

    private void sendViewEvent(String target) {

        // The debug log is written even when target is null; only the analytics event is skipped.
        AppLogger.logMessage(tag, "sendGAViewEventToCloud() - target = " + target);

        if (target != null) {
            final String finalTarget = target;
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetRegionProfileEvent,
                    new HashMap<String, String>() {{ put("target", finalTarget); }});
        }
    }

    private void onClickBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @NonNull
    @Override
    public String getName() {
        // Returns an empty string instead of null so the @NonNull contract holds before an id is
        // set.
        return regionId == null ? "" : regionId;
    }

    @Override
    public String getTitle(Context context) {
        // Ignores the given context and the region, and returns the map tab label from the
        // application resources.
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    private void bindCountRow(View rowView, @Nullable View separatorView, @StringRes int labelRes, int count) {
        // hide it if count is zero
        TextView labelView = (TextView) rowView.findViewById(R.id.item_profile_summary_card_view_type);
        // rowView must contain both text views with these ids, or the casts below receive null.
        TextView countView = (TextView) rowView.findViewById(R.id.item_profile_summary_card_view_count);
        // Counts of zero or less hide the label, the count and the divider. Positive counts are
        // formatted through FormatUtil before display.
        if (count > 0) {
            labelView.setText(labelRes);

            countView.setText(FormatUtil.formatCount(count, false));
            labelView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);

            if (separatorView != null) {
                separatorView.setVisibility(View.VISIBLE);
            }
        } else {
            labelView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);

            if (separatorView != null) {
                separatorView.setVisibility(View.GONE);
            }
        }
    }

    private void bindLandscapeFeatures(ArrayList<String> features) {
        // A null or empty list hides the whole features section, and the adapter keeps whatever
        // labels it already had.
        if (features == null || features.isEmpty()) {
            landscapeFeaturesContainer.setVisibility(View.GONE);
        } else {
            // Sorts the profile's own list in place before converting the feature keys to display
            // labels.
            Collections.sort(features, new LogTypeComparator());
            landscapeFeaturesContainer.setVisibility(View.VISIBLE);
            ArrayList<String> labels = SiteFeature.toLabels(features);
            labelAdapter.setLabels(labels);
        }
    }
}
