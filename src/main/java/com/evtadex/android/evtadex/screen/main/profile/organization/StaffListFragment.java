/*
 * Shows an organization's staff as a vertical list that is fetched from the organization service
 * 20 entries at a time and appended to the adapter. Every call to onStart requests a page at the
 * current loadedCount unless one is pending. A further page is requested when scrolling stops with
 * the last item on screen. The loading flag and the spinner gate both triggers, and either callback
 * clears them. loadedCount is the offset for the next request and grows by the number of entries
 * received.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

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

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffResult;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.profile.adapter.StaffAdapter;

import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class StaffListFragment extends BaseFragment {
    @BindView(R.id.entity_staff)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.follow_list_toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.follow_list_loading)
    protected ImageView mLoading;

    /**
     * Start index of the next page. It only advances on success, so after a failure the next
     * trigger asks again at the same offset.
     */
    private int loadedCount = 0;
    /**
     * Layout snapshot taken when scrolling settles. Example: with 20 items, first visible 14 and 6
     * children on screen, 14 + 6 >= 20 starts a load.
     */
    private int firstVisiblePosition, childCount, itemCount;
    /**
     * True while a request is outstanding, so repeated idle events don't request
     * the same offset twice; both callbacks reset it.
     */
    private boolean loading = false;
    private StaffAdapter staffAdapter;
    /**
     * Assigned directly by newInstance rather than read from the arguments Bundle.
     */
    private String entityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_staff_list, container, false);
        ButterKnife.bind(this, view);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mToolbar.setTitle(R.string.lbl_org_profile_team_satff);

        staffAdapter = new StaffAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(staffAdapter);
        // The check runs only when scrolling goes idle, not on every scroll step, so one fling
        // leads to at most one check.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the last item is visible
                    if (!loading && (firstVisiblePosition + childCount >= itemCount)) {
                        // Set before the request starts so idle events during the call are
                        // ignored.
                        loading = true;
                        mLoading.setVisibility(View.VISIBLE);

                        loadStaff();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Like the scroll path, this call sets the loading flag and shows the spinner.
        if (!loading) {
            loading = true;
            mLoading.setVisibility(View.VISIBLE);
            loadStaff();
        }
    }

    private void loadStaff() {
        // Asks for 20 entries starting at loadedCount; the result arrives in the subscriber below.
        ApiRequester.request(ApiRequester.create(OrganizationService.class)
                .listStaffs(entityId, loadedCount, 20)).subscribe(new BaseErrorSubscriber<ApiResponse<StaffResult>>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                loading = false;
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ApiResponse<StaffResult> response) {
                // A null result or a null item list leaves the adapter and the offset unchanged,
                // but the flag and spinner are still cleared.
                StaffResult pager = response.getResult();
                if (pager != null) {
                    List items = pager.getItems();
                    if (items != null) {
                        staffAdapter.addStaff(items);
                        // Example: after two full pages loadedCount is 40, so the next request
                        // starts at 40.
                        loadedCount += items.size();
                    }
                }
                loading = false;
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    public static StaffListFragment newInstance(String entityId) {
        Bundle args = new Bundle();
        StaffListFragment fragment = new StaffListFragment();
        // The Bundle stays empty; the id travels only through the field below.
        fragment.setArguments(args);
        fragment.entityId = entityId;

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // No title is supplied here; the toolbar title is set from a string resource in
        // onCreateView.
        return null;
    }
}
