/*
 * Shows a server-backed, filterable, sortable and paged list of organizations. A horizontal label
 * list picks organization types. A label click, a swipe, a sort choice or each view creation
 * reloads from offset zero, while scrolling to the last row asks for the next page of 20. Each
 * request carries the last known location, a sort key and the comma-joined type keys. A generation
 * counter, shared between loadOrganizations and its callbacks, drops successes from requests sent
 * before the latest refresh; accepted results go through showOrganizations to the list adapter
 * along with the refresh flag.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.community.adapter.OrganizationAdapter;
import com.evtadex.android.evtadex.screen.main.community.adapter.OrganizationLabelAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class OrganizationFragment extends BaseFragment {

    // Sort keys sent to the server, indexed by the sort dialog's selection
    public static final String[] SORT_KEYS = { "geo", "posttime", "follower" };

    @BindView(R.id.org_list_swipe_refresh_layout)
    SwipeRefreshLayout orgSwipeRefreshLayout;
    @BindView(R.id.org_label_list)
    RecyclerView orgLabelRecycleView;
    @BindView(R.id.org_list)
    RecyclerView orgRecycleView;
    private OrganizationLabelAdapter labelAdapter;
    private OrganizationAdapter listAdapter;
    /**
     * Index into SORT_KEYS and the pre-checked row of the sort dialog; it starts at 0, so the
     * first load uses "geo".
     */
    private int sortIndex = 0;
    /**
     * Paging position sent with each request; reset to 0 on refresh and raised by 20 after each
     * accepted success, so this step must match the page size passed to listEntities.
     */
    private int offset = 0;
    /**
     * Bumped on every refresh so responses to requests sent before it are ignored.
     */
    private int loadGeneration = 0;

    /**
     * Asks for the next page whenever scrolling comes to rest with the final adapter row on
     * screen, so it can fire again each time the user settles at the bottom.
     */
    private void setupScrollListener() {
        orgRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because onCreateView installs a CustomLinearLayoutManager,
                    // which is assigned to a LinearLayoutManager variable there.
                    LinearLayoutManager layoutManager = (LinearLayoutManager)orgRecycleView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // With 20 rows loaded, the positions run 0..19, so this matches once row 19 is
                    // visible.
                    if (lastPosition == orgRecycleView.getAdapter().getItemCount() - 1) {
                        //The last item is visible
                        loadOrganizations(false);
                    }
                }
            }
        });
    }

    /**
     * Single-choice dialog built from the org_sort_criteria_array resource, with the current
     * sortIndex pre-checked; the tapped row index becomes the new sortIndex.
     */
    private void showSortDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setSingleChoiceItems(R.array.org_sort_criteria_array,
                    sortIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Connectivity is checked again when a row is picked; offline, the old
                            // sort stays and the dialog just closes.
                            if (NetworkUtils.isNetworkAvailable()) {
                                sortIndex = which;
                                loadOrganizations(true);
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setTitle(R.string.list_sort_by);
            builder.show();
        }
    }

    /**
     * Fetches one page of 20. With refresh set it restarts at offset 0 and starts a new
     * generation, so late replies from older requests are ignored; otherwise it continues from the
     * current offset.
     */
    private void loadOrganizations(final boolean refresh) {
        if (refresh) {
            offset = 0;
            loadGeneration++;
        }
        // Captured per request so the success callback can tell whether a refresh happened after
        // this request was sent.
        final int generation = loadGeneration;
        OrganizationService organizationService = ApiRequester.create(OrganizationService.class);
        GpsLocation location = EvtadexApplication.getInstance().getLastLocation();
        // Latitude and longitude joined by a comma, or null when the application has no last
        // location.
        String coordinate = location != null ? (location.getLatitude() + "," + location.getLongitude()) : null;

        ArrayList<OrganizationType> selectedLabels = labelAdapter.getSelectedTypes();
        ArrayList<String> labels = new ArrayList<>();
        for (OrganizationType labelInfo : selectedLabels) {
            labels.add(labelInfo.getKeyTypeOnServer());
        }
        // With no type selected, no request is made and an empty list is shown, so at least one
        // label must be selected for results to appear.
        if (!selectedLabels.isEmpty()) {
            // Arguments in order: current offset, page size 20, coordinate or null, the sort key
            // for sortIndex, null, and the type keys joined by commas (keys a and b give "a,b").
            ApiRequester.request(organizationService.listEntities(offset,
                    20, coordinate, SORT_KEYS[sortIndex], null,
                    TextUtils.join(",", labels)))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The spinner starts as soon as the request is subscribed, covering
                            // scroll-triggered page loads as well as refreshes.
                            orgSwipeRefreshLayout.setRefreshing(true);
                        }
                        @Override
                        public void onError(Throwable e) {
                            // The base subscriber handles the error; here only the spinner stops,
                            // and offset stays put so the same page is requested next time.
                            super.onError(e);
                            orgSwipeRefreshLayout.setRefreshing(false);
                        }
                        @Override
                        public void onSuccess(ApiResponse<OrganizationResult> result) {
                            // A stale reply returns before offset moves or the list changes, so it
                            // cannot add an old page onto newer results.
                            if (generation != loadGeneration) {
                                return;
                            }
                            // Offset advances by the page size even when fewer than 20 items
                            // arrive; after a refresh and two accepted pages it is 40.
                            offset += 20;
                            orgSwipeRefreshLayout.setRefreshing(false);
                            OrganizationResult orgResult = result.getResult();
                            // A success with a null result leaves the list unchanged, although
                            // offset has already advanced.
                            if (null != orgResult) {
                                showOrganizations(orgResult.getItems(), refresh);
                            }
                        }
                    });
        } else {
            orgSwipeRefreshLayout.setRefreshing(false);
            // The caller's refresh flag is passed through with the empty list, as it would be for
            // a real response.
            showOrganizations(new ArrayList<OrganizationProfile>(), refresh);
        }
    }

    /**
     * Modal error dialog that back or an outside touch cannot cancel; its confirm button only
     * closes it, and nothing is shown while the fragment has no activity.
     */
    private void showErrorDialog(String errorString) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.lbl_common_error))
                    .setMessage(errorString)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_common_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                }
                            }).show();
        }
    }

    /**
     * Reached through the binding's debounced click on the sort view; offline, a connection error
     * dialog appears instead of the sort choices.
     */
    @OnClick(R.id.org_sort)
    protected void onClickSort() {
        if (NetworkUtils.isNetworkAvailable()) {
            showSortDialog();
        } else {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organizations, container, false);
        // Binding must run before any field below is touched; it fills the three views and wires
        // the sort click.
        ButterKnife.bind(this, view);

        labelAdapter = new OrganizationLabelAdapter(getActivity());
        // Each label click reloads from offset 0, using whatever types the adapter then reports as
        // selected.
        labelAdapter.setListener(new OrganizationLabelAdapter.OrganizationLabelListener() {
            @Override
            public void onLabelClick(View view, OrganizationType organizationType) {
                loadOrganizations(true);
            }
        });
        LinearLayoutManager labelLayoutManager = new CustomLinearLayoutManager(getActivity());
        labelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Keeps the horizontal label strip out of nested scrolling with its parent.
        orgLabelRecycleView.setNestedScrollingEnabled(false);
        orgLabelRecycleView.setLayoutManager(labelLayoutManager);
        orgLabelRecycleView.setAdapter(labelAdapter);

        listAdapter = new OrganizationAdapter(getActivity());
        LinearLayoutManager listLayoutManager = new CustomLinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orgRecycleView.setLayoutManager(listLayoutManager);
        orgRecycleView.setAdapter(listAdapter);
        // Must follow the adapter and layout manager setup, because the listener casts the layout
        // manager and reads the adapter's item count.
        setupScrollListener();

        orgSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrganizations(true);
            }
        });

        // Runs on every view creation, so each new view starts a fresh generation and fetches the
        // first page.
        loadOrganizations(true);
        return view;
    }

	@Override
    protected boolean isNetworkRequired() {
        // No network requirement is reported to BaseFragment; connectivity is checked here before
        // sorting instead.
        return false;
    }

    @Override
    public String getPageName() {
        return "visitEntityListPage";
    }

	@Override
	protected AnalyticsEvent2 getScreenEvent() {
		return AnalyticsEvent2.visitEntityListEvent;
	}

    /**
     * Passes the refresh flag to the adapter and, on refresh, jumps to the top so a new sort or
     * filter is seen from the first row.
     */
    private void showOrganizations(List<OrganizationProfile> profiles, boolean refresh) {
        listAdapter.updateProfiles(profiles, refresh);
        if (refresh) {
            orgRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The context argument is not used; the string comes from the application instance.
        return EvtadexApplication.getInstance().getString(R.string.lbl_community_tab_organizations);
    }
}
