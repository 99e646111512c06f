/*
 * Drives a two-step screen for recording a new dive spot offline. In step 0 the user picks where
 * the coordinates come from: the device's last known location or hand-entered GPS values. In step
 * 1 a bottom sheet expands where the spot is named and submitted. Integer and boolean
 * ObservableFields hold the screen state, and callbacks registered in bindObservers turn each
 * change into view visibility, selection and button enablement, so click handlers only set fields.
 * Location comes from the fused location client wrapped in an RxJava Single, with runtime
 * permission results handled in onRequestPermissionsResult, and a submitted spot is stored through
 * DiveSpotManager and handed back to the hosting activity before it finishes.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import app.api.observer.BaseErrorSubscriber;
import app.datacenter.VisitedSpotStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.DbToggleButton;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.GpsCoordinatesEditorView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

/**
 * setupViews registers this fragment as the GPS editor view's location update listener, which is
 * why it implements the LocationSource methods near the end.
 */
public class OfflineCreateSpotFragment extends BaseFragment implements LocationSource {

    @BindView(R.id.create_new_dive_spot_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.text_offline)
    protected AppCompatTextView offlineHint;
    @BindView(R.id.country_group)
    protected View countryGroup;
    @BindView(R.id.gps_coordinates_group)
    protected View gpsCoordinatesGroup;
    @BindView(R.id.gps_coordinates_button)
    protected DbToggleButton gpsCoordinatesCheckBox;
    @BindView(R.id.bottom_sheet_layout)
    protected LinearLayout bottomSheetLayout;
    @BindView(R.id.gps_editor)
    protected GpsCoordinatesEditorView gpsCoordinatesEditorView;
    @BindView(R.id.gps_mask)
    protected View gpsMask;
    @BindView(R.id.create_new_dive_spot_action)
    protected TextView actionText;
    @BindView(R.id.create_new_dive_spot_site_edit_text)
    protected AppCompatEditText regionEditText;
    @BindView(R.id.create_new_dive_spot_name_edit_text)
    protected AppCompatEditText nameEditText;
    @BindView(R.id.create_new_dive_spot_name_length_indicator)
    protected AppCompatTextView spotNameLengthIndicator;
    @BindView(R.id.create_new_dive_spot_button)
    protected AppCompatButton createNewDiveSpotButton;
    @BindView(R.id.current_location_group)
    protected View locationGroup;
    @BindView(R.id.current_location_button)
    protected DbToggleButton currentCheckBox;
    @BindView(R.id.next_action_button)
    protected AppCompatButton gpsNextActionButton;
    @BindView(R.id.go_to_map_group)
    protected View goToMapGroup;
    @BindView(R.id.line_for_gps_group)
    protected View gpsCoordinatesLine;
    @BindView(R.id.line_for_gps_editor)
    protected View gpsEditorLine;
    @BindView(R.id.line_for_go_to_map_group)
    protected View goToMapLine;
    @BindView(R.id.line_for_location_group)
    protected View locationLine;

    /**
     * Created in setupViews, so no actionStep change may fire before onCreateView has run, since
     * updateSheetState dereferences it.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Most recent fix returned by the fused client; it serves as the fallback when a later lookup
     * fails and as the gate submitSpot checks in current-location mode.
     */
    private Location lastLocation = null;
    private FusedLocationProviderClient locationClient;
    /**
     * Observer handed in through setLocationCallback while a permission request is outstanding. It
     * is cleared once it has been given a result, when the request is denied, and on pre-M devices
     * where this fragment does not receive the result.
     */
    private SingleObserver<Location> pendingCallback = null;
    /**
     * Default subscriber for refreshLocation's lookups. It only copies the fix into latitude and
     * longitude, and on failure hides the current-location option by clearing hasPermission.
     */
    private SingleObserver<Location> locationObserver =
            new SingleObserver<Location>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull Location location) {
                    // Stored only in fields; submitSpot reads them when sourceMode is 0. If no fix
                    // ever arrives, a current-location spot is not submitted.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    AppLogger.logMessage(tag,
                            "lat: " + latitude + ", lon: " + longitude);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    AppLogger.logError(tag,
                            "get current location fail: ", e);
                    // hasPermission's callback calls updateCurrentLocationVisibility, so a failed
                    // lookup removes the current-location row, its divider and the editor's
                    // location button.
                    hasPermission.set(false);
                    Crashlytics.logException(e);
                }
            };
    /**
     * Registered in onStart and unregistered in onStop. It reacts only to the app's own
     * network-change action, pushing current connectivity into networkAvailable, whose callback
     * swaps the go-to-map row against the offline hint.
     */
    protected BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.evtadex.broadcast.local.network.change".equals(intent.getAction())) {
                    networkAvailable.set(NetworkUtils.isNetworkAvailable());
                }
            }
        }
    };

    // data
    private double latitude = 0;
    /**
     * Together with latitude, starts at 0, 0 and is written only by locationObserver, so both are
     * meaningful in current-location mode only after a successful lookup.
     */
    private double longitude = 0;

    // parameters
    private String initialSpotName = "";

    // observables
    ObservableField<Integer> actionStep = new ObservableField<>(0);
    /**
     * actionStep above is 0 while a source is chosen and 1 while naming in the expanded sheet.
     * sourceMode is -1 for no choice, 0 for current location and 1 for typed coordinates. It
     * starts null and resetFields sets -1, so the int unboxing in its callback and in submitSpot
     * never meets null once bindObservers has run.
     */
    ObservableField<Integer> sourceMode = new ObservableField<>();
    ObservableField<Boolean> hasPermission = new ObservableField<>(false);
    ObservableField<Boolean> networkAvailable = new ObservableField<>(false);
    ObservableField<String> spotName = new ObservableField<>("");
    /**
     * canProceedNext is true whenever sourceMode is not -1, and canCreate whenever the name is
     * non-empty; each drives its own button and the top action through updateActionButton.
     */
    ObservableField<Boolean> canProceedNext = new ObservableField<>(false);
    ObservableField<Boolean> canCreate = new ObservableField<>(false);

    public OfflineCreateSpotFragment() {
    }

    /**
     * Sets no arguments, so the prefilled name read in onCreate from "key.not.found.spot.name" has
     * to be supplied by the caller.
     */
    public static OfflineCreateSpotFragment newInstance(){
        return new OfflineCreateSpotFragment();
    }

    /**
     * Needs the ButterKnife-bound views and bottomSheetBehavior from setupViews, so it must run
     * after them. resetFields comes last so its writes pass through the callbacks just registered;
     * setting sourceMode from null to -1, for instance, runs updateSourceSelection and leaves both
     * options unselected.
     */
    private void bindObservers() {
        actionStep.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                int step = actionStep.get();
                updateSheetState(step);
            }
        });
        sourceMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                int mode = sourceMode.get();
                updateSourceSelection(mode);
                // Example: tapping the coordinates row sets mode 1, canProceedNext turns true, and
                // that enables the next button and, in step 0, the top action labelled next.
                if (mode == -1) {
                    canProceedNext.set(false);
                } else {
                    canProceedNext.set(true);
                }
            }
        });
        hasPermission.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                boolean hasPermission = OfflineCreateSpotFragment.this.hasPermission.get();
                updateCurrentLocationVisibility(hasPermission);
            }
        });
        networkAvailable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                boolean networkAvailable = OfflineCreateSpotFragment.this.networkAvailable.get();
                updateGoToMapVisibility(networkAvailable);
            }
        });
        spotName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // A name made only of spaces is not empty here, so it still enables creation.
                if (TextUtils.isEmpty(spotName.get())) {
                    canCreate.set(false);
                } else {
                    canCreate.set(true);
                }
            }
        });
        canProceedNext.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                gpsNextActionButton.setEnabled(canProceedNext.get());
                updateActionButton();
            }
        });
        canCreate.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                createNewDiveSpotButton.setEnabled(canCreate.get());
                updateActionButton();
            }
        });

        resetFields();
    }

    /**
     * Picks coordinates by mode: 0 uses the fields filled by locationObserver, but only once some
     * lookup has cached lastLocation. Mode 1 reads the editor view, and -1 or any other value
     * returns silently. The spot is then stored by createDiveSpot and returned as a RESULT_OK
     * extra under "key.dive.spot.detail". If the fragment is detached, the spot is still stored
     * but nothing is returned.
     */
    private void submitSpot() {
        double lat, lon;
        int mode = sourceMode.get();
        switch (mode){
        case 0:
            if (lastLocation == null) {
                return;
            }
            lat = latitude;
            lon = longitude;
            break;
        case 1:
            lat = gpsCoordinatesEditorView.getLat();
            lon = gpsCoordinatesEditorView.getLon();
            break;
        default:
            return;
        }
        String name = spotName.get();
        String site = regionEditText.getText().toString();
        AppLogger.logMessage(tag,
                "spot: " + name + ", site: " + site + ", lat: " + lat + ", lon: " + lon);

        DiveSpotInfo diveSpotInfo = createDiveSpot(name, site, lat, lon);
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("key.dive.spot.detail", diveSpotInfo);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public void goBack() {
        handleBack();
    }

    /**
     * Back in step 1 only collapses the sheet by returning to step 0; in step 0 it closes the
     * whole activity. Toolbar navigation, goBack and taps on the mask all come here.
     */
    private void handleBack() {
        int step = actionStep.get();
        switch (step) {
        case 1:
            actionStep.set(0);
            break;
        default:
            getActivity().finish();
        }
    }

    // called once the bottom sheet has been hidden
    private void dismissSheet() {
        // Dropping the keyboard keeps it from lingering over step 0 once the sheet holding the
        // name field is gone.
        hideKeyboard();
    }

    private void setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    /**
     * Country selection is always hidden here, and both action buttons start disabled until the
     * observables say otherwise. The prefilled name is written before the text watcher is
     * attached, so it reaches spotName only through resetFields.
     */
    private void setupViews() {
        countryGroup.setVisibility(View.GONE);

        gpsCoordinatesEditorView.setCurrentLocationButtonVisibility(View.GONE);
        gpsNextActionButton.setEnabled(false);
        createNewDiveSpotButton.setEnabled(false);
        gpsCoordinatesEditorView.setLocationUpdateListener(this);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Only the hidden state is acted on; other sheet transitions are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissSheet();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Starting hidden matches step 0, the initial value of actionStep.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        nameEditText.setText(initialSpotName);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit pushes the full text into spotName, whose callback recomputes
                // canCreate.
                spotName.set(editable.toString());
            }
        });
    }

    /**
     * Restores the starting state: the name from the arguments and no source selected.
     */
    private void resetFields() {
        spotName.set(initialSpotName);
        sourceMode.set(-1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle and a missing key both give an empty name, which leaves creation
        // disabled until the user types.
        initialSpotName = bundle != null ? bundle.getString("key.not.found.spot.name", "") : "";

        // Made once here and reused by every subscription to getLocationSingle.
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Panning keeps the layout size fixed and shifts the window so the focused name field
        // stays above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.fragment_offline_create_spot,
                container,
                false);
        // Binding must come before the setup calls, since they dereference the annotated view
        // fields.
        ButterKnife.bind(this, view);

        setupToolbar();
        setupViews();
        bindObservers();

        return view;
    }

    /**
     * Step 1 expands the sheet and shows the mask behind it; every other step, including 0, hides
     * both. The action text is refreshed too, since its label and enabled state depend on the
     * step.
     */
    private void updateSheetState(int step) {
        int sheetState;
        int maskVisibility;
        switch (step) {
        case 1:
            sheetState = BottomSheetBehavior.STATE_EXPANDED;
            maskVisibility = View.VISIBLE;
            break;
        default:
            sheetState = BottomSheetBehavior.STATE_HIDDEN;
            maskVisibility = View.GONE;
            break;
        }
        bottomSheetBehavior.setState(sheetState);
        gpsMask.setVisibility(maskVisibility);
        updateActionButton();
    }

    /**
     * In step 0 the top action reads next and follows canProceedNext. In step 1 it reads create
     * and follows canCreate, and any other step disables it under the next label. Disabled views
     * deliver no clicks, so this enablement is what keeps onClickTopAction from running before a
     * source or name exists.
     */
    private void updateActionButton() {
        int mode = actionStep.get();
        boolean enabled;
        int text = R.string.btn_common_next;
        switch (mode) {
        case 0:
            enabled = canProceedNext.get();
            break;
        case 1:
            text = R.string.lbl_common_create;
            enabled = canCreate.get();
            break;
        default:
            enabled = false;
            break;
        }
        actionText.setEnabled(enabled);
        actionText.setText(text);
    }

    /**
     * Online shows the go-to-map row and its divider and hides the offline hint; offline does the
     * reverse.
     */
    private void updateGoToMapVisibility(boolean networkAvailable) {
        int offlineDescriptionVisibility;
        int countryVisibility;
        if (networkAvailable) {
            offlineDescriptionVisibility = View.GONE;
            countryVisibility = View.VISIBLE;
        } else {
            offlineDescriptionVisibility = View.VISIBLE;
            countryVisibility = View.GONE;
        }
        offlineHint.setVisibility(offlineDescriptionVisibility);
        goToMapGroup.setVisibility(countryVisibility);
        goToMapLine.setVisibility(countryVisibility);
    }

    /**
     * Mode 0 selects only the current-location toggle, and mode 1 selects only the coordinates
     * toggle and reveals the editor with its divider. -1 clears both and hides the editor.
     */
    private void updateSourceSelection(int sourceMode) {
        boolean currentLocation = sourceMode == 0;
        boolean coordinates = sourceMode == 1;

        int visibility = coordinates ? View.VISIBLE : View.GONE;

        currentCheckBox.setSelected(currentLocation);
        gpsCoordinatesCheckBox.setSelected(coordinates);
        gpsCoordinatesEditorView.setVisibility(visibility);
        gpsEditorLine.setVisibility(visibility);
    }

    /**
     * Runs on every resume, so a permission granted in system settings is picked up on return.
     * Without coarse permission, typed coordinates are forced as the source, which also lets the
     * user proceed.
     */
    private void refreshLocation() {
        boolean hasPermission = hasCoarseLocationPermission();
        this.hasPermission.set(hasPermission);
        if (hasPermission) {
            // Each subscription starts a new last-location request whose result lands in latitude
            // and longitude through locationObserver.
            getLocationSingle().subscribe(locationObserver);
        } else {
            sourceMode.set(1);
        }
    }

    /**
     * Shows or hides the current-location row, its divider and the editor's own current-location
     * button together.
     */
    private void updateCurrentLocationVisibility(boolean hasPermission) {
        int visibility = hasPermission ? View.VISIBLE : View.GONE;
        gpsCoordinatesEditorView.setCurrentLocationButtonVisibility(visibility);
        locationGroup.setVisibility(visibility);
        locationLine.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop; unregistering a receiver that was never registered throws
        // IllegalArgumentException, so the two calls must stay balanced.
        getContext().registerReceiver(networkReceiver, new IntentFilter("com.evtadex.broadcast.local.network.change"));
    }

    @Override
    public void onStop() {
        getContext().unregisterReceiver(networkReceiver);
        super.onStop();
    }

    @Override
    public Single<Location> getLocationSingle() {
        return Single.create(new SingleOnSubscribe<Location>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<Location> emitter) throws Exception {
                // Nothing runs until subscription, and each subscriber triggers its own
                // getLastLocation call. The listener is scoped to the activity and removed when it
                // stops, so a lookup still pending then never emits.
                locationClient.getLastLocation()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A successful task can still carry a null location; that case
                                // takes the failure branch.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    lastLocation = task.getResult();
                                    emitter.onSuccess(lastLocation);
                                    AppBundleManager.getInstance().saveGpsLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                                } else {
                                    AppLogger.logWarning(tag,"getLastLocation:exception", task.getException());
                                    // A fix cached by an earlier call is re-emitted as success, so
                                    // errors surface only while no fix has ever been obtained.
                                    if (lastLocation != null) {
                                        emitter.onSuccess(lastLocation);
                                    } else {
                                        emitter.onError(task.getException());
                                    }
                                }
                            }
                        });
            }
        });
    }

    @OnClick(R.id.next_action_button)
    protected void onClickNextButton() {
        startCreateMode();
    }

    @OnClick(R.id.create_new_dive_spot_action)
    protected void onClickTopAction() {
        // Step 0 advances to naming just like the next button, step 1 submits, and other steps do
        // nothing.
        int step = actionStep.get();
        switch (step) {
            case 0:
                startCreateMode();
                break;
            case 1:
                submitSpot();
                break;
        }
    }

    private void startCreateMode() {
        // The step change expands the sheet through actionStep's callback before the name field
        // takes focus. canProceedNext is not rechecked because both callers are clicks on views
        // whose enabled state follows it.
        actionStep.set(1);
        nameEditText.requestFocus();
    }

    @OnClick({R.id.gps_coordinates_group, R.id.gps_coordinates_button})
    protected void onClickCoordinates() {
        // Both the row and its toggle select mode 1.
        sourceMode.set(1);
    }

    @OnClick({R.id.current_location_group, R.id.current_location_button})
    protected void onClickCurrentLocation() {
        sourceMode.set(0);
    }

    @OnClick(R.id.create_new_dive_spot_button)
    protected void onClickCreateButton() {
        submitSpot();
    }

    @OnClick(R.id.gps_mask)
    protected void onClickMask() {
        // The mask is visible only in step 1, so a tap on it acts as back and collapses the sheet.
        handleBack();
    }

    // region go to map
    @OnClick(R.id.go_to_map_group)
    protected void onClickGoToMap() {
        // Leaves with RESULT_CANCELED plus the "key.go.to.online.map" flag, so this exit carries
        // data that a plain back exit does not; no spot is created.
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("key.go.to.online.map", true);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
    // endregion

    // region: location service
    @Override
    public boolean hasCoarseLocationPermission() {
        // refreshLocation uses this to choose between a lookup and forcing coordinate entry.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setLocationCallback(SingleObserver<Location> callback) {
        // Kept until onRequestPermissionsResult gives it a location or an error.
        this.pendingCallback = callback;

        // After an earlier denial Android asks for a rationale; the request then waits for the
        // snackbar's OK tap instead of starting at once.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok,
                    new View.OnClickListener() {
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

    private void requestLocationPermission() {
        AppLogger.logMessage(tag, "startLocationPermissionRequest");
        // Before Android 6.0 the request goes through the activity, so the result reaches the
        // activity's handler rather than this fragment's, and the pending observer is dropped
        // here. From 6.0 on, the fragment's own request routes the result back to
        // onRequestPermissionsResult, where 4934 must match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    4934);
            pendingCallback = null;
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    4934);
        }
    }

    /**
     * The indefinite length means the message does not time out; nothing is shown when the
     * fragment has no view.
     */
    private void showSnackbar(int mainTextStringId, int actionStringId, View.OnClickListener listener) {
        if (getView() != null) {
            Snackbar.make(getView(),
                    getString(mainTextStringId),
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(actionStringId), listener).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLogger.logMessage(tag, "onRequestPermissionResult");
        // Results for other request codes belong to other requests and are ignored.
        if (requestCode != 4934) {
            return;
        }
        if (grantResults.length <= 0) {
            // If user interaction was interrupted, the permission request is cancelled and you
            // receive empty arrays.
            AppLogger.logMessage(tag, "User interaction was cancelled.");
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted.
            if (pendingCallback == null) {
                // With no waiting observer the fresh lookup still runs, filling lastLocation and
                // the saved GPS location, and its errors go to BaseErrorSubscriber.
                getLocationSingle().subscribe(new BaseErrorSubscriber<Location>(true));
            } else {
                // doFinally clears pendingCallback after success or error, so a later result
                // cannot reach the same observer twice.
                getLocationSingle().doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppLogger.logMessage(tag, "remove callback");
                        pendingCallback = null;
                    }
                }).subscribe(pendingCallback);
            }
        } else {
            // Permission denied.
            showSnackbar(R.string.permission_denied_explanation,
                    R.string.btn_entity_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Build intent that displays the App settings screen.
                            Intent intent = new Intent();
                            // Opens this package'SingleEmitter details page in system settings, where a
                            // permanently denied permission can be granted.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.evtadex.android.evtadex",
                                    null);
                            intent.setData(uri);
                            // Needed for the settings screen to launch as its own task outside
                            // this activity'SingleEmitter back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
            // A denied request notifies the waiting observer with an error and then drops it.
            if (pendingCallback != null) {
                Single.<Location>error(new SecurityException("Location permission denied"))
                        .subscribe(pendingCallback);
            }
            pendingCallback = null;
        }
    }
    //endregion

    private DiveSpotInfo createDiveSpot(String spotName, String site, double lat, double lon) {
        // addSpot can return null; the info is then built from the raw values, so the caller still
        // gets a result although no DiveSpot backs it.
        DiveSpot diveSpot = DiveSpotManager.getInstance().addSpot(spotName, site, lat, lon);
        if (diveSpot != null) {
            String uuid = diveSpot.getLocalUUID();
            // Only spots that carry a local UUID are recorded as visited.
            if (!TextUtils.isEmpty(uuid)) {
                VisitedSpotStore spotStore = new VisitedSpotStore();
                spotStore.addVisitedSpot(uuid);
            }
            return new DiveSpotInfo(diveSpot);
        } else {
            return new DiveSpotInfo(spotName, site, lat, lon);
        }
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }
}
