/*
 * Shows a three-column grid of media for a country, region or dive spot, chosen by the card type
 * in the fragment arguments. onCreate reads the arguments, onCreateView binds the views, sets up
 * the grid and starts the first load. Swipe-to-refresh restarts from offset zero, and reaching the
 * end of the list appends the next page. A small UiState machine stops overlapping requests:
 * loadMedia moves to QUERY_DATA and finishLoading returns to WAIT_FOR_USER_INTERACTION on success
 * or error. loadedCount carries the paging offset between requests.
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
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.feed.model.ItemCheckListener;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.profile.adapter.UserGridGalleryAdapter;

import app.api.observer.BaseErrorSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class GridGalleryAlbumFragment extends BaseFragment implements Selectable {

  /**
   * Both views are injected by ButterKnife.bind in onCreateView, so they are null until then and
   * setupViews must not run earlier.
   */
  @BindView(R.id.grid_media_recyclerview) RecyclerView recyclerView;
  @BindView(R.id.swipe_view) SwipeRefreshLayout swipeRefreshLayout;

  private PlanetSectionType cardViewType;
  private String title;
  private String countryCode;
  private String targetId;

  /**
   * Offset sent with each request; reset to 0 on refresh and advanced by the number of items in
   * each non-empty response.
   */
  private int loadedCount = 0;
  private UserGridGalleryAdapter adapter;

  /**
   * Chooses what reaching the list end does: true restarts from offset zero, false appends the
   * next page.
   */
  private boolean refreshOnScroll = false;

  /**
   * Starts at INITIALIZE; only setUiState changes it, and loadMedia refuses to start while it is
   * QUERY_DATA.
   */
  @NonNull private UiState uiState = UiState.INITIALIZE;

  private enum UiState {
    INITIALIZE("INITIALIZE"),
    QUERY_DATA("QUERY_DATA"),
    WAIT_FOR_USER_INTERACTION("WAIT_FOR_USER_INTERACTION");

    @NonNull public final String displayName;

    UiState(@NonNull String displayName) {
      this.displayName = displayName;
    }
  }

  private enum AlbumMode {
    ALBUM("ALBUM"),
    ALBUM_MEDIA("ALBUM_MEDIA");

    @NonNull public final String displayName;

    AlbumMode(@NonNull String displayName) {
      this.displayName = displayName;
    }
  }

  private AlbumMode mode = AlbumMode.ALBUM;

  /**
   * Runs on both success and error so the state always leaves QUERY_DATA and the next load can
   * start; it also stops the pull-to-refresh spinner if it is showing.
   */
  private void finishLoading() {
    setUiState(UiState.WAIT_FOR_USER_INTERACTION);
    // swipe refresh
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  private void setupViews() {
    adapter = new UserGridGalleryAdapter();
    UserGridGalleryAdapter recentAlbumAdapter = new UserGridGalleryAdapter();

    // Rows are three cells wide; the span lookup below lets one item fill a full row or take a
    // single cell.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // view type 0 spans the full row, view type 1 a single cell
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType != 0) {
          if (itemViewType != 1) {
            return -1;
          }
          return 1;
        }
        return 3;
      }
    });
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);

    // When the scroll listener reports the end of the list, loadMedia starts the next request;
    // repeated end events while a request is running are ignored by its QUERY_DATA check.
    LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
      @Override
      public void onReachedEnd(RecyclerView recyclerView) {
        int totalMediaCount = adapter.getMediaCount();
        // Rounds the media count up to hundreds, for example 250 items give ceil(2.5) = 3; it
        // feeds the log line below.
        int skipCount = (int) Math.ceil(totalMediaCount / 100.0);

        AppLogger.logMessage(tag, "scrollEnd! " + totalMediaCount + ", skip: " + skipCount);
        if (refreshOnScroll) {
          loadMedia(true);
        } else {
          loadMedia(false);
        }
      }
    });
    recyclerView.addOnScrollListener(loadMoreScrollListener);

    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
    // Pull-to-refresh resets the offset to zero, so the first non-empty response clears the
    // adapter and replaces the grid.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadMedia(true);
      }
    });

    // Asks the hosting context to hide its sort item and show its switch-view item; nothing
    // happens if the host does not implement ItemCheckListener.
    setSortVisible(false);
    setSwitchViewVisible(true);
  }

  /**
   * A public no-argument constructor lets the framework recreate the fragment; configuration comes
   * only from the arguments Bundle.
   */
  public GridGalleryAlbumFragment() {

  }

  /**
   * Sets no arguments, so the caller must supply the card type, title, country code and id;
   * without a card type loadMedia makes no request.
   */
  public static GridGalleryAlbumFragment newInstance() {
    return new GridGalleryAlbumFragment();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For request code 3879 with RESULT_OK, the Intent must be non-null. It reads the media id
    // from "immersiveClosePosition" (0 if absent), maps it to an adapter position and scrolls the
    // grid there.
    if (requestCode == 3879 && resultCode == Activity.RESULT_OK) {
      int scrollingMediaId = data.getIntExtra("immersiveClosePosition", 0);
      int adapterPosition = adapter.findItemPosition(scrollingMediaId);
      recyclerView.scrollToPosition(adapterPosition);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The card type picks the query; countryCode is used only for country media and targetId for
      // region or spot media; title is optional and used by getTitle.
      cardViewType = (PlanetSectionType) bundle.getSerializable("key.card.view.type");
      title = bundle.getString("key.title");
      countryCode = bundle.getString("key.country.code");
      targetId = bundle.getString("key.id");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated without attaching to the container; binding must come before setupViews because
    // setupViews uses both bound views, and loadMedia(true) then fetches the first page.
    View rootView = inflater.inflate(R.layout.fragment_grid_gallery, container, false);
    ButterKnife.bind(this, rootView);
    setupViews();
    loadMedia(true);
    return rootView;
  }

  @Override
  public String getPageName() {
    return "viewPlanetMediaListPage";
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Copies each item into a new List<DbMedia>, relying on MediaData being usable as DbMedia; it
   * expects a non-null list, and an empty input gives an empty list.
   */
  private List<DbMedia> toDbMediaList(List<MediaData> mediaDataList) {
    List<DbMedia> mediaList = new ArrayList<>();
    for (MediaData mediaData : mediaDataList) {
      mediaList.add(mediaData);
    }
    return mediaList;
  }

  /**
   * Entry point for every load: initial, refresh and scroll-to-end. A call made while a request is
   * running is dropped, and refresh only resets the offset; the adapter is cleared later, when
   * data arrives.
   */
  private void loadMedia(boolean refresh) {
    if (isInState(UiState.QUERY_DATA)) {
      return;
    }
    setUiState(UiState.QUERY_DATA);
    if (refresh) {
      loadedCount = 0;
    }
    if (cardViewType == null) {
      return;
    }

    Call<ApiResponse<MediaResult>> apiCall = null;
    MediaService mediaService = ApiRequester.create(MediaService.class);

    // The last two arguments are the running loadedCount and 50; for example, after two full
    // responses of 50 a spot request goes out with offset 100.
    switch (cardViewType) {
      case COUNTRY_PROFILE_MEDIA:
        // Every case passes the type, then the country code or id, then the sort.
        apiCall = mediaService.getRecommendedMedia("country", countryCode, MediaService.SortMethod.POPULARITY.value, loadedCount, 50);
        break;
      case REGION_PROFILE_MEDIA:
        apiCall = mediaService.getRecommendedMedia("region", targetId, MediaService.SortMethod.POPULARITY.value, loadedCount, 50);
        break;
      case SPOT_PROFILE_MEDIA:
        apiCall = mediaService.getRecommendedMedia("spot", targetId, MediaService.SortMethod.POPULARITY.value, loadedCount, 50);
        break;
      // Other card types leave apiCall null, so no request is sent.
      default:
        break;
    }

    if (apiCall != null) {
      ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<MediaResult>>() {
        @Override
        public void onError(Throwable throwable) {
          // On failure the grid keeps whatever it already shows; only the loading state and
          // spinner are reset.
          super.onError(throwable);
          finishLoading();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
          super.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(ApiResponse<MediaResult> mediaResult) {
          // Loading state is reset before the payload is examined, so an empty or null result
          // still allows the next request.
          finishLoading();
          MediaResult result = mediaResult.getResult();
          if (result != null) {
            List<MediaData> mediaDataList = result.getItems();
            List<DbMedia> dbMediaList = toDbMediaList(mediaDataList);
            // An empty page changes nothing: the adapter keeps its items and loadedCount stays
            // put, so a refresh that returns nothing leaves the old grid visible.
            if (!dbMediaList.isEmpty()) {
              // An offset of 0 means this is the first page after a refresh or the initial load.
              // For example, refreshing a grid of 100 items resets loadedCount to 0, so 50 new
              // items clear the adapter, are added, and set loadedCount to 50.
              if (loadedCount == 0) {
                adapter.clear();
              }
              adapter.addMedia(dbMediaList);
              loadedCount += mediaDataList.size();
            }
          }
        }
      });
    }
  }

  /**
   * Reports the sort item's visibility through the host's ItemCheckListener; if getContext() is
   * null or the host does not implement it, the call does nothing.
   */
  public void setSortVisible(boolean visible) {
    ItemCheckListener itemCheckListener = (getContext() instanceof ItemCheckListener) ? (ItemCheckListener) getContext() : null;
    if (itemCheckListener != null) {
      itemCheckListener.onItemCheckChanged(R.id.sort, visible);
    }
  }

  public void setSwitchViewVisible(boolean visible) {
    ItemCheckListener itemCheckListener = (getContext() instanceof ItemCheckListener) ? (ItemCheckListener) getContext() : null;
    if (itemCheckListener != null) {
      itemCheckListener.onItemCheckChanged(R.id.switch_view, visible);
    }
  }

  /**
   * Setting the current state again is ignored, so only real transitions are stored and logged.
   */
  private void setUiState(@NonNull UiState targetUiState) {
    UiState oldState = uiState;
    if (targetUiState == oldState) {
      return;
    }
    uiState = targetUiState;
    logStateChange(oldState, targetUiState);
  }

  /**
   * Falls back to the common gallery label when the arguments gave no title or an empty one.
   */
  @Override
  public String getTitle(Context context) {
    if (!TextUtils.isEmpty(title)) {
      return title;
    }
    return context.getString(R.string.lbl_common_gallery);
  }

  /**
   * Always reports not selected to the Selectable interface.
   */
  @Override
  public boolean isSelected() {
    return false;
  }

  @Override
  protected boolean isNetworkRequired() {
    return false;
  }

  private void logStateChange(UiState oldState, UiState newState) {
    AppLogger.logMessage(tag, "onUiStateChanged() - from " + oldState + " to " + newState);
  }

  /**
   * Compares by identity, which is exact for enum constants.
   */
  private boolean isInState(UiState state) {
    return state == uiState;
  }
}
