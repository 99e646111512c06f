/*
 * Lets the user pick a point on a map and create a new dive spot there, in two stages: a search
 * state where the map pans under a fixed marker, and a bottom-sheet form for the spot's name and
 * site. The chosen point is kept in currentLatLng, which start arguments, camera-idle events, the
 * device's last known location and a manual coordinate screen all write. Pressing the action
 * button in the search state opens the sheet and reverse-geocodes that point, and the country,
 * region and geocoded location are stored as a tag on the country label. Submitting posts that
 * tagged data plus the typed name and site to the spot service, saves the returned spot locally,
 * passes it to the host activity's callback and finishes the activity. Whenever the sheet reaches
 * the hidden state, the screen returns to the search state.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.DiveSpotDao;
import app.api.observer.BaseErrorSubscriber;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppBundleService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.GeoCodingData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.common.widget.MapStyledFragment;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.CreateNewDiveSpotActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.DiveSpotSearchActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Acts as the map-ready callback, the camera-idle listener and the Places connection-failure
 * listener, and the bottom sheet's state switches its views between search mode (sheet hidden) and
 * form mode (sheet expanded).
 */
public class CreateNewDiveSpotMainFragment extends BaseFragment implements OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the spot search screen started by openSpotSearch; onActivityResult matches
     * on it to read a spot id, a place id or an unmatched spot name.
     */
    private static final int BIG_REQUEST_CODE = 4933;
    /**
     * Passed to requestPermissions for fine location and checked in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 4934;
    /**
     * Selects the place autocomplete branch in onActivityResult, which writes the place name into
     * the search bar and moves the camera to it.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 4935;

    @BindView(R.id.create_new_dive_spot_app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.create_new_dive_spot_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.create_new_dive_spot_go_to_current_position)
    protected AppCompatImageView currentPositionImage;
    @BindView(R.id.create_new_dive_spot_start_input_gps)
    protected AppCompatImageView manualGpsImage;
    @BindView(R.id.simple_map)
    protected FrameLayout mapView;
    /**
     * Fixed marker over the map center; its image is swapped between the add icon in search mode
     * and the current-spot icon in form mode.
     */
    @BindView(R.id.create_new_dive_spot_marker)
    protected AppCompatImageView diveSpotMarker;
    /**
     * Visible only while the form is open, and hidden again by resetToSearchState.
     */
    @BindView(R.id.create_new_dive_spot_map_mask)
    protected View mapMask;
    @BindView(R.id.create_new_dive_spot_map_container)
    protected RelativeLayout mapContainer;
    @BindView(R.id.create_new_dive_spot_lat_lng)
    protected AppCompatTextView diveSpotLatLng;
    @BindView(R.id.create_new_dive_spot_spot_title)
    protected AppCompatTextView spotNameTitle;
    @BindView(R.id.create_new_dive_spot_name_length_indicator)
    protected AppCompatTextView spotNameLengthIndicator;
    @BindView(R.id.create_new_dive_spot_name_edit_text)
    protected AppCompatEditText nameEditText;
    @BindView(R.id.create_new_dive_spot_action)
    protected AppCompatTextView diveSpotAction;
    @BindView(R.id.create_new_dive_spot_button)
    protected AppCompatButton createNewDiveSpotButton;
    @BindView(R.id.bottom_sheet_layout)
    protected LinearLayout bottomSheetLayout;
    /**
     * Besides showing the country name, its tag holds the SpotCountryInfo that createDiveSpot
     * submits.
     */
    @BindView(R.id.create_new_dive_spot_country_text)
    protected AppCompatTextView countryText;
    @BindView(R.id.create_new_dive_spot_site_edit_text)
    protected AppCompatEditText regionEditText;

    @BindView(R.id.create_new_dive_spot_region_title)
    protected AppCompatTextView regionTitle;

    @BindView(R.id.create_new_dive_spot_search_container)
    protected LinearLayout searchContainer;

    @BindView(R.id.create_new_dive_spot_search_bar)
    protected TextView searchView;

    private String initialSpotName; // spot name supplied by the previous screen

    /**
     * Its state decides the mode: hidden means search mode, any other state means the form is
     * showing.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Null until onMapReady runs; getMapCenter and every camera move depend on it being set.
     */
    private GoogleMap map;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * The point the new spot refers to. Start arguments, camera-idle events, the last known
     * location and manually entered coordinates all write it; the coordinate label and the reverse
     * geocode read it.
     */
    private LatLng currentLatLng;
    /**
     * Used only for Places lookups by id; it is connected in onStart, so lookups depend on the
     * fragment being started.
     */
    private GoogleApiClient googleApiClient;

    private boolean showDecimalCoordinates = true; // coordinate can switch between decimal and degree

    /**
     * Full height of the map container, measured on the first slide callback; it stays zero until
     * then, and while it is zero no resizing happens.
     */
    private int maxMapHeight;
    /**
     * 336dp converted to pixels in onCreateView; scales how far the map shrinks as the sheet
     * moves.
     */
    private int collapsedHeightPx;

    /**
     * Set when coordinates come back from the manual GPS screen, so the next camera-idle event
     * keeps those coordinates instead of replacing them with the map center. It is cleared after
     * one idle event.
     */
    private boolean skipNextCameraIdle = false;

    public static CreateNewDiveSpotMainFragment newInstance() {
        return new CreateNewDiveSpotMainFragment();
    }

    /**
     * Used by moveToCurrentPosition: when this returns false, it requests permission instead of
     * reading the last location.
     */
    private boolean hasCoarseLocationPermission() {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getActivity(),
                                                                                      Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Public entry for back handling, so the host gets the same two-step behavior as the toolbar
     * arrow.
     */
    public void goBack() {
        handleBackNavigation();
    }

    /**
     * Only RESULT_OK results for the two known request codes are handled here; autocomplete errors
     * are logged, and everything else goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BIG_REQUEST_CODE) {
                String spotId = data.getStringExtra("key.dive.spot.id");
                String placeId = data.getStringExtra("key.place.id");
                // A result is checked in priority order: a stored spot id, then a place id, then a
                // spot name the search could not match.
                if (!TextUtils.isEmpty(spotId)) {
                    QueryBuilder<DiveSpot> builder = CoreDatabaseManager.getInstance()
                                                                        .getDaoSession(false)
                                                                        .getDiveSpotDao()
                                                                        .queryBuilder();
                    // Looks up the local database by server spot id and uses the first match. With
                    // no match the camera stays where it is.
                    builder.where(DiveSpotDao.Properties.ServerDiveSpotId.eq(spotId));
                    List<DiveSpot> sites = builder.list();
                    if (sites != null && !sites.isEmpty()) {
                        DiveSpot diveSpot = sites.get(0);
                        LatLng selectedLatLng = new LatLng(diveSpot.getGpsLatitude(), diveSpot.getGpsLongitude());
                        // Zoom 12 matches the other camera jumps. The camera-idle event that
                        // follows sets currentLatLng to the new center.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 12.0f));
                    }
                } else if (!TextUtils.isEmpty(placeId)) {
                    // Asynchronous lookup through the connected Places client; the camera moves
                    // only when the callback reports success with at least one place.
                    Places.GeoDataApi.getPlaceById(googleApiClient, placeId).setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            if (places.getStatus()
                                      .isSuccess() && places.getCount() > 0) {
                                final Place myPlace = places.get(0);
                                AppLogger.logMessage(tag, "Place found: " + myPlace.getName());
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(myPlace.getLatLng(), 12.0f));
                            } else {
                                AppLogger.logDebug(tag, "Place not found");
                            }
                            // Released on both branches, because the buffer has to be freed
                            // whether or not a place was found.
                            places.release();
                        }
                    });
                } else {
                    // No id came back, so the search text the user typed is copied into the name
                    // field when it is non-empty.
                    String notFoundSpotName = data.getStringExtra("key.not.found.spot.name");
                    if (!TextUtils.isEmpty(notFoundSpotName)) {
                        nameEditText.setText(notFoundSpotName);
                    }
                }
            } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                // A null place leaves the search bar and camera unchanged.
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                if (place != null) {
                    AppLogger.logMessage(tag, "Place:" + place.toString());
                    searchView.setText(place.getName());
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 12.0f));
                }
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

    @Override
    public void onCameraIdle() {
        // After manual coordinates are entered, one idle event is consumed without touching
        // currentLatLng. Every later idle event resets it to the map center.
        if (skipNextCameraIdle) {
            skipNextCameraIdle = false;
        } else {
            currentLatLng = getMapCenter();
        }
        // The label is refreshed in both branches, so it always shows currentLatLng.
        updateLatLngText();
    }

    @OnClick(R.id.create_new_dive_spot_button)
    protected void onClickCreateNewDiveSpot() {
        submitIfNameValid();
    }

    @OnClick(R.id.create_new_dive_spot_go_to_current_position)
    protected void onClickGoToCurrentPosition() {
        // Ignored while the form is expanded, so the point can't move under an open form.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            moveToCurrentPosition();
        }
    }

    @OnClick(R.id.create_new_dive_spot_start_input_gps)
    protected void onClickGoToGpsCoordinatePage() {
        // Stops the call when the fragment is detached, because getActivity and the map lookup
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof CreateNewDiveSpotActivity) {
            Bundle info = new Bundle();
            // The current map center is passed in as the starting values for the coordinate entry
            // screen.
            LatLng center = getMapCenter();
            info.putDouble("key.initial.lat", center.latitude);
            info.putDouble("key.initial.lng", center.longitude);

            ((CreateNewDiveSpotActivity) fragmentActivity).showFragment(GpsCoordinatesFragment.newInstance(new CoordinatesListener() {
                @Override
                public void onCoordinatesChanged(double latitude, double longitude) {
                    AppLogger.logMessage(tag, "update: lat: " + latitude + ", lng: " + longitude);
                    // Entered coordinates replace currentLatLng directly; the flag stops the next
                    // camera-idle event from overwriting them.
                    currentLatLng = new LatLng(latitude, longitude);
                    skipNextCameraIdle = true;
                }
            }), info, true);
        }
    }

    @OnClick(R.id.create_new_dive_spot_action)
    protected void onClickNextAction() {
        // The same button opens the form from search mode and submits once the form is showing.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            diveSpotAction.setText(R.string.lbl_common_create);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mapMask.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
            currentPositionImage.setVisibility(View.GONE);
            manualGpsImage.setVisibility(View.GONE);
            diveSpotMarker.setImageResource(R.drawable.marker_dive_spot_current);
            // Clears the country data from any earlier opening, so only a geocode result for this
            // opening can be submitted.
            countryText.setTag(null);
            // Falls back to the visible map center when no point has been recorded yet.
            reverseGeocode(currentLatLng == null ? getMapCenter() : currentLatLng);
        } else {
            submitIfNameValid();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so any arguments bundle sets
            // currentLatLng, even without coordinates.
            double initialLat = arguments.getDouble("key.initial.lat");
            double initialLng = arguments.getDouble("key.initial.lng");
            currentLatLng = new LatLng(initialLat, initialLng);
            initialSpotName = arguments.getString("key.not.found.dive.spot.name");
        }

        // Both clients are created here, before any view exists; the Places client is only built
        // here and is connected later in onStart.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Places.GEO_DATA_API)
                                                                    .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new_dive_spot_main, container, false);

        // Binding has to come before setupToolbar and setupListeners, because both use the bound
        // views.
        ButterKnife.bind(this, view);

        setupToolbar();
        setupListeners();

        MapStyledFragment mapStyledFragment = MapStyledFragment.newInstance();
        // The map is hosted in a child fragment placed inside the simple_map container.
        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.simple_map, mapStyledFragment)
                                 .commit();

        // Converted once, here, because onSlide uses this pixel value on every slide event.
        collapsedHeightPx = (int) DrawableUtils.dpToPx(getActivity(), 336.0f);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (isAdded()) {
            // Fixed fallback coordinate, used only when no point was supplied at start.
            LatLng latLng = new LatLng(25.0340472, 121.5599094);
            if (currentLatLng != null) {
                latLng = currentLatLng;
            } else {
                // The location lookup finishes asynchronously, so its camera animation comes after
                // the initial move below and replaces it.
                moveToCurrentPosition();
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
            // Registered after the initial move, so idle events then track the camera from that
            // starting view.
            map.setOnCameraIdleListener(this);
            googleMap.getUiSettings()
                     .setMapToolbarEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLogger.logMessage(tag, "onRequestPermissionResult");
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // An empty result array means the permission request was interrupted, so nothing is
            // done.
            if (grantResults.length <= 0) {
                AppLogger.logMessage(tag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, so the camera goes to the device's last known location.
                fetchLastLocation();
            } else {
                // Permission denied.
                showSnackbarAction(R.string.permission_denied_explanation, R.string.btn_entity_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings page is opened for a fixed package name, and the flag lets
                        // the intent start as a new task.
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

    @Override
    public void onStart() {
        super.onStart();
        // Connecting on every start pairs with the disconnect in onStop.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // The client is disconnected if connected or still connecting. It is reconnected in the next onStart.
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "";
    }

    private void setupToolbar() {
        // Toolbar back runs the same logic as goBack: close the form first, then leave the screen.
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackNavigation();
            }
        });
    }

    private void setupListeners() {
        diveSpotLatLng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches between the decimal and formatted coordinate styles and
                // redraws the label right away.
                showDecimalCoordinates = !showDecimalCoordinates;
                updateLatLngText();
            }
        });
        // The behavior and its callback are set up before the state is set to hidden below, so
        // that change already goes through the callback.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Every route to hidden (back navigation or the sheet itself) restores the
                // search-mode views.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    resetToSearchState();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The first slide event only records the map's full height, so the map is not
                // resized on that event.
                if (maxMapHeight <= 0) {
                    maxMapHeight = mapContainer.getMeasuredHeight();
                } else {
                    float offset = slideOffset;
                    // A NaN offset is treated as zero, so the map takes its collapsed-sheet
                    // height.
                    if (Float.isNaN(offset)) {
                        offset = 0.0f;
                    }
                    ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
                    // The map height shrinks as the sheet rises. slideOffset runs from -1 (hidden)
                    // to 1 (expanded), so with a 336dp collapse height the map keeps its full
                    // height at -1, loses 336dp at 0 and loses up to 672dp at 1, never going below
                    // zero. For example, a 1600px
                    // container with collapsedHeightPx 1008 gives 1600 at -1 and 592 at 0.
                    layoutParams.height = Math.max(0, (int) (maxMapHeight - collapsedHeightPx * (offset + 1.0f)));
                    mapContainer.setLayoutParams(layoutParams);
                }
            }
        });
        // The screen opens in search mode with the sheet hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpotSearch();
            }
        });

        // Shows the initial count before any typing; the watcher keeps the count current after
        // each edit.
        updateNameLengthIndicator(0);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNameLengthIndicator(s.length());
            }
        });

        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTitleHighlight(spotNameTitle, hasFocus);
            }
        });
        // Set after the watcher is attached, so the length indicator includes the prefilled name.
        if (!TextUtils.isEmpty(initialSpotName)) {
            nameEditText.setText(initialSpotName);
        }

        regionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTitleHighlight(regionTitle, hasFocus);
            }
        });
    }

    private void requestLocationPermission() {
        // If the user already refused once, a snackbar explains the request first and asks only
        // after the OK tap.
        boolean shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");
            showSnackbarAction(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestFineLocationNow();
                }
            });
        } else {
            AppLogger.logMessage(tag, "Requesting permission");
            requestFineLocationNow();
        }
    }

    private void createDiveSpot() {
        // Sends nothing when the country tag is null, and the user gets no feedback in that case.
        DiveSpotService diveSpotProvider = ApiRequester.create(DiveSpotService.class);
        DiveSpotService.CreateNewSpotRequestBody createNewSpotRequestBody = new DiveSpotService.CreateNewSpotRequestBody();
        String newSpotName = nameEditText.getText()
                                         .toString();
        String site = regionEditText.getText()
                                    .toString();
        // The country tag is written by the reverse-geocode callbacks and cleared each time the
        // sheet opens. Until a callback has run for that opening, the tag is null and nothing is
        // sent. The request then uses the location stored with
        // that geocode result rather than the current map center.
        SpotCountryInfo countryInfo = (SpotCountryInfo) countryText.getTag();
        if (countryInfo != null) {
            createNewSpotRequestBody.country = countryInfo.country;
            createNewSpotRequestBody.countryCode = countryInfo.countryCode;
            createNewSpotRequestBody.region = countryInfo.region;
            createNewSpotRequestBody.divespot = newSpotName;
            createNewSpotRequestBody.divesite = site;
            // The location comes from the geocoded point, which can differ from the current map
            // center if the map moved after the form opened.
            createNewSpotRequestBody.gpsLocation = new DiveSpotService.CreateNewSpotRequestBody.GpsLocation(countryInfo.location.latitude,
                                                                                                            countryInfo.location.longitude);

            ApiRequester.request(diveSpotProvider.createSpot(createNewSpotRequestBody)).subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotInfo>>() {
                @Override
                public void onSuccess(ApiResponse<DiveSpotInfo> response) {
                    DiveSpotInfo diveSpotInfo = response.getResult();
                    // A null result does nothing, and the screen stays open.
                    if (diveSpotInfo != null) {
                        Activity activity = getActivity();
                        // The callback, local save and finish all need the host to be the
                        // create-spot activity; with any other host the spot is created on the
                        // server but none of these steps run.
                        if (activity != null && activity instanceof CreateNewDiveSpotActivity) {
                            LogCallback callback = ((CreateNewDiveSpotActivity) activity).getLogCallback();
                            if (callback != null) {
                                callback.onResult(diveSpotInfo);
                            }
                            // Saved locally before the activity finishes, with the RESULT_OK that
                            // tells the caller a spot was created.
                            DiveSpotManager.getInstance()
                                           .saveSpot(diveSpotInfo, true);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    private void showSnackbar(String snackStr) {
        // Messages are anchored to the map view and stay for the long Snackbar duration.
        Snackbar.make(mapView, snackStr, Snackbar.LENGTH_LONG)
                .show();
    }

    private void requestFineLocationNow() {
        requestPermissions(new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION
        }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }

    private void updateNameLengthIndicator(int nameLength) {
        // The maximum comes from an integer resource and is only displayed here, not enforced. For
        // example, five typed characters and a maximum of 30 show "5 / 30".
        int maxNameLength = getResources().getInteger(R.integer.create_new_dive_spot_name_length);
        spotNameLengthIndicator.setText(String.format(Locale.US, "%d / %d", nameLength, maxNameLength));
    }

    private void reverseGeocode(final LatLng latLng) {
        AppBundleService appBundleService = ApiRequester.create(AppBundleService.class);
        // Uses Java's default double text form, so 12.5 and -3.25 become "12.5,-3.25"; results are
        // requested in English.
        String latLngString = latLng.latitude + "," + latLng.longitude;
        ApiRequester.request(appBundleService.getGeoCoding(latLngString, "en")).subscribe(new BaseErrorSubscriber<GeoCodingData>() {
            @Override
            public void onSuccess(GeoCodingData geoCoding) {
                if (geoCoding != null) {
                    // Only an OK status with a country component fills in real country data; every
                    // other outcome falls back to the international-water values.
                    if (geoCoding.isOk()) {
                        GeoCodingData.AddressComponents countryAddressComponent = geoCoding.getCountryComponents();
                        GeoCodingData.AddressComponents regionAddressComponent = geoCoding.getAreaComponents();
                        if (countryAddressComponent != null) {
                            countryText.setText(countryAddressComponent.getLongName());
                            // Region defaults to empty when the geocoder returns no area
                            // component; the empty value goes into both the tag and the site
                            // field.
                            String regionStr = "";
                            if (regionAddressComponent != null) {
                                regionStr = regionAddressComponent.getLongName();
                            }
                            countryText.setTag(new SpotCountryInfo(countryAddressComponent.getLongName(),
                                                                   countryAddressComponent.getShortName(),
                                                                   regionStr,
                                                                   latLng));
                            regionEditText.setText(regionStr);
                        } else {
                            countryText.setText(R.string.country_key_international_water);
                            // With no country component, the international-water data is still
                            // tagged, so the spot can be created at sea.
                            countryText.setTag(buildInternationalWaterInfo(latLng));
                            regionEditText.setText("");
                        }
                    } else {
                        countryText.setText(R.string.country_key_international_water);
                        countryText.setTag(buildInternationalWaterInfo(latLng));
                        regionEditText.setText("");
                    }
                    // Logged only for non-null responses; a null response leaves the tag null and
                    // blocks submission.
                    AnswersLogger.logReverseGeoCode(geoCoding.getStatus(), latLng);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A failed request also falls back to international water, so submission stays
                // possible offline.
                countryText.setText(R.string.country_key_international_water);
                countryText.setTag(buildInternationalWaterInfo(latLng));
                regionEditText.setText("");
                AnswersLogger.logReverseGeoCode("fail", latLng);
            }
        });
    }

    /**
     * Field titles turn blue while their input has focus and go back to the muted color when focus
     * leaves.
     */
    private void setTitleHighlight(TextView textView, boolean hasHighlight) {
        if (hasHighlight) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.common_blue));
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.common_black_99));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void showSnackbarAction(int bodyStringResource, int actionStringResource, View.OnClickListener listener) {
        // Stays on screen until its action is tapped, because it waits for the user's choice.
        Snackbar.make(mapView, getString(bodyStringResource), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringResource), listener)
                .show();
    }

    @SuppressLint("MissingPermission")
    private void moveToCurrentPosition() {
        // Without permission this only starts the request; the location is read later, in
        // onRequestPermissionsResult.
        if (!hasCoarseLocationPermission()) {
            requestLocationPermission();
        } else {
            fetchLastLocation();
        }
    }

    private void updateLatLngText() {
        // Falls back to the map center the first time, so the label always has a value to show.
        if (currentLatLng == null) {
            currentLatLng = getMapCenter();
        }
        // Six decimals with a US locale always use a dot, so 12.3456789 and -45.1 show as
        // "12.345679,-45.100000".
        String latLngStr = String.format(Locale.US, "%.6f,%.6f", currentLatLng.latitude, currentLatLng.longitude);
        if (!showDecimalCoordinates) {
            latLngStr = FormatUtil.formatCoordinates(currentLatLng.latitude, currentLatLng.longitude);
        }
        diveSpotLatLng.setText(latLngStr);
    }

    private boolean isNameValid() {
        // Only emptiness is checked; the error message is shown on the field itself.
        boolean isValid = nameEditText.getText()
                                      .length() > 0;
        if (!isValid) {
            nameEditText.setError(getString(R.string.msg_signup_username_empty_error));
        }
        return isValid;
    }

    /**
     * Shared by the create button and the action button in form mode, so both apply the same name
     * check.
     */
    private void submitIfNameValid() {
        if (isNameValid()) {
            createDiveSpot();
        }
    }

    private void handleBackNavigation() {
        // Back closes an open form first, and only a second back with the sheet hidden finishes
        // the activity.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    private LatLng getMapCenter() {
        // Center of the visible region's bounds; it requires map to be set by onMapReady.
        return map.getProjection()
                  .getVisibleRegion().latLngBounds.getCenter();
    }

    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        // Tying the listener to the activity drops it when the activity stops, so late results are
        // not delivered to a stopped screen.
        fusedLocationClient.getLastLocation()
                           .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                               @Override
                               public void onComplete(@NonNull Task<Location> task) {
                                   if (task.isSuccessful() && task.getResult() != null) {
                                       Location location = task.getResult();
                                       currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                       // Animates without changing zoom; the later camera-idle
                                       // event sets currentLatLng to the map center.
                                       map.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                                       // The fix is also stored in the app-wide bundle manager for
                                       // other screens to read.
                                       AppBundleManager.getInstance()
                                                       .saveGpsLocation(currentLatLng);
                                   } else {
                                       AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());
                                       // Failures and a null last location both end here, with a
                                       // snackbar telling the user no location was found.
                                       showSnackbar(getString(R.string.no_location_detected));
                                   }
                               }
                           });
    }

    /**
     * Undoes the changes onClickNextAction makes when opening the form, and hides the keyboard.
     */
    private void resetToSearchState() {
        diveSpotAction.setText(R.string.btn_common_next);
        diveSpotMarker.setImageResource(R.drawable.marker_dive_spot_add);
        mapMask.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        currentPositionImage.setVisibility(View.VISIBLE);
        manualGpsImage.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    private void openSpotSearch() {
        // Started for a result, so the choice comes back to onActivityResult under
        // BIG_REQUEST_CODE.
        if (getActivity() != null) {
            Intent searchIntent = new Intent(getActivity(), DiveSpotSearchActivity.class);
            startActivityForResult(searchIntent, BIG_REQUEST_CODE);
        }
    }

    private SpotCountryInfo buildInternationalWaterInfo(LatLng latLng) {
        // Reads the label through the application instance, so it works even when the fragment is
        // detached during a late callback; the country code is fixed and the region empty.
        return new SpotCountryInfo(EvtadexApplication.getInstance()
                                                     .getString(R.string.country_key_international_water),
                                   "XZ",
                                   "",
                                   latLng);
    }

    /**
     * Holder stored as the country label's tag between the geocode callback and submission;
     * location is the exact point that was geocoded.
     */
    private class SpotCountryInfo {
        protected String country;

        protected String countryCode;
        protected String region;
        protected LatLng location;

        public SpotCountryInfo(String country, String countryCode, String region, LatLng location) {
            this.country = country;
            this.countryCode = countryCode;
            this.region = region;
            this.location = location;
        }
    }

    /**
     * Lets the manual coordinate screen report entered coordinates back;
     * onClickGoToGpsCoordinatePage implements it to update currentLatLng.
     */
    public interface CoordinatesListener {
        public void onCoordinatesChanged(double latitude, double longitude);
    }
}
