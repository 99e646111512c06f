/*
 * Shows one country's profile screen. It reads a country code from the fragment arguments, fetches
 * the country record through CountryService and binds it into a collapsing header, a row of
 * counts, optional text sections and a horizontal list of landscape feature labels. onCreateView
 * binds the views and then runs setupToolbar, setupToolbarMenu and setupContent in that order.
 * setupContent starts the country request and loads the gallery, region and nearby lists, all
 * keyed by the same code. The fetched record is kept in countryInfo, which the toolbar title
 * logic, sharing, the map screen and the gallery click all read, and each of them copes with it
 * still being null.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.country.CountryService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.LogTypeComparator;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.model.Named;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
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

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Implements Named so that getName returns the country code this screen was opened with.
 */
public class CountryProfileFragment extends BaseFragment implements Named {

    /**
     * Request code that onActivityResult handles by scrolling the gallery to the position the
     * returned intent carries.
     */
    private static final int REQUEST_IMMERSIVE = 3879;

    @BindView(R.id.country_profile_cover)
    protected SimpleDraweeView cover;

    @BindView(R.id.country_profile_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.country_profile_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.country_profile_country_name)
    protected AppCompatTextView countryName;

    @BindView(R.id.country_profile_continent_name)
    protected AppCompatTextView continentName;

    @BindView(R.id.country_profile_gallery_list)
    protected MediaRecyclerView galleryRecyclerView;

    @BindView(R.id.country_profile_note)
    protected ExpandableTextView note;

    @BindView(R.id.country_profile_summary_currency)
    protected ExpandableTextView summaryCurrency;

    @BindView(R.id.country_profile_summary_currency_container)
    protected LinearLayout summaryCurrencyContainer;

    @BindView(R.id.country_profile_summary_language)
    protected ExpandableTextView summaryLanguage;

    @BindView(R.id.country_profile_summary_language_container)
    protected LinearLayout summaryLanguageContainer;

    @BindView(R.id.country_profile_summary_climate)
    protected ExpandableTextView summaryClimate;

    @BindView(R.id.country_profile_summary_climate_container)
    protected LinearLayout summaryClimateContainer;

    @BindView(R.id.country_profile_summary_when_to_go)
    protected ExpandableTextView summaryWhenToGo;

    @BindView(R.id.country_profile_summary_when_to_go_container)
    protected LinearLayout summaryWhenToGoContainer;

    @BindView(R.id.country_profile_summary_biodiversity_sample)
    protected ExpandableTextView summaryBiodiversitySample;

    /**
     * Wraps the biodiversity sample text, and is hidden when the country's animals text is empty.
     */
    @BindView(R.id.country_profile_summary_biodiversity_sample_container)
    protected LinearLayout summaryBiodivesitySampleContainer;

    @BindView(R.id.country_profile_summary_health_and_safety)
    protected ExpandableTextView summaryHealthAndSafety;

    @BindView(R.id.country_profile_summary_health_and_safety_container)
    protected LinearLayout summaryHealthAndSafetyContainer;

    @BindView(R.id.country_profile_summary_be_aware)
    protected ExpandableTextView summaryBeAware;

    @BindView(R.id.country_profile_summary_be_aware_container)
    protected LinearLayout summaryBeAwareContainer;

    @BindView(R.id.country_profile_summary_costs)
    protected ExpandableTextView summaryCosts;

    @BindView(R.id.country_profile_summary_costs_container)
    protected LinearLayout summaryCostsContainer;

    @BindView(R.id.country_profile_landscape_features_content)
    protected RecyclerView landscapeFeaturesRecyclerView;

    @BindView(R.id.country_profile_landscape_features_container)
    protected LinearLayout landscapeFeaturesContainer;

    @BindView(R.id.country_profile_region_list)
    protected SimpleCardRecyclerView regionRecyclerView;

    @BindView(R.id.country_profile_near_by_list)
    protected SimpleCardRecyclerView nearByRecyclerView;

    @BindView(R.id.country_profile_static_map)
    protected SimpleDraweeView countrySummaryStaticMap;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @BindView(R.id.country_profile_country_flag)
    protected SimpleDraweeView countryFlag;

    /**
     * Wraps the diving summary shown in the note view, and is hidden when the country has no
     * diving summary.
     */
    @BindView(R.id.country_profile_diving_summary_container)
    protected LinearLayout noteContainer;

    @BindView(R.id.country_profile_note_more)
    protected AppCompatImageView noteMoreOption;

    @BindView(R.id.country_profile_write_note_container)
    protected LinearLayout writeNoteContainer;

    @BindView(R.id.country_profile_write_note)
    protected AppCompatTextView writeNoteText;


    @BindView(R.id.country_profile_user_avatar)
    protected AccountAvatarIcon userAvatar;

    @BindView(R.id.country_profile_user_name)
    protected AppCompatTextView userName;

    @BindView(R.id.country_profile_written_by_whom)
    protected AppCompatTextView writtenByWhom;
    @BindView(R.id.breadcrumb_view)
    protected BreadcrumbView breadcrumbView;

    /**
     * Row holding all five count items, hidden entirely when every count is zero.
     */
    @BindView(R.id.country_profile_count_information_container)
    protected View countContainer;

    /**
     * Each count view is an item layout whose type and count TextViews setCountItem looks up by
     * id, and each one is paired with a divider below it.
     */
    @BindView(R.id.country_profile_region_count)
    protected View regionCountView;
    @BindView(R.id.country_profile_region_count_divider)
    protected View regionCountDivider;

    @BindView(R.id.country_profile_log_count)
    protected View logCountView;
    @BindView(R.id.country_profile_log_count_divider)
    protected View logCountDivider;

    @BindView(R.id.country_profile_spot_count)
    protected View spotCountView;
    @BindView(R.id.country_profile_spot_count_divider)
    protected View spotCountDivider;

    @BindView(R.id.country_profile_service_count)
    protected View serviceCountView;
    @BindView(R.id.country_profile_service_count_divider)
    protected View serviceCountDivider;

    /**
     * The business item is passed no divider, so setCountItem only toggles its two text views.
     */
    @BindView(R.id.country_profile_business_count)
    protected View businessCountView;

    @BindView(R.id.country_page_view_app_bar)
    protected AppBarLayout appBarLayout;


    /**
     * Taken from the "key.country.code" argument in onCreateView and null if that key is absent.
     * It drives the country request, the three lists, analytics, sharing and getName.
     */
    private String countryCode;
    private SimpleLabelAdapter landscapeFeaturesAdapter;

    /**
     * Starts as null, so the first offset callback always matches one of the three transitions and
     * applies its toolbar styling.
     */
    private ExpandState appBarState;

    /**
     * Null until the country request succeeds with a non-null result, and read by the toolbar
     * title, share, map and gallery handlers.
     */
    private Country countryInfo;
    /**
     * Assigned in setupToolbarMenu, and setShareVisible dereferences it without a check.
     */
    private MenuItem shareMenuItem;

    /**
     * Inflates the profile menu and gives the share and map items custom action views. Because the
     * item then shows that view, each click listener is attached to the action view itself.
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

        MenuItem viewOnMapItem = toolbar.getMenu().findItem(R.id.view_on_map);
        viewOnMapItem.setVisible(true);
        viewOnMapItem.setActionView(R.layout.menu_icon_view_on_map);
        viewOnMapItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
    }



    /**
     * Sets the dark back arrow and a listener that switches the toolbar's look between three app
     * bar states as the header scrolls.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });



        // verticalOffset is 0 when fully expanded and grows negative while collapsing. With a
        // total scroll range of 400, an offset of -400 counts as collapsed and -150 as
        // intermediate.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // The state guard makes each branch run once per transition instead of on
                    // every scrolled pixel.
                    if (appBarState != ExpandState.EXPANDED) {
                        appBarState = ExpandState.EXPANDED;
                        toolbar.setTitle("");
                        // A fully transparent title colour keeps the empty title invisible over
                        // the cover image.
                        toolbar.setTitleTextColor(0x00000000);
                        toolbar.setNavigationIcon(R.drawable.btn_back_white);
                        setShareVisible(true);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // When collapsed, the title is cleared and the share item hidden, and the back
                    // arrow returns to the dark drawable.
                    if (appBarState != ExpandState.COLLAPSED) {
                        toolbar.setTitle("");
                        toolbar.setTitleTextColor(0x00000000);
                        appBarState = ExpandState.COLLAPSED;
                        toolbar.setNavigationIcon(R.drawable.btn_back);
                        setShareVisible(false);
                    }
                } else {
                    if (appBarState != ExpandState.INTERMEDIATE) {
                        // The country title appears only when leaving the collapsed state for the
                        // intermediate one, and only once the country is loaded. Coming down from
                        // the expanded state keeps the empty title.
                        if ((appBarState == ExpandState.COLLAPSED) && (countryInfo != null)) {
                            toolbar.setTitle(countryInfo.getTitle());
                            toolbar.setTitleTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
                        }
                        appBarState = ExpandState.INTERMEDIATE;
                    }
                }
            }
        });

        // Disabling the layout's own title leaves the toolbar title, set above, as the only one
        // drawn.
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Starts the asynchronous country load, then loads the media gallery and the region and nearby
     * card lists for countryCode without waiting for it. The nearby list gets a null click
     * listener.
     */
    private void setupContent() {
        loadCountry();
        galleryRecyclerView.loadForLocation(PlanetSectionType.COUNTRY_PROFILE_MEDIA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The country may not have loaded yet when the gallery is tapped, so the grid
                    // title falls back to an empty string.
                    String title = countryInfo != null ?  countryInfo.getCountryName() : "";
                    GridGalleryActivity.start(activity, PlanetSectionType.COUNTRY_PROFILE_MEDIA, title, countryCode, null);
                }
            }
        }, countryCode,  "");

        regionRecyclerView.loadWithIds(PlanetSectionType.COUNTRY_PROFILE_REGION, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The view-all screen receives the card type and the country code as intent
                    // extras under these keys.
                    Intent intent = new Intent(activity, CountryPageViewAllActivity.class);
                    intent.putExtra("key.card.view.type", PlanetSectionType.COUNTRY_PROFILE_REGION);
                    intent.putExtra("key.country.code", countryCode);
                    activity.startActivity(intent);
                }
            }
        }, countryCode, "", "");

        nearByRecyclerView.loadWithIds(PlanetSectionType.NEAR_BY_COUNTRY, null, countryCode, "", "");

        // Pull-to-refresh is disabled, and the listener only clears the spinner if a refresh is
        // ever triggered.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        landscapeFeaturesAdapter = new SimpleLabelAdapter();
        // Feature labels scroll horizontally, with small-margin spacing applied by
        // SpacingItemDecoration.
        landscapeFeaturesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        landscapeFeaturesRecyclerView.setNestedScrollingEnabled(false);
        landscapeFeaturesRecyclerView.setAdapter(landscapeFeaturesAdapter);
        landscapeFeaturesRecyclerView.addItemDecoration(new SpacingItemDecoration(
                false, getResources().getDimensionPixelSize(R.dimen.activity_small_margin), true));
    }

    /**
     * Logs a map-view analytics event with target "country" and then opens MapActivity with a
     * bundle describing this page.
     */
    private void openMap() {
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetMapViewPage, new HashMap<String, String>(){
            {
                put("target", "country");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ENTRY_TYPE", PageType.COUNTRY_PROFILE);
        // The code is added only when present, and the title and region limit only once the
        // country has loaded. A map opened before the load arrives gets just the entry type and
        // code.
        if (countryCode != null) {
            bundle.putString("EXTRA_COUNTRY_CODE", countryCode);
            if (countryInfo != null) {
                bundle.putString("EXTRA_ENTRY_TITLE", countryInfo.getCountryName());
                bundle.putInt("EXTRA_ENTRY_REGION_LIMIT", countryInfo.getRegionsCount());
            }
        }
        MapActivity.start(getActivity(), bundle);
    }

    /**
     * Skipped when the code is null or empty, so countryInfo then stays null and no country fields
     * are bound. Errors go to the base subscriber's handling, and a success carrying a null result
     * changes nothing.
     */
    private void loadCountry() {
        if (!TextUtils.isEmpty(countryCode)) {
            ApiRequester.request(ApiRequester.create(CountryService.class).getCountry(countryCode))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<Country>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        public void onSuccess(ApiResponse<Country> response) {
                            Country country = response.getResult();
                            if (country != null) {
                                // Stored before binding so that the toolbar, share and map
                                // handlers see the loaded country.
                                countryInfo = country;
                                bindCountryInfo();
                            }
                        }
                    });
        }
    }

    /**
     * Copies every field of countryInfo into the views. The isAdded check returns early when the
     * response arrives after the fragment has been detached, and the null check covers calls made
     * before any load.
     */
    private void bindCountryInfo() {
        if (!isAdded() || countryInfo == null) {
            return;
        }

        // Breadcrumbs
        breadcrumbView.setItems(new ArrayList<BreadcrumbView.BreadcrumbItem>() {{
            // Breadcrumbs are always an EMPTY item followed by the planet tab label with a null
            // second argument, whichever country is shown.
            add(BreadcrumbView.BreadcrumbItem.EMPTY);
            add(new BreadcrumbView.BreadcrumbItem(EvtadexApplication.getInstance().getString(R.string.btn_main_bar_planet), null));
        }});

        countryName.setText(countryInfo.getCountryName());
        continentName.setText(countryInfo.getContinent());
        galleryRecyclerView.setMediaListTitle(countryInfo.getCountryName());

        // A positive status icon resource is shown as the flag's placeholder instead of loading
        // the flag URL.
        if (countryInfo.getStatusIconRes() > 0) {
            countryFlag.getHierarchy().setPlaceholderImage(countryInfo.getStatusIconRes());
        } else {
            countryFlag.setImageURI(countryInfo.getFlagUrl());
        }

        // Requests the cover at the planet-profile thumbnail size by appending that suffix to the
        // country's image URL.
        String url = ImageUrls.appendThumbnailSuffix(countryInfo.getImageUrl(), ImageUrls.ThumbnailSize.PlanetProfile);
        cover.setImageURI(url);
        regionRecyclerView.setHeaderTitle(countryInfo.getRegionsCount());

        countrySummaryStaticMap.setImageURI(countryInfo.getStaticMapUrl());

        // Counts
        showCounts(countryInfo);

        // Each text section is shown, with its text set, only when the matching country field is
        // non-empty. Otherwise its whole container is hidden, so a country with no climate text
        // shows no climate heading either.
        if (!TextUtils.isEmpty(countryInfo.getDivingSummary())) {
            note.setText(countryInfo.getDivingSummary());
            noteContainer.setVisibility(View.VISIBLE);
        } else {
            noteContainer.setVisibility(View.GONE);
        }

        // Summaries
        if (!TextUtils.isEmpty(countryInfo.getLanguage())) {
            summaryLanguageContainer.setVisibility(View.VISIBLE);
            summaryLanguage.setText(countryInfo.getLanguage());
        } else {
            summaryLanguageContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countryInfo.getCurrency())) {
            summaryCurrencyContainer.setVisibility(View.VISIBLE);
            summaryCurrency.setText(countryInfo.getCurrency());
        } else {
            summaryCurrencyContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(countryInfo.getClimate())) {
            summaryClimateContainer.setVisibility(View.VISIBLE);
            summaryClimate.setText(countryInfo.getClimate());
        } else {
            summaryClimateContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countryInfo.getWhenToGo())) {
            summaryWhenToGoContainer.setVisibility(View.VISIBLE);
            summaryWhenToGo.setText(countryInfo.getWhenToGo());
        } else {
            summaryWhenToGoContainer.setVisibility(View.GONE);
        }

        // The biodiversity section reads its text from the animals field.
        String sample = countryInfo.getAnimalsText();
        if (!TextUtils.isEmpty(sample)) {
            summaryBiodivesitySampleContainer.setVisibility(View.VISIBLE);
            summaryBiodiversitySample.setText(sample);
        } else {
            summaryBiodivesitySampleContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countryInfo.getHealthAndSafety())) {
            summaryHealthAndSafetyContainer.setVisibility(View.VISIBLE);
            summaryHealthAndSafety.setText(countryInfo.getHealthAndSafety());
        } else {
            summaryHealthAndSafetyContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countryInfo.getBeAware())) {
            summaryBeAwareContainer.setVisibility(View.VISIBLE);
            summaryBeAware.setText(countryInfo.getBeAware());
        } else {
            summaryBeAwareContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(countryInfo.getCosts())) {
            summaryCostsContainer.setVisibility(View.VISIBLE);
            summaryCosts.setText(countryInfo.getCosts());
        } else {
            summaryCostsContainer.setVisibility(View.GONE);
        }

        // Features
        showLandscapeFeatures(countryInfo.getFeatures());
    }

    /**
     * The parameter shadows the field. The call is logged to AppLogger every time, but the
     * analytics event is sent only for a non-null code, with the code as its target.
     */
    private void sendGAViewCountryEvent(final String countryCode) {
        AppLogger.logMessage(tag, "sendGAViewCountryEventToCloud() - countryCode = " + countryCode);
        if (countryCode != null) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetCountryProfileEvent, new HashMap<String, String>(){
                {
                    put("target", countryCode);
                }
            });
        }
    }

    /**
     * Sets no arguments. The caller must supply "key.country.code" in the arguments, because
     * onCreateView finishes the host activity when the arguments bundle is missing.
     */
    public static CountryProfileFragment newInstance() {
        return new CountryProfileFragment();
    }

    // ----------- Activity Events -----------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_country_profile, container, false);
        // Views must be bound before the setup methods below, since they all touch bound fields.
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            countryCode = bundle.getString("key.country.code");
        } else {
            // With no arguments the activity is finished, but execution continues below with a
            // null code. loadCountry then skips the request.
            getActivity().finish();
        }

        // setupToolbar registers the offset listener, setupToolbarMenu assigns shareMenuItem, and
        // setupContent starts loading.
        setupToolbar();
        setupToolbarMenu();
        setupContent();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen sends the country view event again.
        sendGAViewCountryEvent(countryCode);
    }

    /**
     * Back navigation finishes the host activity, and does nothing while the fragment is detached.
     */
    private void onClickBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * Called from the offset listener: the share item is shown when the header is expanded and
     * hidden when it is collapsed.
     */
    private void setShareVisible(boolean shouldVisible) {
        shareMenuItem.setVisible(shouldVisible);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMMERSIVE:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra defaults to position 0, which scrolls the gallery back to
                    // its first item.
                    int targetPosition = data.getIntExtra("immersiveClosePosition", 0);
                    galleryRecyclerView.scrollToItem(targetPosition);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName(){
        // Fixed page name used for this screen whatever the country.
        return  "viewPlanetCountryProfilePage";
    }

    @Override
    @NonNull
    public String getName() {
        // Returns an empty string rather than null when no code was passed, as the NonNull
        // annotation requires.
        return countryCode == null ? "" : countryCode;
    }

    @Override
    public String getTitle(Context context) {
        // Returns the map tab label and ignores the context argument.
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    // ----------- Widget Helpers -----------------
    private void showLandscapeFeatures(ArrayList<String> featureTypes) {
        // A null or empty feature list hides the section. Otherwise the given list is sorted in
        // place with LogTypeComparator, and the labels derived by SiteFeature.toLabels keep that
        // order.
        if (featureTypes == null || featureTypes.isEmpty()) {
            landscapeFeaturesContainer.setVisibility(View.GONE);
        } else {
            Collections.sort(featureTypes, new LogTypeComparator());
            landscapeFeaturesContainer.setVisibility(View.VISIBLE);
            ArrayList<String> labels = SiteFeature.toLabels(featureTypes);
            landscapeFeaturesAdapter.setLabels(labels);
        }
    }

    /**
     * Hides the whole count row when all five counts are zero. Otherwise each item is shown only
     * for a positive count, so counts of 3 regions and 0 spots show the regions item and hide the
     * spots item along with its divider.
     */
    private void showCounts(Country country) {
        int regionCount = country.getRegionsCount();
        int spotCount = country.getSpotsCount();
        int logCount = country.getLogsCount();
        int shopCount = country.getShopCount();
        // The experiences item takes its number from the service count.
        int tripsCount = country.getServiceCount();

        if (regionCount == 0 && spotCount == 0 && logCount == 0 && shopCount == 0 && tripsCount == 0) {
            countContainer.setVisibility(View.GONE);
        } else {
            countContainer.setVisibility(View.VISIBLE);
            setCountItem(serviceCountView, serviceCountDivider, R.string.lbl_booking_dive_experiences, tripsCount);
            setCountItem(regionCountView, regionCountDivider, R.string.lbl_common_dive_site_regions, regionCount);
            setCountItem(spotCountView, spotCountDivider, R.string.lbl_common_dive_spots, spotCount);
            setCountItem(logCountView, logCountDivider, R.string.lbl_profile_your_dive_log, logCount);
            setCountItem(businessCountView, null, R.string.lbl_common_businesses, shopCount);
        }
    }

    /**
     * Shows the label and the formatted count, with the optional divider, when count is above
     * zero, and hides all three otherwise. Negative counts are therefore hidden just like zero,
     * and the business item passes a null divider.
     */
    private void setCountItem(View parent, View divider, @StringRes int type, int count) {
        TextView typeView = (TextView) parent.findViewById(R.id.item_profile_summary_card_view_type);
        TextView countView = (TextView) parent.findViewById(R.id.item_profile_summary_card_view_count);
        if (count > 0) {
            typeView.setText(type);
            countView.setText(FormatUtil.formatCount(count, false));
            typeView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            if (divider != null) divider.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the static map does the same as the toolbar map action: it logs the event and opens
     * MapActivity.
     */
    @OnClick(R.id.country_profile_static_map)
    protected void onClickStaticMap() {
        openMap();
    }

    /**
     * Reached through this binding and through the share action view. It does nothing until the
     * country has loaded or while detached, and calls shareProfile on the country after handing it
     * to ShareUtils.
     */
    @OnClick(R.id.country_profile_share_toolbar)
    protected void onClickShare() {
        FragmentActivity activity = getActivity();
        if (countryInfo == null || activity == null) return;

        ShareUtils.shareCountry(activity, countryCode, countryInfo);
        countryInfo.shareProfile();
    }
}
