/*
 * Shows a paged, swipe-refreshable list of dive groups. fetchGroups loads the user's groups or all
 * groups, and searchGroups runs a text search; both request 10 items at offset page*10 and pass
 * the results through displayGroups to DiveGroupRecyclerView. The loading flag allows only one
 * request at a time. currentPage holds the sort index of the last successful load, and
 * currentQuery decides whether refresh and paging call fetchGroups or searchGroups. Scrolling to
 * the last item requests page lastPage+1; pulling to refresh reloads page 0 with the current sort
 * and query.
 */
package com.evtadex.android.evtadex.screen.main.community.widget;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;
import app.group.model.GroupProfileData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.HashMap;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class DiveGroupDisplayView extends RelativeLayout {
    /**
     * Despite its name, this holds the sortKeys index of the last successful load; refresh and
     * paging reuse it.
     */
    private int currentPage = 0;
    /**
     * When empty, refresh and paging call fetchGroups; otherwise they call searchGroups. Only a
     * successful search sets it, and handleGroupResponse resets it to empty.
     */
    private String currentQuery = "";
    /**
     * -1 until a page has been displayed. Paging asks for lastPage+1 only when that is above 0, so
     * scrolling before the first result requests nothing.
     */
    private int lastPage = -1;

    @BindView(R.id.dive_group_swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.dive_group_main_recycler_view)
    protected DiveGroupRecyclerView diveGroupRecyclerView;

    @BindView(R.id.bg_loading_divedisplay)
    protected ImageView loadingImage;

    private String fragmentName;
    /**
     * Set when a request starts and cleared on its response or error; while it is set, new fetch
     * and search calls return at once.
     */
    private boolean loading = false;
    private OnGroupsUpdatedListener listener;
    /**
     * Updated only by page-0 fetch responses and page-0 fetch errors; searches never change it.
     */
    private boolean listEmpty = false;

    /**
     * Sort and viewType arguments index this array, so they must be 0–2; negative values are
     * mapped to 0 by the callers.
     */
    public static final String[] sortKeys = new String[]{
            "popularity",
            "postCount",
            "memberCount"
    };

    public interface OnGroupsUpdatedListener {
        void onGroupsUpdated();
    }

    public DiveGroupDisplayView(Context context) {
        super(context);

        initViews();
    }

    public DiveGroupDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DiveGroupDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DiveGroupDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public boolean isListEmpty() {
        return listEmpty;
    }

    public int getGroupListSize() {
        return diveGroupRecyclerView.getAdapter().getItemCount();
    }

    public void setFragment(String fragmentName) {
        this.fragmentName = fragmentName;
        // Loads page 0 with sort index 0.
        fetchGroups(0, 0);
    }

    public void openFragment(String fragmentName, int sort) {
        this.fragmentName = fragmentName;
        fetchGroups(sort, 0);
    }

    public void setOnGroupsUpdatedListener(OnGroupsUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs when scrolling settles with the last adapter item visible. For example, with lastPage 1
     * and 20 items, seeing item 19 requests page 2, which is offset 20.
     */
    private void setupPaging() {
        diveGroupRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                            diveGroupRecyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager
                            .findLastVisibleItemPosition();
                    if (lastVisibleItemPosition
                            == diveGroupRecyclerView.getAdapter().getItemCount() - 1) {
                        int lastPosition = diveGroupRecyclerView.getAdapter().getItemCount();
                        int newPage = lastPage + 1;
                        if (newPage > 0) {
                            if (TextUtils.isEmpty(currentQuery)) {
                                fetchGroups(currentPage, newPage);
                            } else {
                                searchGroups(currentQuery, currentPage, newPage);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * For FRAGMENT_ALL_GROUPS, only groups whose privacy is "public" (any case) are passed on,
     * with the flag false. Every other fragment gets the list unfiltered with the flag true. A
     * null list is passed as null.
     */
    private void showGroupList(ArrayList<GroupProfileData> groupList, int page) {
        if ("FRAGMENT_ALL_GROUPS".equalsIgnoreCase(fragmentName)) {
            if (groupList != null) {
                ArrayList<GroupProfileData> filteredGroups = new ArrayList<>();
                for (GroupProfileData group : groupList) {
                    if ("public".equalsIgnoreCase(group.getGroupPrivacy())) {
                        filteredGroups.add(group);
                    }
                }
                diveGroupRecyclerView.setDiveGroups(filteredGroups, false, page);
            } else {
                diveGroupRecyclerView.setDiveGroups(null, false, page);
            }
        } else {
            diveGroupRecyclerView.setDiveGroups(groupList, true, page);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_dive_group_display, this, true);
        ButterKnife.bind(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 0 and keeps the current sort and query.
                if (TextUtils.isEmpty(currentQuery)) {
                    fetchGroups(currentPage, 0);
                } else {
                    searchGroups(currentQuery, currentPage, 0);
                }
            }
        });

        setupPaging();
    }

    /**
     * viewType is the sort index; negative values become 0. The call does nothing while another
     * request is loading, or when needsReload says the data is already present and no refresh is
     * in progress. currentQuery and currentPage change only when the response carries items.
     */
    public void searchGroups(final String query, int viewType, final int page) {
        final int requestedSort;
        if (viewType < 0) {
            requestedSort = 0;
        } else {
            requestedSort = viewType;
        }

        boolean dataSetRequiredFlag = needsReload(query, requestedSort, page);
        if ((!dataSetRequiredFlag && !swipeRefreshLayout.isRefreshing()) || loading) {
            return;
        }

        loading = true;

        if (!swipeRefreshLayout.isRefreshing()) {
            loadingImage.setVisibility(View.VISIBLE);
        }

        // Ten items per page; page 2, for example, asks for items starting at offset 20.
        ApiRequester.request(ApiRequester.create(GroupService.class).searchGroups(
                10,
                (page * 10),
                sortKeys[requestedSort],
                query
        )).subscribe(new BaseErrorSubscriber<ApiResponse<GroupListResult>>() {
            @Override
            public void onSuccess(ApiResponse<GroupListResult> response) {
                if (response != null && response.getResult() != null
                        && response.getResult() != null && response.getResult().getItems() != null) {
                    ArrayList<GroupProfileData> groupList = new ArrayList<>(response.getResult().getItems());
                    currentQuery = query;
                    currentPage = requestedSort;
                    displayGroups(groupList, page);
                }

                // If the response has no items, loading is still reset here so later fetches can run.
                loading = false;
                loadingImage.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                loading = false;
                loadingImage.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Logged for every search that passes the guard above, before any response arrives.
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.searchGrouEvent,
                new HashMap<String, String>() {{
                    put("target", query);
                }});
    }

    /**
     * itemView is the sort index, and negative values become 0. Unlike searchGroups, this checks
     * only the loading flag, so the same page can be fetched again.
     */
    public void fetchGroups(int itemView, final int page) {
        final int viewType;
        if (itemView < 0) {
            viewType = 0;
        } else {
            viewType = itemView;
        }

        if (loading) {
            // disallow async tasks overwrite
            return;
        }

        loading = true;

        if (!swipeRefreshLayout.isRefreshing()) {
            loadingImage.setVisibility(View.VISIBLE);
        }

        GroupService groupService = ApiRequester.create(GroupService.class);
        // The user's groups request takes no sort key, but viewType is still stored as currentPage
        // on success.
        if ("FRAGMENT_YOUR_GROUPS".equalsIgnoreCase(fragmentName)) {
            ApiRequester.request(groupService
                    .getMyGroups(10, page * 10))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<GroupListResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<GroupListResult> response) {
                            handleGroupResponse(response, viewType, page);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            handleLoadError(page);
                        }
                    });
        } else {
            ApiRequester.request(groupService
                    .getAllGroups(10, page * 10, sortKeys[viewType]))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<GroupListResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<GroupListResult> response) {
                            handleGroupResponse(response, viewType, page);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            handleLoadError(page);
                        }
                    });
        }
    }

    /**
     * True for a different query (ignoring case), a different sort index, or a new page that the
     * adapter does not yet fully hold. For example, with lastPage 0 and 10 items, page 1 gives 10
     * < 20, which is true; with 20 items already shown it gives false.
     */
    private boolean needsReload(String query, int requestedSort, int page) {
        // new query
        // different query type
        // more on next pages
        return !currentQuery.equalsIgnoreCase(query) || requestedSort != currentPage ||
                (page != lastPage && (diveGroupRecyclerView.getAdapter().getItemCount() < (page + 1) * 10));
    }

    /**
     * A page-0 response sets listEmpty from whether it has items. Clearing currentQuery makes
     * later paging and refresh use fetchGroups. A null result changes only the loading indicators.
     */
    private void handleGroupResponse(ApiResponse<GroupListResult> response, int requestedSort, int page) {
        if (response != null && response.getResult() != null
                && response.getResult() != null && response.getResult().getItems() != null) {
            GroupListResult result = response.getResult();
            ArrayList<GroupProfileData> groupList = new ArrayList<>(result.getItems());
            if (page == 0) {
                // first time received group data
                if (groupList.isEmpty()) {
                    listEmpty = true;
                } else {
                    listEmpty = false;
                }
            }
            displayGroups(groupList, page);
            currentPage = requestedSort;
            currentQuery = "";
        }
        loading = false;
        loadingImage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only a failed first page marks the list empty; errors on later pages leave the items already
     * shown.
     */
    private void handleLoadError(int page) {
        if (page == 0) {
            listEmpty = true;
        }
        loading = false;
        loadingImage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * lastPage is recorded here, so needsReload and paging compute the next page from it. Page 0
     * scrolls back to the top.
     */
    private void displayGroups(ArrayList<GroupProfileData> groupList, int page) {
        lastPage = page;
        showGroupList(groupList, page);
        diveGroupRecyclerView.setIsSuggestGroup(false);

        if (page == 0) {
            diveGroupRecyclerView.scrollToPosition(0);
        }

        loading = false;

        // For FRAGMENT_YOUR_GROUPS (exact case), the listener is notified when it is set and the
        // list is non-null; otherwise currentQuery is cleared.
        if ("FRAGMENT_YOUR_GROUPS".equals(fragmentName)) {
            if (listener == null || groupList == null) {
                currentQuery = "";
            } else {
                listener.onGroupsUpdated();
            }
        }
    }
}
