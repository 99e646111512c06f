/*
 * Shows a pull-to-refresh list of small posts and loads it from the server ten posts at a time. A
 * caller supplies a PostRequestProvider that builds the request for a given limit and skip and
 * turns the response of type T into PostBase items. loadPage builds the call and requestPage runs
 * it. onPostsLoaded then either hands the first page to the adapter or appends later pages.
 * Swiping down calls refresh, which drops the held list and reloads from skip 0. Stopping a scroll
 * near the end of the list loads the next page. Every path through a load, success or failure,
 * ends by stopping the refresh spinner and clearing isLoading.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostTinyDisplayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * T is the raw response type of the provider's call; the view itself only ever deals with PostBase
 * lists.
 */
public class MainTinyPostView<T> extends RelativeLayout {

    // Use ButterKnife
    @BindView(R.id.post_swipe_view)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tiny_post_collection)
    protected AllPostTinyRecyclerView postRecyclerView;
    @BindView(R.id.bg_loading)
    protected ImageView loadingImage;

    /**
     * Zero is the only fragment type for which loadFirstPage sends a request; the value is also
     * handed to the recycler view.
     */
    private int fragmentType = 0;
    /**
     * Number of pages loaded so far, used to compute the skip of the next scroll load. It is set
     * from the skip of every non-empty page.
     */
    private int pageNumber = 1;
    /**
     * Set when a scroll load starts and cleared when its request ends, so a second scroll load
     * waits while one is in flight.
     */
    boolean isLoading = false;
    /**
     * Null until the first page arrives, and null again after refresh. setPostDataList replaces
     * the adapter's data only while this is null.
     */
    private List<PostBase> postDataList = null;
    /**
     * Without a provider, every load falls straight through to the failure path.
     */
    private PostRequestProvider<T> requestProvider = null;

    public void setFragment(int frgType) {
        fragmentType = frgType;
        postRecyclerView.setCurrentFragment(fragmentType);
    }

    public interface PostRequestProvider<T> {
        Call<T> createRequest(int limit, int skip);
        List<PostBase> parsePosts(T response);
    }

    public interface OnPostActionListener {
        void onPostAction(FeedPost post);
    }

    public void setPostActionListener(OnPostActionListener listener) {
        if(postRecyclerView != null) {
            postRecyclerView.setPostActionListener(listener);
        }
    }

    /**
     * Later calls are ignored while a list is held, which is why refresh clears postDataList
     * before reloading.
     */
    public void setPostDataList(List<PostBase> dataList) {
        AllPostTinyDisplayAdapter displayAdapter = (AllPostTinyDisplayAdapter) postRecyclerView.getAdapter();
        if(this.postDataList == null) {
            this.postDataList = dataList;
            displayAdapter.setPostDataList(postDataList);
        }
    }

    public void setRetrofitCallInterface(PostRequestProvider<T> provider) {
        this.requestProvider = provider;
    }

    /**
     * Only hides the loading image; whatever the list already shows stays on screen.
     */
    private void getDataFail(){
        loadingImage.setVisibility(GONE);
    }

    private void hideRefreshing() {
        if(swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public MainTinyPostView(Context context) {
        super(context);
        setupViews();
    }

    public MainTinyPostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public MainTinyPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTinyPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    private void setupViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_landing_discover_post_tiny, this, true);
        // Binding has to happen before the listeners below are attached, because they use the
        // bound views.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        refresh();
                                                    }
                                                }
        );

        postRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // onScrollStateChange, newState is state of RecyclerView;
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int visibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: 10 items loaded, 4 rows on screen, first visible at 6; 4 + 6 >= 10,
                    // so the next page is requested. The check below on visibleItem keeps a list
                    // that fits on screen from item 0 from loading more.
                    if(!isLoading && totalCount + visibleItem >= itemCount) {
                        // pages hold 10 posts each
                        if(visibleItem > 0) {
                            isLoading = true;
                            // After the first page pageNumber is 1, so this asks for skip 10.
                            // onPostsLoaded then sets pageNumber to 2, and the following scroll
                            // load asks for skip 20.
                            loadPage(pageNumber * 10);
                        }
                    }
                }
            }

        });
    }

    /**
     * Does nothing for a fragment type other than 0.
     */
    public void loadFirstPage() {
        if(fragmentType == 0)
            loadPage(0);
    }

    /**
     * skip is carried through to onPostsLoaded so that the page number can be worked out from it.
     */
    private void requestPage(Call<T> call, int skip) {
        ApiRequester.request(call)
            .subscribe(new BaseErrorSubscriber<T>() {
                @Override
                public void onError(Throwable throwable) {
                    // On error the spinner and loading image are cleared and isLoading is reset,
                    // so a later scroll can try again.
                    super.onError(throwable);
                    MainTinyPostView.this.getDataFail();
                    MainTinyPostView.this.hideRefreshing();
                    MainTinyPostView.this.isLoading = false;
                }

                @Override
                public void onSuccess(T data) {
                    List<PostBase> postBaseList = null;
                    if(MainTinyPostView.this.requestProvider != null) {
                        postBaseList = MainTinyPostView.this.requestProvider.parsePosts(data);
                        // Null entries in the parsed list are removed before use, so parsePosts
                        // must return a list that supports removal.
                        if(postBaseList != null)
                            postBaseList.removeAll(Collections.singleton(null));
                    }

                    // A null list, or having no provider, counts as a failed load rather than an
                    // empty page.
                    if(postBaseList != null)
                        onPostsLoaded(postBaseList, skip);
                    else
                        MainTinyPostView.this.getDataFail();

                    MainTinyPostView.this.hideRefreshing();
                    MainTinyPostView.this.isLoading = false;
                }
            });
    }

    /**
     * Unlike a scroll load, refresh runs whatever the value of isLoading.
     */
    public void refresh() {
        postDataList = null;
        loadPage(0);
    }

    /**
     * If there is no provider, or it returns no call, the view goes back to its idle state at
     * once, just as after a failed request.
     */
    private void loadPage(int skip) {
        Call<T> apiCall = null;
        if(requestProvider != null) {
            // request one page of 10 posts
            apiCall = requestProvider.createRequest(10, skip);
        }

        if(apiCall != null) {
            requestPage(apiCall, skip);
        } else {
            getDataFail();
            hideRefreshing();
            isLoading = false;
        }
    }

    /**
     * An empty page reaches the adapter only when nothing is held yet, such as after refresh;
     * otherwise setPostDataList ignores it. An empty page also leaves pageNumber as it was.
     */
    private void onPostsLoaded(List<PostBase> postsOfPage, int skip) {
        loadingImage.setVisibility(GONE);
        // 更新PostBase list兩種狀況： 1. 資料此筆是0; 2. 有資料
        if(postsOfPage.size() > 0) {
            // Example: skip 20 gives pageNumber 3, so the next scroll load asks for skip 30.
            pageNumber = skip / 10 + 1;
            if(postDataList == null) {
                // 1. 資料此筆是0
                setPostDataList(postsOfPage);
            } else {
                // 2. 有資料
                appendPosts(postsOfPage, postDataList.size());
            }
        }else {
            // 資料在此是0（並無資料可以填 pageSizeMax筆）
            setPostDataList(postsOfPage);
        }
    }

    /**
     * The new posts go to the adapter with the held list's current size as the index at which to
     * add them.
     */
    private void appendPosts(List<PostBase> newPostsToAppend, int startIndexToAppend) {
        if(postDataList == null)
            postDataList = new ArrayList<>();
        AllPostTinyDisplayAdapter allPostDisplayAdapter = (AllPostTinyDisplayAdapter) postRecyclerView.getAdapter();
        allPostDisplayAdapter.appendToPostDataList(newPostsToAppend, startIndexToAppend);
    }
}
