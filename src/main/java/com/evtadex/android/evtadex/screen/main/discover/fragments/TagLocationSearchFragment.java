/*
 * Lets the user pick a dive spot by searching the local dive-spot table, and returns the chosen
 * spot to the hosting activity. Results are ranked by distance from one reference point held in
 * LocationState. That point comes, in priority order, from the entry location passed in the
 * arguments, the last device fix, or the saved GPS location. onStart either asks for location
 * permission, keeping a callback, or requests the last location; whichever path finishes first
 * runs the first search, and the queried flag keeps that automatic search to one. Each search runs
 * as a SearchTask on the serial AsyncTask executor, so results arrive in request order;
 * onPostExecute hands them to DiveSpotAdapter and re-reads the selection.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchToolbarBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.EditTextUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements LocationSource, so it provides a location request, a permission check and a way to
 * register a callback that waits for the permission decision.
 */
public class TagLocationSearchFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, LocationSource {
  private static final String logTag = "TagLocationSearchFragment";


  private SearchToolbarBinding binding;

  private DiveSpotAdapter searchAdapter;

  private GoogleApiClient googleApiClient;

  private FusedLocationProviderClient fusedLocationClient;

  @BindView(R.id.gps_hint_group)
  protected View gpsHintGroup;

  @BindView(R.id.dive_spot_search_bar)
  protected AppCompatEditText searchEditText;

  @BindView(R.id.recylcler_search_result)
  protected RecyclerView searchResultRecycler;

  /**
   * Receives the last-location result; null means nothing is waiting. It is cleared after
   * delivery, on denial and in the pre-M permission path, so initLocationCallback builds a new one
   * on the next onStart.
   */
  private SingleObserver<Location> locationCallback = null;

  /**
   * One holder shared by the UI callbacks and SearchTask; final, so its three slots change but the
   * object does not.
   */
  private final LocationState locationState = new LocationState();

  /**
   * Server id of the spot already tied to the entry, read from the arguments. It is empty when the
   * key is absent and null when there are no arguments. SearchTask pins this spot to the top of
   * the list.
   */
  private String entrySpotId;

  /**
   * Current choice. A row tap sets it, and so does every finished search, which reads it back from
   * the adapter. The toolbar action returns its dive spot.
   */
  private LogEntryInfo selectedItem;

  /**
   * Set on the first valid search and never reset, so the automatic first query in the callback
   * and permission paths runs at most once.
   */
  private boolean queried;

  public TagLocationSearchFragment() {
  }

  /**
   * Used by cancel and by a row pick: collapses the toolbar, drops focus and hides the keyboard.
   */
  private void clearSearchFocus() {
    binding.setExpanded(false);
    binding.searchEditText.clearFocus();
    EditTextUtils.hideSoftInput(binding.searchEditText);
  }

  private void setupViews() {
    binding.setExpanded(false);
    binding.searchEditText.clearFocus();

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit starts a search that replaces the results. A single character fails
        // isValidQuery, so the previous list stays on screen.
        search(s.toString());
        updateHintVisibility();
        refreshBinding();
      }

    });


    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the search key is consumed; returning false lets other IME actions take their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search(searchEditText.getText().toString());
          handled = true;
        }
        return handled;
      }
    });


    searchEditText.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // The toolbar's expanded state follows the focus of the search box.
            binding.setExpanded(hasFocus);
          }
        }
    );

    searchAdapter = new DiveSpotAdapter();
    searchAdapter.setSelectionListener(
        new LogEntryInfo.LogEntryListener() {
          @Override
          public void onEntryChanged(@NonNull LogEntryInfo entry) {
            onItemSelected(entry);
          }
        }
    );

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

    searchResultRecycler.setLayoutManager(layoutManager);
    searchResultRecycler.addItemDecoration(new DividerItemDecoration(searchResultRecycler.getContext(), DividerItemDecoration.VERTICAL));
    // With no item animator, replaced result lists redraw without transitions.
    searchResultRecycler.setItemAnimator(null);
    searchResultRecycler.setAdapter(searchAdapter);

    // An entry location from the arguments is enough to fill the list at once, without waiting for
    // permission or a device fix.
    if (locationState.hasEntryLocation()) {
      AppLogger.logMessage(logTag, "onComplete() - Do first query with entry location");

      searchAdapter.setLocation(locationState.getEntryLocation());
      search("");
    }
  }

  private void refreshBinding() {
    if (binding != null) {
      binding.invalidateAll();
      binding.executePendingBindings();
    }
  }

  /**
   * Both branches build a new request from getLocationSingle. The second also passes a runnable
   * that sets locationCallback back to null, then hands over the waiting callback.
   */
  private void subscribeLocation() {
    if (locationCallback == null) {
      getLocationSingle().subscribe();

    } else {
      getLocationSingle()
          .doFinally(
              new Action() {
                @Override
                public void run() throws Exception {
                  AppLogger.logMessage(logTag, "remove callback");
                  locationCallback = null;
                }
              })
          .subscribe(locationCallback);
    }
  }

  private void requestLocationPermission() {
    AppLogger.logMessage(logTag, "startLocationPermissionRequest");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // 4934 is the request code that onRequestPermissionsResult checks; change both together. The
      // fragment form sends the result to this fragment's onRequestPermissionsResult.
      requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                         4934);

    } else {
      ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        4934);
      locationCallback = null;
    }
  }

  private void cacheLastLocation() {
    // Loads the location saved by AppBundleManager into the cache slot, which is the
    // lowest-priority fallback.
    locationState.setCacheLocation(AppBundleManager.getInstance().getGpsLocation());
  }

  private void updateHintVisibility() {
    boolean hasCoarseLocation = hasCoarseLocationPermission();
    boolean hasSearchText = !TextUtils.isEmpty(searchEditText.getText());

    // The GPS hint shows only when there is no coarse permission and the search box is empty.
    if (hasCoarseLocation || hasSearchText) {
      gpsHintGroup.setVisibility(View.GONE);

    } else {
      gpsHintGroup.setVisibility(View.VISIBLE);

    }
  }

  private void initLocationCallback() {
    // Built once and kept until cleared. onSuccess and onError both run the first search, so the
    // list fills even when no fix arrives.
    if (locationCallback == null) {
      locationCallback =
          new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Location location) {
              // A fix from getLocationSingle has already been stored in lastLocation, so this
              // branch runs and an entry location still outranks the new fix.
              if (locationState.hasAnyLocation()) {
                searchAdapter.setLocation(locationState.toGpsLocation());

              } else {
                searchAdapter.setLocation(new GpsLocation(location.getLatitude(), location.getLongitude()));
              }
              queryIfNeeded();
              updateHintVisibility();
            }

            @Override
            public void onError(Throwable e) {
              queryIfNeeded();
              updateHintVisibility();
            }

            private void queryIfNeeded() {
              // Uses whatever the user has typed so far; the search itself happens only if no
              // query has run yet.
              String searchToken = searchEditText.getText().toString();

              if (!queried) {
                AppLogger.logMessage(logTag, "queryIfNeeded() - Do first query, location state : " + locationState.describe());
                search(searchToken);
              }
            }
          };
    }
  }

  @Override
  public Single<Location> getLocationSingle() {
    return Single.create(
        new SingleOnSubscribe<Location>() {
          @Override
          public void subscribe(final SingleEmitter<Location> emitter) throws Exception {

            fusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                  @Override
                  public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                      final Location location = task.getResult();
                      locationState.setLastLocation(location);

                      emitter.onSuccess(location);
                      AppBundleManager.getInstance()
                          .saveGpsLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                      // Reloads the cache from the value just saved, so cacheLocation matches the
                      // new fix.
                      cacheLastLocation();

                    } else {
                      AppLogger.logWarning(logTag, "getLastLocation:exception", task.getException());

                      if (locationState.hasLastLocation()) {
                        emitter.onSuccess(locationState.getLastLocation());

                      } else {
                        emitter.onError(task.getException());
                      }
                    }
                  }
                });
          }
        });
  }

  @OnClick(R.id.search_bar_cancel_container)
  protected void onCancelClick() {
    clearSearchFocus();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tag_location_search, container, false);
    View rootView = binding.getRoot();
    // The data binding and ButterKnife share one root, and both must be bound before setupViews
    // touches their views.
    ButterKnife.bind(this, rootView);

    setupViews();

    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    Bundle bundle = getArguments();
    if (bundle != null) {
      entrySpotId = bundle.getString("extra.dive.spot.id", "");
      // A missing or null location key leaves entryLocation null, and the lower-priority sources
      // are used instead.
      locationState.setEntryLocation((GpsLocation) bundle.getSerializable("extra.gps.location"));
    }

    // Connected in onStart and disconnected in onStop.
    googleApiClient = new GoogleApiClient.Builder(getActivity())
        .addApi(Places.GEO_DATA_API)
        .build();

    // Created in onCreate so it exists before onStart calls subscribeLocation.
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
  }

  @Override
  public HashMap<String, String> getAnalyticsParams() {
    return null;
  }

  @Override
  public String getTitle(Context context) {
    return "";
  }

  @OnClick(R.id.iv_search_bar_clear)
  protected void onSearchBarClearClick() {
    // The TextWatcher then runs an empty query, which lists nearby spots, or only the entry spot
    // when no location is known.
    binding.searchEditText.setText("");
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    AppLogger.logMessage(logTag, "onRequestPermissionResult");
    boolean needToSearch = false;

    if (requestCode == 4934) {
      if (grantResults.length <= 0) {
        // If user interaction was interrupted, the permission request is cancelled and you
        // receive empty arrays.
        AppLogger.logMessage(logTag, "User interaction was cancelled.");
        needToSearch = true;

      } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        subscribeLocation();

      } else {
        locationCallback = null;
        needToSearch = true;
      }
    }

    if (needToSearch) {
      String searchToken = searchEditText.getText().toString();

      if (!queried) {
        AppLogger.logMessage(logTag, "onRequestPermissionsResult() - Do first query, location state : " + locationState.describe());
        // Passing the best known point lets the first results be sorted by distance even without a
        // new fix.
        if (locationState.hasAnyLocation()) {
          searchAdapter.setLocation(locationState.toGpsLocation());
        }

        search(searchToken);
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

    if (googleApiClient != null) {
      googleApiClient.connect();
    }

    cacheLastLocation();

    initLocationCallback();

    if (!hasCoarseLocationPermission()) {
      // Without permission, the callback is stored and permission is requested; the outcome
      // arrives in onRequestPermissionsResult.
      setLocationCallback(locationCallback);

    } else {
      subscribeLocation();
    }

    updateHintVisibility();
  }

  @Override
  public void onStop() {
    if (googleApiClient != null && googleApiClient.isConnected()) {
      googleApiClient.disconnect();
    }

    super.onStop();
  }

  @OnClick(R.id.fragment_toolbar_action)
  protected void onToolBarActionClick() {
    if (selectedItem != null && selectedItem.getDiveSpot() != null) {
      DiveSpot diveSpot = selectedItem.getDiveSpot();

      Intent intent = new Intent();

      Bundle bundle = new Bundle();
      bundle.putSerializable("extra.dive.spot", diveSpot);

      intent.putExtras(bundle);

      // getContext() must be an Activity here; the cast throws otherwise.
      Activity parent = (Activity) getContext();

      if (parent != null) {
        parent.setResult(Activity.RESULT_OK, intent);
        parent.finish();
      }

    } else {
      onToolBarBackClick();
    }

  }

  @OnClick(R.id.fragment_toolbar_back)
  protected void onToolBarBackClick() {
    Activity parent = (Activity) getContext();
    if (parent != null) {
      parent.setResult(1);
      parent.finish();
    }
  }

  @Override
  public boolean hasCoarseLocationPermission() {
    FragmentActivity activity = getActivity();
    return activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }


  private boolean isValidQuery(String query) {
    // Accepts an empty string or at least two characters. For example, "" and "ab" search, while
    // null and "a" do nothing.
    return query != null && (query.isEmpty() || query.length() >= 2);
  }

  private void search(String q) {
    doSearch(q, true);
  }

  /**
   * An invalid query leaves queried false, so an automatic first search can still run later.
   * search always passes true, so results are always replaced.
   */
  private void doSearch(String q, boolean isNewQuery) {
    if (isValidQuery(q)) {
      if (!queried) {
        queried = true;
      }

      // The serial executor runs the tasks one at a time in submission order, so an older result
      // cannot overwrite a newer one.
      new SearchTask(q, isNewQuery).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
  }

  /**
   * Builds the result list from the database, distance and pinned spot in the background, then
   * applies it on the main thread.
   */
  public class SearchTask extends AsyncTask<Void, Void, ArrayList<LogEntryInfo>> {

    private String searchText;

    private boolean replaceResults;

    public SearchTask(String q, boolean isNewQuery) {
      searchText = q;
      replaceResults = isNewQuery;
    }

    @Override
    protected ArrayList<LogEntryInfo> doInBackground(Void... params) {
      ArrayList<LogEntryInfo> result = new ArrayList();

      boolean isEmptyQuery = TextUtils.isEmpty(searchText);

      // One consistent reference point for the whole search, taken while holding the state lock.
      final GpsLocation originLocation;
      synchronized (locationState) {
        originLocation = locationState.hasAnyLocation() ? locationState.toGpsLocation() : null;
      }

      QueryBuilder<DiveSpot> query = CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSpotDao().queryBuilder();

      // The spot to pin is the current selection's server id, or, if there is none, the id from
      // the arguments.
      String entryDiveSpotId = selectedItem != null && selectedItem.getDiveSpot() != null ? selectedItem.getDiveSpot().getServerDiveSpotId() : null;

      if (entryDiveSpotId == null) {
        entryDiveSpotId = entrySpotId;
      }

      if (!TextUtils.isEmpty(searchText)) {
        // Splits on single spaces and skips the empty pieces left by repeated spaces. Each word is
        // wrapped in % and tested against the spot name, site name, region and country, giving one
        // condition per word.
        final String[] words = searchText.split(" ");
        for (String word : words) {
          if (!TextUtils.isEmpty(word)) {
            final String searchWord = "%" + word + "%";

            query.whereOr(DiveSpotDao.Properties.DiveSpotName.like(searchWord),
                    DiveSpotDao.Properties.DiveSiteName.like(searchWord),
                    DiveSpotDao.Properties.Region.like(searchWord),
                    DiveSpotDao.Properties.CountryName.like(searchWord));
          }
        }
      } else {
        // An empty query with no known location narrows the list to the entry spot's id.
        if (originLocation == null) {
          query.where(DiveSpotDao.Properties.ServerDiveSpotId.eq(entryDiveSpotId));
        }
      }

      List<DiveSpot> diveSpotList = new ArrayList<>();

      if (query != null) {
        diveSpotList = query.list();

        // Sorts ascending by great-circle distance in metres from the reference point. For
        // example, spots at 3 km, 12 km and 800 m come out as 800 m, 3 km, 12 km.
        if (originLocation != null) {
          final LatLng origin = new LatLng(originLocation.getLatitude(), originLocation.getLongitude());
          Collections.sort(diveSpotList, new Comparator<DiveSpot>() {
            @Override
            public int compare(DiveSpot dive1, DiveSpot dive2) {
              LatLng loc1 = new LatLng(dive1.getGpsLatitude(), dive1.getGpsLongitude());
              LatLng loc2 = new LatLng(dive2.getGpsLatitude(), dive2.getGpsLongitude());

              return Double.compare(SphericalUtil.computeDistanceBetween(origin, loc1), SphericalUtil.computeDistanceBetween(origin, loc2));
            }
          });
        }
      }

      int index = 0;
      int lastInRange = -1;
      // index counts every spot, custom ones included; customLocationCount counts only the custom
      // ones seen so far.
      int customLocationCount = 0;
      boolean isOutOfRange = false;

      for (DiveSpot next : diveSpotList) {

        // Custom spots are counted but never added to the result.
        if (next.getIsCustom()) {
          customLocationCount++;

        } else {
          // track the last sorted spot within 10 km, until the first one beyond it
          if (originLocation != null && !isOutOfRange) {
            final LatLng origin = new LatLng(originLocation.getLatitude(), originLocation.getLongitude());
            final LatLng target = new LatLng(next.getGpsLatitude(), next.getGpsLongitude());
            final double distance = SphericalUtil.computeDistanceBetween(origin, target);

            // 10000 metres is 10 km. With sorted distances 0.8, 3 and 12 km at indices 0 to 2,
            // lastInRange ends at 1; isOutOfRange is set at index 2, after which no more distances
            // are computed.
            if (distance <= 10000.0) {
              lastInRange = index;
            } else {
              isOutOfRange = true;
            }
          }

          boolean isVisibleBySearch = true;

          // without a query, only nearby spots are listed
          if (originLocation != null && isEmptyQuery && index > lastInRange) {
            isVisibleBySearch = false;
          }

          // index equals customLocationCount only for the first non-custom spot that has only
          // custom spots before it. For example, in [custom, custom, A], A has index 2 and the
          // count is 2. With no pinned spot and a known location, that nearest spot is added with
          // the flag true, the same flag used for a pinned spot.
          if (index == customLocationCount && TextUtils.isEmpty(entryDiveSpotId)
              && isVisibleBySearch && originLocation != null) {
            result.add(new LogEntryInfo(next, true));

          } else {
            final String nextDiveSpotId = next.getServerDiveSpotId();

            // A case-insensitive id match puts the pinned spot at position 0 whatever its distance
            // or visibility.
            if (entryDiveSpotId != null &&
                nextDiveSpotId != null &&
                nextDiveSpotId.equalsIgnoreCase(entryDiveSpotId)) {
              result.add(0, new LogEntryInfo(next, true));

            } else if (isVisibleBySearch) {
              result.add(new LogEntryInfo(next));
            }

          }
        }

        index++;
      }

      if (result.isEmpty()) {
        // When nothing matched, a single item built from the search text takes the place of
        // results, so the list is never empty.
        result.add(new LogEntryInfo(searchText));
      }

      return result;
    }

    @Override
    protected void onPostExecute(ArrayList<LogEntryInfo> result) {
      binding.titleText.setEnabled(!result.isEmpty() && 2 != result.get(0).getKind());

      if (replaceResults) {
        searchAdapter.replaceItems(result, searchText);

      } else {
        searchAdapter.appendItems(result, searchText);
      }

      // The selection is replaced by whatever the adapter reports after each search, overriding an
      // earlier tap.
      selectedItem = searchAdapter.getSelectedItem();

      updateHintVisibility();
    }
  }

  @Override
  public void setLocationCallback(SingleObserver<Location> callback) {
    locationCallback = callback;

    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
      // This would happen if the user denied the request previously, but didn't check the
      // "Don't ask again" checkbox.
      AppLogger.logMessage(logTag, "Displaying permission rationale to provide additional context.");
      requestLocationPermission();

    } else {
      AppLogger.logMessage(logTag, "Requesting permission");
      // Request permission. It's possible this can be auto answered if device policy sets the permission in a given state or the user denied the request
      // previously and ticked the 'Don't ask again' checkbox.
      requestLocationPermission();
    }
  }

  private void onItemSelected(@NonNull LogEntryInfo selectedInfo) {
    selectedItem = selectedInfo;
    clearSearchFocus();
  }

  /**
   * Holds three optional reference points with a fixed priority: entry, then last fix, then cache.
   * getLatitude and getLongitude use the same order, so both always come from one source. For
   * example, with no entry location, a last fix at (25.0, 121.5) wins over the cache. With no
   * source at all they return 0, so callers check hasAnyLocation first.
   */
  private static class LocationState {

    @Nullable
    private GpsLocation cacheLocation;

    @Nullable
    private Location lastLocation;

    @Nullable
    private GpsLocation entryLocation;

    public LocationState() {

    }

    @Nullable
    public Location getLastLocation() {
      return lastLocation;
    }

    public double getLatitude() {
      double result = 0;

      if (hasEntryLocation()) {
        result = entryLocation.getLatitude();

      } else if (hasLastLocation()) {
        result = lastLocation.getLatitude();

      } else if (hasCacheLocation()) {
        result = cacheLocation.getLatitude();

      }

      return result;
    }

    public double getLongitude() {
      double result = 0;

      if (hasEntryLocation()) {
        result = entryLocation.getLongitude();

      } else if (hasLastLocation()) {
        result = lastLocation.getLongitude();

      } else if (hasCacheLocation()) {
        result = cacheLocation.getLongitude();
      }

      return result;
    }

    public boolean hasAnyLocation() {
      return hasEntryLocation() || hasLastLocation() || hasCacheLocation();
    }

    public void setEntryLocation(@Nullable GpsLocation entryLocation) {
      this.entryLocation = entryLocation;
    }

    public boolean hasEntryLocation() {
      return entryLocation != null;
    }

    public boolean hasLastLocation() {
      return lastLocation != null;
    }

    public boolean hasCacheLocation() {
      return cacheLocation != null;
    }

    public synchronized void setCacheLocation(@Nullable GpsLocation cacheLocation) {
      this.cacheLocation = cacheLocation;
    }

    public synchronized void setLastLocation(@Nullable Location lastLocation) {
      this.lastLocation = lastLocation;
    }

    @NonNull
    public GpsLocation toGpsLocation() {
      return new GpsLocation(getLatitude(), getLongitude());
    }

    @Nullable
    public GpsLocation getEntryLocation() {
      return entryLocation;
    }

    @NonNull
    public String describe() {
      final StringBuilder result = new StringBuilder();

      result.append("entryLocation (");
      result.append(hasEntryLocation() ? "O" : "X");
      result.append("), ");

      result.append("lastLocation (");
      result.append(hasLastLocation() ? "O" : "X");
      result.append("), ");

      result.append("cacheLocation (");

      if (hasCacheLocation()) {
        result.append("O");

      } else {
        result.append("X");
      }

      result.append(")");

      return result.toString();
    }
  }
}
