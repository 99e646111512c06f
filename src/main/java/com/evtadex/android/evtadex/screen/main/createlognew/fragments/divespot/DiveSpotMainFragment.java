/*
 * Lets the user pick a dive spot for a log on a map. It searches a server for spots in the visible
 * map area, adds a marker for each spot, and shows the results as a horizontal card list in a
 * bottom sheet. Markers and cards stay in step through markersById, which is keyed by each spot's
 * server id: tapping a marker scrolls the list, and when the list stops scrolling it selects the
 * matching marker. The search screen, the create-spot screen and the location permission flow
 * report back through onActivityResult and onRequestPermissionsResult. These either move the
 * camera and search again, or finish the hosting activity. Leaving is logged with the elapsed time
 * and the way the user left.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditAction;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditState;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.MapStyledFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.CreateNewDiveSpotActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.DiveSpotPickerActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.DiveSpotSearchActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.BottomSheetDiveSpotAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.BottomSheetDiveSpotViewHolder;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.api.observer.BaseErrorSubscriber;
import io.reactivex.disposables.Disposable;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * The map, marker-click and camera-idle callbacks only work once onMapReady has registered this
 * fragment with the map. The Selectable implementation lets the host close this screen.
 */
public class DiveSpotMainFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraIdleListener,
        GoogleApiClient.OnConnectionFailedListener , Selectable {

    @BindView(R.id.dive_spot_picker_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.dive_spot_picker_app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.dive_spot_picker_redo_search)
    protected AppCompatTextView redoSearchView;
    @BindView(R.id.simple_map)
    protected FrameLayout mapContainer;
    @BindView(R.id.recylcler_search_result)
    protected RecyclerView searchResultRecyclerView;
    @BindView(R.id.dive_spot_picker_search_bar)
    protected TextView searchView;
    @BindView(R.id.bg_loading)
    protected ImageView loadingIndicator;
    @BindView(R.id.bottom_sheet_layout)
    protected LinearLayout bottomSheetLayout;
    /**
     * Spot passed in the arguments. When present, the map starts centred on it instead of asking
     * for the device location.
     */
    private DiveSpotInfo initialSpot;
    /**
     * Connected in onStart and disconnected in onStop. It is needed for the Places lookup made
     * when the search screen returns a place id.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Stays null until onMapReady runs. Only onActivityResult and openCreateNewDiveSpot check it;
     * every other use assumes the map is already set.
     */
    private GoogleMap googleMap;
    /**
     * Updated only by a successful last-location fetch.
     */
    protected Location lastLocation;
    private FusedLocationProviderClient fusedLocationClient;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDiveSpotAdapter spotAdapter;
    private DiveSpotSelectedBottomSheetFragment spotSheet;
    /**
     * Marker currently drawn with the selected icon. selectMarkerWithCamera resets it to the
     * unselected icon before another marker takes its place.
     */
    private Marker selectedMarker;
    /**
     * One marker per server dive spot id. It lets addSpotMarker skip duplicates and lets the list
     * map a card back to its marker. clearMarkers empties it together with the map.
     */
    private HashMap<String, Marker> markersById = new HashMap<>();
    // Redo-search requests are posted with message code 87290
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 87290:
                    searchDiveSpots();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Set in onCreate. trackLeave measures the time spent on the screen from this value.
     */
    private long startTimeMillis;
    /**
     * Edit state from the arguments, reported as the "type" parameter of the leave event. When it
     * is absent, the literal text "null" is sent.
     */
    private EditState editType;
    /**
     * Builds the fragment without arguments. Callers that want a starting spot or an edit type
     * must set the arguments themselves before onCreate runs.
     */
    public static DiveSpotMainFragment newInstance() {
        DiveSpotMainFragment fragment = new DiveSpotMainFragment();
        return fragment;
    }

    /**
     * Removes every marker from the map and drops both the selection and the id lookup. This way a
     * new result set cannot reuse markers from a previous search.
     */
    private void clearMarkers() {
        googleMap.clear();
        selectedMarker = null;
        markersById.clear();
    }

    /**
     * Records a BACK leave before finishing the host activity. Nothing is delivered to the log
     * callback on this path.
     */
    private void closeFragment() {
        trackLeave(EditAction.BACK);
        getActivity().finish();
    }

    /**
     * Logs the select-dive-spot analytics event with the edit type, the leave action and the whole
     * milliseconds since onCreate. For example, a start at 1000 and a current time of 4500 send
     * "3500". A negative difference, such as after a clock change, is clamped to "0".
     */
    private void trackLeave(@NonNull EditAction action) {
        final long duration = (System.currentTimeMillis() - startTimeMillis) >= 0 ? (System.currentTimeMillis() - startTimeMillis) : 0;
        // A double-brace initialised anonymous HashMap subclass fills the parameters in place.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.selectDiveSpotEvent, new HashMap<String, String>() {{
            put("type", editType != null ? editType.value : "null");
            put("leave", action.value);
            put("duration", String.valueOf(duration));
        }});
    }

    /**
     * The check is for the coarse permission, but the request made when it is missing is for the
     * fine permission. A grant then continues in onRequestPermissionsResult.
     */
    private void moveToCurrentLocation() {
        if (!hasCoarseLocationPermission()) {
            requestLocationPermissionWithRationale();
        } else {
            fetchLastLocation();
        }
    }

    /**
     * Asks the fused provider for its cached location. The listener is tied to the activity, so it
     * is not called once that activity has stopped.
     */
    private void fetchLastLocation() {
        fusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // The task can succeed with a null result when no fix is cached. That case
                        // falls through to the warning and the "no location" snackbar.
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(location));
                            // Stores the fix through AppBundleManager as well as moving the
                            // camera.
                            AppBundleManager.getInstance().saveGpsLocation(location);
                        } else {
                            AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());
                            showSnackbar(getString(R.string.no_location_detected));
                        }
                    }
                });
    }


    /**
     * The back arrow first collapses an expanded bottom sheet. A second press closes the screen.
     * bottomSheetBehavior is created in setupViews, which runs right after this method and before
     * any click can arrive.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    closeFragment();
                }
            }
        });
        toolbar.setTitle(R.string.lbl_create_log_dive_location_title);
    }

    /**
     * Wires the bottom sheet, the search bar and the horizontal result list.
     */
    private void setupViews() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // The sheet callback does nothing on either event.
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
                openSpotSearch();
            }
        });

        Resources resources = getResources();
        // Each card is sized from the screen width minus the list's start and end padding. For
        // example, a 1080 px screen with 32 px padding on each side gives the adapter 1016 px.
        int originWidth = resources.getDisplayMetrics().widthPixels - searchResultRecyclerView.getPaddingStart() - searchResultRecyclerView.getPaddingEnd();
        spotAdapter = new BottomSheetDiveSpotAdapter(originWidth);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        searchResultRecyclerView.setLayoutManager(layoutManager);
        searchResultRecyclerView.addItemDecoration(new SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.fragment_planet_map_bottom_card_item_offset)));
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the latest scroll step, updated in onScrolled. A step with dx of zero
            // or less counts as backward.
            private boolean scrolledForward = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the card at the leading edge of the motion is chosen: the
                // last visible card after a forward swipe, the first visible one otherwise. For
                // example, if cards 2 and 3 are showing after a swipe to the right, card 3 is
                // chosen. Its marker is then selected and the camera follows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = scrolledForward ? layoutManager.findLastVisibleItemPosition()
                            : layoutManager.findFirstVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DiveSpotInfo spot = spotAdapter.getItem(position);
                    scrollToSearchResult(position);
                    // The scroll listener can fire before any marker exists for this position; a
                    // spot without a server id has no entry in markersById, so the lookup yields
                    // null and no marker is selected.
                    Marker marker = markersById.get(spot.getServerDiveSpotId());
                    if (marker != null) {
                        selectMarker(marker);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for each step of a scroll, so this flag always holds the
                // direction of the most recent step.
                scrolledForward = dx > 0;
            }
        });
        searchResultRecyclerView.setAdapter(spotAdapter);
    }

    private void requestLocationPermissionWithRationale() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");
            showSnackbarAction(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DiveSpotMainFragment.this.requestLocationPermission();
                        }
                    });
        } else {
            AppLogger.logMessage(tag, "Requesting permission");
            DiveSpotMainFragment.this.requestLocationPermission();
        }
    }

    /**
     * Searches only when the camera zoom is 6 or more; at lower zoom a toast says the area is too
     * large. The visible bounds are turned into [longitude, latitude] JSON arrays, longitude
     * first. Only the centre and south-west corner are sent, with the type "All". A result
     * replaces all markers and list items.
     */
    private void searchDiveSpots() {
        final DiveSpotService apiService = ApiRequester.create(DiveSpotService.class);
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        float zoomLevel = googleMap.getCameraPosition().zoom;
        // Example: a camera at zoom 5.5 never reaches the server and only shows the too-large
        // toast, while zoom 6.0 searches.
        if (zoomLevel >= 6.0F) {
            JSONArray center = new JSONArray();
            JSONArray NE = new JSONArray();
            JSONArray SW = new JSONArray();
            try {
                center.put(bounds.getCenter().longitude);
                center.put(bounds.getCenter().latitude);

                NE.put(bounds.northeast.longitude);
                NE.put(bounds.northeast.latitude);

                SW.put(bounds.southwest.longitude);
                SW.put(bounds.southwest.latitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppLogger.logValues(tag, "search spot lat/long:", bounds.getCenter().toString());
            AppLogger.logValues(tag, "upper right lat/long:", bounds.northeast.toString());
            AppLogger.logValues(tag, "lower left  lat/long:", bounds.southwest.toString());

            // The loading image is shown on subscribe and hidden on error or after any success,
            // including one with a null result.
            ApiRequester.request(apiService.searchSphere(center.toString(), SW.toString(), "All")).subscribe(new BaseErrorSubscriber<ApiResponse<ArrayList<DiveSpotInfo>>>() {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    loadingIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ApiResponse<ArrayList<DiveSpotInfo>> apiResponse) {
                    ArrayList<DiveSpotInfo> spots = apiResponse.getResult();
                    // A null result leaves the previous markers and list untouched. Only a
                    // non-null list, even an empty one, clears the map and replaces the cards.
                    if (spots != null) {
                        clearMarkers();
                        spotAdapter.setItems(spots);
                        // The listener is installed again on every successful search. Choosing a
                        // card only ends the screen when the host is DiveSpotPickerActivity: it
                        // records SELECT, hands the spot to that activity's log callback if one
                        // exists, and finishes. A card tap alone does nothing.
                        spotAdapter.setListener(new BottomSheetDiveSpotAdapter.BottomSheetDiveSpotListener() {

                            @Override
                            public void onReviewClicked(DiveSpotInfo spot) {
                                Activity activity = getActivity();
                                if (spot != null && activity != null && activity instanceof DiveSpotPickerActivity) {
                                    trackLeave(EditAction.SELECT);
                                    LogCallback callback = ((DiveSpotPickerActivity) activity).getLogCallback();
                                    if (callback != null) {
                                        callback.onResult(spot);
                                    }
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onSpotClicked(DiveSpotInfo spot) {
                            }
                        });
                        // The first spot gets the selected icon. The camera jumps to it at the
                        // current zoom and the list is scrolled to card 0. Scrolling is posted so
                        // it runs after the new items are laid out. Spots without a server id get
                        // no marker, so a null first marker skips only the camera move.
                        for (int i = 0; i < spots.size(); i++) {
                            DiveSpotInfo spot = spots.get(i);
                            Marker marker = addSpotMarker(spot, i == 0);

                            if (i == 0) {
                                if (marker != null) {
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoomLevel));
                                    selectMarker(marker);
                                }
                                searchResultRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToSearchResult(0);
                                    }
                                });
                            }
                        }
                    }
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, R.string.lbl_search_area_is_too_large, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the spot search screen for a result under request code 4933, which onActivityResult
     * handles.
     */
    private void openSpotSearch() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), DiveSpotSearchActivity.class);
            startActivityForResult(intent, 4933);
        }
    }

    /**
     * Requests the fine location permission under code 4934. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                4934);
    }

    private boolean hasCoarseLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Results are ignored while the fragment is detached or before the map exists, because every
     * branch moves the camera. Code 4933 is the search screen and 8293 is the create-spot screen.
     * Code 4935 reads a Places autocomplete result. Any other code, or a non-OK result other than
     * the autocomplete error, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logMessage(tag, "requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (isAdded() && googleMap != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 4933) {
                    String spotId = data.getStringExtra("key.dive.spot.id");
                    String placeId = data.getStringExtra("key.place.id");
                    String notFoundSpotName = data.getStringExtra("key.not.found.spot.name");
                    // A spot id takes priority over a place id. The spot is looked up in the local
                    // database by server id, and the first match centres the camera at zoom 12
                    // before a new search. With no local match, nothing happens.
                    if (!TextUtils.isEmpty(spotId)) {
                        QueryBuilder<DiveSpot> qb = CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSpotDao().queryBuilder();
                        qb.where(DiveSpotDao.Properties.ServerDiveSpotId.eq(spotId));
                        List<DiveSpot> spots = qb.list();
                        if (spots != null && !spots.isEmpty()) {
                            DiveSpot spot = spots.get(0);
                            if (spot != null) {
                                LatLng cameraTarget = new LatLng(spot.getGpsLatitude(), spot.getGpsLongitude());
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, 12.0F));
                                searchDiveSpots();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(placeId)) {
                            // The place lookup is asynchronous and needs googleApiClient to be
                            // connected. On success the camera fits the place's viewport with no
                            // padding, and the search then runs on that area. The buffer is
                            // released on every path.
                            Places.GeoDataApi.getPlaceById(googleApiClient, placeId).setResultCallback(new ResultCallback<PlaceBuffer>() {
                                @Override
                                public void onResult(PlaceBuffer places) {
                                    if (places.getStatus().isSuccess() && places.getCount() > 0) {
                                        final Place place = places.get(0);
                                        AppLogger.logMessage(tag, "Place found: " + place.getName());
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(place.getViewport(), 0));
                                        searchDiveSpots();
                                    } else {
                                        AppLogger.logWarning(tag, "Place not found", null);
                                    }
                                    places.release();
                                }
                            });
                        } else {
                            // Neither a spot id nor a place id means nothing matched. The search
                            // text that was not found becomes the suggested name for a new spot.
                            openCreateNewDiveSpot(notFoundSpotName);
                        }
                    }
                } else if (requestCode == 4935) {
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                    if (null != place) {
                        AppLogger.logMessage(tag, "Place:" + place.toString());
                        searchView.setText(place.getName());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 12.0F));
                        searchDiveSpots();
                    }
                } else if (8293 == requestCode) {
                    trackLeave(EditAction.CREATE);
                    getActivity().finish();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                AppLogger.logMessage(tag, status.getStatusMessage());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows the redo-search button when the map has no markers, or when none of them lie inside
     * the visible region. It stays hidden while at least one marker is on screen.
     */
    @Override
    public void onCameraIdle() {
        if (!markersById.isEmpty()) {
            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            boolean contains = false;
            for (String key : markersById.keySet()) {
                Marker marker = markersById.get(key);
                if (bounds.contains(marker.getPosition())) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                redoSearchView.setVisibility(View.GONE);
            } else {
                redoSearchView.setVisibility(View.VISIBLE);
            }
        } else {
            redoSearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the create screen with an empty suggested name, centred on the current map view.
     */
    @OnClick(R.id.dive_spot_picker_create_a_new_dive_spot)
    protected void onClickCreateNewDiveSpot() {
        openCreateNewDiveSpot("");
    }

    @OnClick(R.id.dive_spot_picker_go_to_current_position)
    protected void onClickGoToCurrentPosition() {
        moveToCurrentLocation();
    }

    /**
     * The search is queued through the handler instead of being called directly.
     */
    @OnClick(R.id.dive_spot_picker_redo_search)
    protected void onClickRedoSearch() {
        handler.sendMessage(handler.obtainMessage(87290));
    }

    /**
     * Reads the optional starting spot and edit type, and builds the location and Places clients.
     * The start time is set here, so the logged duration includes view creation and map loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialSpot = arguments.getParcelable("key.dive.spot.detail");
            editType = (EditState) arguments.getSerializable("key.log.edit.type");
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Binds the views, then sets up the toolbar and list. A styled map fragment is placed into the
     * map container, and the map view stays empty until onMapReady runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dive_spot_picker_main, container, false);
        ButterKnife.bind(this, view);
        setupToolbar();
        setupViews();
        MapStyledFragment mapFragment = MapStyledFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.simple_map, mapFragment).commit();
        return view;
    }

    /**
     * Drops any queued redo search and the handler itself, so no search can run after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(87290);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (isAdded()) {
            LatLng defaultPosition = new LatLng(25.0340472, 121.5599094);
            if (initialSpot != null) {
                defaultPosition = initialSpot.toLatLng();
            } else {
                moveToCurrentLocation();
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultPosition, 12.0F));
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnCameraIdleListener(this);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            searchDiveSpots();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectMarker(marker);

        Object tag = marker.getTag();
        if (tag != null && tag instanceof DiveSpotInfo) {
            DiveSpotInfo diveSpot = (DiveSpotInfo) tag;
            scrollToSearchResult(spotAdapter.findPositionById(diveSpot.getServerDiveSpotId()));
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles only request code 4934. An empty grant array means the dialog was cancelled. A grant
     * fetches the location. A denial shows an indefinite snackbar whose action opens the system
     * app-details settings for the package named in the URI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLogger.logMessage(tag, "onRequestPermissionResult");
        if (requestCode == 4934) {
            if (grantResults.length <= 0) {
                AppLogger.logMessage(tag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLastLocation();
            } else {
                showSnackbarAction(R.string.permission_denied_explanation, R.string.btn_entity_setting,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.evtadex.android.evtadex", null);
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

    /**
     * The client is connected on every start, so Places lookups only work between onStart and
     * onStop.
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
        // Only a connected or connecting client is disconnected.
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }


    /**
     * A failed Places connection is not handled here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean isSelected() {
        closeFragment();
        return true;
    }


    /**
     * A position of -1, which is also RecyclerView.NO_POSITION, is ignored. The scroll happens
     * first, and finding the view holder is posted because the card's view only exists after the
     * next layout pass. Then that card shows its action area.
     */
    private void scrollToSearchResult(final int position) {
        if (position != -1) {
            searchResultRecyclerView.getLayoutManager().scrollToPosition(position);
            searchResultRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder viewHolder = searchResultRecyclerView.findViewHolderForAdapterPosition(position);
                    if (viewHolder instanceof BottomSheetDiveSpotViewHolder) {
                        ((BottomSheetDiveSpotViewHolder) viewHolder).showActionContainer();
                    }
                }
            });
        }
    }

    /**
     * Opens the create screen only from DiveSpotPickerActivity and once the map exists. It passes
     * that activity's log callback, the centre of the visible map and the suggested name. The
     * result comes back as request code 8293.
     */
    private void openCreateNewDiveSpot(String spotName) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DiveSpotPickerActivity && googleMap != null) {
            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            CreateNewDiveSpotActivity.startForResult(DiveSpotMainFragment.this, ((DiveSpotPickerActivity) activity).getLogCallback(), null, bounds.getCenter(), spotName);
        }
    }

    private void showSnackbar(String message) {
        Snackbar.make(mapContainer, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The marker title is the dive site name, the snippet is the spot name, and the icon shows
     * whether it starts selected.
     */
    private MarkerOptions buildMarkerOptions(DiveSpotInfo spot, boolean isSelected) {
        return createMarkerOptions(spot.getDiveSiteName(), spot.getDiveSpotName(), spot.toLatLng(), isSelected);
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.lbl_create_log_dive_location_title);
    }

    /**
     * Only the icon depends on isSelected. Selection changes later swap the icon on the existing
     * marker instead of rebuilding it.
     */
    private MarkerOptions createMarkerOptions(String title, String snippet, LatLng position, boolean isSelected) {
        return new MarkerOptions()
                .position(position)
                .title(title)
                .icon(isSelected ? BitmapDescriptorFactory.fromResource(R.drawable.marker_dive_spot_current) : BitmapDescriptorFactory.fromResource(R.drawable.marker_dive_spot_unselected))
                .snippet(snippet);
    }

    /**
     * One bottom sheet instance is reused. Its arguments are replaced with the given spot before
     * each show.
     */
    private void showSpotDetail(DiveSpotInfo diveSpotInfo) {
        if (spotSheet == null) {
            spotSheet = new DiveSpotSelectedBottomSheetFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable("key.dive.spot.detail", diveSpotInfo);
        spotSheet.setArguments(args);
        spotSheet.show(getFragmentManager(), spotSheet.getTag());
    }

    /**
     * A new marker keeps the spot as its tag so clicks can map back to it. A spot whose id is
     * already present reuses the existing marker as it stands, so isFocused does not change its
     * icon.
     */
    private Marker addSpotMarker(DiveSpotInfo spot, boolean isFocused) {
        Marker marker;
        // Spots without a server id get no marker and this returns null, which callers check
        // before using the marker.
        if (!TextUtils.isEmpty(spot.getServerDiveSpotId())) {
            if (!markersById.containsKey(spot.getServerDiveSpotId())) {
                marker = googleMap.addMarker(buildMarkerOptions(spot, isFocused));
                marker.setTag(spot);
                markersById.put(spot.getServerDiveSpotId(), marker);
            } else {
                marker = markersById.get(spot.getServerDiveSpotId());
            }
        } else {
            marker = null;
            AppLogger.logInfo(tag, "NO spot id from server!!!!");
        }
        return marker;
    }

    /**
     * Selects without opening the detail sheet, which is how every selection in this fragment is
     * made.
     */
    private void selectMarker(Marker marker) {
        selectMarkerWithCamera(marker, false);
    }

    /**
     * Only one marker shows the selected icon at a time: the previous one is reset first.
     * Selecting the same marker twice resets and sets its icon again. The camera animates to the
     * marker, and any open bottom sheet state is collapsed.
     */
    private void selectMarkerWithCamera(Marker marker, boolean showDetail) {
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dive_spot_unselected));
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dive_spot_current));
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (showDetail) {
            // find diveSpot info
            Object tag = marker.getTag();
            if (tag != null && tag instanceof DiveSpotInfo) {
                DiveSpotInfo spotInfo = (DiveSpotInfo) tag;
                showSpotDetail(spotInfo);
            }
        }

        selectedMarker = marker;
    }


    /**
     * The snackbar stays until it is dismissed or its action is tapped. The permission rationale
     * and denial flows depend on this so the user can act on them.
     */
    private void showSnackbarAction(int originResId, int actionResId, View.OnClickListener onClickListener) {
        Snackbar.make(mapContainer, getString(originResId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionResId), onClickListener).show();
    }

    /**
     * Screen-visit analytics event for this page.
     */
    @Nullable
    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.visitSelectDiveSpotEvent;
    }

    @Override
    public String getPageName() {
        return "visitSelectDiveSpotPage";
    }

    /**
     * No extra analytics parameters are added for this page.
     */
    @Override
    public HashMap<String, String> getExtraParams() {
        return null;
    }
}
