/*
 * Shows a horizontal strip of cards for one planet-screen section, with a header title, an
 * optional "view all" link and a loading view. A caller picks the section through load,
 * loadWithIds, loadWithServiceId or loadWithItems. setupHeader stores the section type in cardType
 * and wires the click listeners. Then either loadItems builds one server call from the type's
 * category and value, or a given list goes straight to setData, which caps what the adapter shows.
 * The layout manager and a scroll listener share items and lastVisibleTracker to log view events
 * for visible cards, and card clicks log click events before opening the item's details.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;
import app.api.observer.StorageEndpoint;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.country.CountryResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.country.CountryService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotFeatureResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.AppUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.VisibleRange;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SimpleCardAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class SimpleCardRecyclerView extends RelativeLayout {

    public static final String TAG = SimpleCardRecyclerView.class.getSimpleName();

    /**
     * One shared sign-up card that the business callback appends to every business list. It is an
     * OrganizationProfile, so the adapter and the click handler treat it like any other MapItem.
     * Opening it resolves the sign-up URL and hands it to an ACTION_VIEW intent.
     */
    private static final OrganizationProfile AMBASSADOR_PROFILE = new OrganizationProfile() {

        @Override
        public void openDetails(Context context, Bundle bundles) {
            String ambassadorApplyUrl = StorageEndpoint.EvtadexBizSignUpWebUrl.resolve();
            Uri uri = Uri.parse(ambassadorApplyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Passing the app's package as EXTRA_APPLICATION_ID lets an Android browser reuse the
            // same window for repeated opens from this app instead of opening a new one each time.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLogger.logDebug(TAG, "Activity was not found for intent, " + intent.toString());
            }
        }

        @Override
        public String getTitle() {
            return AppUtils.getString(R.string.lbl_entity_apply_btn_1);
        }

        @Override
        public String getSubtitle() {
            return AppUtils.getString(R.string.lbl_signup_ambassador_shop_owner);
        }

        @Override
        public int getBadgeRes() {
            return R.drawable.img_signup_business;
        }
    };

    /**
     * Last visible index range the scroll listener compared against. The layout pass sets it to
     * the range it reported, and the scroll listener replaces it after it reports a changed range.
     */
    private VisibleRange lastVisibleTracker;
    public final transient String logTag = "SimpleCardRecyclerView";

    @BindView(R.id.widget_simple_card_collection_view_list)
    protected RecyclerView cardViewRecyclerView ;

    @BindView(R.id.widget_header_title)
    protected AppCompatTextView headerTitle;

    @BindView(R.id.widget_header_view_all)
    protected AppCompatTextView headerViewAll;

    @BindView(R.id.widget_header_view_all_container)
    protected RelativeLayout headerViewAllContainer;

    @BindView(R.id.bg_loading)
    protected View loading;

    /**
     * Created in initViews before any load method runs. setupHeader and setData depend on it being
     * non-null.
     */
    protected SimpleCardAdapter adapter;

    /**
     * The list the adapter shows, after the five-item cap. The view trackers map visible positions
     * to ids through this list, so it must stay in step with the adapter.
     */
    private List<? extends  MapItem> items;

    /**
     * Ids read by loadItems to build its query. They persist between calls, so a later plain load
     * reuses the ids from an earlier loadWithIds.
     */
    private String countryId, regionId, spotId, serviceId;
    /**
     * Whole-globe bounds passed as the search box when business cards for a region or spot profile
     * are loaded.
     */
    private double maxLatitude = 90, maxLongitude = 180, minLatitude = -90, minLongitude = -180;

    /**
     * Section type of the current load. It picks the server call, the header text, whether the
     * five-item cap applies, and which analytics events fire.
     */
    private PlanetSectionType cardType;

    /**
     * Every constructor inflates the layout and binds views through initViews, so the bound views
     * and the adapter exist before any load method can run.
     */
    public SimpleCardRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public SimpleCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so this constructor is
     * limited to that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleCardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Sets up the header for the given section type and loads its items from the server.
     *
     * @param sectionType The section type that decides which items are fetched.
     */
    public void load(PlanetSectionType sectionType, final View.OnClickListener listener){
        // setupHeader must run first, because loadItems switches on the cardType it stores, and
        // setData reads the "view all" visibility it sets.
        setupHeader(sectionType, listener);
        loadItems();
    }

    /**
     * The ids are stored before load runs, because loadItems reads them from the fields when it
     * builds the call.
     */
    public void loadWithIds(PlanetSectionType sectionType, final View.OnClickListener listener, String countryId, String regionId, String spotId) {
        this.countryId = countryId;
        this.regionId = regionId;
        this.spotId = spotId;
        load(sectionType, listener);
    }

    /**
     * serviceId is set first and the rest is delegated, so the call chain ends in load with every
     * id field already in place.
     */
    public void loadWithServiceId(PlanetSectionType sectionType, final View.OnClickListener listener, String countryId, String regionId, String spotId, String serviceId) {
        this.serviceId = serviceId;
        loadWithIds(sectionType, listener, countryId, regionId, spotId);
    }

    /*
     * Shows the given items without a server call.
     */
    public void loadWithItems(final PlanetSectionType sectionType, ArrayList<? extends MapItem> cardItems, final View.OnClickListener listener) {
        // Same header setup as load, but the list skips the server. The widget's visibility and
        // the loading view are left as they are.
        setupHeader(sectionType, listener);
        setData(cardItems);
    }

    /**
     * Gate for view-event tracking. Both the layout pass and the scroll listener log views only
     * when the current type matches one of these five groups.
     */
    private boolean isSupportedType(final PlanetSectionType sectionType) {
        return isFeatureType(sectionType) || isFeaturedType(sectionType) || isNearbyType(sectionType) || isBusinessType(sectionType) || isProfileType(sectionType);
    }

    private boolean isFeatureType(final PlanetSectionType sectionType) {
        return PlanetSectionType.FEATURE_COUNTRY    == sectionType ||
                PlanetSectionType.FEATURE_REGION    == sectionType ||
                PlanetSectionType.FEATURE_DIVE_SPOT == sectionType ||
                PlanetSectionType.FEATURE_BUSINESS  == sectionType ||
                PlanetSectionType.FEATURE_SERVICE   == sectionType ;
    }

    private boolean isNearbyType(final PlanetSectionType sectionType) {
        return sectionType != null && sectionType.isNearby();
    }

    private boolean isFeaturedType(final PlanetSectionType sectionType) {
        return PlanetSectionType.COUNTRY_PROFILE_REGION == sectionType ||
                PlanetSectionType.REGION_PROFILE_SPOT == sectionType ||
                PlanetSectionType.REGION_PROFILE_BUSINESS == sectionType ||
                PlanetSectionType.SPOT_PROFILE_BUSINESS == sectionType ;
    }

    private boolean isBusinessType(final PlanetSectionType sectionType) {
        return sectionType != null && sectionType.isContinent();
    }

    private boolean isProfileType(final PlanetSectionType sectionType) {
        return sectionType != null && sectionType.isSpecialArea();
    }

    /**
     * Records the section type, resets the header title and binds the "view all" link and the card
     * taps. Each call replaces the previous card listener.
     */
    private void setupHeader(final PlanetSectionType sectionType, final View.OnClickListener listener) {
        this.cardType = sectionType;

        // A count of 0 leaves the header as the plain section title with no " · n" suffix.
        int count = 0;
        setHeaderTitle(count);

        // A null listener hides "view all" for good. setData only ever hides an already visible
        // link and never shows it again.
        if (listener != null) {
            headerViewAllContainer.setOnClickListener(listener);
            headerViewAllContainer.setVisibility(VISIBLE);
        } else {
            headerViewAllContainer.setVisibility(GONE);
        }

        // The listener captures this call's sectionType, so taps report the type in force when the
        // header was set up.
        adapter.setCardListener(new SimpleCardView.OnItemClickListener() {
            @Override
            public void onItemClick(MapItem item) {
                onCardItemClick(sectionType, item);
            }
        });
    }

    /**
     * Null input is ignored and the current cards stay. For a non-nearby type, 8 items show the
     * first five, and 3 items show all 3. Nearby types show every item.
     */
    @SuppressWarnings("unchecked")
    private void setData(final List<? extends MapItem> items) {
        if (items == null)
            return;

        if (!cardType.isNearby()) {
            //limit to only five items
            int size = (5 < items.size()) ? 5 : items.size();
            // subList gives a view backed by the given list, so this.items and the adapter share
            // that list's storage.
            this.items = items.subList(0, size);
        } else {
            this.items = items;
        }

        // Set Adapters
        adapter.setItems(this.items);

        //Keep "view all" shown only when there are more than five items
        if (headerViewAllContainer.getVisibility() == View.VISIBLE) {
            // The check uses the uncapped input size. With 8 items the link stays shown, with 5 or
            // fewer it is hidden. Since loadItems asks for 6 per page, a full page keeps the link.
            if (items.size() > 5)
                headerViewAllContainer.setVisibility(VISIBLE);
            else
                headerViewAllContainer.setVisibility(GONE);
        }
    }

    /**
     * Runs the click steps in order: the section click event, the package click event for service
     * types, the promoted-deal event, and the business-view event for business types. It then
     * opens the item's details. A null item still logs the package event but skips the id-based
     * event and the navigation.
     */
    private void onCardItemClick(final PlanetSectionType sectionType, MapItem item) {
        AppLogger.logMessage(TAG, "onItemClick() - type = " + sectionType + ", item = " + item);
        // sendClickEventToCloud switches on the type and reads the item's id, so both must be
        // non-null before it is called.
        if (sectionType != null && item != null) {
            sendClickEventToCloud(sectionType, item.getId());
        }

        if (sectionType != null && sectionType.isService()) {
            sendDivePackageClickEvent(sectionType);
        }

        // A promoted first item also logs a deal-click event, alongside the click events above.
        if (item instanceof ServiceData) {
            ServiceData serviceData = (ServiceData) item;
            if (serviceData.isFirstItemPromoted()) {
                EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.clickPackageEvtadexDeal);
            }
        }

        // Business sections log a view-business event whose "source" names the profile level.
        // COUNTRY_PROFILE_BUSINESS gives "country", and FEATURE_BUSINESS falls to "home".
        if (sectionType == PlanetSectionType.COUNTRY_PROFILE_BUSINESS ||
                sectionType == PlanetSectionType.REGION_PROFILE_BUSINESS ||
                sectionType == PlanetSectionType.SPOT_PROFILE_BUSINESS ||
                sectionType == PlanetSectionType.FEATURE_BUSINESS) {

            String source;
            if (sectionType == PlanetSectionType.COUNTRY_PROFILE_BUSINESS )
                source = "country";
            else if (sectionType == PlanetSectionType.REGION_PROFILE_BUSINESS )
                source = "region";
            else if (sectionType == PlanetSectionType.SPOT_PROFILE_BUSINESS )
                source = "spot";
            else
                source = "home";

            if (!TextUtils.isEmpty(source)) {
                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewBusiness, new HashMap<String, String>() {
                    {
                        put("source", source);
                    }
                });
            }
        }

        // Navigation comes last, so every analytics event is logged before the details screen
        // starts.
        if (item != null) {
            item.openDetails(getContext(), null);
        }
    }

    /**
     * Maps the five service section types to a "source" label. Any other type gets an empty label
     * and logs nothing, even though the caller sends every service type here.
     */
    private void sendDivePackageClickEvent(final PlanetSectionType sectionType) {
        String source;
        if (sectionType == PlanetSectionType.COUNTRY_SERVICE)
            source = "country";
        else if (sectionType == PlanetSectionType.REGION_SERVICE)
            source = "region";
        else if (sectionType == PlanetSectionType.SPOT_SERVICE)
            source = "spot";
        else if (sectionType == PlanetSectionType.FEATURE_SERVICE)
            source = "planet";
        else if (sectionType == PlanetSectionType.SERVICE_SIMILAR)
            source = "recommend";
        else
            source = "";

        if (!TextUtils.isEmpty(source)) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickDivePackage, new HashMap<String, String>() {
                {
                    put("source", source);
                }
            });
        }
    }

    /**
     * Builds the title from the section type's header string. A positive count appends a middle
     * dot and the number, so 12 gives "<header> · 12".
     */
    public void setHeaderTitle(int count) {
        if(getContext()==null)
            return;
        String headerText = cardType.getHeaderString();
        if (count > 0) {
            headerText += " \u00b7 " + String.valueOf(count);
        }
        headerTitle.setText(headerText);
    }

    /**
     * Inflates the layout into this view, binds the fields and configures the RecyclerView. Every
     * constructor calls it exactly once.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_simple_card_collection_view, this, true);
        ButterKnife.bind(this, view);

        adapter = new SimpleCardAdapter();

        // The layout manager is subclassed so that each layout pass after a data change can report
        // the cards that are visible right away, before any scroll happens.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // didStructureChange is true when the adapter's contents changed, for example
                // after setItems. Plain relayouts and scrolls don't report views again here.
                if (state.didStructureChange()) {
                    VisibleRange visibleRange = VisibleRange.getVisibleRange(cardViewRecyclerView);

                    // After a data change, every visible index is reported, not only new ones,
                    // because the cards are new content.
                    if (isSupportedType(cardType) && visibleRange  != null) {

                        int[] visibleIndices = visibleRange.toIntArray();
                        for (int index : visibleIndices) {
                            // Visible positions can run past the list, such as during a change, so
                            // each index is checked against items before its id is read.
                            if (index >= 0 &&
                                    items != null &&
                                    items.size() > index) {
                                MapItem item = items.get(index);
                                sendViewEventToCloud(cardType, item.getId());
                            }
                        }
                    }

                    // The layout pass stores the range object itself, while the scroll listener
                    // stores a copy.
                    if (visibleRange != null)
                        lastVisibleTracker = visibleRange;
                }

            }
        };

        cardViewRecyclerView.setLayoutManager(linearLayoutManager);
        cardViewRecyclerView.addItemDecoration(new SpacingItemDecoration(false,
                getResources().getDimensionPixelSize(R.dimen.activity_small_margin),
                true));
        // Nested scrolling is turned off so that horizontal swipes in this strip don't drive an
        // enclosing scrolling parent.
        cardViewRecyclerView.setNestedScrollingEnabled(false);
        cardViewRecyclerView.setAdapter(adapter);

        // Views are counted only when a scroll comes to rest, so cards passed during a fling are
        // not logged.
        cardViewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    VisibleRange visibleRange = VisibleRange.getVisibleRange(recyclerView);

                    AppLogger.logMessage(logTag, "onScrollStateChanged() - from " + String.valueOf(lastVisibleTracker) + " to " + visibleRange);

                    // A range that matches the previous one is skipped, so a scroll that ends
                    // where it began logs nothing and keeps the tracker as it is.
                    if (visibleRange != null &&
                            !visibleRange.isSameAs(lastVisibleTracker)) {
                        if (isSupportedType(cardType)) {
                            // When a previous range exists, only the indices
                            // getNonOverlappingIndices yields against it are reported. Otherwise
                            // every index of the new range is, as on the first scroll.
                            int[] visibleIndices = (lastVisibleTracker != null) ?
                                    visibleRange.getNonOverlappingIndices(lastVisibleTracker) : visibleRange.toIntArray();

                            for (int index : visibleIndices) {
                                if (index >= 0 &&
                                        items != null &&
                                        items.size() > index) {
                                    MapItem item = items.get(index);
                                    sendViewEventToCloud(cardType, item.getId());
                                }
                            }
                        }

                        // The tracker moves on even for unsupported types, so a later type change
                        // starts from the current range.
                        lastVisibleTracker = new VisibleRange(visibleRange);
                    }
                }
            }
        });

    }

    /**
     * Shows the loading view, then builds at most one call from the type's category and the exact
     * type, and subscribes to it. Each subscriber hides the loading view and decides whether the
     * whole widget is shown.
     */
    private void loadItems(){
        this.loading.setVisibility(View.VISIBLE);
        if(cardType!=null){
            Call countryCall = null;
            Call regionCall = null;
            Call divespotCall = null;
            Call businessCall = null;
            Call serviceCall = null;

            Integer page = 0;
            // Most calls ask for page 0 with 6 items, one more than the five shown, so setData can
            // tell that more exist and keep "view all". The nearby country and spot calls ask for
            // 10.
            int size = 6;
            // The category code picks the service that loads this section
            switch (cardType.getCategory()) {
                case 293351: {
                    // Exactly one of continent or area is set per type, and the other stays null.
                    // Nearby countries are looked up by countryId instead.
                    String continent = null;
                    String area = null;

                    CountryService countryServ = ApiRequester.create(CountryService.class);
                    switch (cardType) {
                        case COUNTRY_ASIA:
                            continent = "Asia";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_NORTH_AMERICA:
                            continent = "North America";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_SOUTH_AMERICA:
                            continent = "South America";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_CENTRAL_AMERICA:
                            continent = "Central America";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_EUROPE:
                            continent = "Europe";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_OCEANIA:
                            continent = "Oceania";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_AFRICA:
                            continent = "Africa";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_ANTARCTICA:
                            continent = "Antarctica";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_AREA_CARIBBEAN:
                            area = "Caribbean";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case COUNTRY_AREA_RED_SEA:
                            area = "Red Sea";
                            countryCall = countryServ.listCountries(page, size, continent, area);
                            break;
                        case NEAR_BY_COUNTRY:
                            countryCall = countryServ.listNearbyCountries(countryId, page, 10);
                            break;
                    }
                    break;
                }

                case 293352: {
                    DiveRegionService diveRegionService = ApiRequester.create(DiveRegionService.class);
                    switch (cardType) {
                        case COUNTRY_PROFILE_REGION:
                            regionCall = diveRegionService.listByCountryCode(countryId, page, size);
                            break;
                        case NEAR_BY_REGION:
                            regionCall = diveRegionService.recommendNearBy(countryId, regionId, page, size);
                            break;
                    }
                    break;
                }

                case 293353: {
                    DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);
                    switch (cardType) {
                        case REGION_PROFILE_SPOT:
                            divespotCall = diveSpotService.getSpotListByRegion(regionId, page, size);
                            break;
                        case NEAR_BY_DIVE_SPOT:
                            divespotCall = diveSpotService.getRecommendedNearBy(regionId, spotId, page, 10);
                            break;
                    }
                    break;
                }

                case 293354: {
                    // Limits the country-level business list to these three organization tags.
                    String tags = "diveshop,liveaboard,resort";

                    OrganizationService orgService2 = ApiRequester.create(OrganizationService.class);
                    switch (cardType) {
                        case REGION_PROFILE_BUSINESS:
                        case SPOT_PROFILE_BUSINESS:
                            //Use geopoint location to search
                            businessCall = orgService2.searchPlanet(
                                    maxLatitude, minLongitude, minLatitude, maxLongitude, regionId, spotId);
                            break;
                        case COUNTRY_PROFILE_BUSINESS:
                            businessCall = orgService2.listEntities(
                                    page, size, null, null, countryId, tags);
                            break;
                        case FEATURE_BUSINESS:
                            businessCall = orgService2.listTopEntities(null, page, size);
                            break;
                    }
                    break;
                }

                case 293356: {
                    OrganizationService serviceService = ApiRequester.create(OrganizationService.class);
                    switch (cardType) {
                        case SERVICE_SIMILAR:
                            // Similar services are searched by the current serviceId. The featured
                            // list passes no location id at all.
                            serviceCall = serviceService.searchServices(null, null, null, serviceId, "y", page, size);
                            break;
                        case FEATURE_SERVICE:
                            serviceCall = serviceService.searchServices(null, null, null, null, "y", page, size);
                            break;
                        case COUNTRY_SERVICE:
                            serviceCall = serviceService.listCountryServices(countryId, page, size);
                            break;
                        case REGION_SERVICE:
                            serviceCall = serviceService.searchServices(null, regionId, null, null, "y", page, size);
                            break;
                        case SPOT_SERVICE:
                            serviceCall = serviceService.searchServices(null, null, spotId, null, "y", page, size);
                            break;
                    }
                    break;
                }

                default:
                    break;
            }

            // At most one of the five calls is non-null after the switches above, so only one
            // request runs per load.
            if (countryCall != null) {
                ApiRequester.request(countryCall)
                        .subscribe(new BaseErrorSubscriber<ApiResponse<CountryResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setVisibility(GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<CountryResult> response) {
                                loading.setVisibility(View.GONE);

                                CountryResult result = response.getResult();
                                if (result != null) {
                                    List countries = result.getItems();
                                    // Countries need at least two items to show. Region, spot and
                                    // service lists below need only one.
                                    if (countries.size() >= 2) { //require at least 2 items to display!
                                        setVisibility(VISIBLE);
                                        setData(countries);
                                    } else {
                                        setVisibility(GONE);
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            }
                        });
            }

            if (regionCall != null) {
                ApiRequester.request(regionCall)
                        .subscribe(new BaseErrorSubscriber<ApiResponse<DiveRegionResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setVisibility(GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<DiveRegionResult> response) {
                                loading.setVisibility(View.GONE);

                                DiveRegionResult result = response.getResult();
                                if (result != null) {
                                    List regions = result.getItems();
                                    if (regions.size() > 0) {
                                        setVisibility(VISIBLE);
                                        setData(regions);
                                    } else {
                                        setVisibility(GONE);
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            }
                        });
            }

            if (divespotCall != null) {
                ApiRequester.request(divespotCall)
                        .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotFeatureResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setVisibility(GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<DiveSpotFeatureResult> response) {
                                loading.setVisibility(View.GONE);

                                DiveSpotFeatureResult result = response.getResult();
                                if (result != null) {
                                    List features = result.getItems();
                                    if (features.size() > 0) {
                                        setVisibility(VISIBLE);
                                        setData(features);
                                    } else {
                                        setVisibility(GONE);
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            }
                        });
            }

            if (businessCall != null) {
                ApiRequester.request(businessCall)
                        .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setVisibility(GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<OrganizationResult> response) {
                                loading.setVisibility(View.GONE);
                                OrganizationResult regionFeatureResult = response.getResult();
                                // A null result becomes an empty list, so the business strip
                                // always shows at least the sign-up card and is made visible even
                                // when the server returns nothing.
                                List businessList = (regionFeatureResult != null) ? regionFeatureResult.getItems() : null;
                                if (businessList == null) {
                                    businessList = new ArrayList<>();
                                }

                                // The card is added last. For a non-nearby type, setData's
                                // five-item cap means it is shown only when the server returns
                                // four or fewer businesses.
                                businessList.add(AMBASSADOR_PROFILE); //append the ambassador sign-up card last

                                setData(businessList);
                                setVisibility(View.VISIBLE);
                            }
                        });
            }

            if (serviceCall != null) {
                ApiRequester.request(serviceCall)
                        .subscribe(new BaseErrorSubscriber<ApiResponse<ServiceResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setVisibility(GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<ServiceResult> response) {
                                loading.setVisibility(View.GONE);

                                ServiceResult result = response.getResult();
                                if (result != null) {
                                    List services = result.getItems();

                                    if (services.size() > 0) {
                                        setVisibility(VISIBLE);
                                        setData(services);
                                    } else {
                                        setVisibility(GONE);
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            } //onSuccess
                        });
            }
        }
    }

    /**
     * For view event tracking ...
     */
    private void sendViewEventToCloud(@NonNull final PlanetSectionType sectionType, final @NonNull String id) {
        AppLogger.logMessage(logTag, "sendGAViewEventToCloud()");

        AnalyticsEvent2 event = null;

        // The branches are tried in order and the first match decides. Feature types send a
        // per-type event with only "target". Continent or special-area types send one shared
        // event. The rest need both a featured or nearby event and a PlanetCategory source.
        boolean isFeatureType = isFeatureType(sectionType);
        if (isFeatureType) {// FEATURE_PROFILE

            switch (sectionType) {
                case FEATURE_COUNTRY:
                    event = AnalyticsEvent2.viewPlanetLandRecommendCountryEvent;
                    break;
                case FEATURE_REGION:
                    event = AnalyticsEvent2.viewPlanetLandRecommendRegionEvent;
                    break;
                case FEATURE_DIVE_SPOT:
                    event = AnalyticsEvent2.viewPlanetLandRecommendSpotEvent;
                    break;
                case FEATURE_BUSINESS:
                    event = AnalyticsEvent2.viewPlanetLandRecommendBiz;
                    break;
                case FEATURE_SERVICE:
                    event = AnalyticsEvent2.viewPlanetLandRecommendPackage;
                    break;
            }

            if (event != null) {
                AppLogger.logMessage(logTag, "sendGAViewEventToCloud() - Do send");

                EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                    {
                        put("target", id);
                    }
                });
            }
        } else if (isBusinessType(sectionType) ||
                isProfileType(sectionType)) {

            // Every continent or special-area type logs the same event, carrying only the item id
            // as "target".
            event = AnalyticsEvent2.viewPlanetWorldRecommendCountryEvent;
            EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                {
                    put("target", id);
                }
            });
        }
        else {
            //FEATURED_PROFILE or NEAR_BY_PROFILE
            if (isFeaturedType(sectionType)) {
                event = AnalyticsEvent2.viewPlanetFeaturedEvent;
            } else if (isNearbyType(sectionType)) {
                event = AnalyticsEvent2.viewPlanetNearByEvent;
            }

            // A type that maps to no PlanetCategory logs nothing, even when an event was chosen
            // above.
            final PlanetCategory source = PlanetCategory.fromPlanetWidget(sectionType);

            if (event != null && source != null) {
                AppLogger.logMessage(logTag, "sendGAViewEventToCloud() - Do send");

                EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                    {
                        put("source", source.value);
                        put("target", id);
                    }
                });
            }
        }
    }



    private void sendClickEventToCloud(@NonNull PlanetSectionType sectionType, final @NonNull String id) {
        AppLogger.logMessage(logTag, "sendGAClickEventToCloud()");

        AnalyticsEvent2 event = null;

        // A switch on a null enum throws, which is why onCardItemClick checks the type for null
        // before calling. Only the five feature types get an event from this switch.
        switch (sectionType) {
            case FEATURE_COUNTRY:
                event = AnalyticsEvent2.clickPlanetLandRecommendCountryEvent;
                break;
            case FEATURE_REGION:
                event = AnalyticsEvent2.clickPlanetLandRecommendRegionEvent;
                break;
            case FEATURE_DIVE_SPOT:
                event = AnalyticsEvent2.clickPlanetLandRecommendSpotEvent;
                break;
            case FEATURE_BUSINESS:
                event = AnalyticsEvent2.clickPlanetLandRecommendBizEvent;
                break;
            case FEATURE_SERVICE:
                event = AnalyticsEvent2.clickPlanetLandRecommendPackage;
                break;
        }

        if (event != null) {
            AppLogger.logMessage(logTag, "sendGAClickEventToCloud() - Do send");

            EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                {
                    put("target", id);
                }
            });
        } else
            if (isBusinessType(sectionType) ||
                    isProfileType(sectionType)) {
                AppLogger.logMessage(logTag, "sendGAClickEventToCloud() - Do send");

                // As with view events, continent and special-area types share one world-recommend
                // click event that carries only "target".
                event = AnalyticsEvent2.clickPlanetWorldRecommendCountryEvent;
                EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                    {
                        put("target", id);
                    }
                });

            } else {
                // The featured check runs before the business check. The events in this branch
                // also need a non-null PlanetCategory source before anything is logged.
                if (isFeaturedType(sectionType)) {
                    event = AnalyticsEvent2.clickPlanetFeaturedEvent;
                } else if (PlanetSectionType.REGION_PROFILE_BUSINESS == sectionType
                        || PlanetSectionType.SPOT_PROFILE_BUSINESS == sectionType) {

                    event = AnalyticsEvent2.clickPlanetBusinessEvent;
                } else if (isNearbyType(sectionType)) {
                    event = AnalyticsEvent2.clickPlanetNearByEvent;
                }

                final PlanetCategory source = PlanetCategory.fromPlanetWidget(sectionType);

                if (event != null && source != null) {
                    AppLogger.logMessage(logTag, "sendGAClickEventToCloud() - Do send");

                    EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
                        {
                            put("source", source.value);
                            put("target", id);
                        }
                    });
                }
            }
    }
}
