/*
 * Shows an organization's team tab. One adapter receives staff pages and, for dive agencies, pages
 * of users requested with the "Pro" argument. An empty-state view is chosen from the adapter's
 * item count and the profile's role. The profile comes from the parent OrganizationProfileFragment
 * when the view is created, or later through setProfile, and both loaders send nothing while it is
 * null. Creating the view with a non-empty entity id resets both offsets and requests the first
 * page of each list. Reaching the end of the list requests more, and each list keeps its own
 * offset.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationUserResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffResult;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.profile.adapter.OrganizationTeamAdapter;

import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class TeamFragment extends BaseFragment {
    @BindView(R.id.entity_staff)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    protected View emptyView;
    /**
     * Looked up inside emptyView by setupEmptyView, not bound by ButterKnife.
     */
    TextView emptyTextView;
    TextView emptyText2View;

    private OrganizationTeamAdapter memberAdapter;
    /**
     * Offset for the staff list; userOffset below is tracked separately for the user list.
     */
    private int staffOffset = 0;
    private String entityId;
    private OrganizationProfile profile;
    private int userOffset = 0;

    /**
     * For dive agencies, scrolling pages only through users, so their staff come only from the
     * initial call in onCreateView.
     */
    LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
        @Override
        public void onReachedEnd(RecyclerView recyclerView) {
            if (profile.getType() == OrganizationType.Dive_Agency) {
                loadProUsers();
            } else {
                loadStaff();
            }
        }
    });

    /**
     * The id is stored in the field directly, without an arguments Bundle.
     */
    public static TeamFragment newInstance(String id) {
        TeamFragment fragment = new TeamFragment();
        fragment.entityId = id;

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Uses the application instance for the string rather than the passed context.
        return EvtadexApplication.getInstance().getString(R.string.lbl_community_org_profile_tab_member);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_staff, container, false);
        ButterKnife.bind(this, view);

        // The profile is taken only when the parent is an OrganizationProfileFragment holding one;
        // otherwise any profile set earlier through setProfile is kept.
        Fragment fragment = getParentFragment();
        if (fragment instanceof OrganizationProfileFragment) {
            OrganizationProfileFragment organizationFragment = (OrganizationProfileFragment) fragment;
            if (organizationFragment.getOrganizationProfile() != null) {
                profile = organizationFragment.getOrganizationProfile();
            }
        }

        // Must follow the profile lookup, because updateEmptyText reads profile.
        setupEmptyView();

        memberAdapter = new OrganizationTeamAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(memberAdapter);

        if (!TextUtils.isEmpty(entityId)) {
            staffOffset = 0;
            userOffset = 0;
            loadStaff();
            // Sends a request only for dive agencies; otherwise nothing happens.
            loadProUsers();
        }

        return view;
    }

    private void setupEmptyView() {
        ImageView image = emptyView.findViewById(R.id.empty_image);
        image.setImageResource(R.drawable.img_emptystate_team);
        emptyTextView = emptyView.findViewById(R.id.empty_text);
        emptyText2View = emptyView.findViewById(R.id.empty_text2);
        emptyText2View.setVisibility(View.GONE);
        updateEmptyText();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadProUsers() {
        if (profile != null && profile.getType() == OrganizationType.Dive_Agency) {
            // Requests 10 users from userOffset with the literal "Pro" argument.
            ApiRequester.request(ApiRequester.create(OrganizationService.class)
                    .listDiverCertificationUsers(entityId, "Pro", userOffset, 10))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationUserResult>>() {
                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    // An error leaves the offset and the empty state unchanged.
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(ApiResponse<OrganizationUserResult> response) {
                    OrganizationUserResult result = response.getResult();
                    if (result != null) {
                        List pros = result.getItems();
                        // An empty page leaves the offset as is, but the empty state is still
                        // recomputed.
                        if (pros != null && !pros.isEmpty()) {
                            memberAdapter.addUsers(pros);
                            userOffset += pros.size();
                        }
                    }
                    updateEmptyState();
                }
            });
        }
    }

    private void loadStaff() {
        if (profile != null) {
            ApiRequester.request(ApiRequester.create(OrganizationService.class)
                    .listStaffs(entityId, staffOffset, 10)).subscribe(new BaseErrorSubscriber<ApiResponse<StaffResult>>() {
                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(ApiResponse<StaffResult> response) {
                    StaffResult result = response.getResult();
                    if (result != null) {
                        List items = result.getItems();
                        if (items != null && !items.isEmpty()) {
                            // Dive agencies show at most five staff entries; the profile is passed when a full page came back
                            if (profile.getType() == OrganizationType.Dive_Agency) {
                                if (items.size() > 5) {
                                    // Example: a page of 8 adds only its first 5 with the flag
                                    // true, yet staffOffset still grows by 8.
                                    memberAdapter.addStaffData(items.subList(0, 5), true, profile);
                                } else if (items.size() == 5) {
                                    memberAdapter.addStaffData(items, false, profile);
                                } else {
                                    memberAdapter.addStaffData(items, false, null);
                                }
                            } else {
                                memberAdapter.addStaffData(items, false, null);
                            }
                            // Grows by the full page size even when fewer entries were added.
                            staffOffset += items.size();
                        }
                    }
                    updateEmptyState();
                }
            });
        }
    }

    private void updateEmptyState() {
        if (memberAdapter.getItemCount() > 0) {
            // With role 1 the empty view stays up for up to two items. Example: 2 items shows it,
            // 3 items hides it.
            if (profile.getRole() == 1 && memberAdapter.getItemCount() <= 2) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyText() {
        if (profile != null) {
            // Roles 0 and 1 show the first-line message; any other role hides it. With no profile,
            // the text view keeps its layout state.
            if (profile.getRole() != 0 && profile.getRole() != 1) {
                emptyTextView.setVisibility(View.GONE);
            } else {
                emptyTextView.setText(R.string.msg_entity_profile_empty_state_team_first_line);
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null profile is ignored. This only refreshes the empty text and does not start any loads.
     */
    public void setProfile(OrganizationProfile profile) {
        if (profile != null) {
            this.profile = profile;
            updateEmptyText();
        }
    }

    @Override
    protected boolean isNetworkRequired() {
        // Page name, event and params are still supplied below even though this returns false.
        return false;
    }

    @Override
    public String getPageName() {
        return "visitEntityTeamPage";
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.visitEntityTeamEvent;
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // A double-brace initializer, so the map is an anonymous HashMap subclass; entityId may be
        // null.
        return new HashMap<String, String>() {{
            put("entityId", entityId);
        }};
    }
}
