/*
 * Shows one album's media in a three-column grid with pull-to-refresh, loading pages of 100 items.
 * When the view is created it requests the album header and the first page, and it requests the
 * next page each time the list scrolls to its end. All results go into
 * OrganizationGridGalleryAdapter. The loading flag is shared state that allows only one media
 * request at a time, and stopRefreshing clears it after success or error. entityId and albumId
 * must be set through newInstance before the view is created, because analytics and every request
 * read them.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.profile.adapter.OrganizationGridGalleryAdapter;

import java.util.HashMap;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class OrganizationGridGalleryFragment extends BaseFragment {

    private final static String TAG = OrganizationGridGalleryFragment.class.getSimpleName();

    @BindView(R.id.grid_media_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.swipe_view) SwipeRefreshLayout swipeRefreshLayout;

    private OrganizationGridGalleryAdapter adapter;
    /**
     * Set only by newInstance and sent only as an analytics parameter.
     */
    private String entityId;
    /**
     * Set only by newInstance; it identifies the album for both the album request and the media
     * requests.
     */
    private String albumId;
    /**
     * True while a media page request is pending; loadMedia ignores calls until stopRefreshing
     * resets it, so a scroll-end and a swipe cannot start overlapping requests.
     */
    private boolean loading = false;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_grid_gallery, container, false);
        ButterKnife.bind(this, view);

        // Runs every time the view is created; HashMap accepts a null id, so the event is still
        // logged if newInstance was given nulls.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitGalleryEvent, new HashMap<String, String>() {
            {
                put("entityId", entityId);
                put("albumId", albumId);
            }
        });

        // setupViews must run before refresh because the request callbacks write into the adapter
        // it creates.
        setupViews();
        refresh();
        return view;
    }

    private void stopRefreshing() {
        loading = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The album request always goes out, but the media part is skipped when a page request is
     * already pending.
     */
    public void refresh() {
        loadAlbum();
        loadMedia(0);
    }

    private void loadAlbum() {
        // Does not touch the loading flag, so it can run alongside a media page; a null result
        // leaves the adapter's album unchanged.
        ApiRequester.request(ApiRequester.create(AlbumService.class).getAlbum(albumId)).subscribe(new BaseErrorSubscriber<ApiResponse<AlbumData>>() {
            @Override
            public void onSuccess(ApiResponse<AlbumData> apiResponse) {
                AlbumData album = apiResponse.getResult();
                if (album != null) {
                    adapter.setAlbum(album);
                }
            }
        });
    }

    private void loadMedia(final int skip) {
        if (!loading) {
            loading = true;

            // Asks for up to 100 items starting at offset skip.
            ApiRequester.request(ApiRequester.create(AlbumService.class).listMedias(albumId, skip, 100)).subscribe(new BaseErrorSubscriber<ApiResponse<MediaResult>>() {
                @Override
                public void onSuccess(ApiResponse<MediaResult> apiResponse) {
                    // An offset of 0 means a fresh load, so existing items are cleared before the
                    // first page is added; later pages are appended.
                    if (skip == 0) {
                        adapter.clear();
                        if (apiResponse.getResult().getItems() != null) {
                            boolean hasAlbumCover = !apiResponse.getResult().getItems().isEmpty();
                        }
                    }

                    adapter.addMedia(apiResponse.getResult().getItems());
                    // Resets the flag and hides the swipe spinner, so the next scroll-end or swipe
                    // can request again.
                    stopRefreshing();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // Errors also reset the flag; otherwise one failed page would block every
                    // later load.
                    stopRefreshing();
                }
            });
        }
    }

    private void setupViews() {
        adapter = new OrganizationGridGalleryAdapter(getFragmentManager());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Full-row items take all 3 spans of the grid created above.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 spans the full row, type 1 a single column
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 3;
                    case 1:
                        return 1;
                }
                return -1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView recyclerView) {
                // Worked example: 100 loaded items give ceil(1.0) = 1 and offset 100; 0 items give
                // offset 0, which clears the list and reloads it.
                int mediaCount = adapter.getMediaCount();
                // Round up to the next page of 100 items
                int skip = (int) Math.ceil(mediaCount / 100.0) ;
                AppLogger.logMessage(TAG, "scrollEnd! " + mediaCount + ", skip: " + skip);

                loadMedia(skip * 100);
            }
        });

        recyclerView.addOnScrollListener(loadMoreScrollListener);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // A swipe reloads only the media from offset 0, not the album header.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedia(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3879 with RESULT_OK carries an index under "immersiveClosePosition" (0 when
        // absent); the adapter's getItemPosition converts it before the list scrolls there.
        if (requestCode == 3879) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("immersiveClosePosition", 0);
                position = adapter.getItemPosition(position);
                recyclerView.scrollToPosition(position);
            }
        } else if (requestCode == 10249) {
            // Request 10249 reloads the album and the first page only for result codes 10 or 20;
            // any other code is ignored.
            if (resultCode == 10 || resultCode == 20) {
                refresh();
            }
        } else {
            // Other request codes are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the ids straight into the fields that onCreateView and both requests read.
     */
    public static OrganizationGridGalleryFragment newInstance(String entityId, String albumId) {
        OrganizationGridGalleryFragment fragment = new OrganizationGridGalleryFragment();
        fragment.entityId = entityId;
        fragment.albumId = albumId;
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_community_org_profile_tab_album);
    }
}
