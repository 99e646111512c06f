/*
 * Shows a paged grid of media for a country, region or spot profile, fetched from MediaService and
 * fed into one of two UserGridGalleryAdapter instances: one grouped by time tag for newest-first
 * order, one listing all items for the other orders. onCreate reads the section type, title, ids
 * and sort order from arguments, and onCreateView binds the views, builds the grid and starts the
 * first load. Scrolling to the end or pulling to refresh calls loadMedia again. loadMedia keeps a
 * running offset in loadedCount and treats processingSubject or the refresh spinner as its busy
 * flag. Changing the sort swaps the adapter and forces a reload from the start.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService.SortMethod;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.feed.model.ItemCheckListener;
import com.evtadex.android.evtadex.screen.main.feed.model.ProcessingAware;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.planet.activity.GridGalleryActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.profile.adapter.UserGridGalleryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class GridGalleryFragment extends BaseFragment implements Selectable, MediaService.Sortable, ProcessingAware {

  public static GridGalleryFragment newInstance() {
    return new GridGalleryFragment();
  }

  public void updateMenuVisibility() {
    // The host is checked, not assumed; when the context is not an ItemCheckListener the sort and
    // switch-view menu items are left alone.
    ItemCheckListener listener = getContext() instanceof ItemCheckListener? (ItemCheckListener)getContext() : null;
    if (listener != null) {
      listener.onItemCheckChanged(R.id.sort, true);
      listener.onItemCheckChanged(R.id.switch_view, true);
    }
  }

  @Override
  @NonNull
  public io.reactivex.subjects.BehaviorSubject<Boolean> getProcessingSubject() {
    return this.processingSubject;
  }

  /**
   * Starts at false so the first load is not blocked; only non-refresh loads push values into it,
   * and others observe it through getProcessingSubject.
   */
  private final io.reactivex.subjects.BehaviorSubject<Boolean> processingSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);

  private boolean isProcessing() {
    // The unboxing cannot meet null, because the subject starts at false and only receives true or
    // false.
    return processingSubject.getValue();
  }

  /**
   * A pull-to-refresh load shows the swipe spinner instead of setting the processing flag, so
   * isProcessing stays false during a refresh.
   */
  private void setLoadingStarted(boolean isRefresh) {
    if (isRefresh) {
      showRefreshing();
    } else {
      processingSubject.onNext(true);
    }
  }
  private void setLoadingDone(boolean isRefresh) {
    if (isRefresh) {
      hideRefreshing();
    } else {
      processingSubject.onNext(false);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // On a matching OK result the grid scrolls to the item the caller reports as closed; the extra
    // holds a media id that the adapter maps to a position, and a missing extra gives id 0.
    if (requestCode == 3879 && resultCode == Activity.RESULT_OK) {
      int closeMediaId = data.getIntExtra("immersiveClosePosition", 0);
      int closeMediaAdapterPosition = getGalleryAdapter().findItemPosition(closeMediaId);
      recyclerView.scrollToPosition(closeMediaAdapterPosition);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  private void showRefreshing() {
    // The guard skips setRefreshing when the spinner is already in the wanted state.
    if (!swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(true);
  }
  private void hideRefreshing() {
    if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
  }
  private boolean isNotRefreshing() {
    return !swipeRefreshLayout.isRefreshing();
  }

  private String title, id, countryCode;
  private PlanetSectionType cardViewType;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // cardViewType tells which level of profile page the gallery belongs to.
    // Countries are queried by countryCode, regions and spots by id.
    Bundle args = getArguments();
    if (args != null) {
      this.cardViewType = (PlanetSectionType) args.getSerializable("key.card.view.type");
      this.title = args.getString("key.title");
      this.countryCode = args.getString("key.country.code");
      this.id = args.getString("key.id");
      // A missing or null sort order falls back to the shared default from GridGalleryActivity.
      this.sortMethod = (MediaService.SortMethod) args.getSerializable("key.sort.method");
      if (this.sortMethod == null) {
        this.sortMethod = getDefaultSortMethod();
      }
    }
  }

  @BindView(R.id.grid_media_recyclerview) RecyclerView recyclerView;
  @BindView(R.id.swipe_view) SwipeRefreshLayout swipeRefreshLayout;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_grid_gallery, container, false);
    ButterKnife.bind(this, v);

    setupRecyclerView();
    // The first load starts at offset 0, is not forced and is not a refresh, so it goes through
    // the processing flag.
    loadMedia(true, sortMethod, false, false);

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    updateMenuVisibility();
    sendGAViewEvent(cardViewType, countryCode, id);
  }

  private void setupRecyclerView() {
    // adapter
    newestAdapter = new UserGridGalleryAdapter(MediaEntryPoint.FROM_PLANET_GALLERY, title,
        PlanetCategory.fromPlanetWidget(cardViewType), UserGridGalleryAdapter.GroupMode.TIME_TAG);
    allAdapter = new UserGridGalleryAdapter(MediaEntryPoint.FROM_PLANET_GALLERY, title,
        PlanetCategory.fromPlanetWidget(cardViewType), UserGridGalleryAdapter.GroupMode.ALL);
    // layout manager
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Reads whichever adapter is set right now, so the span lookup follows an adapter swap.
        int type = recyclerView.getAdapter().getItemViewType(position);
        // view type 0 takes the full row, view type 1 a single cell
        switch (type) {
          case 1:
            return 1;
          case 0:
            return 3;
          default:
            return -1;
        }
      }
    });
    recyclerView.setLayoutManager(gridLayoutManager);
    // set adapter
    recyclerView.setAdapter(getCurrentAdapter());
    // endless scroll
    LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
      @Override
      public void onReachedEnd(RecyclerView recyclerView) {
        // End-of-list events are ignored while the swipe spinner shows, so a page load does not
        // start during a refresh.
        if (isNotRefreshing()) {
          int mediaCount = getGalleryAdapter().getMediaCount();
          // skip only feeds the log line; for example 120 items give ceil(1.2) = 2.
          int skip = (int) Math.ceil(mediaCount / 100.0);
          AppLogger.logMessage(tag, "scrollEnd! " + mediaCount + ", skip: " + skip);

          // hasMore decides whether the next load restarts at offset 0 or continues from
          // loadedCount.
          if (hasMore) {
            loadMedia(true, sortMethod, false, false);
          } else {
            loadMedia(false, sortMethod, false, false);
          }
        }
      }
    });
    recyclerView.addOnScrollListener(scrollListener);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A refresh reloads from the start but is not forced, so while a non-refresh load is
        // processing it is dropped and its spinner is hidden at once.
        loadMedia(true, sortMethod, false, true);
      }
    });
  }

  private UserGridGalleryAdapter getGalleryAdapter() {
    // The cast holds for both adapters this fragment ever sets.
    return (UserGridGalleryAdapter) recyclerView.getAdapter();
  }

  @Override
  public boolean isSelected() {
    return false;
  }


  /**
   * Offset of the next page: a from-start load resets it to 0 and each non-empty page adds its
   * item count, so two pages of 50 make the next offset 100.
   */
  private int loadedCount = 0;

  private boolean hasMore = false;
  private void loadMedia(boolean fromStart, @NonNull SortMethod sortMethod, boolean force, final boolean isRefresh) {
    // A busy state blocks new loads unless forced; a refresh dropped here still hides its spinner.
    if (isProcessing() == true && force == false) {
      if (isRefresh) hideRefreshing();
      return;
    }

    setLoadingStarted(isRefresh);

    // The reset happens before the request because the success handler clears the adapter only
    // when loadedCount is 0.
    if (fromStart) {
      loadedCount = 0;
    }

    if (cardViewType == null) return;
    retrofit2.Call<ApiResponse<MediaResult>> apiCall = null;
    MediaService api = ApiRequester.create(MediaService.class);
    // Each known section type asks for 50 items starting at loadedCount, sorted by the sort's
    // value; any other type leaves apiCall null and sends nothing.
    switch (cardViewType) {
      case COUNTRY_PROFILE_MEDIA: {
        apiCall = api.getRecommendedMedia("country", this.countryCode, sortMethod.value, loadedCount, 50);
        break;
      }
      case REGION_PROFILE_MEDIA: {
        apiCall = api.getRecommendedMedia("region", this.id, sortMethod.value, loadedCount, 50);
        break;
      }
      case SPOT_PROFILE_MEDIA: {
        apiCall = api.getRecommendedMedia("spot", this.id, sortMethod.value, loadedCount, 50);
        break;
      }
    }

    if (apiCall != null) {
      ApiRequester.request(apiCall).subscribe(new app.api.observer.BaseErrorSubscriber<ApiResponse<MediaResult>>() {
        @Override
        public void onError(Throwable e) {
          super.onError(e);
          setLoadingDone(isRefresh);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
          super.onSubscribe(d);
        }

        @Override
        public void onSuccess(ApiResponse<MediaResult> response) {
          // Loading is marked done before any check, so an empty or outdated result still ends the
          // busy state.
          setLoadingDone(isRefresh);
          MediaResult mediaResult = response.getResult();
          if (mediaResult == null) return;

          // Each result names the sort it was made for, so a reply to a request sent before
          // setSortMethod changed the field is dropped here.
          if (GridGalleryFragment.this.sortMethod != mediaResult.getSortMethod()) {
            // ignore obsoleted result.
            return;
          }

          List<MediaData> list = mediaResult.getItems();
          List<DbMedia> displayList = toDbMediaList(list);
          // An empty page changes nothing: the adapter is not cleared and loadedCount stays as it
          // was.
          if (!displayList.isEmpty()) {
            UserGridGalleryAdapter adapter = getGalleryAdapter();
            if (loadedCount == 0) {
              adapter.clear();
            }
            adapter.addMedia(displayList);
            loadedCount += list.size();
          }
        }
      });
    }
  }

  /**
   * Copies each MediaData into a new list typed as DbMedia, which works because MediaData is
   * assignable to DbMedia; the input list is not changed.
   */
  private List<DbMedia> toDbMediaList(List<MediaData> list) {
    List<DbMedia> displayList = new ArrayList<DbMedia>();
    for (MediaData item : list) {
      displayList.add(item);
    }

    return displayList;
  }

  @Override
  public String getTitle(Context context) {
    // Falls back to the generic gallery label when the title argument is null or empty.
    return (!TextUtils.isEmpty(title)) ? title : context.getString(R.string.lbl_common_gallery);
  }

  @Override
  protected boolean isNetworkRequired() {
    return false;
  }

  @Override
  public String getPageName() {
    return "viewPlanetMediaListPage";
  }


  /**
   * The analytics target is the country code for countries and the id for regions and spots; the
   * event goes out only when both the category and the target are non-null.
   */
  private void sendGAViewEvent(PlanetSectionType sectionType, String countryCode, String id) {
    AppLogger.logMessage(tag, "sendGAViewPageEventToCloud()" + " - cardViewType = " + sectionType + ", countryCode = " + countryCode + ", id = " + id);
    AnalyticsEvent2 event = AnalyticsEvent2.viewPlanetMediaListEvent;
    final PlanetCategory category = PlanetCategory.fromPlanetWidget(sectionType);
    String target = null;
    switch (sectionType) {
      case COUNTRY_PROFILE_MEDIA: {
        target = countryCode;
        break;
      }
      case REGION_PROFILE_MEDIA:
      case SPOT_PROFILE_MEDIA: {
        target = id;
        break;
      }
    }

    if (category != null && target != null) {
      final String targetId = target;
      // targetId is a final copy of target because the anonymous HashMap's initializer block
      // captures it.
      EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
        {
          put("source", category.value);
          put("target", targetId);
        }
      });
    }
  }

  @NonNull
  private SortMethod getDefaultSortMethod() {
    return GridGalleryActivity.defaultSortMethod;
  }

  private MediaService.SortMethod sortMethod;
  @Override
  public void setSortMethod(@Nullable SortMethod method) {
    AppLogger.logMessage(tag, "setSortingMethod() - method = " + method);
    // A call while the fragment is not added changes nothing, not even the field.
    if (!isAdded()) return;

    SortMethod old = this.sortMethod;
    // null resets to the default, and setting the same value again triggers no reload.
    this.sortMethod = (method == null) ? getDefaultSortMethod() : method;
    if (old != this.sortMethod) {
      onSortMethodChanged(old, this.sortMethod);
    }
  }

  private UserGridGalleryAdapter allAdapter;
  private UserGridGalleryAdapter newestAdapter;
  @NonNull
  private UserGridGalleryAdapter getCurrentAdapter() {
    return (SortMethod.NEWEST_FIRST == sortMethod) ? newestAdapter : allAdapter;
  }

  private void onSortMethodChanged(@NonNull SortMethod from, @NonNull SortMethod to) {
    AppLogger.logMessage(tag, "onSortMethodChange() - from " + from + " to " + to);
    // The adapter is swapped first so the reload's items land in the adapter that matches the new
    // order.
    recyclerView.setAdapter(getCurrentAdapter());
    // Only VIDEO_FIRST and NEWEST_FIRST reload; the reload is forced so it starts even while an
    // earlier load is still processing.
    switch (to) {
      case VIDEO_FIRST:
      case NEWEST_FIRST: {
        loadMedia(true, to, true, false);
        break;
      }
    }
  }
}
