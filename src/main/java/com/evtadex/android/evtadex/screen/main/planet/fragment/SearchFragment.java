/*
 * Shows a searchable list of places and dive spots for one SearchScope. It combines paged results
 * from the app's search service with, for the ALL scope, up to three Google Places autocomplete
 * predictions. A query passes from search or reload through onQuery, which starts a
 * SearchQueryTask on a serial executor; the task fetches in the background, and its onPostExecute
 * replaces or appends adapter rows. Scrolling to the end requests the next page, and an empty
 * query shows recent searches instead. Scopes that need location ask for permission in onStart and
 * pass the last known device location to the adapter through a one-shot observer.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.datacenter.RecentSearchCache;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search.AdvanceSearchAllResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search.SearchResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search.SearchService;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.VisibilityCounter;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.cache.SearchScope;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DiveSpotAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Implements LocationSource, so other code can obtain the device location through
 * getLocationSingle and register an observer with setLocationCallback. It also receives Play
 * services connection failures, which it ignores.
 */
public class SearchFragment extends BaseFragment
    implements GoogleApiClient.OnConnectionFailedListener,
    LocationSource {

  @BindView(R.id.recylcler_search_result)
  protected RecyclerView searchResultRecycler;

  @BindView(R.id.powered_by_google)
  protected View googleLogo;

  @BindView(R.id.gps_hint_group)
  protected View gpsHintGroup;

  @BindView(R.id.bg_loading)
  protected ImageView ivLoading;

  /**
   * Each SearchQueryTask calls acquire before it runs and release after it finishes, and these
   * paired calls drive the loading image; queued tasks each hold their own acquire.
   */
  private VisibilityCounter loadingAnimator;
  /**
   * Becomes true only at the end of setUpRecyclerView. Until then adapter and loadingAnimator are
   * null, so the methods that start searches or fill the list check this flag first.
   */
  private boolean ready;
  /**
   * Set when the first search task finishes; updateGpsHint shows recent searches only once this is
   * true.
   */
  private boolean hasLoaded;

  /**
   * Created only for the ALL scope. It is connected in onStart and disconnected in onStop, and
   * Places predictions are requested only while it is connected.
   */
  private GoogleApiClient googleApiClient;
  /**
   * Created only for scopes whose isLocationInfoNeeded flag is set. getLocationSingle uses it
   * without a null check, so that method relies on such a scope.
   */
  private FusedLocationProviderClient locationClient;

  // search information
  private DiveSpotAdapter adapter;
  /**
   * Last accepted query. Only onQuery sets it, for queries of two or more characters or for the
   * empty string, and paging, reload and onPostExecute read it.
   */
  private String queryString;
  /**
   * Set by newInstance and restored from saved state in onCreate. It decides whether Places,
   * location and paging are used.
   */
  private SearchScope searchType;
  /**
   * Offset of the next page for paged scopes; reset to 0 by a resetting search and advanced after
   * each fetched page.
   */
  private int nextOffset = 0;

  // location
  private SingleObserver<Location> locationCallback = null;
  /**
   * Most recent location obtained; it is reused as the result when a later lookup fails.
   */
  private Location lastLocation = null;

  /**
   * The scope is stored directly on the instance rather than in arguments, so onSaveInstanceState
   * must persist it for a recreated fragment to get it back.
   */
  public static SearchFragment newInstance(@NonNull SearchScope searchType) {
    SearchFragment fragment = new SearchFragment();
    fragment.searchType = searchType;

    return fragment;
  }

  @Override
  public String getTitle(Context context) {
    return "";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    if (savedInstanceState == null) {
      savedInstanceState = null;
    }

    // Restores the scope that onSaveInstanceState saved under the same key, replacing the null
    // scope a framework-recreated instance starts with.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("state.key.search.type")) {
        searchType = (SearchScope) savedInstanceState.getSerializable("state.key.search.type");
      }
    }

    if (isAllSearchType()) {
      googleApiClient = new GoogleApiClient.Builder(getActivity())
          .addApi(Places.GEO_DATA_API)
          .build();
    }

    if (needsLocation()) {
      locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search, container, false);
    ButterKnife.bind(this, view);

    setUpRecyclerView();

    // A query accepted before the view existed was stored by onQuery but not run, since ready was
    // false; it is replayed here from the first page. For example, search("reef", true) called
    // before onCreateView stores "reef", and this call runs it.
    if (queryString != null) {
      queryFromStart(queryString);
    }

    return view;
  }

  private void clearSearchResults() {
    if (ready) {
      adapter.setItems(new ArrayList<>(), "");
    }
  }

  private boolean isAllSearchType() {
    return SearchScope.ALL == searchType;
  }

  private boolean needsLocation() {
    // False when no scope is set, so a fragment without a scope skips all location work.
    return searchType != null && searchType.isLocationInfoNeeded;
  }

  /**
   * Builds rows from the recent-search cache, wrapping each entry as a LogEntryInfo with the extra
   * true flag, then adds a header row.
   */
  private ArrayList<LogEntryInfo> buildRecentSearchItems() {
    ArrayList<LogEntryInfo> searchItems = new ArrayList<>();

    for (MapItem mapItem : RecentSearchCache.getInstance().getRecentSearches()) {
      searchItems.add(new LogEntryInfo(mapItem, 1, true));
    }

    // The header is added only when there is at least one entry, so an empty history yields an
    // empty list rather than a lone heading.
    if (!searchItems.isEmpty()) {
      searchItems.add(0, new LogEntryInfo(R.string.lbl_planet_search_recent_search_history));
    }

    return searchItems;
  }

  private void setUpRecyclerView() {
    boolean isAll = SearchScope.ALL == searchType;
    // The Google attribution is shown only for the ALL scope, the one scope that mixes in Places
    // predictions.
    googleLogo.setVisibility(isAll ? View.VISIBLE : View.GONE);

    adapter = new DiveSpotAdapter();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    searchResultRecycler.setLayoutManager(linearLayoutManager);

    DividerItemDecoration horizontalDecoration = new DividerItemDecoration(searchResultRecycler.getContext(),
        DividerItemDecoration.VERTICAL);
    searchResultRecycler.addItemDecoration(horizontalDecoration);

    searchResultRecycler.setAdapter(adapter);

    LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(
        new LoadMoreScrollListener.LoadMoreListener() {
          @Override
          public void onReachedEnd(RecyclerView recyclerView) {
            // The ALL scope never pages: its search call takes no offset and fetches a single set
            // of results.
            if (SearchScope.ALL != searchType) {
              boolean isMayHaveNextPage = false;
              if (adapter != null) {
                // The test passes only when the row count is a positive multiple of 30. For
                // example, 30 or 60 rows request another page, while 45 rows or 0 rows do not.
                int dataLoadedCount = adapter.getItemCount();
                // pages are 30 items long; a full last page means more may follow
                isMayHaveNextPage =
                    dataLoadedCount >= 30 &&
                        ((dataLoadedCount - 30) % 30) == 0;
                AppLogger.logMessage(tag, "scrollEnd() - isMayHaveNextPage = " + isMayHaveNextPage
                    + ", itemCount = " + dataLoadedCount);
              }

              if (isMayHaveNextPage) {
                AppLogger.logMessage(tag, "scrollEnd() - Load more");
                // The next page uses the stored query with reset false, so the task continues from
                // nextOffset and its rows are appended.
                onQuery(queryString, false);
              }
            }
          }
        });
    searchResultRecycler.addOnScrollListener(loadMoreScrollListener);

    loadingAnimator = new VisibilityCounter(ivLoading);
    ready = true;
  }

  public void scrollToTop() {
    searchResultRecycler.scrollToPosition(0);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState == null) {
      return;
    }

    outState.putSerializable("state.key.search.type", searchType);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isAllSearchType() && googleApiClient != null) {
      googleApiClient.connect();
    }

    if (needsLocation()) {
      // A new observer is created only if none is pending. Without permission, the observer is
      // stored and permission is requested, and the location is fetched later from
      // onRequestPermissionsResult; with permission, the location is fetched at once.
      createLocationCallback();
      if (!hasCoarseLocationPermission()) {
        setLocationCallback(locationCallback);
      } else {
        requestLocation();
      }

      // The hint reflects the current permission state now, and again when the observer receives a
      // location or an error.
      updateGpsHint();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    if (isAllSearchType() && googleApiClient != null && googleApiClient.isConnected()) {
      googleApiClient.disconnect();
    }

    super.onStop();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    AppLogger.logMessage(tag, "onRequestPermissionResult");
    // 4934 is the request code used by requestLocationPermission; results for other codes are
    // ignored.
    if (requestCode == 4934) {
      if (grantResults.length <= 0) {
        // If user interaction was interrupted, the permission request is cancelled and you
        // receive empty arrays.
        AppLogger.logMessage(tag, "User interaction was cancelled.");
      } else if (hasCoarseLocationPermission()) {
        // Permission was granted.
        requestLocation();
      } else {
        // Permission denied.
        locationCallback = null;
      }
    }
  }

  /**
   * The serial executor runs search tasks one at a time, so a page request queued behind a reset
   * reads nextOffset only after the reset task has updated it.
   */
  private void startSearchTask(String queryString, boolean isResetResults) {
    if (ready) {
      new SearchQueryTask(queryString, isResetResults).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
  }

  private void onQuery(String queryString, boolean isResetResults) {
    AppLogger.logMessage(tag + "#" + hashCode(), "onQuery() - searchType = "
        + searchType.name() + ", queryString = " + queryString + ", reset = " + isResetResults);

    // Null queries and one-character queries are ignored and leave queryString unchanged. For
    // example, "a" does nothing, while "" switches to recent searches.
    if (queryString != null && queryString.length() >= 2) {
      this.queryString = queryString;
      startSearchTask(queryString, isResetResults);
    } else if (queryString != null && queryString.isEmpty()) {
      this.queryString = "";
      showRecentSearches();
    }
  }

  public void search(String queryString, boolean isResetResults) {
    if (ready) {
      // remove recent search history item
      LogEntryInfo logEntryInfo = adapter.getItem(1);
      // Clearing happens before onQuery checks the query, so it also applies to a one-character
      // query that onQuery then ignores.
      if (logEntryInfo != null && logEntryInfo.isHidden() && !TextUtils.isEmpty(queryString)) {
        clearSearchResults();
      }
    }

    onQuery(queryString, isResetResults);
  }

  private void showRecentSearches() {
    if (ready) {
      adapter.setItems(buildRecentSearchItems(), "");
    }
  }

  private void queryFromStart(String queryString) {
    onQuery(queryString, true);
  }

  /**
   * Runs the current query again from its first page.
   */
  public void reload() {
    // With a null query nothing happens; with an empty query the recent searches are shown again.
    queryFromStart(queryString);
  }

  @Override
  public Single<Location> getLocationSingle() {
    return Single.create(new SingleOnSubscribe<Location>() {
      @Override
      public void subscribe(SingleEmitter<Location> emitter) throws Exception {
        // Uses the fused provider's cached last location rather than requesting a new fix, so the
        // result can be null when no location has been recorded.
        Task<Location> task = locationClient.getLastLocation();
        // Registering with the activity ties the listener to the activity's lifecycle; the Tasks
        // API removes it when the activity stops.
        task.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
          @Override
          public void onComplete(@NonNull Task<Location> task) {
            if (task.isSuccessful() && task.getResult() != null) {
              lastLocation = task.getResult();

              emitter.onSuccess(lastLocation);
              // A successful result is also saved through AppBundleManager as a LatLng.
              AppBundleManager.getInstance().saveGpsLocation(
                  new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            } else {
              AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());

              // On failure or a null result, the previous location, if any, is emitted as a
              // success; only when there is no earlier location does the Single signal an error.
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

  @Override
  public boolean hasCoarseLocationPermission() {
    FragmentActivity activity = getActivity();
    // Returns false when detached, since there is no activity to check against. Only the coarse
    // permission is checked here, although requestLocationPermission asks for fine and coarse
    // together on M and later.
    return activity != null &&
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public HashMap<String, String> getAnalyticsParams() {
    return null;
  }

  @Override
  public void setLocationCallback(SingleObserver<Location> locationCallback) {
    this.locationCallback = locationCallback;
    // Both branches request permission the same way; only the logged message differs.
    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
        Manifest.permission.ACCESS_FINE_LOCATION)) {
      // Provide an additional rationale to the user. This would happen if the user
      // denied the request previously but didn't check the "Never ask again" checkbox.
      AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");

      requestLocationPermission();
    } else {
      // Request permission. It's possible this can be auto answered if device policy
      // sets the permission in a given state or the user denied the request
      // previously with the "Never ask again" checkbox checked.
      AppLogger.logMessage(tag, "Requesting permission");
      requestLocationPermission();
    }
  }

  private void requestLocationPermission() {
    AppLogger.logMessage(tag, "startLocationPermissionRequest");

    // On M and later, the fragment's own requestPermissions is used, so the answer arrives in this
    // fragment's onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION},
          4934);
    } else {
      // For devices prior to M
      ActivityCompat.requestPermissions(getActivity(),
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          4934);
      // On this path the stored observer is discarded, so onRequestPermissionsResult has none to
      // deliver to.
      locationCallback = null;
    }
  }

  private void requestLocation() {
    if (!needsLocation()) {
      return;
    }

    // Without a waiting observer the lookup still runs, only to update lastLocation and the saved
    // GPS location.
    if (locationCallback == null) {
      getLocationSingle().subscribe();
    } else {
      // doFinally clears the field after either success or error, so each observer receives at
      // most one result and onStart creates a new one next time.
      getLocationSingle().doFinally(new Action() {
        @Override
        public void run() throws Exception {
          AppLogger.logMessage(tag, "remove callback");
          locationCallback = null;
        }
      }).subscribe(locationCallback);
    }
  }

  private void updateGpsHint() {
    if (!needsLocation()) {
      return;
    }

    boolean hasLocationPermission = hasCoarseLocationPermission();
    boolean hasQueryString = !TextUtils.isEmpty(queryString);

    // The hint shows only when permission is missing and no query has been typed. For example,
    // once permission is granted and the query is empty, the hint hides and, if a search has
    // already completed, recent searches are shown.
    if (!hasLocationPermission && !hasQueryString) {
      gpsHintGroup.setVisibility(View.VISIBLE);
    } else {
      gpsHintGroup.setVisibility(View.GONE);

      if (hasLoaded && !hasQueryString) {
        showRecentSearches();
      }
    }
  }

  private void createLocationCallback() {
    // An observer already waiting for a permission result is kept rather than replaced.
    if (locationCallback != null) {
      return;
    }

    locationCallback = new SingleObserver<Location>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onSuccess(Location location) {
        // The adapter receives the location before the hint is refreshed; an error only refreshes
        // the hint.
        adapter.setLocation(location);
        updateGpsHint();
      }

      @Override
      public void onError(Throwable e) {
        updateGpsHint();
      }
    };
  }

  /**
   * Runs one search. doInBackground fetches server results and, for a reset query in the ALL
   * scope, Places predictions; onPostExecute then updates the adapter on the main thread. A null
   * result means the server call failed with an I/O error.
   */
  public class SearchQueryTask extends AsyncTask<Void, Void, ArrayList<LogEntryInfo>> {
    private final String query;
    private final boolean resetResults;
    /**
     * The offset this task used, kept so nextOffset advances from it once the page is fetched.
     */
    private volatile int resultOffset;

    public SearchQueryTask(String query, boolean resetResults) {
      this.query = query;
      this.resetResults = resetResults;
    }

    @Override
    protected ArrayList<LogEntryInfo> doInBackground(Void... params) {
      ArrayList<LogEntryInfo> suggestionList = new ArrayList<>();

      if (!TextUtils.isEmpty(query)) {
        // A reset starts the server search from the first page; otherwise it continues from where
        // the previous task stopped.
        if (resetResults) {
          nextOffset = 0;
        }

        resultOffset = nextOffset;

        List<MapItem> serverSearchResult = new ArrayList<>();
        SearchService searchService = ApiRequester.create(SearchService.class);

        try {
          // The ALL scope sends the query with fixed numeric parameters and no offset. It merges
          // countries, regions and other results in that order, skipping any null group.
          if (SearchScope.ALL == searchType) {
            ApiResponse<AdvanceSearchAllResult> serviceResponse = searchService.searchAll(query,
                3.0,
                5.0,
                30.0)
                .execute().body();
            if (serviceResponse != null) {
              AdvanceSearchAllResult searchAllResult = serviceResponse.getResult();
              if (searchAllResult != null) {
                if (searchAllResult.getCountries() != null && searchAllResult.getCountries().getData() != null) {
                  serverSearchResult.addAll(searchAllResult.getCountries().getData());
                }

                if (searchAllResult.getRegions() != null && searchAllResult.getRegions().getData() != null) {
                  serverSearchResult.addAll(searchAllResult.getRegions().getData());
                }

                if (searchAllResult.getOthers() != null && searchAllResult.getOthers().getData() != null) {
                  serverSearchResult.addAll(searchAllResult.getOthers().getData());
                }
              }
            }
          } else {
            // Other scopes request a page of 30 starting at resultOffset, filtered by the scope's
            // service search type.
            ApiResponse<SearchResult> serviceResponse = searchService.search(
                query,
                resultOffset,
                30,
                searchType.serviceSearchType.getValue()
            ).execute().body();

            if (serviceResponse != null) {
              SearchResult searchResult = serviceResponse.getResult();
              if (searchResult != null && searchResult.getData() != null) {
                serverSearchResult.addAll(searchResult.getData());
              }
            }
          }
        } catch (IOException e) {
          // On an I/O error the task returns null and leaves nextOffset unchanged, so a later page
          // request asks for the same offset again.
          e.printStackTrace();
          return null;
        }

        // For example, a reset search whose first page returns 30 items moves nextOffset from 0 to
        // 30, and the next page request asks for offset 30; a short page of 12 after that leaves
        // nextOffset at 42.
        nextOffset = resultOffset + serverSearchResult.size();

        // search from google place API
        if (isAllSearchType() && resetResults && googleApiClient.isConnected()) {
          // The bounds span the full latitude and longitude range, so predictions are not limited
          // to any area.
          LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds.Builder()
              .include(new LatLng(-90, -180))
              .include(new LatLng(90, 180)).build();

          PendingResult<AutocompletePredictionBuffer> results =
              Places.GeoDataApi.getAutocompletePredictions(googleApiClient, query,
                  BOUNDS_GREATER_SYDNEY, null);

          // await blocks this background thread for up to 60 seconds while it waits for the
          // prediction result.
          AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);

          final com.google.android.gms.common.api.Status status = autocompletePredictions.getStatus();
          if (!status.isSuccess()) {
            AppLogger.logMessage(tag, "Error getting autocomplete prediction API call: " + status.toString());
            // The buffer is released on both the error path and the success path.
            autocompletePredictions.release();
          } else {
            AppLogger.logMessage(tag, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");

            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();

            // At most three predictions are kept, however many are returned.
            int maxGoogleResult = 3;
            int googleResultCount = 0;
            StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
            while (iterator.hasNext() && googleResultCount < maxGoogleResult) {
              AutocompletePrediction prediction = iterator.next();
              suggestionList.add(new LogEntryInfo(
                  prediction.getPlaceId(),
                  prediction.getFullText(normalSpan),
                  prediction.getPrimaryText(normalSpan),
                  prediction.getSecondaryText(normalSpan),
                  prediction.getPlaceTypes(),
                  1));

              ++googleResultCount;
            }

            autocompletePredictions.release();
          }
        }

        // Predictions come first in the list, followed by server results in the order they were
        // fetched.
        for (MapItem item : serverSearchResult) {
          suggestionList.add(new LogEntryInfo(item, 1));
        }
      }

      return suggestionList;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // onPreExecute runs on the main thread when execute is called, so a queued task already
      // shows the loading state while it waits its turn.
      loadingAnimator.acquire();
    }

    @Override
    protected void onPostExecute(ArrayList<LogEntryInfo> result) {
      // Results are dropped if the query was cleared in the meantime, so a late response does not
      // replace the recent-search list. A reset replaces the rows, and a page load appends them.
      if (result != null && SearchFragment.this.queryString != null
          && !SearchFragment.this.queryString.isEmpty()) {
        if (resetResults) {
          adapter.setItems(result, query);
        } else {
          adapter.addItems(result, query);
        }
      }

      if (!hasLoaded) {
        hasLoaded = true;
      }

      // Release runs even when the result was null or dropped, keeping it paired with the acquire
      // in onPreExecute.
      loadingAnimator.release();

      // Refreshing the hint after the first load lets updateGpsHint show recent searches when no
      // query is present.
      updateGpsHint();
    }
  }
}
