/*
 * Lets the user pick group members from their buddy list and passes the choice back to the
 * group-creation screen. onStart calls loadMembers, which fills members from UserCache or from a
 * buddy API call. updateSelectedState then builds selectedMembers and pre-checks anyone already in
 * the GROUP_PROFILE parcel, matched by user ID. Row taps arrive through MemberToggleListener; each
 * one flips one entry, redraws the adapter and re-evaluates the add button. Once a member is
 * selected, the button copies the selection into groupProfile and replaces this screen with a new
 * GroupCreateFragment carrying it. onCreateView must run before loadMembers, because every load
 * uses the adapter it creates.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupAddMemberListAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import app.group.parcel.UserGroupParcel;
import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAddMemberListFragment extends BaseFragment {



    @Override
    public String getPageName() {
        return "inviteGrouMemPage";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Builds the map with an anonymous HashMap subclass whose initializer block adds the
        // single groupId entry, read from ActiveGroup.groupId at the time of the call.
        return new HashMap<String, String>() {{
            put("groupId", ActiveGroup.groupId);
        }};
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * Implemented inline in onCreateView and handed to GroupAddMemberListAdapter, which reports
     * the User of the tapped row.
     */
    public interface MemberToggleListener {
        void onMemberToggled(User member);
    }

    @BindView(R.id.activity_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    protected TextView title;
    @BindView(R.id.fragment_group_add_member_list)
    protected RecyclerView membersRecycleView;
    @BindView(R.id.fragment_group_add_member)
    protected TextView addMembersBtn;
    @BindView(R.id.bg_loading)
    protected ImageView loadingView;

    private GroupAddMemberListAdapter membersAdapter;
    /**
     * Stays null until a load fills it; onStart uses that null to choose between loading and
     * reusing the list.
     */
    private List<User> members;
    private UserGroupParcel groupProfile;
    /**
     * Maps each User object in members to whether it is checked; updateSelectedState replaces the
     * whole map on every load.
     */
    private HashMap<User,Boolean> selectedMembers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            groupProfile = savedInstanceState.getParcelable("GROUP_PROFILE");
        } else if (getArguments() != null) {
            // Read once: the key is removed right after, so a later onCreate takes the profile
            // from the saved instance state instead.
            groupProfile = getArguments().getParcelable("GROUP_PROFILE");
            getArguments().remove("GROUP_PROFILE");
        }
        ActiveGroup.groupId = groupProfile != null ? groupProfile.getGroupId() : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("GROUP_PROFILE", groupProfile);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_group_add_members, container, false);
        ButterKnife.bind(this, fragmentView);

        title.setText(getString(R.string.lbl_edit_group_add_member_title));
        toolbar.setNavigationIcon(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        LinearLayoutManager llm = new CustomLinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecycleView.setLayoutManager(llm);
        membersAdapter = new GroupAddMemberListAdapter(getContext(), new MemberToggleListener() {
            @Override
            public void onMemberToggled(User member) {
                // Flips the member's flag, false to true on the first tap and back on the second,
                // then gives the adapter the whole list and map again so the row redraws.
                selectedMembers.put(member, !selectedMembers.get(member));
                membersAdapter.setMembers(members, selectedMembers);
                updateAddButton();
            }
        });
        membersRecycleView.setAdapter(membersAdapter);

        // selectedMembers is still null here, so hasSelectedMembers returns false and the button
        // starts dimmed with no click listener.
        updateAddButton();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A null list means nothing has loaded yet; otherwise the kept list and selection go to
        // the adapter again with no new request.
        if (members == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadMembers();
        } else {
            if (membersAdapter != null) {
                membersAdapter.setMembers(members, selectedMembers);
            }
        }
    }

    private void updateSelectedState() {
        // Every member starts unchecked and becomes checked if any preselected member has the same
        // user ID; buddies A, B, C with only B in the profile give {A: false, B: true, C: false}.
        // Requires members to be non-null and takes members × preselected comparisons.
        selectedMembers = new HashMap<>();
        ArrayList<User> preselectMembers = new ArrayList<>();
        // Without a profile the preselected list stays empty, so nobody is checked.
        if (groupProfile != null) {
            preselectMembers = groupProfile.getMembers();
        }
        for (int i = 0; i < members.size(); i++ ) {
            User member = members.get(i);
            selectedMembers.put(member, false);
            for (int j = 0; j < preselectMembers.size(); j++) {
                if (preselectMembers.get(j).getUserId().equals(member.getUserId())) {
                    selectedMembers.put(member, true);
                }
            }
        }
    }

    /**
     * Tries three sources in order. With no network it only hides the spinner and shows an error.
     * If UserCache reports all buddies loaded, it uses the cached list synchronously. Otherwise it
     * asks BuddyService for the list.
     */
    private void loadMembers() {
        if (!NetworkUtils.isNetworkConnected()) {
            loadingView.setVisibility(View.GONE);
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        } else if (UserCache.getInstance().isAllBuddiesLoaded()) {
            members = UserCache.getInstance().getBuddies();
            updateSelectedState();
            membersAdapter.setMembers(members, selectedMembers);
            loadingView.setVisibility(View.GONE);
        } else {

            // Requests buddies of the current account's user ID, passing 0 and Integer.MAX_VALUE
            // as the last two arguments of listBuddies.
            ApiRequester.request(ApiRequester.create(BuddyService.class)
                    .listBuddies(UserAccountManager.getInstance().getUserId(), 0, Integer.MAX_VALUE))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                        @Override
                        public void onError(Throwable t) {
                            // BaseErrorSubscriber handles the failure first, then the spinner is
                            // cleared; members stays null, so the next onStart tries again.
                            super.onError(t);
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ApiResponse<BuddyListResult> res) {
                            BuddyListResult buddieListResult = res.getResult();
                            // A null result or item list leaves members and the cache untouched,
                            // but the spinner is still hidden below.
                            if (buddieListResult != null) {
                                List<User> buddies = buddieListResult.getItems();
                                if (buddies != null) {
                                    members = buddies;
                                    // Marking the cache complete and saving the users makes the
                                    // next load take the cached branch instead of calling the API.
                                    UserCache.getInstance().setAllBuddiesLoaded(true);
                                    UserCache.getInstance().saveUsers(members);
                                    updateSelectedState();
                                    membersAdapter.setMembers(members, selectedMembers);
                                }
                            }
                            loadingView.setVisibility(View.GONE);
                        }
                    });

        }
    }

    private void showErrorDialog(String msgContent) {
        // setCancelable(false) blocks dismissal by back or outside taps; the only button has an
        // empty handler and just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.lbl_common_error))
                .setMessage(msgContent)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_common_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {}
                }).show();
    }

    /**
     * updateAddButton attaches this to the button only while some member is selected.
     */
    private View.OnClickListener addMembersClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no profile passed in, a blank one is created to receive the selection.
            if (groupProfile == null) {
                groupProfile = new UserGroupParcel();
            }
            GroupCreateFragment membersFragment = new GroupCreateFragment();
            // getSelectedMembers never returns null, so this branch always runs and the new
            // fragment always receives GROUP_PROFILE.
            if (getSelectedMembers() != null) {
                ArrayList<User> selected = getSelectedMembers();
                trackAddMembers(selected);
                groupProfile.setMembers(selected);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GROUP_PROFILE", groupProfile);
                membersFragment.setArguments(bundle);
            }
            ((GroupCreateActivity)getActivity()).showFragment(membersFragment);
        }

        private void trackAddMembers(ArrayList<User> members) {
            // Records the event only for a non-empty selection; the parameter map is built the
            // same way as in getAnalyticsParams.
            if(members.size() > 0) {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.addGrouMemEvent, new HashMap<String, String>() {{
                    put("groupId", ActiveGroup.groupId);
                }});
            }
        }
    };


    public ArrayList<User> getSelectedMembers() {
        // Collects the checked keys in HashMap iteration order, which need not match the order of
        // members. Returns an empty list, never null, when nothing has loaded.
        ArrayList<User> selected = new ArrayList<>();
        if (selectedMembers != null) {
            for (Map.Entry<User, Boolean> entry: selectedMembers.entrySet()) {
                if (entry.getValue()) {
                    selected.add(entry.getKey());
                }
            }
        }

        return selected;
    }

    public boolean hasSelectedMembers() {
        // Scans every entry without stopping early; the result is true if any value is true, and
        // false for a null map.
        boolean anySelected = false;
        if (selectedMembers != null) {
            for (Map.Entry<User, Boolean> entry: selectedMembers.entrySet()) {
                if (entry.getValue()) {
                    anySelected = true;
                }
            }
        }

        return anySelected;
    }

    public void updateAddButton() {
        // Full opacity plus the listener marks the button active; half opacity with a null
        // listener makes taps do nothing.
        if (hasSelectedMembers()) {
            addMembersBtn.setAlpha(1.0f);
            addMembersBtn.setOnClickListener(addMembersClickListener);
        } else {
            addMembersBtn.setAlpha(0.5f);
            addMembersBtn.setOnClickListener(null);
        }
    }
}
