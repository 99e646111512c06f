/*
 * Shows a vertical list of planet cards that loads more as the user scrolls, choosing its network
 * request from the current PlanetSectionType. Callers first set the context fields (countryId,
 * targetId or the search box) and then call one of the *AndRequest methods, which store the type
 * and load the first page; after that, scrolling to the end calls loadCards(false) for each
 * further page. Two shared fields link requests to responses: pageOffset grows by each page's item
 * count, and each first-page load bumps requestGeneration so that late successes from an older
 * load are ignored. Tapping a card logs analytics events and opens that item's details.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.adapter.DetailCardAdapter;

import app.api.observer.BaseErrorSubscriber;

import retrofit2.Call;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailCardRecyclerView extends RelativeLayout {

    private final String TAG = "DetailCardRecyclerView";

    /**
     * Picks which request loadCards builds and which analytics event a click logs; while it is
     * null, loadCards sends nothing.
     */
    private PlanetSectionType cardType;
    /**
     * These four bounds form the box for the region and spot business searches. They default to
     * the whole globe (latitude -90 to 90, longitude -180 to 180) until setSearchArea replaces
     * them.
     */
    private double minLatitude = -90d;
    private double minLongitude = -180d;
    private double maxLongitude = 180d;
    private double maxLatitude = 90d;
    /**
     * Read only by COUNTRY_PROFILE_REGION and COUNTRY_PROFILE_BUSINESS; every other id-based
     * request reads targetId.
     */
    private String countryId;
    /**
     * Id of the region, spot or country used to filter requests; both setSearchArea and the
     * *AndRequest methods overwrite it.
     */
    private String targetId;

    @BindView(R.id.widget_detail_card_view_list)
    protected RecyclerView cardViewRecyclerView;
    /**
     * Created once in initViews and never replaced, so the null checks on it only matter during
     * construction.
     */
    protected DetailCardAdapter adapter;

    /**
     * Count of items received since the last first-page load, sent as the offset of the next
     * request.
     */
    private int pageOffset = 0;
    /**
     * Bumped on each first-page load; every success callback compares its captured copy against it
     * to drop responses from an older load.
     */
    private int requestGeneration = 0;

    /**
     * Every constructor calls initViews after super, so the layout is inflated and bound however
     * the view is created.
     */
    public DetailCardRecyclerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Always starts over from the first page. countryId, targetId and the search box must already
     * be set, because the request reads them at once.
     */
    public void setTypeAndRequest(PlanetSectionType cardType) {
        this.cardType = cardType;

        loadCards(true);
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's children are added under this RelativeLayout and
        // the returned view is this view itself, which is what the bind call below searches.
        View view = layoutInflater.inflate(R.layout.widget_detail_card_view, this, true);

        ButterKnife.bind(this, view);

        adapter = new DetailCardAdapter();
        // The listener reads the cardType field when the tap happens, not when the listener is
        // made, so a click is tracked under whatever type is current at that moment.
        adapter.setListener(new DetailCardView.ItemClickListener() {
            @Override
            public void onItemClick(MapItem item) {
                DetailCardRecyclerView.this.handleItemClick(cardType, item);
            }
        });

        cardViewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cardViewRecyclerView.setAdapter(adapter);

        // Whenever this listener reports the end of the list, the next page is requested from the
        // current pageOffset.
        LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView recyclerView) {
                loadCards(false);
            }
        });
        cardViewRecyclerView.addOnScrollListener(loadMoreScrollListener);

        // Shows a loading row once the last visible item is within three of the end. Example: with
        // 10 items and position 7 visible, 10 <= 7 + 3, so the row is added.
        cardViewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = mLayoutManager.getItemCount();
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                if (totalItemCount <= (lastVisiblePosition + 3)) {
                    if (adapter != null) {
                        adapter.addLoadingItemToTail();
                    }
                }
            }
        });
    }

    /**
     * This fetches one page of 10 for the current cardType. On success the first page replaces the
     * adapter contents and later pages append. Types with no matching case send nothing, and the
     * loading row is removed.
     */
    private void loadCards(boolean isFirstPage) {
        // The reset happens before the null check, so a first-page call with no type still
        // invalidates responses from any earlier load.
        if (isFirstPage) {
            pageOffset = 0;
            requestGeneration++;
        }

        if (this.cardType == null) {
            return;
        }
        // Captured for the callbacks below; a success is used only if no newer first-page load has
        // started since this request was sent.
        final int generation = requestGeneration;

        // The category chooses the service, and an inner switch on the exact type builds the call;
        // a type with no inner case leaves the call null.
        switch (this.cardType.getCategory()) {
            case 293351: // countries
                CountryService countryService = ApiRequester.create(CountryService.class);
                Call<ApiResponse<CountryResult>> ac = null;
                switch (this.cardType) {
                    case COUNTRY_ASIA:
                        // For continents the name goes in the third argument and the fourth stays
                        // null; the area cases below use the opposite slots.
                        ac = countryService.listCountries(this.pageOffset, 10, "Asia", null);
                        break;
                    case COUNTRY_NORTH_AMERICA:
                        ac = countryService.listCountries(this.pageOffset, 10, "North America", null);
                        break;
                    case COUNTRY_CENTRAL_AMERICA:
                        ac = countryService.listCountries(this.pageOffset, 10, "Central America", null);
                        break;
                    case COUNTRY_SOUTH_AMERICA:
                        ac = countryService.listCountries(this.pageOffset, 10, "South America", null);
                        break;
                    case COUNTRY_EUROPE:
                        ac = countryService.listCountries(this.pageOffset, 10, "Europe", null);
                        break;
                    case COUNTRY_OCEANIA:
                        ac = countryService.listCountries(this.pageOffset, 10, "Oceania", null);
                        break;
                    case COUNTRY_AFRICA:
                        ac = countryService.listCountries(this.pageOffset, 10, "Africa", null);
                        break;
                    case COUNTRY_ANTARCTICA:
                        // Antarctica pages from the current offset like the other continents.
                        ac = countryService.listCountries(this.pageOffset, 10, "Antarctica", null);
                        break;
                    case COUNTRY_AREA_CARIBBEAN:
                        ac = countryService.listCountries(this.pageOffset, 10, null, "Caribbean");
                        break;
                    case COUNTRY_AREA_RED_SEA:
                        ac = countryService.listCountries(this.pageOffset, 10, null, "Red Sea");
                        break;
                }
                // With no call to send, the loading row that the scroll listener may have added is
                // removed so it does not stay on screen.
                if (ac == null) {
                    hideLoading();
                } else {
                    ApiRequester.request(ac).subscribe(new BaseErrorSubscriber<ApiResponse<CountryResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            // The base class handles the error first. pageOffset is not advanced,
                            // so the next scroll to the end asks for the same offset again.
                            super.onError(e);

                            DetailCardRecyclerView.this.onLoadError();
                        }

                        @Override
                        public void onSuccess(ApiResponse<CountryResult> response) {
                            // Example: a load captures generation 1, then a reload raises the
                            // field to 2; when the first response arrives, 1 != 2 and it is
                            // discarded.
                            if (generation != DetailCardRecyclerView.this.requestGeneration) {
                                return;
                            }
                            DetailCardRecyclerView.this.hideLoading();

                            // A null result removes the loading row but shows nothing and leaves
                            // pageOffset unchanged.
                            CountryResult result = response.getResult();
                            if (result != null) {
                                List items = result.getItems();
                                ArrayList<MapItem> mapItems = new ArrayList<>();
                                mapItems.addAll(items);
                                // The choice between replace and append is made from the offset at
                                // response time, not at request time. Responses from before the
                                // latest reload are dropped above, so they cannot mix in.
                                if (DetailCardRecyclerView.this.pageOffset == 0) {
                                    DetailCardRecyclerView.this.adapter.replaceItems(mapItems);
                                } else {
                                    DetailCardRecyclerView.this.adapter.addItems(mapItems);
                                }

                                // Example: a first page of 10 moves the offset from 0 to 10 and
                                // the next request starts at 10; a later page of 4 makes it 14,
                                // and an empty page leaves it as it was.
                                DetailCardRecyclerView.this.pageOffset += items.size();
                            }
                        }
                    });
                }
                break;
            case 293352: // dive regions
                DiveRegionService diveRegionService = ApiRequester.create(DiveRegionService.class);
                Call<ApiResponse<DiveRegionResult>> dropLocationApiCall = null;
                switch (this.cardType) {
                    case COUNTRY_PROFILE_REGION:
                        // Regions are listed by countryId, not targetId, so setCountryAndRequest
                        // is the call that provides it.
                        dropLocationApiCall = diveRegionService.listByCountryCode(this.countryId, this.pageOffset, 10);
                        break;
                }

                if (dropLocationApiCall == null) {
                    hideLoading();
                } else {
                    ApiRequester.request(dropLocationApiCall).subscribe(new BaseErrorSubscriber<ApiResponse<DiveRegionResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            DetailCardRecyclerView.this.onLoadError();
                        }

                        @Override
                        public void onSuccess(ApiResponse<DiveRegionResult> response) {
                            if (generation != DetailCardRecyclerView.this.requestGeneration) {
                                return;
                            }
                            DetailCardRecyclerView.this.hideLoading();

                            DiveRegionResult result = response.getResult();
                            if (result != null) {
                                List items = result.getItems();
                                ArrayList<MapItem> mapItems = new ArrayList<>();
                                mapItems.addAll(items);
                                if (DetailCardRecyclerView.this.pageOffset == 0) {
                                    DetailCardRecyclerView.this.adapter.replaceItems(mapItems);
                                } else {
                                    DetailCardRecyclerView.this.adapter.addItems(mapItems);
                                }

                                DetailCardRecyclerView.this.pageOffset += items.size();
                            }
                        }
                    });
                }
                break;
            case 293353: // dive spots
                DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);
                Call<ApiResponse<DiveSpotFeatureResult>> diveSpotApiCall = null;
                switch (this.cardType) {
                    case REGION_PROFILE_SPOT:
                        // Spots are listed for the region held in targetId.
                        diveSpotApiCall = diveSpotService.getSpotListByRegion(this.targetId, this.pageOffset, 10);
                        break;
                }

                if (diveSpotApiCall == null) {
                    hideLoading();
                } else {
                    ApiRequester.request(diveSpotApiCall).subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotFeatureResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            DetailCardRecyclerView.this.onLoadError();
                        }

                        @Override
                        public void onSuccess(ApiResponse<DiveSpotFeatureResult> response) {
                            if (generation != DetailCardRecyclerView.this.requestGeneration) {
                                return;
                            }
                            DetailCardRecyclerView.this.hideLoading();

                            DiveSpotFeatureResult result = response.getResult();
                            if (result != null) {
                                List items = result.getItems();
                                ArrayList<MapItem> mapItems = new ArrayList<>();
                                mapItems.addAll(items);
                                if (DetailCardRecyclerView.this.pageOffset == 0) {
                                    DetailCardRecyclerView.this.adapter.replaceItems(mapItems);
                                } else {
                                    DetailCardRecyclerView.this.adapter.addItems(mapItems);
                                }

                                DetailCardRecyclerView.this.pageOffset += items.size();
                            }
                        }
                    });
                }
                break;
            case 293354: // dive organizations
                OrganizationService diveOrgService = ApiRequester.create(OrganizationService.class);
                Call<ApiResponse<OrganizationResult>> diveOrgApiCall = null;
                switch (this.cardType) {
                    case REGION_PROFILE_BUSINESS:
                        // The region and spot business searches take no offset, so they are
                        // requested only for the first page.
                        if (this.pageOffset == 0) {
                            // The bounds are passed in the order max latitude, min longitude, min
                            // latitude, max longitude, with the region id in the fifth slot. Once
                            // a first page has arrived, later scrolls build no call and only clear
                            // the loading row. If the first page was empty, the offset stays 0 and
                            // a scroll runs the search again.
                            diveOrgApiCall = diveOrgService.searchPlanet(maxLatitude, minLongitude, minLatitude, maxLongitude, targetId, null);
                        }
                        break;
                    case SPOT_PROFILE_BUSINESS:
                        if (this.pageOffset == 0) {
                            // The same search, but with the spot id in the sixth slot instead of
                            // the region id in the fifth.
                            diveOrgApiCall = diveOrgService.searchPlanet(maxLatitude, minLongitude, minLatitude, maxLongitude, null, targetId);
                        }
                        break;
                    case COUNTRY_PROFILE_BUSINESS:
                        // Country businesses are filtered by countryId; the last argument lists
                        // the business kinds requested.
                        diveOrgApiCall = diveOrgService.listEntities(this.pageOffset, 10, null, null, this.countryId, "diveshop,liveaboard,resort");
                        break;
                    case FEATURE_BUSINESS:
                        // Same listing as the country case, but with no country filter.
                        diveOrgApiCall = diveOrgService.listEntities(this.pageOffset, 10, null, null, null, "diveshop,liveaboard,resort");
                        break;
                }

                if (diveOrgApiCall == null) {
                    hideLoading();
                } else {
                    ApiRequester.request(diveOrgApiCall).subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            DetailCardRecyclerView.this.onLoadError();
                        }

                        @Override
                        public void onSuccess(ApiResponse<OrganizationResult> response) {
                            if (generation != DetailCardRecyclerView.this.requestGeneration) {
                                return;
                            }
                            DetailCardRecyclerView.this.hideLoading();

                            OrganizationResult result = response.getResult();
                            if (result != null) {
                                List items = result.getItems();

                                ArrayList<MapItem> mapItems = new ArrayList<>();
                                mapItems.addAll(items);
                                if (DetailCardRecyclerView.this.pageOffset == 0) {
                                    DetailCardRecyclerView.this.adapter.replaceItems(mapItems);
                                } else {
                                    DetailCardRecyclerView.this.adapter.addItems(mapItems);
                                }

                                DetailCardRecyclerView.this.pageOffset += items.size();
                            }
                        }
                    });
                }
                break;
            case 293356: // package services
                OrganizationService packService = ApiRequester.create(OrganizationService.class);
                Call<ApiResponse<ServiceResult>> packServiceApiCall = null;
                switch (this.cardType) {
                    case SERVICE_SIMILAR:
                        // The searchServices calls differ only in which slot carries targetId:
                        // SERVICE_SIMILAR uses the fourth, REGION_SERVICE the second and
                        // SPOT_SERVICE the third, and FEATURE_SERVICE passes none.
                        packServiceApiCall = packService.searchServices(null, null, null, this.targetId, "n", this.pageOffset, 10);
                        break;
                    case COUNTRY_SERVICE:
                        // Country services are keyed by targetId, not countryId.
                        packServiceApiCall = packService.listCountryServices(this.targetId, this.pageOffset, 10);
                        break;
                    case REGION_SERVICE:
                        packServiceApiCall = packService.searchServices(null, this.targetId, null, null, "n", this.pageOffset, 10);
                        break;
                    case SPOT_SERVICE:
                        packServiceApiCall = packService.searchServices(null, null, this.targetId, null, "n", this.pageOffset, 10);
                        break;
                    case FEATURE_SERVICE:
                        packServiceApiCall = packService.searchServices(null, null, null, null, "n", this.pageOffset, 10);
                        break;
                    default:
                        break;
                }

                if (packServiceApiCall == null) {
                    hideLoading();
                } else {
                    ApiRequester.request(packServiceApiCall).subscribe(new BaseErrorSubscriber<ApiResponse<ServiceResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            DetailCardRecyclerView.this.onLoadError();
                        }

                        @Override
                        public void onSuccess(ApiResponse<ServiceResult> response) {
                            if (generation != DetailCardRecyclerView.this.requestGeneration) {
                                return;
                            }
                            DetailCardRecyclerView.this.hideLoading();

                            ServiceResult result = response.getResult();
                            if (result != null) {
                                List items = result.getItems();

                                ArrayList<MapItem> mapItems = new ArrayList<>();
                                mapItems.addAll(items);
                                if (DetailCardRecyclerView.this.pageOffset == 0) {
                                    DetailCardRecyclerView.this.adapter.replaceItems(mapItems);
                                } else {
                                    DetailCardRecyclerView.this.adapter.addItems(mapItems);
                                }

                                DetailCardRecyclerView.this.pageOffset += items.size();
                            }
                        }
                    });
                }
                break;
            // This category, like any without a case, only clears the loading row; no request is made.
            case 293350: // nothing to load
            default:
                hideLoading();
                break;
        }
    }

    /**
     * Shows a list the caller already has, with no request. It sets cardType so clicks are tracked
     * under that type, and it leaves pageOffset and requestGeneration unchanged.
     */
    public void setCards(PlanetSectionType cardType, ArrayList<MapItem> items) {
        this.cardType = cardType;
        this.adapter.replaceItems(items);
    }

    /**
     * Only the loading row is cleared; items already shown and the offset stay as they were.
     */
    private void onLoadError() {
        hideLoading();
    }

    /**
     * Removes the loading row that the scroll listener may have added to the tail.
     */
    private void hideLoading() {
        if (this.adapter != null) {
            this.adapter.removeLoadingItem();
        }
    }

    /**
     * Sends no request. Parameters come in the order min lat, min lon, max lon, max lat. It also
     * sets targetId, so call it before setTypeAndRequest with one of the business search types;
     * setTargetAndRequest would replace that id.
     */
    public void setSearchArea(double minLatitude, double minLongitude, double maxLongitude, double maxLatitude, String regionId) {
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLongitude = maxLongitude;
        this.maxLatitude = maxLatitude;
        this.targetId = regionId;
    }

    /**
     * Sets the id used by spot, service and business requests, then reloads from the first page.
     */
    public void setTargetAndRequest(PlanetSectionType cardType, String targetId) {
        this.targetId = targetId;

        setTypeAndRequest(cardType);
    }

    /**
     * Sets both ids before the reload, for types that filter by country as well as those that read
     * targetId.
     */
    public void setCountryAndRequest(PlanetSectionType cardType, String countryId, String targetId) {
        this.countryId = countryId;
        this.targetId = targetId;

        setTypeAndRequest(cardType);
    }

    /**
     * A null item is ignored. Otherwise the click is tracked, service types also log their source,
     * and then the item opens its own details with null as the second argument.
     */
    private void handleItemClick(PlanetSectionType cardType, MapItem item) {
        AppLogger.logValues(TAG, "onItemClick() - cardViewType = " + cardType + ", item = " + item);

        if (item != null) {
            trackTargetClick(cardType, item.getId());

            if (cardType != null && cardType.isService()) {
                trackCardSource(cardType);
            }

            item.openDetails(this.getContext(), null);
        }
    }

    /**
     * Logs which list the click came from, and only when both an event is found for the type and
     * targetId is non-null.
     */
    private void trackTargetClick(PlanetSectionType cardType, final String targetId) {
        if (cardType == null) {
            return;
        }

        AnalyticsEvent2 analyticsEvent = null;
        // The country-list event is checked before the switch, so it covers FEATURE_COUNTRY and
        // every type for which isContinent or isSpecialArea is true.
        if (PlanetSectionType.FEATURE_COUNTRY == cardType
                || cardType.isContinent()
                || cardType.isSpecialArea()) {
            analyticsEvent = AnalyticsEvent2.clickPlanetCountryListEvent;
        } else {
            switch (cardType) {
                case FEATURE_REGION:
                case COUNTRY_PROFILE_REGION:
                    analyticsEvent = AnalyticsEvent2.clickPlanetRegionListEvent;
                    break;
                case FEATURE_DIVE_SPOT:
                case REGION_PROFILE_SPOT:
                    analyticsEvent = AnalyticsEvent2.clickPlanetSpotListEvent;
                    break;
                case COUNTRY_PROFILE_BUSINESS:
                case FEATURE_BUSINESS:
                    analyticsEvent = AnalyticsEvent2.clickPlanetBusinessListEvent;
                default:
                    break;
            }
        }

        if (analyticsEvent != null) {
            if (targetId != null) {
                // The anonymous HashMap subclass fills a one-entry map with key "target" in its
                // initializer block; targetId is final so the block can read it.
                EvtadexApplication.getInstance().logEventWithParams(analyticsEvent, new HashMap<String, String>() {
                    {
                        put("target", targetId);
                    }
                });
            }
        }
    }

    /**
     * Maps each service type to a source label and logs the package click with it.
     */
    private void trackCardSource(PlanetSectionType cardType) {
        String source = "";

        if (cardType == PlanetSectionType.COUNTRY_SERVICE) {
            source = "country";
        } else if (cardType == PlanetSectionType.REGION_SERVICE) {
            source = "region";
        } else if (cardType == PlanetSectionType.SPOT_SERVICE) {
            source = "spot";
        } else if (cardType == PlanetSectionType.FEATURE_SERVICE) {
            source = "planet";
        } else if (cardType == PlanetSectionType.SERVICE_SIMILAR) {
            source = "recommend";
        }

        // A service type not named above keeps the empty source, so no event is logged for it.
        if (!TextUtils.isEmpty(source)) {
            final String finalSource = source;
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickDivePackage, new HashMap<String, String>() {
                {
                    put("source", finalSource);
                }
            });
        }
    }

    /**
     * Used when the view is inflated from XML; attrs go to RelativeLayout before the child layout
     * is inflated.
     */
    public DetailCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * The same as the two-argument constructor, with a default style attribute passed on to
     * RelativeLayout.
     */
    public DetailCardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, which the annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailCardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }
}
