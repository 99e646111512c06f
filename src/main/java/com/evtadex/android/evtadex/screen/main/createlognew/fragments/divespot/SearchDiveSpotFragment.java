/*
 * Searches dive spots as the user types, merging matches from the local dive spot database with
 * Google Places autocomplete predictions and showing them in a RecyclerView through
 * DiveSpotAdapter. Every text change queues a DiveSpotSearchTask on AsyncTask'SingleEmitter serial executor.
 * Its background step queries the database, sorts matches by distance from lastLocation when one
 * is known, and adds Places predictions when the GoogleApiClient is connected; onPostExecute then
 * hands the list to the adapter. The location comes from the fused provider'SingleEmitter last known location,
 * requested in onStart once permission is held, and goes both into lastLocation and to the adapter
 * through locationObserver. The GPS hint group is shown only when there is neither location
 * permission nor a query.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import de.greenrobot.dao.query.QueryBuilder;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DiveSpotAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the LocationSource: hasLocationPermission, getLocationSingle and requestLocation
 * are its overrides.
 */
public class SearchDiveSpotFragment extends BaseFragment implements
        GoogleApiClient.OnConnectionFailedListener, LocationSource {

    /**
     * Matched in onRequestPermissionsResult to tell this fragment'SingleEmitter location request apart from
     * other permission results.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 4934;

    public static SearchDiveSpotFragment newInstance() {

        return new SearchDiveSpotFragment();
    }

    @BindView(R.id.dive_spot_search_bar)
    protected AppCompatEditText searchEditText;

    @BindView(R.id.clear_button)
    protected AppCompatImageView clearButton;

    @BindView(R.id.recylcler_search_result)
    protected RecyclerView searchResultRecycler;

    @BindView(R.id.gps_hint_group)
    protected View gpsHintGroup;

    /**
     * Built in onCreate for the Places GEO_DATA_API, connected in onStart and disconnected in
     * onStop; the search task uses Places only while it reports isConnected().
     */
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Created in setupViews during onCreateView; the location observer and the search task both
     * write into it, so both rely on the view having been created first.
     */
    private DiveSpotAdapter searchResultAdapter;

    /**
     * Receives the location result. It is set by createLocationObserver or requestLocation and
     * reset to null in three places: after a denial, in requestLocationPermission below M, and by
     * the action in subscribeLocation. The next onStart then builds a fresh one.
     */
    private SingleObserver<Location> locationObserver = null;

    /**
     * Last location obtained from the fused provider; kept so a later failed lookup can still
     * succeed, and read by the search task to sort local matches by distance.
     */
    private Location lastLocation = null;

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }

    /**
     * Closes the whole host activity, not only this fragment.
     */
    @OnClick(R.id.cancel_button)
    protected void onClickCancel() {

        getActivity().finish();
    }

    /**
     * Setting empty text runs afterTextChanged'SingleEmitter empty branch, which hides this button and clears
     * the results.
     */
    @OnClick(R.id.clear_button)
    protected void onClickClear() {

        searchEditText.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The Places client is only built here; it is not connected until onStart.
        googleApiClient = new GoogleApiClient
                .Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_dive_spot, container, false);
        // Binding must come before setupViews, which uses the bound views.
        ButterKnife.bind(this, root);

        setupViews();

        return root;
    }

    // **************************************************************************************
    // Permission result

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLogger.logMessage(tag, "onRequestPermissionResult");
        // Only the first grant result is checked, since this request always asks for exactly one
        // permission.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                AppLogger.logMessage(tag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                subscribeLocation();
            } else {

                // On denial the observer is dropped, so the next onStart creates a new one and,
                // still lacking permission, asks again.
                locationObserver = null;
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

        // Connecting is asynchronous, so searches started right after this may find the client not
        // yet connected and skip Places.
        if (googleApiClient != null)
            googleApiClient.connect();

        // The observer must exist before either branch below: requestLocation stores it, and
        // subscribeLocation passes the location to it.
        createLocationObserver();

        if (!hasCoarseLocationPermission()) {

            setLocationCallback(locationObserver);
        } else {

            subscribeLocation();
        }

        // Refreshed here because permission may have changed while the fragment was stopped; the
        // observer refreshes it again when the location arrives.
        updateHintVisibility();
    }

    @Override
    public void onStop() {

        // Disconnects a connected or still connecting client, pairing with connect in onStart.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                googleApiClient.disconnect();

            }
        }
        super.onStop();
    }

    // ************************************************************************************
    // Private helpers

    private void searchDiveSpot(String query) {
        // SERIAL_EXECUTOR runs one task at a time in submission order, so results from quick
        // successive keystrokes reach the adapter in typing order and the last query'SingleEmitter list is
        // applied last.
        new DiveSpotSearchTask(query).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * With no observer held, b() is called with only an error-logging subscriber attached. Otherwise the
     * action passed to a clears locationObserver when run, and the observer itself is given to the
     * second a call.
     */
    private void subscribeLocation() {
        if (null == locationObserver)
            getLocationSingle().subscribe(new BaseErrorSubscriber<Location>());
        else
            getLocationSingle()
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {

                            AppLogger.logMessage(tag, "remove callback");

                            locationObserver = null;
                        }
                    })
                    .subscribe(locationObserver);

    }

    private void requestLocationPermission() {
        AppLogger.logMessage(tag, "startLocationPermissionRequest");

        // On M and later the fragment'SingleEmitter own requestPermissions is used, so the answer arrives in
        // this fragment'SingleEmitter onRequestPermissionsResult; below M the request goes through the host
        // activity and the observer is dropped right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);

            locationObserver = null;
        }
    }

    /**
     * Example: with permission not granted and an empty search box, the hint is VISIBLE; typing
     * one letter or granting permission hides it with GONE, so it takes no space.
     */
    private void updateHintVisibility() {
        boolean hasGpsPermission = hasCoarseLocationPermission();
        boolean hasQuery = !TextUtils.isEmpty(searchEditText.getText());
        if ( hasGpsPermission || hasQuery)
            gpsHintGroup.setVisibility(View.GONE);
        else
            gpsHintGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Checks ACCESS_COARSE_LOCATION, and returns false whenever the fragment currently has no
     * activity.
     */
    @Override
    public boolean hasCoarseLocationPermission() {
        FragmentActivity activity = getActivity();
        if(null != activity)
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        return false;
    }

    /**
     * Each call creates a new source whose a(emitter) asks the fused provider for its last known
     * location and completes the emitter exactly once per task completion.
     */
    @Override
    public Single<Location> getLocationSingle() {
        return Single.create(new SingleOnSubscribe<Location>() {
            @SuppressLint("MissingPermission")
            @Override
            public void subscribe(final SingleEmitter<Location> emitter) throws Exception {

                // The listener is registered against the activity, so Play services removes it
                // when that activity stops.
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A successful task may still carry a null result when no location
                                // is known, so both conditions are checked before caching.
                                if (task.isSuccessful() && task.getResult() != null) {

                                    lastLocation = task.getResult();

                                    emitter.onSuccess(lastLocation);

                                    // The location is also saved through AppBundleManager as a
                                    // LatLng, after the emitter has been notified.
                                    AppBundleManager.getInstance().saveGpsLocation(
                                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                                } else {

                                    AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());

                                    // A failure falls back to the previous location; only when
                                    // there is no earlier location does the emitter get the task'SingleEmitter
                                    // exception.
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
     * As an inner class it reads the fragment'SingleEmitter googleApiClient, lastLocation and
     * searchResultAdapter. query is fixed at construction, so a later edit does not change a
     * queued task.
     */
    public class DiveSpotSearchTask extends AsyncTask<Void, Void, ArrayList<LogEntryInfo>> {

        private String query;

        public DiveSpotSearchTask(String query) {
            this.query = query;
        }

        @Override
        protected ArrayList<LogEntryInfo> doInBackground(Void... voids) {
            ArrayList<LogEntryInfo> resultList = new ArrayList<>();

            // An empty query returns an empty list at once, before any database or Places call, so
            // the placeholder entry at the end is never added for it.
            if (TextUtils.isEmpty(query))
                return resultList;

            // Splitting on single spaces yields empty terms for repeated spaces: "blue  hole"
            // gives "blue", "" and "hole", and the empty one is skipped below.
            String[] searchTerms = query.split(" ");

            QueryBuilder<DiveSpot> queryBuilder = CoreDatabaseManager.getInstance()
                    .getDaoSession(false).getDiveSpotDao().queryBuilder();

            for (String term: searchTerms) {
                if (TextUtils.isEmpty(term))
                    continue;

                // Each term becomes a "%term%" pattern applied through a(...) to dive spot name,
                // site name, region and country name, with all four grouped in one b(...) call per
                // term.
                String searchTerm = "%" + term + "%";
                queryBuilder.whereOr(DiveSpotDao.Properties.DiveSpotName.like(searchTerm),
                        DiveSpotDao.Properties.DiveSiteName.like(searchTerm),
                        DiveSpotDao.Properties.Region.like(searchTerm),
                        DiveSpotDao.Properties.CountryName.like(searchTerm));
            }

            List<DiveSpot> diveSpotList = new ArrayList<>();

            if (null != queryBuilder) {

                // The list returned by b() is what gets sorted here and appended to the results
                // later.
                diveSpotList = queryBuilder.list();

                if (null != lastLocation) {
                    final LatLng origin = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    Collections.sort(diveSpotList, new Comparator<DiveSpot>() {
                        @Override
                        public int compare(DiveSpot lhs, DiveSpot rhs) {
                            // Distances are in metres and are compared as doubles. For example,
                            // 1200.7 against 850.2 gives a positive result, so lhs sorts after rhs.
                            return Double.compare(SphericalUtil.computeDistanceBetween(origin, new LatLng(lhs.getGpsLatitude(), lhs.getGpsLongitude())),
                                    SphericalUtil.computeDistanceBetween(origin, new LatLng(rhs.getGpsLatitude(), rhs.getGpsLongitude())));
                        }
                    });
                }
            }

            if (googleApiClient.isConnected()) {

                // Bounds spanning latitude -90 to 90 and longitude -180 to 180 cover the whole
                // globe, so predictions are not narrowed to an area.
                LatLngBounds searchBounds = new LatLngBounds.Builder()
                        .include(new LatLng(-90, -180))
                        .include(new LatLng(90, 180))
                        .build();


                PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(googleApiClient, query,
                        searchBounds, null);

                // await blocks for up to 60 seconds, which this background thread allows; later
                // queued searches wait on the serial executor meanwhile.
                AutocompletePredictionBuffer autocompletePredictions = results
                        .await(60, TimeUnit.SECONDS);

                final com.google.android.gms.common.api.Status status = autocompletePredictions.getStatus();
                if (!status.isSuccess()) {


                    AppLogger.logMessage(tag, "Error getting autocomplete prediction API call: " + status.toString());
                    // The buffer is released on both the failure and success paths once its data
                    // has been read.
                    autocompletePredictions.release();
                } else {

                    AppLogger.logMessage(tag, "Query completed. Received " + autocompletePredictions.getCount()
                            + " predictions.");
                    Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
                    StyleSpan BOLD = new StyleSpan(Typeface.BOLD);
                    // With no local matches every prediction is added. Predictions always precede
                    // local spots in resultList, since the spots are appended only after this
                    // block.
                    boolean byGpsLocation = !diveSpotList.isEmpty();
                    // When local dive spots were found, keep at most three place predictions
                    while (iterator.hasNext() && (!byGpsLocation || resultList.size() < 3)) {

                        AutocompletePrediction prediction = iterator.next();

                        // The full, primary and secondary texts are requested with the BOLD span,
                        // which marks the parts that matched the query.
                        resultList.add(new LogEntryInfo(prediction.getPlaceId(), prediction.getFullText(BOLD), prediction.getPrimaryText(BOLD),
                                prediction.getSecondaryText(BOLD), prediction.getPlaceTypes()));
                    }
                    autocompletePredictions.release();
                }
            }

            for (DiveSpot diveSpot : diveSpotList) {
                resultList.add(new LogEntryInfo(diveSpot));
            }

            // When neither source found anything, a single entry built from the raw query is
            // returned, so the list is never empty for a non-empty query.
            if (resultList.isEmpty())
                resultList.add(new LogEntryInfo(query));

            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<LogEntryInfo> logEntryInfos) {

            // Runs on the main thread; the query is passed to the adapter along with the items.
            if (TextUtils.isEmpty(searchEditText.getText()))
                return;
            searchResultAdapter.setItems(logEntryInfos, query);
            updateHintVisibility();
        }
    }

    /**
     * An existing observer is reused, so one kept from an earlier start stays. onSuccess forwards
     * the location to the adapter, onError only refreshes the hint, and onSubscribe does nothing.
     */
    private void createLocationObserver() {
        if (null == locationObserver) {
            locationObserver = new SingleObserver<Location>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Location location) {
                    searchResultAdapter.setLocation(location);
                    updateHintVisibility();
                }

                @Override
                public void onError(Throwable e) {
                    updateHintVisibility();
                }
            };
        }
    }

    private void setupViews() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence SingleEmitter, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence SingleEmitter, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable SingleEmitter) {
                // Every non-empty edit starts a new search. An empty box instead clears the
                // results directly without a task, and the clear button is made INVISIBLE, so the
                // layout keeps its space.
                if (!TextUtils.isEmpty(SingleEmitter.toString())) {
                    searchDiveSpot(SingleEmitter.toString());
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchResultAdapter.setItems(new ArrayList<LogEntryInfo>(), "");
                }
                updateHintVisibility();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean isHandled = false;

                // The keyboard'SingleEmitter search action queues another search for the current text, even
                // though typing already did; returning true consumes the action.
                if (id == EditorInfo.IME_ACTION_SEARCH) {

                    searchDiveSpot(searchEditText.getText().toString());

                    isHandled = true;
                }

                return isHandled;
            }
        });

        clearButton.setVisibility(View.INVISIBLE);

        searchResultAdapter = new DiveSpotAdapter();

        // Vertical, non-reversed list whose dividers follow that same orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        searchResultRecycler.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(searchResultRecycler.getContext(),
                linearLayoutManager.getOrientation());

        searchResultRecycler.addItemDecoration(dividerItemDecoration);

        searchResultRecycler.setAdapter(searchResultAdapter);
    }

    /**
     * Stores the given callback as locationObserver before asking, so a granted result delivers
     * the location to it. The rationale check only changes the log message, since both branches
     * call requestLocationPermission.
     */
    @Override
    public void setLocationCallback(SingleObserver<Location> locationCallback) {

        locationObserver = locationCallback;

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");

            requestLocationPermission();
        } else {

            AppLogger.logMessage(tag, "Requesting permission");

            requestLocationPermission();
        }
    }

    /**
     * Connection failures are ignored; the search task then sees isConnected() return false and
     * lists database matches only.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
