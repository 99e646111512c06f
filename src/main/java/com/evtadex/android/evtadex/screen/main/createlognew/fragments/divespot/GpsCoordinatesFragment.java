/*
 * Shows an editor for a latitude/longitude pair and, when the action button is tapped, passes the
 * edited values to the listener given at creation and goes back. It also serves as a
 * LocationSource. A caller registers a SingleObserver with setLocationCallback, which asks for
 * fine-location permission, after a rationale snackbar if needed. onRequestPermissionsResult then
 * either feeds that observer from getLocationSingle or fails it on denial. getLocationSingle asks
 * the fused location client for the last known fix, caches and saves it, and falls back to the
 * cached fix when the query fails. onCreate reads the starting coordinates and creates the
 * location client, so it must run before any location is requested.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.GpsCoordinatesEditorView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

public class GpsCoordinatesFragment extends BaseFragment implements LocationSource {
    @BindView(R.id.create_new_dive_spot_app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.create_new_dive_spot_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.create_new_dive_spot_action)
    protected AppCompatTextView diveSpotAction;
    @BindView(R.id.gps_edit_view)
    GpsCoordinatesEditorView gpsEditView;

    /**
     * Last fix obtained by getLocationSingle, kept between calls so a later failed query can still
     * emit it; null until the first success.
     */
    private Location lastLocation = null;
    /**
     * Observer waiting for a location once the permission question is settled. setLocationCallback
     * sets it, and it is cleared after delivery, after denial, or at once on the pre-23 request
     * path.
     */
    private SingleObserver<Location> permissionCallback = null;
    /**
     * Assigned only in newInstance and may be null, in which case onClickNext just navigates back.
     */
    private CreateNewDiveSpotMainFragment.CoordinatesListener diveSpotCallback = null;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Both stay 0.0 when the fragment has no arguments; the float literal 0f widens to the double
     * 0.0.
     */
    private double initialLat = 0f;
    private double initialLng = 0f;

    @Override
    public Single<Location> getLocationSingle() {
        // Single.create defers the work, so each subscription starts its own last-location query
        // and nothing runs until subscribed.
        return Single.create(new SingleOnSubscribe<Location>() {
            @Override
            public void subscribe(final SingleEmitter<Location> emitter) throws Exception {
                // The listener is scoped to the activity, so the Play services task drops it if
                // the activity stops before completion, and then the emitter never fires.
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A successful task can still carry a null result when no fix is
                                // cached; that case falls into the failure branch below.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    lastLocation = task.getResult();
                                    // Persists the new fix through the app-wide manager in
                                    // addition to caching it in lastLocation.
                                    AppBundleManager.getInstance().saveGpsLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                                    emitter.onSuccess(lastLocation);
                                } else {
                                    AppLogger.logError(tag, "getLastLocation:exception", task.getException());

                                    // The message appears even when the cached fallback below lets
                                    // the Single succeed.
                                    showMessage(getString(R.string.no_location_detected));

                                    // Fall back to the last known location, if any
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

    /**
     * The cast requires the host activity to be a BaseActivity; onDestroyView undoes the
     * action-bar assignment.
     */
    private void setupToolbar() {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    private void setupGpsEditor() {
        // Seeds the editor with the argument coordinates, or 0.0/0.0 when no arguments were given.
        gpsEditView.setCoordinates(initialLat, initialLng);
        gpsEditView.setLocationUpdateListener(this);
    }

    /**
     * Reads the editor's current values, hands them to the listener, and always navigates back,
     * even with no listener.
     */
    @OnClick(R.id.create_new_dive_spot_action)
    void onClickNext() {
        if (diveSpotCallback != null) {
            double latitude = gpsEditView.getLat();
            double longitude = gpsEditView.getLon();
            diveSpotCallback.onCoordinatesChanged(latitude, longitude);

            // The keyboard is hidden only on the listener path.
            hideKeyboard();
        }
        navigateBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getDouble returns 0.0 when a key is absent, so a bundle missing one key gives
            // a coordinate of 0.0.
            initialLat = bundle.getDouble("key.initial.lat");
            initialLng = bundle.getDouble("key.initial.lng");
        }

        // Created here and not in onCreateView because getLocationSingle dereferences it, so
        // subscribing before onCreate would fail.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new_dive_spot_online_gps, container, false);
        // Binding must come first because both setup methods use the injected views.
        ButterKnife.bind(this, view);
        setupToolbar();
        setupGpsEditor();
        return view;
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setSupportActionBar(null);
        super.onDestroyView();
    }

    private void navigateBack() {
        getActivity().onBackPressed();
    }

    /**
     * No arguments bundle is attached here, so the starting coordinates stay 0.0 unless the caller
     * sets arguments separately.
     */
    public static GpsCoordinatesFragment newInstance(@Nullable CreateNewDiveSpotMainFragment.CoordinatesListener diveSpotCallback) {
        GpsCoordinatesFragment fragment = new GpsCoordinatesFragment();
        fragment.diveSpotCallback = diveSpotCallback;
        return fragment;
    }

    /**
     * An indefinite snackbar stays until its action is tapped or it is dismissed; nothing is shown
     * once the view is gone.
     */
    private void showSnackbarWithAction(int textId, int actionId, View.OnClickListener listener) {
        if (getView() != null) {
            Snackbar.make(getView(), getString(textId), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(actionId), listener)
                    .show();
        }
    }

    private void showMessage(String message) {
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Request code 4934 must match the check in onRequestPermissionsResult. On API 23+ the
     * fragment's own request routes the result back to this fragment. On older versions the
     * request goes through the activity, and the pending observer is dropped immediately.
     */
    private void requestLocationPermission() {
        AppLogger.logDebug(tag, "startLocationPermissionRequest");
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4934);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4934);
            permissionCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        AppLogger.logDebug(tag, "onRequestPermissionResult");

        // Results for any other request code are ignored here.
        if (requestCode == 4934) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                AppLogger.logDebug(tag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (permissionCallback == null) {
                    // With no waiting caller the fetch still runs, just to refresh the cached and
                    // saved location; a failure was already logged by the fetch.
                    getLocationSingle()
                            .subscribe(new BaseErrorSubscriber<Location>(true));
                } else {
                    // doFinally clears the field after success or error, so a later permission
                    // result cannot deliver to the same observer twice.
                    getLocationSingle()
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    AppLogger.logDebug(tag, "remove callback");
                                    permissionCallback = null;
                                }
                            })
                            .subscribe(permissionCallback);
                }
            } else {
                // Denial shows an indefinite snackbar whose action opens the system app-details
                // screen, where the user can grant location.
                showSnackbarWithAction(R.string.permission_denied_explanation, R.string.btn_entity_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this package'SingleEmitter settings page so the user can grant location there.
                        Uri uri = Uri.fromParts("package", "com.evtadex.android.evtadex", null);
                        intent.setData(uri);
                        // NEW_TASK lets the settings screen start as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                // On denial the waiting caller is notified with an error and then dropped.
                if (permissionCallback != null) {
                    // Single.error signals the observer synchronously with a SecurityException.
                    Single.<Location>error(new SecurityException("Location permission denied"))
                            .subscribe(permissionCallback);
                }
                permissionCallback = null;
            }
        }
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        // Checks the coarse permission, while requestLocationPermission asks for the fine one.
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setLocationCallback(SingleObserver<Location> coarseLocationCallback) {
        // Stored before the request so the result handler can reach it; a second call replaces any
        // earlier observer without notifying it.
        permissionCallback = coarseLocationCallback;

        // When the system says a rationale should be shown, the request is postponed until the
        // user taps OK on the snackbar; otherwise it is sent at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppLogger.logDebug(tag, "Displaying permission rationale to provide additional context.");
            showSnackbarWithAction(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestLocationPermission();
                        }
                    });
        } else {
            AppLogger.logDebug(tag, "Requesting permission");
            requestLocationPermission();
        }
    }
}
