/*
 * Shows dive regions, dive spots and businesses on a Google map, with a horizontal card list kept
 * in step with the markers. It picks the first query from the fragment arguments and queries again
 * as the user moves the camera. onCreate reads the entry type and ids, and onMapReady starts one
 * of several search paths. Every successful path ends in onSearchCompleted, which sorts the
 * results, redraws the markers, fills the card adapter, selects one item and moves the camera.
 * Parallel spot and shop requests are joined through the shared searchStatus and searchResults
 * fields, while region and shop requests are joined with Single.zip. Camera idle events pass
 * through a weak-referenced Handler that debounces an analytics event and a delayed redo search,
 * and the uiState machine blocks marker taps and redo searches while a query runs.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorObserver;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionBoundSearchResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion.DiveRegionService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotBoundSearchResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.ViewPort;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.FeatureRegionHolder;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.analytics.MapBounds;
import com.evtadex.android.evtadex.common.widget.MapStyledFragment;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.cache.SearchBounds;
import com.evtadex.android.evtadex.screen.main.cache.ShopLevel;
import com.evtadex.android.evtadex.screen.main.cache.TaskStatus;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.Locatable;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.feed.model.MapMarkerItem;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.map.label.LabelDrawable;
import com.evtadex.android.evtadex.screen.main.map.sort.distance.DistanceComparator;
import com.evtadex.android.evtadex.screen.main.planet.activity.SearchActivity;
import com.evtadex.android.evtadex.screen.main.planet.adapter.DiveInfoAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.EmptyInfoWindowAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.SphericalUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Acts as the map's marker-click and camera listener once onMapReady registers it.
 * resultsByInfoType is written only by onSearchCompleted, which also clears and redraws every
 * marker. The card scroll listener and onMarkerClick only move the selection within the current
 * results.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleApiClient.OnConnectionFailedListener,
        Selectable {
    /**
     * Checked separately against the latitude difference and the longitude difference in
     * isNearAnyItem, so the near area is a square of plus or minus 0.01 degrees around the camera
     * target, not a circle.
     */
    private static final double GPS_DIFF_THRESHOLD = 0.01;//about 1 km
    /**
     * Matched in onActivityResult to recognise the place returned by SearchActivity.
     */
    private static final int REQUEST_CODE_SEARCH = 4933;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the location permission
     * prompt.
     */
    private static final int REQUEST_CODE_LOCATION = 4934;
    /**
     * Largest card distance covered by one smooth scroll. scrollToPosition first jumps a farther
     * target to within this many cards and then animates the rest.
     */
    private static final int ITEM_OFFSET_OF_ONE_TIME_SCROLL = 10;
    /**
     * Handler message codes; sendDelayedMessage keeps at most one pending message of each code.
     */
    private static final int MESSAGE_MAP_CAMERA_IDLE = 101;
    private static final int MESSAGE_SHOW_REDO_SEARCH = 102;
    /**
     * The analytics map-view event fires only after the camera has stayed still this long, because
     * onCameraMove keeps removing the pending message while the camera moves.
     */
    private static final long CAMERA_MOVE_IDLE_DURATION_MS = 1000;
    /**
     * Delay before an automatic redo search; any camera move start before it runs cancels it in
     * onCameraMoveStarted.
     */
    private static final long REDO_SEARCH_DELAY_MS = 750;

    @BindView(R.id.simple_map) protected FrameLayout mapContainer;
    @BindView(R.id.bottom_sheet_layout) protected LinearLayout bottomSheetLayout;
    @BindView(R.id.fake_action_bar_container) protected RelativeLayout fakeActionBarContainer;
    @BindView(R.id.iv_fake_action_bar_back) protected AppCompatImageView ivFakeActionBarBack;
    @BindView(R.id.tv_fake_action_bar) protected AppCompatTextView tvFakeActionBar;
    @BindView(R.id.search_bar_container) protected RelativeLayout searchBarContainer;
    @BindView(R.id.search_bar_icon) protected AppCompatImageView searchBarIcon;
    @BindView(R.id.tv_search_bar) protected AppCompatTextView searchView;
    @BindView(R.id.recylcler_search_result) protected RecyclerView searchResultRecyclerView;
    @BindView(R.id.iv_current_position) protected AppCompatImageView ivCurrentPosition;
    @BindView(R.id.tv_redo_search) protected AppCompatTextView redoSearchView;
    @BindView(R.id.rv_bottom_card) protected RecyclerView rvBottomCard;
    @BindView(R.id.loading_progressbar) protected ProgressBar loadingBar;
    @BindView(R.id.top_background_gradient) protected View topGradient;

    private FusedLocationProviderClient locationClient;
    private GoogleApiClient googleApiClient;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayoutManager bottomCardLayoutManager;
    private DiveInfoAdapter bottomCardAdapter;
    /**
     * Stays UNKNOWN when there are no arguments or no type. isLandingOrSearchMode treats UNKNOWN
     * as landing mode for the layout, but getDefaultInfoType gives it spot-and-shop mode.
     */
    private PageType entryType = PageType.UNKNOWN;
    /**
     * Changed only through setUiState so that onUiStateChanged sees every transition. While it is
     * QUERY_SEARCH_RESULT, marker taps and redo searches are ignored.
     */
    private SearchUiState uiState = SearchUiState.INITIALIZING;
    /**
     * Progress of the current pair of parallel spot and shop requests. Each such search replaces
     * it, and onSearchFailure sets it to null.
     */
    private SearchStatus searchStatus;
    private GoogleMap googleMap;
    protected Location currentLocation;
    private String currentCountryCode;
    private String currentRegionId;
    private String currentSpotId;
    private String currentShopId;
    private String currentPlaceId;
    /**
     * The marker now drawn with its selected icon. selectMarker returns it to its normal icon
     * before choosing another.
     */
    private Marker selectedMarker;
    /**
     * Target and zoom at the previous camera idle. onCameraIdle compares against it to tell
     * panning from zooming.
     */
    private CameraPosition lastCameraPosition;
    /**
     * One marker per item id. addMarkerToMap reuses the existing marker for a repeated id, and
     * card scrolling looks markers up here by id.
     */
    private HashMap<String, Marker> markersById = new HashMap<>();
    private String entryTitle;
    /**
     * Copy of the preloaded regions, taken in onCreate for landing and unrecognised entry types.
     * When it is set, onMapReady shows these regions without querying the server.
     */
    private List<MapItem> featureRegions;
    private int entryRegionLimit;
    private int entrySpotLimit;
    private int entryShopLimit;
    /**
     * Despite the names, initViews sets these to the screen size minus margins. They are passed as
     * the width and height of newLatLngBounds with zero padding, so they describe the area the
     * results are fitted into.
     */
    private int boundsPaddingWidth, boundsPaddingHeight;
    /**
     * True from a drag of the card list until the next idle, so only scrolls made by the user
     * change the selected marker.
     */
    private boolean isUserScrolling;
    /**
     * Set at each camera idle so that the next move start records whether that movement began with
     * a gesture.
     */
    private boolean isCameraChangePending;
    /**
     * Whether the current camera movement began with a user gesture. onCameraIdle schedules
     * automatic redo searches only in that case.
     */
    private boolean isCameraMovedByUser;
    private GpsLocation entryShopLocation;
    /**
     * Set to null in onDestroy, after which sendDelayedMessage does nothing.
     */
    private Handler handler = new MapHandler(this);
    /**
     * Current mode, either region-and-shop or spot-and-shop. onCreate sets it from the entry type,
     * and onSearchCompleted replaces it with a search's nextInfoType when results arrive.
     */
    private ShopLevel mapInfoType;
    private ViewPort regionViewport;
    /**
     * Join buffer for the parallel spot and shop requests. The half that finishes first clears it
     * and adds its list, and the second half appends its own and completes.
     */
    private final List<MapItem> searchResults = new ArrayList<>();
    /**
     * Latest results per mode; onUiStateChanged and isNearCurrentResults read the entry for the
     * current mode.
     */
    private final HashMap<ShopLevel, List<MapItem>> resultsByInfoType = new HashMap<>();
    /**
     * Selected item per mode. Card scrolling and marker taps compare ids, ignoring case, so the
     * same item is not selected twice.
     */
    private final HashMap<ShopLevel, MapItem> selectedItemByInfoType = new HashMap<>();

    /**
     * Turns card scrolling into marker selection. When a user drag settles, the card on the side
     * the list moved toward becomes selected and its marker is animated to; the list is then
     * snapped onto that card.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Direction of the last onScrolled step; a dx of zero counts as backward.
        private boolean scrollingForward = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            AppLogger.logMessage(tag, "onScrollStateChanged() - newState = " + newState);

            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                isUserScrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Moving forward, the last visible card is the one scrolling in; moving backward,
                // it is the first visible card. Example: after a rightward drag that leaves cards
                // 3 and 4 partly visible, card 4 is chosen.
                int position;
                if (scrollingForward) {
                    // Scrolled to the last visible item
                    position = bottomCardLayoutManager.findLastVisibleItemPosition();
                } else {
                    // Scrolled to the first visible item
                    position = bottomCardLayoutManager.findFirstVisibleItemPosition();
                }
                // Only user drags change the selection. The snap scroll issued below ends in
                // another idle with this flag false, and that idle only scrolls without animation.
                if (isUserScrolling) {
                    MapItem item = bottomCardAdapter.getItem(position);
                    MapItem lastItem = selectedItemByInfoType.get(mapInfoType);
                    // Skips reselection when the card's id equals the current selection's id,
                    // ignoring case.
                    if (item != null && !(lastItem != null && lastItem.getId() != null &&
                            lastItem.getId().equalsIgnoreCase(item.getId()))) {
                        selectedItemByInfoType.put(mapInfoType, item);
                        // The card's item is still stored as selected, but a card with no id, or
                        // whose item has no marker because it has no location or is not a marker
                        // item, leaves the map unchanged.
                        Marker marker = item.getId() != null ? markersById.get(item.getId()) : null;
                        if (marker != null) {
                            selectMarker(marker, CameraMoveType.ANIMATE);
                        }
                    }
                }
                // Snaps the list onto the chosen card, animated only when the user dragged.
                // NO_POSITION is ignored inside scrollToPosition.
                scrollToPosition(position, isUserScrolling);
                isUserScrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the latest horizontal direction for the next idle.
            scrollingForward = dx > 0;
        }
    };

    /**
     * Holds the fragment only weakly, so delayed messages in the queue do not keep it reachable. A
     * message that arrives after the fragment has been collected is dropped.
     */
    private static class MapHandler extends Handler {
        private final WeakReference<MapFragment> fragmentRef;

        public MapHandler(@NonNull MapFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MapFragment fragment = fragmentRef.get();

            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * Removes every marker from the map and forgets both the id index and the selection, so
     * addMarkerToMap creates fresh markers afterwards.
     */
    private void clearMarkers() {
        googleMap.clear();
        selectedMarker = null;
        markersById.clear();
    }

    /**
     * Hands off to the host activity's back handling. It needs getActivity() to be non-null, so it
     * must run while the fragment is attached.
     */
    private void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Runs for the current-position button. With coarse location permission it fetches the last
     * known location; otherwise it shows the rationale or the permission prompt.
     */
    private void locateOrRequestPermission() {
        if (!hasCoarseLocationPermission()) {
            // Permission has not been granted and must be requested.
            showPermissionRationaleOrRequest();
        } else {
            // Permissions already granted. Display the location view.
            fetchLastLocation();
        }
    }

    /**
     * Falls back to the application instance when the fragment is detached, so marker labels can
     * still be drawn from late callbacks.
     */
    @NonNull
    private Context getSafeContext() {
        return getContext() != null ? getContext() : EvtadexApplication.getInstance();
    }

    /**
     * Describes one search: which item to focus, whether to sort, how to title the screen, which
     * mode to switch to and where to move the camera once onSearchCompleted runs. The setters
     * return this for chaining. The enclosing class also reads bounds, customTitle,
     * useDefaultScopeName and afterwardCamBehavior directly.
     */
    private static class SearchParams {
        /**
         * Applied in onSearchCompleted at the selected item. STAY leaves the camera alone. The
         * bounds variants fit all located items, and the THEN_ANIMATE_TO_MARKER variant then
         * animates to the selected marker. The circular variant fits a circle around the selected
         * item that reaches the farthest other item, then moves to that marker.
         */
        public enum CamBehavior {
            STAY,
            MOVE_TO_ITEMS_BOUNDS,
            MOVE_TO_ITEMS_BOUNDS_THEN_ANIMATE_TO_MARKER,
            MOVE_TO_CIRCULAR_BOUND_CENTER_AT_MARKER,
            MOVE_TO_ITEMS_BOUNDS_WITH_ANIMATION,
        }

        /**
         * Id of the item to select. A null id, or one that is not found, selects index 0.
         */
        private String focusId;
        /**
         * When true, results are reordered by distance to the focused item and the first item of
         * the new order becomes selected.
         */
        private boolean needSort = true;
        /**
         * When true, the title is the selected item's name; otherwise it is customTitle or the
         * anywhere label (see updateTitle).
         */
        private boolean useDefaultScopeName = true;
        private boolean entrySearch;
        /**
         * Mode that mapInfoType switches to when results arrive; null keeps the current mode.
         */
        private ShopLevel nextInfoType;
        /**
         * Area for the bounded searches. Each of them reports failure immediately when this is
         * null.
         */
        private SearchBounds bounds;
        private String customTitle;
        private CamBehavior afterwardCamBehavior = CamBehavior.STAY;

        SearchParams() {
        }

        @Override
        public String toString() {
            return "SearchParams{" +
                    "focusId='" + focusId + '\'' +
                    ", isNeedSort=" + needSort +
                    ", isUseDefaultScopeName=" + useDefaultScopeName +
                    ", isEntrySearch=" + entrySearch +
                    ", nextInfoType=" + nextInfoType +
                    ", bounds=" + bounds +
                    ", customTitle='" + customTitle + '\'' +
                    ", afterwardCamBehavior=" + afterwardCamBehavior +
                    '}';
        }

        String getFocusId() {
            return focusId;
        }

        ShopLevel getNextInfoType() {
            return nextInfoType;
        }

        boolean isNeedSort() {
            return needSort;
        }

        SearchParams setEntrySearch(boolean entrySearch) {
            this.entrySearch = entrySearch;
            return this;
        }

        SearchParams setFocusId(String focusId) {
            this.focusId = focusId;
            return this;
        }

        SearchParams setUseDefaultScopeName(boolean useDefaultScopeName) {
            this.useDefaultScopeName = useDefaultScopeName;
            return this;
        }

        SearchParams setNextInfoType(ShopLevel nextInfoType) {
            this.nextInfoType = nextInfoType;
            return this;
        }

        SearchParams setNeedSort(boolean needSort) {
            this.needSort = needSort;
            return this;
        }

        SearchParams setBounds(SearchBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        SearchParams setCustomTitle(String customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        SearchParams setAfterwardCamBehavior(CamBehavior afterwardCamBehavior) {
            this.afterwardCamBehavior = afterwardCamBehavior;
            return this;
        }
    }

    /**
     * Always reports false; the method only logs.
     */
    @Override
    public boolean isSelected() {
        AppLogger.logMessage(tag, "onBack()");
        return false;
    }

    // Map methods
    @Nullable
    private MarkerOptions createMarkerOptions(MapItem mapItem, boolean isSelected) {
        // Returns null for items that are not MapMarkerItem or have no location, so addMarkerToMap
        // draws nothing for them. Selected markers use the selected icon and the info anchor,
        // others the normal icon and the icon anchor.
        MapMarkerItem markerItem = mapItem instanceof MapMarkerItem ? (MapMarkerItem) mapItem : null;

        if (markerItem == null) {
            AppLogger.logDebug(tag, "getMapMarker() - markerItem is null, skip the process");
            return null;
        }

        LatLng latLng = getItemLatLng(mapItem);

        return latLng != null ? buildMarkerOptions("", "", latLng,
                        createMarkerIcon(markerItem, isSelected),
                        isSelected ? markerItem.getInfoAnchor()
                                : markerItem.getIconAnchor()) : null;
    }

    /**
     * Spot half of a bounded spot-and-shop search. Its outcome goes to onSearchDiveSpotCompleted
     * or onSearchDiveSpotFailure, which join it with the shop half through searchStatus.
     */
    private void searchDiveSpotByBound(int limit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpotByBound() - limit = " + limit + ", params = " + params);

        setUiState(SearchUiState.QUERY_SEARCH_RESULT);
        SearchBounds bounds = params.bounds;
        // Safe check
        if (bounds == null) {
            // A missing area is reported as a spot failure before any request is made, so the join
            // still sees this half as done.
            onSearchDiveSpotFailure(new Throwable("bounds is null"), params);
            return;
        }
        // Construct DiveSpotService
        DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);

        // Search and subscribe
        ApiRequester.request(
                diveSpotService.searchBound(bounds.north, bounds.west, bounds.south, bounds.east, 0, limit))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotBoundSearchResult>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchDiveSpotFailure(t, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<DiveSpotBoundSearchResult> apiResponse) {
                        AppLogger.logMessage(tag, "onSuccess()");

                        loadingBar.setVisibility(View.GONE);

                        // Safe check
                        if (apiResponse.getResult() == null) {
                            // A response without a result counts as a spot failure rather than an
                            // empty list.
                            onSearchDiveSpotFailure(new Throwable("result is null"), params);
                            return;
                        }

                        List<DiveSpot2> list = apiResponse.getResult().getItems();
                        // Copies the spots into a MapItem list for the shared completion path.
                        List<MapItem> mapItemList = new ArrayList<>(list.size());

                        for (int i = 0; i < list.size(); i++) {
                            mapItemList.add(list.get(i));
                        }

                        onSearchDiveSpotCompleted(mapItemList, params);
                    }
                });
    }

    /**
     * Shop half of a spot-and-shop search, always limited to an area. searchDiveSpotAndShop also
     * uses it, alongside a spot list filtered by country and region.
     */
    private void searchDiveShopByBound(int limit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveShopByBound() - limit = " + limit + ", params = " + params);

        // Check parameters
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);
        final SearchBounds bounds = params.bounds;

        // Safe check
        if (bounds == null) {
            // Reported as a shop failure before any request, so the spot half can still complete
            // alone.
            onSearchDiveShopFailure(new Throwable("bounds is null"), params);
            return;
        }

        // Construct OrganizationService
        OrganizationService organizationService = ApiRequester.create(OrganizationService.class);

        // Search and subscribe
        ApiRequester.request(
                        organizationService.searchBounds(bounds.north, bounds.west, bounds.south, bounds.east, 0, limit))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationResult>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchDiveShopFailure(t, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrganizationResult> apiResponse) {
                        AppLogger.logMessage(tag, "onSuccess()");

                        loadingBar.setVisibility(View.GONE);

                        // Safe check
                        if (apiResponse.getResult() == null) {
                            // A response without a result counts as a shop failure rather than an
                            // empty list.
                            onSearchDiveShopFailure(new Throwable("result is null"), params);
                            return;
                        }

                        List<OrganizationProfile> list = apiResponse.getResult().getItems();
                        List<MapItem> mapItemList = new ArrayList<>(list.size());

                        for (int i = 0; i < list.size(); i++) {
                            mapItemList.add(list.get(i));
                        }

                        onSearchDiveShopCompleted(mapItemList, params);
                    }
                });
    }

    /**
     * Marks the spot half done. If the shop half has already succeeded or failed, the spots are
     * appended to what it left in searchResults and the joined list is shown. Otherwise the buffer
     * is reset to just the spots and the loader shown again, since this request's onSuccess has
     * just hidden it. Example: 5 shops arrive first and 8 spots later, so the buffer holds 5 and
     * then 13 items go to onSearchCompleted.
     */
    private void onSearchDiveSpotCompleted(List<MapItem> spotList, @NonNull SearchParams params) {
        AppLogger.logMessage(tag, "onSearchDiveSpotCompleted() - params = " + params);

        // Needs the searchStatus created by whichever method started this pair.
        searchStatus.spotStatus = TaskStatus.SUCCESS;

        if (searchStatus.isSearchFinished()) {
            searchResults.addAll(spotList);
            onSearchCompleted(searchResults, params);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchResults.addAll(spotList);

            AppLogger.logMessage(tag, "onSearchDiveSpotCompleted() - Waiting for dive shops data");
        }
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.lbl_create_log_dive_location_title);
    }

    /**
     * Positions the card list on one card. For a smooth scroll across more than
     * ITEM_OFFSET_OF_ONE_TIME_SCROLL cards, it first jumps to ten cards short of the target and
     * then animates the rest, which keeps the animation short. Example: first visible card 2 and
     * target 30 jumps to 20, then animates to 30; target 5 from card 2 animates directly.
     * NO_POSITION does nothing.
     */
    private void scrollToPosition(int position, boolean isSmoothScroll) {
        int currentPos = bottomCardLayoutManager.findFirstVisibleItemPosition();
        AppLogger.logMessage(tag, "scrollToPosition() - currentPos = " + currentPos + ", position = " + position +
                ", withAnimation = " + isSmoothScroll);

        if (position != RecyclerView.NO_POSITION) {
            if (isSmoothScroll) {
                if (Math.abs(currentPos - position) > ITEM_OFFSET_OF_ONE_TIME_SCROLL) {
                    // +1 forward and -1 backward, so the jump lands on the side the list is coming
                    // from.
                    int direction = position > currentPos ? 1 : -1;
                    rvBottomCard.scrollToPosition(position - direction * ITEM_OFFSET_OF_ONE_TIME_SCROLL);
                }
                rvBottomCard.smoothScrollToPosition(position);
            } else {
                rvBottomCard.scrollToPosition(position);
            }
        }
    }

    /**
     * Marks the spot half failed and picks one of three outcomes. If both halves failed, the
     * failure is shown. If the shop half already succeeded, its results are shown alone. If the
     * shop half is still running, the buffer is cleared so that the shops later arrive alone.
     * Without a searchStatus the failure is shown directly.
     */
    private void onSearchDiveSpotFailure(Throwable t, @NonNull SearchParams params) {
        AppLogger.logError(tag, "onSearchDiveSpotFailure() - params = " + params, t);
        boolean showFailureFieldFormat = true;

        if (searchStatus != null) {
            searchStatus.spotStatus = TaskStatus.FAILURE;

            if (searchStatus.isAllFailed()) {
                AppLogger.logMessage(tag, "onSearchDiveSpotFailure() - All search failed");
            } else if (searchStatus.isSearchFinished()) {
                showFailureFieldFormat = false;
                onSearchCompleted(searchResults, params);
            } else {
                showFailureFieldFormat = false;
                // Removes leftovers from an earlier search so the shop half appends to an empty
                // buffer.
                searchResults.clear();
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        if (showFailureFieldFormat) {
            onSearchFailure(t, params);
        }
    }

    /**
     * Passes through QUERY_SEARCH_FAILURE to WAIT_FOR_USER_INTERACTION. onUiStateChanged therefore
     * never sees the query-to-wait step on failure, and the redo button keeps its visibility. It
     * also discards searchStatus. params may be null, as onSearchError passes.
     */
    private void onSearchFailure(Throwable t, @Nullable SearchParams params) {
        AppLogger.logError(tag, "onSearchFailure()", t);
        setUiState(SearchUiState.QUERY_SEARCH_FAILURE);
        searchStatus = null;
        updateTitle(params);
        setUiState(SearchUiState.WAIT_FOR_USER_INTERACTION);
    }

    /**
     * Without an anchor the icon is centred on the position at (0.5, 0.5); anchor values are
     * fractions of the icon size.
     */
    private MarkerOptions buildMarkerOptions(String title, String snippet, LatLng latLng,
                                             BitmapDescriptor icon, PointF anchorPoint) {
        MarkerOptions options = new MarkerOptions().position(latLng)
                .title(title)
                .icon(icon)
                .snippet(snippet);

        if (anchorPoint == null) {
            options.anchor(0.5f, 0.5f);
        } else {
            options.anchor(anchorPoint.x, anchorPoint.y);
        }

        return options;
    }

    /**
     * Mirror of onSearchDiveSpotCompleted for the shop half. Example: 8 spots arrive first and 5
     * shops later, so the buffer holds 8 and then 13 items are shown, spots first.
     */
    private void onSearchDiveShopCompleted(List<MapItem> shopList, @NonNull SearchParams params) {
        AppLogger.logMessage(tag, "onSearchDiveShopCompleted() - params = " + params);

        searchStatus.shopStatus = TaskStatus.SUCCESS;

        if (searchStatus.isSearchFinished()) {
            searchResults.addAll(shopList);
            onSearchCompleted(searchResults, params);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchResults.addAll(shopList);

            AppLogger.logMessage(tag, "onSearchDiveShopCompleted() - Waiting for dive spots data");
        }
    }

    /**
     * Opens the item's details with a slide-up entry and fade-out exit animation, adding a true
     * boolean flag to the options bundle. For organization profiles, a view-business analytics
     * event with source map is logged first. The listener is built and invoked at once with a null
     * view.
     */
    private void onCardViewItemClick(@NonNull final MapItem item) {
        // Logging
        AppLogger.logMessage(tag, "onCardViewItemClick() - item = " + item);

        // Open detail activity
        final Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(getContext(),
                R.anim.slide_up, android.R.anim.fade_out).toBundle();
        bundle.putBoolean("key.close.when.click.map.icon", true);
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( item instanceof OrganizationProfile ) {
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewBusiness, new HashMap<String, String>() {{
                        put( "source", "map");
                    }});
                }
                item.openDetails(getContext(), bundle);
            }
        }.onClick(null);

    }

    /**
     * Spot half of searchDiveSpotAndShop, which lists spots by country and region instead of by
     * area. A null result is treated as an empty list, unlike the bounded spot search, which
     * counts it as a failure.
     */
    private void searchDiveSpot(String countryCode, String regionId, int limit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpot() - countryCode = " + countryCode + ", regionId = " + regionId +
                ", limit = " + limit + ", params = " + params);

        // Construct DiveSpotService
        DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);

        // Search dive spot
        ApiRequester.request(
                diveSpotService.getSpotListByCountry(countryCode, regionId, 0, limit))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotListResult>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchDiveSpotFailure(t, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<DiveSpotListResult> apiResponse) {
                        loadingBar.setVisibility(View.GONE);

                        // A missing result becomes an empty list, so this half still completes
                        // successfully with no spots.
                        List<DiveSpot2> list = apiResponse.getResult() != null ? apiResponse
                                .getResult()
                                .getItems() : new ArrayList<DiveSpot2>();
                        List<MapItem> mapItemList = new ArrayList<>(list.size());

                        for (int i = 0; i < list.size(); i++) {
                            mapItemList.add(list.get(i));
                        }

                        onSearchDiveSpotCompleted(mapItemList, params);
                    }
                });
    }

    /**
     * Starts the spot list by country and region and the shop search over params.bounds in
     * parallel, under a fresh searchStatus. If bounds is null, the shop half fails synchronously
     * inside searchDiveShopByBound, and the spots later complete alone.
     */
    private void searchDiveSpotAndShop(String countryCode, String regionId, int spotListLimit,
                                       int shopListLimit, @NonNull SearchParams prams) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpotAndShop() - countryCode = " + countryCode + ", regionId = " + regionId +
                ", spotLimit = " + spotListLimit + ", shopLimit = " + shopListLimit + ", prams = " + prams);

        // Check parameters
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Search
        searchStatus = new SearchStatus(TaskStatus.PROCESSING, TaskStatus.PROCESSING);
        // The fresh searchStatus must exist before either call, because both callbacks update it.
        searchDiveSpot(countryCode, regionId, spotListLimit, prams);
        searchDiveShopByBound(shopListLimit, prams);

    }

    private void setRedoSearchVisible(boolean visible) {
        redoSearchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry search for country pages, or for region mode without preloaded regions or a place. It
     * loads regions and shops for the country, sorts them by distance to the first item and fits
     * the camera to all of them.
     */
    private void searchDefaultRegionAndShop(String countryCode, int limit) {
        // Construct params
        SearchParams params = new SearchParams()
                .setNextInfoType(ShopLevel.REGION_AND_SHOP)
                .setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_ITEMS_BOUNDS)
                .setNeedSort(true)
                .setEntrySearch(true);
        searchDiveRegionAndShop(countryCode, limit, params);
    }

    /**
     * Redo search in spot mode over the visible map. The camera stays still. No custom title is
     * set, so updateTitle shows the anywhere label.
     */
    private void searchDiveSpotAndShopByScreenBounds(int spotLimit, int shopLimit) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpotAndShopByBounds() - spotLimit = " + spotLimit +
                ", shopLimit = " + shopLimit);

        // Check UI state
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Get bounds of screen
        LatLngBounds screenBounds = getVisibleBounds();

        // Check bounds
        if (screenBounds == null) {
            // Log and notify user
            AppLogger.logDebug(tag,
                    "searchDiveSpotAndShopByBounds() - Unable to get LatLngBounds of screen, skip the process");
            // Reported with null params, so updateTitle shows the name of the currently selected
            // item.
            onSearchError(new Throwable("bounds of screen is null"));
            return;
        }

        // Create params
        SearchParams params = new SearchParams()
                .setFocusId(null)
                .setAfterwardCamBehavior(SearchParams.CamBehavior.STAY)
                .setUseDefaultScopeName(false)
                .setNextInfoType(ShopLevel.SPOT_AND_SHOP)
                .setBounds(new SearchBounds(screenBounds.southwest.longitude, screenBounds.northeast.latitude,
                        screenBounds.northeast.longitude, screenBounds.southwest.latitude));

        // Search
        searchDiveSpotAndShopByBounds(spotLimit, shopLimit, params);
    }

    /**
     * Redo search in region mode over the visible map, with the same bounds conversion and camera
     * behaviour as the spot version.
     */
    private void searchDiveRegionAndShopByScreenBounds(int limit) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveRegionAndShopByBound() - limit = " + limit);

        // Check UI state
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Get bounds of screen
        LatLngBounds screenBounds = getVisibleBounds();

        // Check bounds
        if (screenBounds == null) {
            // Log and notify user
            AppLogger.logDebug(tag,
                    "searchDiveRegionAndShopByBound() - Unable to get LatLngBounds of screen, skip the process");
            // Reported with null params, so the title falls back to the selected item's name.
            onSearchError(new Throwable("bounds of screen is null"));
            return;
        }

        // Create params
        SearchParams params = new SearchParams()
                .setFocusId(null)
                .setAfterwardCamBehavior(SearchParams.CamBehavior.STAY)
                .setUseDefaultScopeName(false)
                .setNextInfoType(ShopLevel.REGION_AND_SHOP)
                .setBounds(new SearchBounds(screenBounds.southwest.longitude, screenBounds.northeast.latitude,
                        screenBounds.northeast.longitude, screenBounds.southwest.latitude));

        // Search
        searchDiveRegionAndShopByBound(limit, params);
    }

    /**
     * Both halves search the same area under a fresh searchStatus. Redo searches and business
     * entries use it.
     */
    private void searchDiveSpotAndShopByBounds(int spotLimit, int shopLimit, @NonNull SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpotAndShopByBounds() - spotLimit = " + spotLimit +
                ", shopLimit = " + shopLimit + ", params = " + params);

        // Check State
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Search
        searchStatus = new SearchStatus(TaskStatus.PROCESSING, TaskStatus.PROCESSING);
        searchDiveSpotByBound(spotLimit, params);
        searchDiveShopByBound(shopLimit, params);
    }

    /**
     * Keeps only MapMarkerItem entries, in their original order; other items are dropped.
     */
    @NonNull
    private List<MapMarkerItem> filterMarkerItems(@NonNull List<MapItem> mapItems) {
        List<MapMarkerItem> newList = new ArrayList<>(mapItems.size());

        for (MapItem item : mapItems) {
            if (item instanceof MapMarkerItem) {
                newList.add((MapMarkerItem) item);
            }
        }

        return newList;
    }

    /**
     * Used when a region entry has no viewport. It fetches the region, takes the shop search area
     * from the region's viewport and the country code from the region itself, then runs
     * searchDiveSpotAndShop. If the region has no usable viewport, the shop half fails and only
     * spots are shown.
     */
    private void searchDiveSpotAndShopByRegion(@NonNull final String regionId, final int spotLimit,
                                               final int shopLimit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveSpotAndShopByRegionSafely() - regionId = " + regionId +
                ", spotLimit = " + spotLimit + ", shopLimit = " + shopLimit + ", params = " + params);
        DiveRegionService diveRegionService = ApiRequester.create(DiveRegionService.class);

        // Check parameters
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Search region
        ApiRequester.request(
                diveRegionService.getRegion(regionId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Region2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Region2> apiResponse) {
                        if (apiResponse != null) {
                            Region2 region = apiResponse.getResult();

                            if (region != null) {
                                // Calculate SearchBounds
                                SearchBounds searchBounds = viewportToBounds(region.getViewport());

                                // Check SearchBounds
                                if (searchBounds == null) {
                                    AppLogger.logDebug(tag, "searchDiveSpotAndShopByRegionSafely() - Invalid parameters, " +
                                            "bounds is null (viewport = " + region.getViewport() + ")");
                                } else {
                                    params.setBounds(searchBounds);
                                }

                                // Search spot and shop by region
                                searchDiveSpotAndShop(region.getCountryCode(), region.getId(), spotLimit, shopLimit, params);
                            } else {
                                loadingBar.setVisibility(View.GONE);
                                onSearchFailure(new Throwable("region is null"), params);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchFailure(t, params);
                    }
                });
    }

    /**
     * Regions and spots have their own name getters, and other items use getName. A null item
     * gives an empty string, which clears the title.
     */
    @NonNull
    private String getItemName(MapItem item) {
        if (item == null) {
            return "";
        }

        return item instanceof Region2 ? ((Region2) item).getRegionName() :
                item instanceof DiveSpot2 ? ((DiveSpot2) item).getSpotName() : item.getName();
    }

    /**
     * Looks up a Places id and moves the camera to the place's viewport with 10 px padding. It
     * then searches regions and shops inside that viewport, limited to 10000 items, and fits the
     * camera to the results. isEntry is only recorded in the params. The PlaceBuffer is released
     * on every path, as Places buffers require.
     */
    private void searchDiveRegionAndShopByPlace(String placeId, final boolean isEntry) {
        AppLogger.logMessage(tag, "searchDiveRegionAndShopByPlace() - placeId = " + placeId + ", isEntrySearch = " + isEntry);

        Places.GeoDataApi.getPlaceById(googleApiClient, placeId).setResultCallback(new ResultCallback<PlaceBuffer>() {
            @Override
            public void onResult(@NonNull PlaceBuffer places) {
                if (places.getStatus().isSuccess() && places.getCount() > 0) {
                    Place myPlace = places.get(0);
                    AppLogger.logMessage(tag, "searchDiveRegionAndShopByPlace() - place found: " + myPlace.getName());
                    // The camera moves before the search, so the place is shown even if the later
                    // search fails.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(myPlace.getViewport(), 10));
                    final SearchBounds searchBounds = latLngBoundsToBounds(myPlace.getViewport());

                    if (searchBounds == null) {
                        AppLogger.logDebug(tag, "searchDiveRegionAndShopByPlace() - Invalid arguments, bounds is " +
                                "null (latLngBounds = " + myPlace.getViewport() + ")");
                    } else {
                        searchDiveRegionAndShopByBound(10000, new SearchParams()
                                .setFocusId(null)
                                .setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_ITEMS_BOUNDS)
                                .setNextInfoType(ShopLevel.REGION_AND_SHOP)
                                .setUseDefaultScopeName(false)
                                .setEntrySearch(isEntry)
                                .setBounds(searchBounds));
                    }
                } else {
                    AppLogger.logDebug(tag, "searchDiveRegionAndShopByPlace() - Place not found");
                }

                places.release();
            }
        });
    }

    /**
     * Mirror of onSearchDiveSpotFailure for the shop half. If both halves failed, the failure is
     * shown. If the spots already succeeded, they are shown alone. If the spots are still running,
     * the buffer is cleared and the loader kept.
     */
    private void onSearchDiveShopFailure(Throwable t, @NonNull SearchParams params) {
        AppLogger.logError(tag, "onSearchDiveShopFailure() - params = " + params, t);
        boolean showFailureFieldFormat = true;

        if (searchStatus != null) {
            searchStatus.shopStatus = TaskStatus.FAILURE;

            if (searchStatus.isAllFailed()) {
                AppLogger.logMessage(tag, "onSearchDiveShopFailure() - All search failed");
            } else if (searchStatus.isSearchFinished()) {
                showFailureFieldFormat = false;
                onSearchCompleted(searchResults, params);
            } else {
                showFailureFieldFormat = false;
                searchResults.clear();
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        if (showFailureFieldFormat) {
            onSearchFailure(t, params);
        }
    }

    private boolean isBusinessProfile(PageType type) {
        return PageType.BUSINESS_PROFILE == type;
    }

    /**
     * Schedules redoSearch for the given mode after REDO_SEARCH_DELAY_MS, replacing any pending
     * one. handleMessage runs it only when no query is in flight.
     */
    private void triggerDelayedRedoSearch(@NonNull ShopLevel infoType) {
        AppLogger.logMessage(tag, "triggerDelayedRedoSearch() - infoType = " + infoType.name());
        sendDelayedMessage(MESSAGE_SHOW_REDO_SEARCH, infoType, REDO_SEARCH_DELAY_MS);
    }

    /**
     * Logs the visible area and its midpoint as analytics JSON.
     */
    private void sendMapViewEvent(LatLngBounds latLngBounds) {
        AppLogger.logMessage(tag, "sendGAClickEventToCloud() - latLngBounds = " + latLngBounds);

        if (latLngBounds == null) {
            AppLogger.logInfo(tag, "sendGAClickEventToCloud() - latLngBounds is null");
            return;
        }

        final MapBounds mapBounds = new MapBounds(
                ConvertUtils.toGpsLocation(latLngBounds.northeast), ConvertUtils.toGpsLocation(latLngBounds.southwest));
        // The midpoint is the plain average of the corners; for example, corners (10, 20) and (12,
        // 24) give (11, 22).
        final GpsLocation target = new GpsLocation(
                (mapBounds.northEast.getLatitude() + mapBounds.southWest.getLatitude()) / 2.0,
                (mapBounds.northEast.getLongitude() + mapBounds.southWest.getLongitude()) / 2.0
        );

        EvtadexApplication.getInstance().logJsonEvent(AnalyticsEvent2.clickPlanetMapViewEvent, new HashMap<String, JSONObject>() {{
            put("boundary", ConvertUtils.toJsonObject(mapBounds));
            put("target", ConvertUtils.toJsonObject(target));
        }});
    }

    /**
     * Zips regions for the country with organizations of the three listed business types in the
     * same country. Single.zip waits for both, and an error in either fails the whole search
     * through onError. A null result counts as an empty list, regions come before organizations,
     * and both requests share the same limit.
     */
    private void searchDiveRegionAndShop(String countryCode, int limit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveRegionAndShop() - countryCode = " + countryCode + ", limit = " + limit);

        setUiState(SearchUiState.QUERY_SEARCH_RESULT);

        // Construct services
        DiveRegionService diveRegionService = ApiRequester.create(DiveRegionService.class);
        OrganizationService organizationService = ApiRequester.create(OrganizationService.class);

        // Search and process
        Single.zip(
                ApiRequester.request(
                        diveRegionService.listByCountryCode(countryCode, 0, limit)),
                ApiRequester.request(
                        organizationService.listEntities(0, limit, null, null, countryCode, "diveshop,liveaboard,resort")),
                new BiFunction<ApiResponse<DiveRegionResult>, ApiResponse<OrganizationResult>, List<MapItem>>() {
                    @Override
                    public List<MapItem> apply(ApiResponse<DiveRegionResult> diveRegionResultApiResponse,
                                               ApiResponse<OrganizationResult> organizationResultApiResponse) throws Exception {
                        // Get region list and organization list, then combine them
                        List<Region2> regions = diveRegionResultApiResponse.getResult() != null ?
                                diveRegionResultApiResponse.getResult().getItems() : new ArrayList<Region2>();
                        List<OrganizationProfile> organizations = organizationResultApiResponse.getResult() != null ?
                                organizationResultApiResponse.getResult().getItems() : new ArrayList<OrganizationProfile>();
                        List<MapItem> newList = new ArrayList<>();

                        newList.addAll(regions);
                        newList.addAll(organizations);

                        return newList;
                    }
                })
                .toObservable()
                .subscribe(new BaseErrorObserver<List<MapItem>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchFailure(t, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResult(List<MapItem> list) {
                        AppLogger.logMessage(tag, "onSuccess()");

                        loadingBar.setVisibility(View.GONE);
                        onSearchCompleted(list, params);
                    }
                });
    }

    /**
     * The same zip over an area. Here a null result makes apply throw, RxJava delivers that to
     * onError, and the search fails as a whole.
     */
    private void searchDiveRegionAndShopByBound(int limit, @NonNull final SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "searchDiveRegionAndShopByBound() - limit = " + limit + ", params = " + params);

        // Check parameters
        setUiState(SearchUiState.QUERY_SEARCH_RESULT);
        final SearchBounds bounds = params.bounds;

        // Safe check
        if (bounds == null) {
            onSearchFailure(new Throwable("bounds is null"), params);
            return;
        }

        // Construct services
        DiveRegionService diveRegionService = ApiRequester.create(DiveRegionService.class);
        OrganizationService organizationService = ApiRequester.create(OrganizationService.class);

        // Search and process
        Single.zip(
                ApiRequester.request(
                        diveRegionService.searchBound(bounds.north, bounds.west, bounds.south, bounds.east, 0, limit)),
                ApiRequester.request(
                        organizationService.searchBounds(bounds.north, bounds.west, bounds.south, bounds.east, 0, limit)),
                new BiFunction<ApiResponse<DiveRegionBoundSearchResult>, ApiResponse<OrganizationResult>, List<MapItem>>() {
                    @Override
                    public List<MapItem> apply(ApiResponse<DiveRegionBoundSearchResult> regionSearchResultApiResponse,
                                               ApiResponse<OrganizationResult> organizationResultApiResponse) throws Exception {
                        // Get region list and organization list, then combine them
                        List<Region2> regions = regionSearchResultApiResponse.getResult().getItems();
                        List<OrganizationProfile> organizations = organizationResultApiResponse.getResult().getItems();
                        List<MapItem> newList = new ArrayList<>();

                        newList.addAll(regions);
                        newList.addAll(organizations);

                        return newList;
                    }
                })
                .toObservable()
                .subscribe(new BaseErrorObserver<List<MapItem>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loadingBar.setVisibility(View.GONE);
                        onSearchFailure(t, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResult(List<MapItem> list) {
                        AppLogger.logMessage(tag, "onSuccess()");

                        loadingBar.setVisibility(View.GONE);
                        onSearchCompleted(list, params);
                    }
                });
    }

    /**
     * Shared end of every successful search. It switches the mode, optionally sorts, stores the
     * results, redraws all markers and hands the list to the card adapter. It then selects one
     * item, moves the camera according to afterwardCamBehavior, updates the title and returns to
     * WAIT_FOR_USER_INTERACTION. A detached fragment skips all of this, leaving uiState unchanged.
     */
    private void onSearchCompleted(@NonNull List<MapItem> results, @NonNull SearchParams params) {
        // Logging
        AppLogger.logMessage(tag, "onSearchCompleted() - params = " + params);

        // Views and resources may be gone once the fragment is detached.
        if (!isAdded()) {
            AppLogger.logInfo(tag, "onSearchCompleted() - Is not added, skip the process");
            return;
        }

        // Update current info type
        ShopLevel infoType = mapInfoType;

        // The mode switches before the results are stored, so they are filed under the new mode.
        if (params.getNextInfoType() != null) {
            infoType = mapInfoType = params.getNextInfoType();
        }

        // Parse parameters
        List<MapItem> items = results;
        // Index in the unsorted list. It serves as the sort reference, or as the selection when
        // sorting is off.
        int itemSelectedIndex = indexOfItemById(items, params.getFocusId());

        if (params.isNeedSort()) {
            // Sort dive locations
            if (!items.isEmpty()) {
                // Example: the focus id matches item 3, so the list is ordered by distance to item
                // 3 and the index is reset to 0. The sort drops items that are not MapMarkerItem,
                // and returns an empty list when the focused item is not one.
                items = sortItemsByDistanceTo(items, items.get(itemSelectedIndex));
            } else {
                items = new ArrayList<>();
            }

            itemSelectedIndex = 0;
        }

        // With sorting off, the caller's list itself is stored rather than a copy.
        resultsByInfoType.put(infoType, items);

        // Remove markers on Map
        clearMarkers();

        final List<MapItem> finalItems = items;

        // Display items in the bottom cards
        bottomCardAdapter.setItems(finalItems);
        // Replaced on every completion. Card taps open details, and action taps do nothing.
        bottomCardAdapter.setListener(new DiveInfoAdapter.DiveInfoListener() {
            @Override
            public void onItemClick(MapItem item) {
                onCardViewItemClick(item);
            }

            @Override
            public void onItemActionClick(MapItem item) {
            }
        });
        // Empty results store null, which updateTitle turns into an empty name.
        selectedItemByInfoType.put(infoType,
                                  !items.isEmpty() ? finalItems.get(itemSelectedIndex) : null);

        // Display markers on map
        for (int i = 0; i < finalItems.size(); i++) {
            final MapItem item = finalItems.get(i);
            boolean selected = i == itemSelectedIndex;
            // Items that share an id reuse one marker. The camera and selection steps run when the
            // loop reaches the selected index.
            Marker marker = addMarkerToMap(item, selected);
            if (selected) {
                // NONE keeps the camera wherever the bounds move left it.
                CameraMoveType animate = CameraMoveType.NONE;
                switch (params.afterwardCamBehavior) {
                    case MOVE_TO_ITEMS_BOUNDS:
                        moveCameraToBounds(finalItems, false);
                        break;
                    case MOVE_TO_ITEMS_BOUNDS_THEN_ANIMATE_TO_MARKER:
                        moveCameraToBounds(finalItems, false);
                        animate = CameraMoveType.ANIMATE;
                        break;
                    case MOVE_TO_CIRCULAR_BOUND_CENTER_AT_MARKER:
                        moveCameraToCircularBound(itemSelectedIndex, finalItems, false);
                        animate = CameraMoveType.MOVE;
                        break;
                    case MOVE_TO_ITEMS_BOUNDS_WITH_ANIMATION:
                        moveCameraToBounds(finalItems, true);
                        break;
                    default:
                        break;
                }

                // A null marker, for a selected item without a location or id, selects nothing and
                // keeps the earlier selectedMarker reference.
                selectMarker(marker, animate);
                final int position = itemSelectedIndex;
                // Posted to the list's message queue, so the jump runs after the adapter update is
                // applied.
                rvBottomCard.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(position, false);
                    }
                });
            }
        }

        updateTitle(params);
        setUiState(SearchUiState.WAIT_FOR_USER_INTERACTION);
    }

    /**
     * Routes a failure that has no search parameters through onSearchFailure.
     */
    private void onSearchError(Throwable t) {
        onSearchFailure(t, null);
    }

    /**
     * Creates at most one marker per id and tags it with its item, which selectMarker and
     * onMarkerClick read back. An item without an id gets no marker and null is returned. A
     * repeated id returns the existing marker, which keeps its first icon.
     */
    @Nullable
    private Marker addMarkerToMap(MapItem item, boolean isSelected) {
        Marker marker = null;

        if (!TextUtils.isEmpty(item.getId())) {
            if (!markersById.containsKey(item.getId())) {
                MarkerOptions options = createMarkerOptions(item, isSelected);
                if (options != null) {
                    marker = googleMap.addMarker(options);
                    marker.setTag(item);
                    markersById.put(item.getId(), marker);
                } else {
                    AppLogger.logDebug(tag, "addMarkerToGoogleMap() - " +
                            "Unable to create marker option (possible LatLng is null)");
                }
            } else {
                marker = markersById.get(item.getId());
            }
        } else {
            AppLogger.logInfo(tag, "NO spot id from server!!!!");
        }

        return marker;
    }

    /**
     * Restores the previous selection's normal icon and anchor, then gives the new marker the
     * selected icon, the info anchor and its info window, and optionally recentres on it. Passing
     * the marker that is already selected leaves it selected.
     */
    private void selectMarker(Marker marker, CameraMoveType cameraMoveType) {
        if (marker == null) {
            return;
        }

        if (selectedMarker != null) {
            MapMarkerItem lastMarkerItem = selectedMarker.getTag() instanceof MapMarkerItem ?
                    (MapMarkerItem) selectedMarker.getTag() : null;

            if (lastMarkerItem != null) {
                selectedMarker.setIcon(createMarkerIcon(lastMarkerItem, false));
                selectedMarker.setAnchor(lastMarkerItem.getIconAnchor().x, lastMarkerItem.getIconAnchor().y);
            } else {
                AppLogger.logDebug(tag, "selectMarker() - Invalid parameter. lastMarkerItem is null");
            }
        }

        MapMarkerItem markerItem = marker.getTag() instanceof MapMarkerItem ?
                (MapMarkerItem) marker.getTag() : null;

        if (markerItem != null) {
            marker.setIcon(createMarkerIcon(markerItem, true));
            marker.setAnchor(markerItem.getInfoAnchor().x, markerItem.getInfoAnchor().y);
            marker.showInfoWindow();
        } else {
            AppLogger.logDebug(tag, "selectMarker() - Invalid parameter. markerItem is null");
        }

        // Both null and NONE leave the camera where it is.
        if (cameraMoveType != null) {
            if (CameraMoveType.ANIMATE == cameraMoveType) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            } else if (CameraMoveType.MOVE == cameraMoveType) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        }

        selectedMarker = marker;
    }

    /**
     * Indefinite snackbar on the map container; it stays until it is dismissed or its action is
     * tapped.
     */
    private void showSnackbar(int mainTextStringId, int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                mapContainer,
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }

    /**
     * Null when the viewport or either corner is missing. Arguments go in the order southwest
     * longitude, northeast latitude, northeast longitude, southwest latitude, the same order every
     * SearchBounds here uses.
     */
    @Nullable
    private SearchBounds viewportToBounds(ViewPort viewport) {
        SearchBounds searchBounds = null;

        if (viewport != null) {
            GpsLocation southwest = viewport.getSouthwest();
            GpsLocation northeast = viewport.getNortheast();

            if (southwest != null && northeast != null) {
                searchBounds = new SearchBounds(southwest.getLongitude(),
                        northeast.getLatitude(),
                        northeast.getLongitude(),
                        southwest.getLatitude());
            }
        }

        return searchBounds;
    }

    /**
     * Same conversion and null rules as viewportToBounds, for a map LatLngBounds.
     */
    @Nullable
    private SearchBounds latLngBoundsToBounds(LatLngBounds latLngBounds) {
        SearchBounds bounds = null;

        if (latLngBounds != null) {
            LatLng southwest = latLngBounds.southwest;
            LatLng northeast = latLngBounds.northeast;

            if (southwest != null && northeast != null) {
                bounds = new SearchBounds(southwest.longitude,
                        northeast.latitude,
                        northeast.longitude,
                        southwest.latitude);
            }
        }

        return bounds;
    }

    /**
     * For business entries, builds a box of plus or minus 0.1 degrees around the location, clamped
     * to valid coordinates; every other type gets a box with all four edges at zero. Example: a
     * shop at (25.0, 179.95) gives longitudes 179.85 to 180 and latitudes 24.9 to 25.1.
     */
    @NonNull
    private SearchBounds createBoundsAround(@NonNull PageType originType, @NonNull GpsLocation gpsLocation) {
        final double min_dlatlng = 0.1;
        SearchBounds bounds;

        switch (originType) {
            case BUSINESS_PROFILE:
                double minLng = gpsLocation.getLongitude() - min_dlatlng < -180 ? -180 :
                        gpsLocation.getLongitude() - min_dlatlng;
                double maxLat = gpsLocation.getLatitude() + min_dlatlng > 90 ? 90 :
                        gpsLocation.getLatitude() + min_dlatlng;
                double maxLng = gpsLocation.getLongitude() + min_dlatlng > 180 ? 180 :
                        gpsLocation.getLongitude() + min_dlatlng;
                double minLat = gpsLocation.getLatitude() - min_dlatlng < -90 ? -90 :
                        gpsLocation.getLatitude() - min_dlatlng;

                bounds = new SearchBounds(minLng, maxLat, maxLng, minLat);
                break;
            default:
                bounds = new SearchBounds(0.0, 0.0, 0.0, 0.0);
                break;
        }

        return bounds;
    }

    /**
     * Only Locatable items with a GPS location have a position. Other items get no marker and are
     * left out of camera fitting and distance checks.
     */
    @Nullable
    private LatLng getItemLatLng(MapItem mapItem) {
        if(mapItem != null && mapItem instanceof Locatable) {
            GpsLocation gpsLocation = ((Locatable) mapItem).getGpsLocation();
            if (gpsLocation != null) {
                return ConvertUtils.toLatLng(gpsLocation);
            }
        }

        return null;
    }

    /**
     * Highlighted items get their rank drawn as a label over the icon resource, capped at 999, so
     * rank 1234 shows 999; other items use the plain resource. The label text size is 12 dp
     * converted to pixels.
     */
    @NonNull
    private BitmapDescriptor createMarkerIcon(@NonNull MapMarkerItem markerItem, boolean isSelected) {
        int iconRes = isSelected ? markerItem.getSelectedMarkerRes() : markerItem.getUnselectedMarkerRes();

        if (markerItem.isHighlighted()) {
            // Label number is capped at 999
            int number = markerItem.getRank() <= 999 ? markerItem.getRank() : 999;
            Context context = getSafeContext();

            return drawableToDescriptor(new LabelDrawable(context,
                    String.valueOf(number),
                    Color.parseColor("#FFFFFF"),
                    ConvertUtils.dpToPx(context, 12),
                    iconRes));
        } else {
            return BitmapDescriptorFactory.fromResource(iconRes);
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap. Bitmap.createBitmap
     * rejects a zero or negative size, so the drawable must report a positive one.
     */
    @NonNull
    private BitmapDescriptor drawableToDescriptor(@NonNull Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Landing, country and search entries start in region-and-shop mode; every other type, UNKNOWN
     * included, starts in spot-and-shop mode.
     */
    private ShopLevel getDefaultInfoType(@NonNull PageType entryType) {
        return PageType.LANDING_PAGE == entryType ||
                PageType.COUNTRY_PROFILE == entryType ||
                PageType.SEARCH == entryType ? ShopLevel.REGION_AND_SHOP : ShopLevel.SPOT_AND_SHOP;
    }

    /**
     * Matches ids ignoring case, starting from index 1. Index 0 is returned when the first item
     * matches, when nothing matches and when the id is null, so the first item is the fallback
     * selection. Example: ids [a, b, c] with "B" give 1.
     */
    private int indexOfItemById(@NonNull List<MapItem> list, String itemId) {
        if (itemId != null) {
            for (int i = 1; i < list.size(); i++) {
                MapItem mapItem = list.get(i);
                if (itemId.equalsIgnoreCase(mapItem.getId())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Fits every located item into the boundsPaddingWidth by boundsPaddingHeight area. With no
     * located item the camera stays, and a single located item gives a zero-size bounds centred on
     * it.
     */
    private void moveCameraToBounds(@NonNull List<MapItem> items, boolean isAnimation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasValidLatLng = false;

        for (MapItem item : items) {
            LatLng itemLatLng = getItemLatLng(item);
            if (itemLatLng != null) {
                if (!hasValidLatLng) {
                    hasValidLatLng = true;
                }
                builder.include(itemLatLng);
            }
        }

        if (hasValidLatLng) {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), boundsPaddingWidth, boundsPaddingHeight, 0);
            if (isAnimation) {
                googleMap.animateCamera(update);
            } else {
                googleMap.moveCamera(update);
            }
        } else {
            AppLogger.logMessage(tag, "moveCameraToBounds() - No valid LatLng found");
        }
    }

    /**
     * Takes the distance in metres from the centre item to the farthest other located item and
     * fits a square around that circle. Example: other items at 800 m and 2 km give a 2 km radius.
     * A zero radius, or an index outside the list, leaves the camera alone; onSearchCompleted's
     * following MOVE then recentres on the marker.
     */
    private void moveCameraToCircularBound(int centerItemIndex, @NonNull List<MapItem> items,
                                           boolean isAnimation) {
        if (centerItemIndex < items.size() && centerItemIndex >= 0) {
            LatLng centerLatLng = getItemLatLng(items.get(centerItemIndex));
            if (centerLatLng == null) {
                AppLogger.logDebug(tag, "moveCameraToCircularBoundAtGivenCenter() - " +
                        "Unable to get LatLng from center item, skip the process");
                return;
            }

            double radius = 0D;

            for (int i = 0; i < items.size(); i++) {
                if (i != centerItemIndex) {
                    MapItem item = items.get(i);
                    LatLng latLng = getItemLatLng(item);
                    if (latLng != null) {
                        double distance = SphericalUtil.computeDistanceBetween(centerLatLng, latLng);
                        radius = distance > radius ? distance : radius;
                    }
                }
            }

            // A zero radius comes from having only one located item, or from every item sitting at
            // the centre.
            LatLngBounds bounds = radius <= 0 ? null : computeBoundsAround(centerLatLng, radius);

            if (bounds != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, boundsPaddingWidth, boundsPaddingHeight, 0);
                if (isAnimation) {
                    googleMap.animateCamera(update);
                } else {
                    googleMap.moveCamera(update);
                }
            } else {
                AppLogger.logDebug(tag, "moveCameraToCircularBoundAtGivenCenter() - " +
                        "Unable to get valid bounds, skip the process");
            }
        } else {
            AppLogger.logDebug(tag, "moveCameraToCircularBoundAtGivenCenter() - " +
                    "Invalid centerIndex (" + centerItemIndex + ", items size = " +
                    items.size() + "), skip the process");
        }
    }

    /**
     * Acts only on the step from QUERY_SEARCH_RESULT to WAIT_FOR_USER_INTERACTION. The redo button
     * hides when the current mode has results and shows when it has none.
     */
    private void onUiStateChanged(SearchUiState from, SearchUiState to) {
        AppLogger.logMessage(tag, "onUiStateChanged() - from " + from + " to " + to);

        if (SearchUiState.QUERY_SEARCH_RESULT == from && SearchUiState.WAIT_FOR_USER_INTERACTION == to) {
            if (resultsByInfoType.get(mapInfoType) != null && !resultsByInfoType.get(mapInfoType).isEmpty()) {
                setRedoSearchVisible(false);
            } else {
                setRedoSearchVisible(true);
            }
        }
    }

    /**
     * Returns a new list holding only the MapMarkerItem entries, ordered by DistanceComparator
     * from the centre item's location. The result is empty when the centre is not a MapMarkerItem,
     * and keeps the filtered order when the centre has no location.
     */
    @NonNull
    private List<MapItem> sortItemsByDistanceTo(@NonNull List<MapItem> items,
                                                @NonNull MapItem centerItem) {
        List<MapMarkerItem> markerItems = filterMarkerItems(items);
        List<MapItem> newList = new ArrayList<>(items.size());

        if (centerItem instanceof MapMarkerItem) {
            MapMarkerItem centerMapMarkerItem = (MapMarkerItem) centerItem;

            sortByDistance(markerItems, centerMapMarkerItem);

            for (MapMarkerItem markerItem : markerItems) {
                newList.add(markerItem);
            }
        }

        return newList;
    }

    /**
     * Sorts in place; a reference without a location leaves the order unchanged.
     */
    private <T extends MapMarkerItem> void sortByDistance(@NonNull List<T> markerItems, @NonNull T referenceItem) {
        if (referenceItem.getGpsLocation() == null) {
            AppLogger.logInfo(tag,
                    "sort() - Cannot find GpsLocation of the reference item, skip the process");
            return;
        }

        Collections.sort(markerItems, new DistanceComparator(referenceItem.getGpsLocation()));
    }

    /**
     * Region mode without a country shows the anywhere label. Otherwise, null params or
     * useDefaultScopeName show the selected item's name, and anything else shows customTitle or
     * the anywhere label. Example: a place search in region mode from a landing page has no
     * country code, so its title is the anywhere label.
     */
    private void updateTitle(SearchParams params) {
        if (ShopLevel.REGION_AND_SHOP == mapInfoType && currentCountryCode == null) {
            setSearchText(EvtadexApplication.getInstance().getString(R.string.lbl_planet_search_world_anywhere));
        } else if (params == null || (params != null && params.useDefaultScopeName)) {
            setSearchText(getItemName(selectedItemByInfoType.get(mapInfoType)));
        } else {
            setSearchText(params.customTitle != null ? params.customTitle :
                    EvtadexApplication.getInstance().getString(R.string.lbl_planet_search_world_anywhere));
        }
    }

    /**
     * Setting the current state again does nothing and fires no change callback.
     */
    private void setUiState(@NonNull SearchUiState state) {
        if (state != uiState) {
            SearchUiState before = uiState;
            uiState = state;
            onUiStateChanged(before, uiState);
        }
    }

    /**
     * Handles messages delivered by MapHandler: the debounced analytics event and the delayed redo
     * search.
     */
    private void handleMessage(@NonNull Message msg) {
        AppLogger.logMessage(tag, "handleMessage() - what = " + msg.what);

        switch (msg.what) {
            case MESSAGE_MAP_CAMERA_IDLE: {
                LatLngBounds latLngBounds = (LatLngBounds) msg.obj;
                sendMapViewEvent(latLngBounds);
                break;
            }

            case MESSAGE_SHOW_REDO_SEARCH: {
                ShopLevel infoType = (ShopLevel) msg.obj;
                // Automatic redo searches never interrupt a running query.
                if (SearchUiState.WAIT_FOR_USER_INTERACTION == getUiState()) {
                    redoSearch(infoType);
                }
                break;
            }
        }
    }

    /**
     * Checks the camera target against the results stored for the current mode.
     */
    private boolean isNearCurrentResults(LatLng centerLatLng) {
        return isNearAnyItem(centerLatLng, resultsByInfoType.get(mapInfoType));
    }

    /**
     * True when any located item lies within GPS_DIFF_THRESHOLD of the centre on both axes.
     * Example: centre (10.000, 20.000) and item (10.005, 20.009) count as near, but (10.000,
     * 20.011) does not. Null or empty input gives false.
     */
    private boolean isNearAnyItem(LatLng centerLatLng, List<MapItem> results) {
        if (centerLatLng != null && results != null && !results.isEmpty()) {
            for (MapItem item : results) {
                if (item instanceof Locatable) {
                    GpsLocation gpsLocation = ((Locatable) item).getGpsLocation();

                    if (gpsLocation != null) {
                        // Convert to LatLng
                        LatLng itemLatLng = ConvertUtils.toLatLng(gpsLocation);

                        if (Math.abs(centerLatLng.latitude - itemLatLng.latitude) < GPS_DIFF_THRESHOLD &&
                                Math.abs(centerLatLng.longitude - itemLatLng.longitude) < GPS_DIFF_THRESHOLD) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each redo fetches up to 100 items of each kind over the visible map; other modes are only
     * logged.
     */
    private void redoSearch(@NonNull ShopLevel infoType) {
        AppLogger.logMessage(tag, "redoSearch()");
        if (ShopLevel.REGION_AND_SHOP == infoType) {
            searchDiveRegionAndShopByScreenBounds(100);
        } else if (ShopLevel.SPOT_AND_SHOP == infoType) {
            searchDiveSpotAndShopByScreenBounds(100, 100);
        } else {
            AppLogger.logInfo(tag, "redoSearch() - Unhandled case, MapInfoType = " + infoType);
        }
    }

    /**
     * Drops any pending message with the same code before queueing, so rapid calls collapse into
     * one, delivered after the last call's timeout.
     */
    private void sendDelayedMessage(int what, Object obj, long timeout) {
        if (handler == null) {
            return;
        }

        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }

        handler.sendMessageDelayed(Message.obtain(handler, what, obj), timeout);
    }

    private LatLngBounds computeBoundsAround(@NonNull LatLng center, double radius) {
        // Corners of the square enclosing the circle lie radius * sqrt(2) away from the center
        double distanceToCorner = radius * Math.sqrt(2.0);
        // Example: a radius of 1000 m puts the southwest and northeast corners about 1414 m from
        // the centre, at headings 225 and 45.
        LatLng southwest = SphericalUtil.computeOffset(center, distanceToCorner, 225.0);
        LatLng northeast = SphericalUtil.computeOffset(center, distanceToCorner, 45.0);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * How selectMarker recentres on a marker: not at all, instantly, or animated.
     */
    private enum CameraMoveType {
        NONE, MOVE, ANIMATE
    }

    /**
     * INITIALIZING holds only until the first search starts. The display names equal the constant
     * names and are used in logs.
     */
    private enum SearchUiState {
        INITIALIZING("INITIALIZING"),
        WAIT_FOR_USER_INTERACTION("WAIT_FOR_USER_INTERACTION"),
        QUERY_SEARCH_RESULT("QUERY_SEARCH_RESULT"),
        QUERY_SEARCH_FAILURE("QUERY_SEARCH_FAILURE");

        @NonNull
        public final String displayName;

        SearchUiState(@NonNull String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Join state for one parallel spot-and-shop search. Each half stays PROCESSING until its
     * callback sets SUCCESS or FAILURE.
     */
    private class SearchStatus {
        TaskStatus spotStatus;
        TaskStatus shopStatus;

        SearchStatus(TaskStatus spotStatus, TaskStatus shopStatus) {
            this.spotStatus = spotStatus;
            this.shopStatus = shopStatus;
        }

        /**
         * Done means each half has either succeeded or failed; a half still PROCESSING keeps this
         * false.
         */
        boolean isSearchFinished() {
            return isSpotSearchDone() && isShopSearchDone();
        }

        boolean isAllFailed() {
            return TaskStatus.FAILURE == spotStatus && TaskStatus.FAILURE == shopStatus;
        }

        boolean isShopSearchDone() {
            return TaskStatus.SUCCESS == shopStatus || TaskStatus.FAILURE == shopStatus;
        }

        boolean isSpotSearchDone() {
            return TaskStatus.SUCCESS == spotStatus || TaskStatus.FAILURE == spotStatus;
        }
    }

    /**
     * Creates the fragment without arguments. Without setArguments, onCreate leaves mapInfoType
     * null and onMapReady starts no search.
     */
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * A successful SearchActivity result with a place id starts a place search that is not an
     * entry search. Other results go to the superclass, and a detached fragment ignores every
     * result.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (isAdded()) {
            if (Activity.RESULT_OK == resultCode) {
                if (REQUEST_CODE_SEARCH == requestCode) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        currentPlaceId = bundle.getString("EXTRA_PLACE_ID");

                        if (currentPlaceId != null) {
                            searchDiveRegionAndShopByPlace(currentPlaceId, false);
                        } else {
                            AppLogger.logDebug(tag, "onActivityResult() - Invalid arguments, currentPlaceId is null");
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Decides whether to show the redo button, whether to schedule an automatic redo search after
     * a user gesture, and when to send the analytics event. It then records the camera position
     * for the next comparison.
     */
    @Override
    public void onCameraIdle() {
        float zoom = googleMap.getCameraPosition().zoom;
        float lastZoom = lastCameraPosition != null ? lastCameraPosition.zoom : Float.MIN_VALUE;
        AppLogger.logMessage(tag, String.format(Locale.US, "onCameraIdle() - from zoom %f to %f", lastZoom, zoom));

        if (!markersById.isEmpty()) {
            // Show "Redo search" when no marker is visible (profile pages) or the camera left the results (landing/search pages)
            if (!isLandingOrSearchMode() && !hasVisibleMarker()) {
                // With no markers at all, the redo button always shows.
                setRedoSearchVisible(true);
            } else if (isLandingOrSearchMode() && SearchUiState.WAIT_FOR_USER_INTERACTION == getUiState()) {
                // In landing and search modes the button appears only when no query is running and
                // the camera target is away from every current result.
                if (!isNearCurrentResults(googleMap.getCameraPosition().target)) {
                    setRedoSearchVisible(true);
                }
            }
        } else {
            setRedoSearchVisible(true);
        }

        if (isCameraMovedByUser) {
            LatLng newLatLng = googleMap.getCameraPosition().target;
            LatLng lastLatLng = lastCameraPosition != null ? lastCameraPosition.target : null;
            // Same zoom level but another target: the map was only dragged
            boolean isPanning = zoom == lastZoom && (lastLatLng == null || !lastLatLng.equals(newLatLng));
            // Counts only markers inside the visible region.
            int markersCount = countVisibleMarkers();

            // Example in spot mode: zooming out until 60 markers are visible schedules a region
            // search, and zooming out with all markers still visible schedules another spot search
            // over the larger area. In region mode, zooming in until fewer than 5 markers are
            // visible schedules a spot search.
            boolean zoomingOut = zoom < lastZoom;
            if (isPanning) {
                // A drag that leaves no marker on screen refreshes the current mode.
                if (markersCount == 0) {
                    triggerDelayedRedoSearch(mapInfoType);
                }
            } else if (zoomingOut && ShopLevel.SPOT_AND_SHOP == mapInfoType && (markersCount > 50 || markersCount == markersById.size())) {
                triggerDelayedRedoSearch(markersCount > 50 ? ShopLevel.REGION_AND_SHOP : ShopLevel.SPOT_AND_SHOP);
            } else if (!zoomingOut && ShopLevel.REGION_AND_SHOP == mapInfoType && markersCount < 5) {
                triggerDelayedRedoSearch(ShopLevel.SPOT_AND_SHOP);
            }
        }

        // Keeps only the target and zoom, which are all the comparisons use.
        lastCameraPosition = CameraPosition.fromLatLngZoom(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom);
        // The next move start will record whether that movement began with a gesture.
        isCameraChangePending = true;
        // The visible bounds are captured now and logged only if the camera stays still for the
        // full delay.
        sendDelayedMessage(MESSAGE_MAP_CAMERA_IDLE, getVisibleBounds(), CAMERA_MOVE_IDLE_DURATION_MS);
    }

    /**
     * Needs the map, so it may only run after onMapReady.
     */
    private LatLngBounds getVisibleBounds() {
        return googleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Cancels the analytics message on every camera step, so it fires only after a full still
     * period.
     */
    @Override
    public void onCameraMove() {
        handler.removeMessages(MESSAGE_MAP_CAMERA_IDLE);
    }

    /**
     * Besides recording the gesture flag, any new movement cancels a pending automatic redo
     * search.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        // Update camera status if camera change applied (previous state is idle)
        if (isCameraChangePending) {
            isCameraMovedByUser = GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE == reason;
            isCameraChangePending = false;
        }

        handler.removeMessages(MESSAGE_SHOW_REDO_SEARCH);
    }

    @OnClick(R.id.iv_current_position)
    protected void onClickGoToCurrentPosition() {
        locateOrRequestPermission();
    }

    /**
     * Reads the entry type from the arguments, together with the ids, limits and viewport for that
     * type, then builds the location client and the Places API client. Missing ids are only
     * logged. Limits default to 100 for country and region entries and are fixed at 10000 for spot
     * and business entries.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            PageType type = (PageType) bundle.get("EXTRA_ENTRY_TYPE");
            entryType = type != null ? type : PageType.UNKNOWN;

            // Landing pages and every unlisted type, UNKNOWN included, take a copy of the
            // preloaded feature regions when the holder has them.
            switch (entryType) {
                case LANDING_PAGE:
                default:
                    ArrayList<Region2> regions = FeatureRegionHolder.getInstance().getRegions(PlanetSectionType.FEATURE_REGION);
                    if (regions != null) {
                        featureRegions = new ArrayList<>();
                        featureRegions.addAll(regions);
                    }
                    break;
                case COUNTRY_PROFILE:
                    currentCountryCode = bundle.getString("EXTRA_COUNTRY_CODE");
                    entryRegionLimit = bundle.getInt("EXTRA_ENTRY_REGION_LIMIT", 100);

                    if (currentCountryCode == null) {
                        AppLogger.logDebug(tag, "onCreate() - Invalid argument, currentCountryCode is null");
                    }

                    break;
                case REGION_PROFILE:
                    currentCountryCode = bundle.getString("EXTRA_COUNTRY_CODE");
                    currentRegionId = bundle.getString("EXTRA_REGION_ID");
                    entrySpotLimit = bundle.getInt("EXTRA_ENTRY_SPOT_LIMIT", 100);
                    entryShopLimit = bundle.getInt("EXTRA_ENTRY_SHOP_LIMIT", 100);
                    regionViewport = (ViewPort) bundle.getSerializable("EXTRA_REGION_VIEWPORT");

                    if (currentRegionId == null) {
                        AppLogger.logDebug(tag, "onCreate() - Invalid argument, currentRegionId is null");
                    }

                    break;
                case SPOT_PROFILE:
                    currentCountryCode = bundle.getString("EXTRA_COUNTRY_CODE");
                    currentRegionId = bundle.getString("EXTRA_REGION_ID");
                    currentSpotId = bundle.getString("EXTRA_SPOT_ID");
                    entrySpotLimit = 10000;
                    entryShopLimit = 10000;

                    if (currentRegionId == null || currentSpotId == null) {
                        AppLogger.logDebug(tag, "onCreate() - Invalid arguments, currentRegionId = " +
                                currentRegionId + ", currentSpotId = " + currentSpotId);
                    }

                    break;
                case BUSINESS_PROFILE:
                    currentShopId = bundle.getString("EXTRA_SHOP_ID");
                    entryShopLocation = (GpsLocation) bundle.getSerializable("EXTRA_SHOP_GPS_LOCATION");
                    entrySpotLimit = 10000;
                    entryShopLimit = 10000;

                    if (currentShopId == null || entryShopLocation == null) {
                        AppLogger.logDebug(tag, "onCreate() - Invalid arguments, currentShopId = " +
                                currentShopId + ", entryShopLocation = " + entryShopLocation);
                    }

                    break;
                case SEARCH:
                    currentPlaceId = bundle.getString("EXTRA_PLACE_ID");

                    if (currentPlaceId == null) {
                        AppLogger.logDebug(tag, "onCreate() - Invalid arguments, currentPlaceId is null");
                    }

                    break;
            }

            entryTitle = bundle.getString("EXTRA_ENTRY_TITLE");
            // Only set when arguments exist, so without them mapInfoType stays null.
            mapInfoType = getDefaultInfoType(entryType);
        }

        // Initialize Google Fused Location Provider Client
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Initialize Google API client ( for place lookup )
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Binds the views, sets up the card list and inserts a styled map fragment into the map
     * container. The replace commit is asynchronous.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planet_map, container, false);
        ButterKnife.bind(this, view);

        initViews();

        MapStyledFragment mapFragment = MapStyledFragment.newInstance();

        getChildFragmentManager().beginTransaction().replace(R.id.simple_map, mapFragment).commit();

        return view;
    }

    /**
     * Landing and search modes show the text in the search bar, other modes in the fake action
     * bar; null becomes empty.
     */
    private void setSearchText(String text) {
        if (text == null) {
            text = "";
        }

        if (isLandingOrSearchMode()) {
            searchView.setText(text);
        } else {
            tvFakeActionBar.setText(text);
        }
    }

    private void showMessage(String string) {
        Snackbar.make(mapContainer, string, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Only coarse location is checked here; the prompt in requestLocationPermission asks for fine
     * location.
     */
    private boolean hasCoarseLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @NonNull
    private SearchUiState getUiState() {
        return uiState;
    }

    /**
     * Counts the markers inside the visible bounds; it returns 0 before the map is ready.
     */
    private int countVisibleMarkers() {
        LatLngBounds visibleBounds = googleMap != null ? googleMap.getProjection().getVisibleRegion().latLngBounds : null;
        int count = 0;

        if (visibleBounds != null) {
            for (Marker marker : markersById.values()) {
                if (visibleBounds.contains(marker.getPosition())) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Stops at the first marker found inside the visible bounds; it needs the map to be ready.
     */
    private boolean hasVisibleMarker() {
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        boolean hasVisibleMarker = false;

        for (String id : markersById.keySet()) {
            if (latLngBounds.contains(markersById.get(id).getPosition())) {
                hasVisibleMarker = true;
                break;
            }
        }

        return hasVisibleMarker;
    }

    /**
     * Computes the camera fitting area and the card width from the display size, sets up the
     * horizontal card list with its scroll listener, and chooses the search bar or the fake action
     * bar by entry mode. Example: a 1080 x 1920 display with 48 px side margins and 200 px top and
     * bottom margins gives a 984 x 1520 fitting area.
     */
    private void initViews() {
        Resources resources = getResources();

        // Update bounds width
        boundsPaddingWidth = resources.getDisplayMetrics().widthPixels - 2 *
                resources.getDimensionPixelSize(R.dimen.fragment_planet_map_default_search_result_bound_padding);

        // Update bounds height
        boundsPaddingHeight = resources.getDisplayMetrics().heightPixels - 2 *
                resources.getDimensionPixelSize(R.dimen.fragment_planet_map_default_search_result_bound_top_bottom_margin);

        // Init bottom sheet
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        // Card width is the screen width minus the horizontal padding of the list
        int itemWidth = resources.getDisplayMetrics().widthPixels -
                rvBottomCard.getPaddingStart() - rvBottomCard.getPaddingEnd();

        // Each card is as wide as the list's inner width, so one card fills the row.
        bottomCardAdapter = new DiveInfoAdapter(itemWidth);
        bottomCardLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvBottomCard.setLayoutManager(bottomCardLayoutManager);
        rvBottomCard.addOnScrollListener(scrollListener);
        rvBottomCard.setAdapter(bottomCardAdapter);
        rvBottomCard.addItemDecoration(new SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.fragment_planet_map_bottom_card_item_offset)));

        // Init top background gradient and search bar container
        if (isLandingOrSearchMode()) {
            topGradient.setVisibility(View.VISIBLE);
            searchBarContainer.setVisibility(View.VISIBLE);
            fakeActionBarContainer.setVisibility(View.GONE);
        } else {
            topGradient.setVisibility(View.GONE);
            searchBarContainer.setVisibility(View.GONE);
            fakeActionBarContainer.setVisibility(View.VISIBLE);
            // Profile modes hide the redo button at first and show the entry title until a search
            // replaces it.
            setRedoSearchVisible(false);
            setSearchText(entryTitle);
        }
    }

    /**
     * UNKNOWN counts here, so fragments without an entry type get the search-bar layout.
     */
    private boolean isLandingOrSearchMode() {
        return PageType.LANDING_PAGE == entryType ||
                PageType.UNKNOWN == entryType ||
                PageType.SEARCH == entryType;
    }

    /**
     * When Android reports that a rationale is due, shows an explanation snackbar whose OK action
     * makes the request; otherwise requests straight away.
     */
    private void showPermissionRationaleOrRequest() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestLocationPermission();
                }
            });
        } else {
            AppLogger.logMessage(tag, "Requesting permission");
            requestLocationPermission();
        }
    }

    /**
     * The picked place comes back through onActivityResult with REQUEST_CODE_SEARCH.
     */
    private void openSearch() {
        Activity activity = getActivity();

        if (activity != null) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
    }

    /**
     * Asks for fine location with REQUEST_CODE_LOCATION as the request code.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
    }

    /**
     * Animates to the last known location at zoom 10 and saves that position through
     * AppBundleManager. A failed task or a null last location shows the no-location message. The
     * listener is bound to the activity, so the Tasks API drops it when the activity stops.
     */
    private void fetchLastLocation() {
        locationClient.getLastLocation().addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    currentLocation = task.getResult();

                    LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 10);
                    googleMap.animateCamera(cameraUpdate);
                    AppBundleManager.getInstance().saveGpsLocation(position);
                } else {
                    AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());
                    showMessage(getString(R.string.no_location_detected));
                }
            }
        });
    }

    /**
     * Dropping the handler makes later sendDelayedMessage calls do nothing.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.iv_fake_action_bar_back)
    protected void onFakeActionBarBackClick() {
        goBack();
    }

    /**
     * Stores the map and registers this fragment for marker and camera events. Because the pending
     * flag is set, the next move start records whether it is a gesture. It then starts the entry
     * search for the current mode.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        AppLogger.logMessage(tag, "onMapReady()");

        this.googleMap = googleMap;
        isCameraChangePending = true;
        isCameraMovedByUser = false;

        if (isAdded()) {
            // Default camera position
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.0340472, 121.5599094), 12));
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnCameraMoveStartedListener(this);
            googleMap.setOnCameraMoveListener(this);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.setInfoWindowAdapter(new EmptyInfoWindowAdapter(getContext()));

            // Update UI
            if (ShopLevel.REGION_AND_SHOP == mapInfoType) {
                // Region mode shows the preloaded regions unsorted if there are any; otherwise it
                // runs a place search when a place id was given, and a country search if not.
                if(featureRegions != null) {
                    SearchParams searchParams = new SearchParams()
                            .setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_ITEMS_BOUNDS_THEN_ANIMATE_TO_MARKER)
                            .setEntrySearch(true)
                            .setNeedSort(false);

                    onSearchCompleted(featureRegions, searchParams);
                } else {

                    // Search
                    if (currentPlaceId != null) {
                        // Passes true so the params record this as the entry search.
                        searchDiveRegionAndShopByPlace(currentPlaceId, true);
                    } else {
                        searchDefaultRegionAndShop(currentCountryCode, entryRegionLimit);
                    }
                }
            } else if (ShopLevel.SPOT_AND_SHOP == mapInfoType) {
                // Search businesses
                if (isBusinessProfile(entryType)) {
                    // Business entries search the 0.1 degree box around the shop, focus the shop,
                    // clear the title and fit a circle around the shop.
                    int spotLimit = entrySpotLimit;
                    int shopLimit = entryShopLimit;
                    SearchParams params = new SearchParams()
                            .setFocusId(currentShopId)
                            .setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_CIRCULAR_BOUND_CENTER_AT_MARKER)
                            .setUseDefaultScopeName(false)
                            .setCustomTitle("")
                            .setEntrySearch(true)
                            .setNextInfoType(ShopLevel.SPOT_AND_SHOP)
                            .setBounds(createBoundsAround(entryType, entryShopLocation));
                    searchDiveSpotAndShopByBounds(spotLimit, shopLimit, params);
                } else {
                    SearchParams params = new SearchParams()
                            .setFocusId(currentSpotId)
                            .setEntrySearch(true)
                            .setNextInfoType(ShopLevel.SPOT_AND_SHOP);

                    // With a known viewport, spots are listed by country and region, shops are
                    // searched in the viewport, and the camera fits all results. An unusable
                    // viewport leaves the shop half without bounds, so it fails.
                    if (regionViewport != null) {
                        SearchBounds searchBounds = viewportToBounds(regionViewport);

                        // Check SearchBounds
                        if (searchBounds == null) {
                            AppLogger.logDebug(tag, "onMapReady() - Invalid parameters, " +
                                    "bounds is null (viewport = " + regionViewport + ")");
                        } else {
                            params.setBounds(searchBounds);
                            params.setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_ITEMS_BOUNDS);
                        }

                        // Search spot and shop by region
                        searchDiveSpotAndShop(currentCountryCode, currentRegionId, entrySpotLimit, entryShopLimit, params);
                    } else {
                        // Without a viewport the region is fetched first, and the camera fits a
                        // circle around the focused spot.
                        params.setAfterwardCamBehavior(SearchParams.CamBehavior.MOVE_TO_CIRCULAR_BOUND_CENTER_AT_MARKER);
                        searchDiveSpotAndShopByRegion(currentRegionId, entrySpotLimit, entryShopLimit, params);
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the tap, so the map skips its default centring and info window, and
     * taps during a query are ignored. A different item is selected with animation, and in either
     * case the card list scrolls to that item's card.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppLogger.logMessage(tag, "onMarkerClick()");

        if (SearchUiState.QUERY_SEARCH_RESULT == getUiState()) {
            AppLogger.logMessage(tag, "onMarkerClick() - In " + getUiState() + " state, skip the process");
            return true;
        }

        Object object = marker.getTag();

        if (object != null && object instanceof MapItem) {
            MapItem item = (MapItem) object;
            MapItem lastItem = selectedItemByInfoType.get(mapInfoType);
            if (!(lastItem != null && lastItem.getId() != null && lastItem.getId().equalsIgnoreCase(item.getId()))) {
                selectMarker(marker, CameraMoveType.ANIMATE);
                selectedItemByInfoType.put(mapInfoType, item);
            }

            scrollToPosition(bottomCardAdapter.indexOfId(item.getId()), true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs a redo search for the current mode, only when no query is in flight.
     */
    @OnClick(R.id.tv_redo_search)
    protected void onRedoSearchButtonClick() {
        if (SearchUiState.WAIT_FOR_USER_INTERACTION != getUiState()) {
            AppLogger.logInfo(tag, "onRedoSearchButtonClick() - Cannot proceed in current state" +
                    " (" + getUiState() + ")");
            return;
        }

        redoSearch(mapInfoType);
    }

    /**
     * An empty result array means the prompt was cancelled. A grant fetches the location. A denial
     * offers a snackbar action that opens this app's system settings page as a new task.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppLogger.logMessage(tag, "onRequestPermissionResult");

        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                AppLogger.logMessage(tag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                fetchLastLocation();
            } else {
                // Permission denied: offer a shortcut to the app settings screen.
                showSnackbar(R.string.permission_denied_explanation, R.string.btn_entity_setting,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.evtadex.android.evtadex", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.search_bar_icon)
    protected void onSearchBarIconClick() {
        goBack();
    }

    /**
     * The Places client connects while the fragment is started and disconnects in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }

    /**
     * Fixed screen name reported to analytics.
     */
    @Override
    public String getScreenName() {
        return "viewPlanetMapViewPage";
    }
}
