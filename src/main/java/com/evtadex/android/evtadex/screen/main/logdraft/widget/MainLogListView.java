/*
 * Shows a user's log posts in a pull-to-refresh list that pages through a shared feed cache.
 * bindFeed registers the view as a FeedCache listener under the page-type key and asks for offset
 * 0. requestFeed sends a query Bundle and sets the loading flag; the cache answers through onData,
 * which replaces or appends the adapter's items and then clears the flag. Reaching the list end
 * either reloads from offset 0 or asks for the next block of ten, depending on whether the last
 * answer came from the cache.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.datacenter.DataCenterListener;
import app.datacenter.FeedCache;
import app.media.PostBase;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost.FenveTixDisplayViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.SybevexDeviceRepository;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.AllPostListDisplayRecyclerView;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主介面的日誌頁面
 */

public class MainLogListView extends RelativeLayout implements DataCenterListener<FeedCache.FeedModel>{
    @BindView(R.id.log_list_swipe_view) protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_all_log_list) protected AllPostListDisplayRecyclerView postRecyclerView;
    @BindView(R.id.bg_loading) protected ImageView loadingImage;

    /**
     * Installed by setListAdapter; the view never creates one itself.
     */
    private com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter listAdapter;
    /**
     * Snapshot of the layout manager's counts, refreshed each time scrolling goes idle and used
     * only for the end-of-list check.
     */
    protected int visibleItemCount;
    protected int totalItemCount;
    protected int firstVisibleItem;
    /**
     * A feed type, not a row count: bindFeed replaces it with pageType, and its string form is
     * both the cache listener key and the "feed.fragment" query value.
     */
    private int pageSize = 16;
    private String userId = "";
    private String listenerKey = "";
    private int currentOffset = 0;
    /**
     * Pages received so far, in steps of ten: onPostsLoaded sets it to offset / 10 + 1, and the
     * next-page request asks for pageNumber * 10.
     */
    private int pageNumber = 1;
    /**
     * Set by requestFeed and cleared only by hideLoading after onData, so at most one query is
     * outstanding at a time.
     */
    boolean loading = false;
    /**
     * Whether the latest onData answer came from the cache; when true, reaching the end reloads
     * from offset 0 instead of paging.
     */
    boolean endReached = false;
    /**
     * Items last handed to the adapter; null means none were set since the last refresh, so the
     * next non-empty answer replaces rather than appends.
     */
    private List<PostBase> postDataList = null;

    /**
     * Told to show or hide the empty-state view; cleared on detach.
     */
    private NoDataListener noDataListener = null;

    public MainLogListView(Context context) {
        super(context);
        initViews();
    }

    public MainLogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainLogListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainLogListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ends a load: clears the loading guard so requestFeed accepts the next query, stops the
     * pull-to-refresh spinner and hides the loading image.
     */
    private void hideLoading() {
        loading = false;

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        loadingImage.setVisibility(GONE);
    }


    private void initViews() {
        // Inflates into this view and binds the three annotated fields, so they are non-null for
        // every step after this line.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_main_log_list_view, this, true));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        postRecyclerView.setHasFixedSize(true);
        postRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from offset 0 after dropping postDataList.
                refreshPosts();
            }
        });

        postRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle state, so the check runs once when scrolling stops
                // rather than on every scroll frame.
                if (newState == 0) {
                    // idle 狀態時加載
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the last item is visible: 5 visible from position 11 gives 16 >=
                    // 16 items. requestFeed sets loading, so no other request starts until the
                    // data arrives.
                    if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // Reaching the bottom here reloads from the start rather than fetching the
                        // next page.
                        refreshPosts();
                    }
                }
            }
        });

        LoadMoreScrollListener lmsl = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView recyclerView) {
                // After a cached answer the list is reloaded from offset 0; otherwise the next
                // page is requested.
                if (endReached) {
                    loadPosts(0);

                } else {
                    LinearLayoutManager vLayoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisible = vLayoutMgr.findLastVisibleItemPosition();
                    // The last visible post's publish time goes with the next-page query; a row
                    // that is not a FeedPost leaves it at 0.
                    PostBase post = postRecyclerView.getPostAt(lastVisible);
                    long publishTime = 0;

                    if (post instanceof FeedPost) {
                        FeedPost feedPost = (FeedPost) post;
                        publishTime = feedPost.getPublishTimeMillis();
                        publishTime = publishTime / 1000;// 毫秒轉為秒
                    }

                    // With pageNumber 2 (offset 10 loaded) this asks for offset 20; a post
                    // published at 1,700,000 ms is sent as 1700 seconds.
                    requestFeed(pageNumber * 10, publishTime);
                }
            }
        });
        postRecyclerView.addOnScrollListener(lmsl);
    }

    /**
     * Decides empty-state visibility by comparing item counts with the header count, so a list
     * holding only its header counts as empty.
     */
    private void updateNoDataState() {
        // 真正的項目數量
        int dataCount = 0, headerNumber = 0;

        if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
            dataCount = postRecyclerView.getAdapter().getItemCount();

            if (postRecyclerView.getAdapter() instanceof SybevexDeviceRepository) {
                // A header-only adapter has item count 1 and headerNumber 1, which the checks
                // below treat as no data.
                headerNumber = ((SybevexDeviceRepository) postRecyclerView.getAdapter()).isHasHeader() ? 1 : 0;
            }
        }

        if (postDataList != null) {// 代表有跑過 loadPosts

            // The empty state shows only when both the stored list and the adapter hold nothing
            // beyond the header; any real item hides it.
            if (postDataList.size() == headerNumber && dataCount == headerNumber) {
                // get empty data
                if (noDataListener != null) {
                    noDataListener.setNoDataVisible(true);
                }
            } else {
                if (noDataListener != null) {
                    noDataListener.setNoDataVisible(false);
                }
            }

        } else {
            // Without a stored list the empty state can be shown here but never hidden.
            if (dataCount == headerNumber) {
                if (noDataListener != null) {
                    noDataListener.setNoDataVisible(true);
                }
            }
        }
    }

    /**
     * A null list becomes a new empty ArrayList, so the adapter always receives a non-null list
     * and postDataList is non-null afterwards.
     */
    private void setPostDataList(@Nullable List<PostBase> inDataList) {
        if (inDataList == null) {
            postDataList = new ArrayList<>();
        } else {
            postDataList = inDataList;
        }
        // With no adapter installed the cast yields null and setItems throws a
        // NullPointerException.
        DraftLogAdapter adapter = (DraftLogAdapter) postRecyclerView.getAdapter();
        adapter.setItems(postDataList);
    }

    public void scrollToTop() {
        if (postRecyclerView != null) {
            if (postRecyclerView.getAdapter() instanceof AllPostDisplayAdapter) {
                AllPostDisplayAdapter userFragAdapter = (AllPostDisplayAdapter) postRecyclerView.getAdapter();
                // Position 1 skips the header row so the first post lands at the top.
                if (userFragAdapter.isHasHeader()) {
                    postRecyclerView.scrollToPosition(1);
                } else {
                    postRecyclerView.scrollToPosition(0);
                }

            } else {
                postRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Only the last fully laid-out row is notified, and only when it is a
     * FenveTixDisplayViewHolder.
     */
    public void notifyLastVisibleHolderAttached() {
        RecyclerView.LayoutManager layoutManager = postRecyclerView.getLayoutManager();
        FenveTixDisplayViewHolder fenveTixDisplayViewHolder = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            RecyclerView.ViewHolder lastVisibleHolder = postRecyclerView.findViewHolderForAdapterPosition(linearManager.findLastVisibleItemPosition());
            if (lastVisibleHolder instanceof FenveTixDisplayViewHolder) {
                fenveTixDisplayViewHolder = (FenveTixDisplayViewHolder) lastVisibleHolder;
            }
        }

        if (fenveTixDisplayViewHolder != null) {
            fenveTixDisplayViewHolder.notifyHolderAttached();
        }
    }

    /**
     * Mirrors notifyLastVisibleHolderAttached, calling notifyHolderDetached on the last visible
     * FenveTixDisplayViewHolder if there is one.
     */
    public void notifyLastVisibleHolderDetached() {
        RecyclerView.LayoutManager layoutManager = postRecyclerView.getLayoutManager();
        FenveTixDisplayViewHolder fenveTixDisplayViewHolder = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            RecyclerView.ViewHolder lastVisibleHolder = postRecyclerView.findViewHolderForAdapterPosition(linearManager.findLastVisibleItemPosition());
            if (lastVisibleHolder instanceof FenveTixDisplayViewHolder) {
                fenveTixDisplayViewHolder = (FenveTixDisplayViewHolder) lastVisibleHolder;
            }
        }

        if (fenveTixDisplayViewHolder != null) {
            fenveTixDisplayViewHolder.notifyHolderDetached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters with the current pageSize as key, which matches the registration only while
        // pageSize keeps the value bindFeed gave it.
        FeedCache.getInstance().unregisterDataCenterListener(String.valueOf(pageSize), this);
        postDataList = null;
        noDataListener = null;
    }

    /**
     * Must be a DraftLogAdapter, since setPostDataList and appendPosts cast to that type.
     */
    public void setListAdapter(BaseLogAdapter adapter) {
        this.listAdapter = adapter;
        postRecyclerView.setAdapter(this.listAdapter);
    }

    public void setLoadingViewVisible(boolean visible) {
        if (visible) {
            loadingImage.setVisibility(VISIBLE);
        } else {
            loadingImage.setVisibility(GONE);
        }
    }

    public void setNoDataAtListListener(NoDataListener listener) {
        noDataListener = listener;
    }

    //================================
    // load data

    public void bindFeed(String userId, int pageType) {
        // Call after setListAdapter, since the answer to this first query is written into the
        // adapter.
        this.userId = userId;
        pageSize = pageType;
        postRecyclerView.setCurrentFragment(pageType);
        // The returned key is sent with every query under "dc.listener.key".
        listenerKey = FeedCache.getInstance().registerDataCenterListener(String.valueOf(pageSize), this);
        loadPosts(0);
    }

    public void refreshPosts() {
        // If the offset-0 answer is empty, the list stays null, so updateNoDataState can show the
        // empty state but not hide it.
        postDataList = null;
        loadPosts(0);
    }

    private void loadPosts(int offset) {
        requestFeed(offset, 0);
    }

    private void requestFeed(int offset, long publishedTime) {
        // A call made while a query is outstanding is dropped, not queued.
        if (!loading) {
            loading = true;
            loadingImage.setVisibility(VISIBLE);

            // 避免同 offset 重複加載
            if (offset == 0 || offset != currentOffset) {
                Bundle queryBundle = new Bundle();
                queryBundle.putInt("feed.fragment", pageSize);
                queryBundle.putInt("feed.offset", offset);
                queryBundle.putLong("feed.publishedTime", publishedTime);
                queryBundle.putString("dc.listener.key", listenerKey);
                queryBundle.putString("feed.userId", userId);

                // The answer arrives later through onData, not as a return value.
                FeedCache.getInstance().query(queryBundle);
            }
        }
    }

    private void onPostsLoaded(List<PostBase> postList, int offset) {
        loadingImage.setVisibility(GONE);

        // A null or empty answer keeps the current items and pageNumber.
        if (postList != null && !postList.isEmpty()) {//有新資料
            // Offset 0 gives page 1 and offset 20 gives page 3.
            pageNumber = offset / 10 + 1;

            if (offset == 0) {// offset = 0 表示重新刷新時
                setPostDataList(postList);

            } else {
                // A later page with no stored list, as after a cache/network switch in onData,
                // replaces the items instead of appending.
                if (postDataList == null) {
                    setPostDataList(postList);
                } else {
                    appendPosts(postList);
                }
            }
        }

        // Empty-state checks run only for first-page answers.
        if (offset == 0) {
            updateNoDataState();
        }
    }

    private void appendPosts(List<PostBase> postList) {
        DraftLogAdapter adapter = (DraftLogAdapter) postRecyclerView.getAdapter();
        adapter.appendToPostDataList(postList);
    }

    //============================
    // auto refresh
    @Override
    public void onData(FeedCache.FeedModel feedData) {
        AppLogger.logMessage(FeedCache.TAG, "updateDcData: " + feedData);
        List<PostBase> postList = feedData.getListData();

        // When the source flips between cache and network and the answer has posts, the stored
        // list is dropped so a later-page answer replaces the items rather than mixing both
        // sources.
        if (endReached != feedData.isFromCache()) {
            if (postList != null && !postList.isEmpty()) {
                postDataList = null;
            }
        }

        onPostsLoaded(postList, feedData.getOffset());
        // Runs after onPostsLoaded, so loading stays true until the items are in the adapter.
        hideLoading();

        // Updated last, so the comparison above sees the previous answer's source.
        endReached = feedData.isFromCache();
    }
}
