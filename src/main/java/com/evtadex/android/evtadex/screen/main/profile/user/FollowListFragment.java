/*
 * Shows a paged list of followers or followed users for one user in a RecyclerView, fetching 20 at
 * a time. followType 0 selects the followers endpoint and title, and any other value selects the
 * followings ones. onStart triggers a fetch, and a scroll listener fetches again when scrolling
 * stops at the end of the list. Each page is requested with loadedCount as its offset and appended
 * to the adapter, while isLoading and the spinner are set by the scroll trigger and cleared by
 * either result callback.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowersResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.connect.adapter.BuddyListAdapter;

import java.util.List;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class FollowListFragment extends BaseFragment {
    @BindView(R.id.follow_list_toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.follow_list)
    protected RecyclerView mFollowRecyclerView;
    @BindView(R.id.follow_list_loading)
    protected ImageView mLoading;

    private BuddyListAdapter adapter;
    /**
     * Offset for the next page; it grows by the number of items each successful page returns, so
     * an empty page leaves it unchanged.
     */
    private int loadedCount = 0;
    private int firstVisiblePosition;
    private int visibleCount;
    private int totalCount;
    /**
     * Stops the scroll trigger from starting a second request while one is pending; the onStart
     * fetch sets it too.
     */
    private boolean isLoading = false;

    private String userId;
    private int followType;

    public static FollowListFragment newInstance(final int followType, final String userId) {
        final Bundle args = new Bundle();
        final FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        // userId and followType are set directly on fields, not stored in the arguments bundle.
        fragment.userId = userId;
        fragment.followType = followType;
        return fragment;
    }

    public static FollowListFragment newInstanceForCurrentUser(final int followType) {
        final Bundle args = new Bundle();
        final FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        // Uses the current user's legacy id as the list owner.
        fragment.userId = UserAccountManager.getInstance().getLegacyUserId();
        fragment.followType = followType;
        return fragment;
    }

    private void loadFollowers() {
        FollowService service = ApiRequester.create(FollowService.class);
        Integer pageSize = 20;
        // Worked example: after two full pages loadedCount is 40, so the third request asks for 20
        // items starting at offset 40.
        ApiRequester.request(followType == 0 ? service.getFollowers(pageSize, Integer.valueOf(loadedCount), userId) : service.getFollowings(pageSize, Integer.valueOf(loadedCount), userId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<FollowersResult>>() {

                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        mLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(final ApiResponse<FollowersResult> apiResponse) {
                        // A null result or null item list adds nothing but still ends the loading
                        // state below.
                        ApiPager response = (FollowersResult) apiResponse.getResult();
                        if (response != null) {
                            List buddies = response.getItems();
                            if (buddies != null) {
                                // Items are appended, never replaced, so the list grows page by
                                // page.
                                adapter.addBuddies(buddies);
                                loadedCount += buddies.size();
                            }
                        }
                        isLoading = false;
                        mLoading.setVisibility(View.GONE);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        ButterKnife.bind(this, view);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });

        // Type 0 shows the followers title; any other value shows the following label.
        mToolbar.setTitle(followType == 0 ? R.string.lbl_user_profile_followers_title : R.string.btn_user_profile_following);

        adapter = new BuddyListAdapter();
        adapter.enableCheckmarks();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mFollowRecyclerView.setLayoutManager(layoutManager);
        mFollowRecyclerView.setAdapter(adapter);
        mFollowRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Checked only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached
                    if (!isLoading && (visibleCount + firstVisiblePosition) >= totalCount) {
                        // Set before the request so later idle events at the bottom don't start
                        // duplicates. Example: 8 rows visible from position 12 of 20 gives 12 + 8
                        // = 20 ≥ 20, so the next page loads; from position 5 it gives 13 and
                        // nothing loads.
                        isLoading = true;
                        mLoading.setVisibility(View.VISIBLE);
                        loadFollowers();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, the first included; the adapter already exists because onCreateView
        // runs before onStart.
        isLoading = true;
        loadFollowers();
    }
}
