/*
 * Lists the signed-in user's buddies with a toggle for each, and sends the toggled ones as an
 * invitation to the group named by the DIVE_GROUP_ID argument. onCreate reads the group id,
 * onCreateView binds the views and creates the adapter, and onStart fills buddies from UserCache
 * or from BuddyService before it builds selectedMembers. Each toggle flips one entry, hands the
 * list to the adapter again and enables or dims the invite button. Invite sends the ids of every
 * true entry as a JSON array string, then shows a dialog whose OK closes the screen.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupInviteResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupInviteBuddyListAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;

import app.api.observer.BaseErrorSubscriber;
import app.group.parcel.UserGroupParcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Fragment holds buddies list when inviting users to join a group;
 */

public class GroupInviteBuddyListFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these fields; they are null before that call.
     */
    @BindView(R.id.activity_toolbar) protected Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title) protected TextView title;
    @BindView(R.id.fragment_group_invite_buddy_list) protected RecyclerView membersRecycleView;
    @BindView(R.id.bg_loading) protected ImageView loadingView;
    @BindView(R.id.fragment_group_invite_buddy) protected TextView inviteMembersBtn;

    /**
     * Null when the fragment has no arguments; it is sent unchanged in the invite request.
     */
    private String groupId;
    /**
     * When not null, its members start out selected in updateSelection.
     */
    private UserGroupParcel buddyProvider;
    /**
     * Null means the buddies are not loaded yet; onStart uses this to decide whether to fetch
     * them.
     */
    private List<User> buddies;
    /**
     * Maps each buddy to true when selected; updateSelection rebuilds it each time buddies are
     * loaded.
     */
    private HashMap<User,Boolean> selectedMembers;
    private GroupInviteBuddyListAdapter adapter;

    /**
     * Handed to the adapter in onCreateView, so a row toggle reaches this fragment.
     */
    public interface MemberSelectListener {
        void onMemberToggled(User user);
    }

    /**
     * updateInviteButton attaches this to the invite button only while hasSelection is true.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The spinner is shown first, so every branch below must hide it again.
            loadingView.setVisibility(View.VISIBLE);

            if (NetworkUtils.isNetworkConnected()) {
                GroupService service  = ApiRequester.create(GroupService.class);
                // The body carries the array's string form; two selected users with ids a and b
                // give ["a","b"].
                GroupService.UserIdsRequestBody body = new GroupService.UserIdsRequestBody(getSelectedUserIds().toString());

                ApiRequester.request(service.inviteMembers(groupId, body)).subscribe(new BaseErrorSubscriber<ApiResponse<GroupInviteResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The screen may have been closed while the request was pending.
                        if (isAdded()) {
                            showErrorDialog(getString(R.string.lbl_common_api_unknown_error));
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<GroupInviteResult> resp) {
                        GroupInviteResult inviteResult = resp.getResult();
                        // The counts are only logged; the success dialog shows even when some
                        // users failed or the result is null.
                        if (inviteResult != null) {
                            AppLogger.logValues(tag, "group invite result : success count( ",inviteResult.getSuccessUserId().size() , " ), fail count( "  , inviteResult.getFailUserId().size(), ")" );
                        }

                        if (isAdded()) {
                            showInviteSuccessDialog();
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
            } else {
                loadingView.setVisibility(View.GONE);
                showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
            }
        }
    };

    /**
     * An outside tap doesn't close the dialog; OK dismisses it and presses back on the activity,
     * which leaves this screen.
     */
    private void showInviteSuccessDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.lbl_group_invitation_send_success);
        dialogBuilder.setMessage(R.string.lbl_group_inviatation_send_confirmation);
        dialogBuilder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    private MemberSelectListener memberSelectListener = new MemberSelectListener() {
        @Override
        public void onMemberToggled(User user) {
            // The user must already be a key, put there by updateSelection; an unknown user gives
            // null, and negating null throws NullPointerException.
            selectedMembers.put(user, ! selectedMembers.get(user));
            // The whole list and map are handed over again so the row shows its new state.
            adapter.setMembers(buddies, selectedMembers);
            updateInviteButton();
        }
    };

    /**
     * Builds a fresh map, so earlier toggles are lost; a buddy is true when some existing member
     * has the same user id. For buddies A, B and C with existing member B, the map is A false, B
     * true, C false.
     */
    private void updateSelection() {
        selectedMembers = new HashMap<>();

        ArrayList<User> existingMembers = new ArrayList<User>();
        // Without a provider the list stays empty, so every buddy starts unselected.
        if (buddyProvider != null) {
            existingMembers = buddyProvider.getMembers();
        }

        for (int i = 0; i < buddies.size(); ++i) {
            User buddy = buddies.get(i);
            selectedMembers.put(buddy, false);

            for (int j = 0; j < existingMembers.size(); ++j) {
                if (existingMembers.get(j).getUserId().equals(buddy.getUserId())) {
                    selectedMembers.put(buddy, true); // mark as member
                }
            }
        }
    }

    private void loadBuddies() {
        // Even the cached path needs a connection; offline, the error dialog is shown instead.
        if (NetworkUtils.isNetworkConnected()) {

            // On a cache hit the list is taken as it is and no request is made.
            if (UserCache.getInstance().isAllBuddiesLoaded()) {
                buddies = UserCache.getInstance().getBuddies();

                updateSelection();
                adapter.setMembers(buddies, selectedMembers);

                loadingView.setVisibility(View.GONE);
            } else {

                BuddyService buddyService = ApiRequester.create(BuddyService.class);
                String userId = UserAccountManager.getInstance().getUserId();

                // The request passes 0 and Integer.MAX_VALUE, and its result is treated as the
                // full buddy list, since the cache is then flagged as fully loaded.
                ApiRequester.request(buddyService.listBuddies(userId, 0, Integer.MAX_VALUE)).subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // buddies stays null, so the next onStart tries again.
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<BuddyListResult> resp) {
                        BuddyListResult result = resp.getResult();
                        if (result != null) {
                            List<User> users = result.getItems();

                            // A null result or a null item list leaves buddies null and the list
                            // empty, so the next onStart retries.
                            if (users != null) {
                                buddies = users;

                                // Flagging the cache lets later openings take the cache path
                                // above.
                                UserCache.getInstance().setAllBuddiesLoaded(true);
                                UserCache.getInstance().saveUsers(buddies);
                                updateSelection();
                                adapter.setMembers(buddies, selectedMembers);
                            }
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            loadingView.setVisibility(View.GONE);
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        }
    }

    /**
     * Shows an error that can't be cancelled, with a confirm button that only closes it.
     */
    private void showErrorDialog(String message) {
        new android.app.AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.lbl_common_error))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                    getString(R.string.btn_common_confirm),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {

                        }
                    }
            )
            .show();
    }

    /**
     * Returns an empty array when selectedMembers is null or no entry is true. The ids come out in
     * the HashMap's order, not the list's.
     */
    public JSONArray getSelectedUserIds() {
        JSONArray userIds = new JSONArray();

        if (selectedMembers != null) {
            for (Map.Entry<User, Boolean> entry : selectedMembers.entrySet()) {
                if (entry.getValue()) {
                    User user = entry.getKey();
                    userIds.put(user.getUserId());
                }
            }
        }

        return userIds;
    }

    /**
     * True when any entry is true; false before the buddies load.
     */
    public boolean hasSelection() {
        boolean hasSelection = false;

        if (selectedMembers != null) {
            for (Map.Entry<User, Boolean> entry : selectedMembers.entrySet()) {
                if (entry.getValue()) {
                    hasSelection = true;
                }
            }
        }

        return hasSelection;
    }

    /**
     * Full alpha with the invite listener when something is selected; half alpha and no listener
     * otherwise.
     */
    public void updateInviteButton() {
        if (hasSelection()) {
            inviteMembersBtn.setAlpha(1.0f);
            inviteMembersBtn.setOnClickListener(inviteClickListener);
        } else {
            inviteMembersBtn.setAlpha(0.5f);
            inviteMembersBtn.setOnClickListener(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_invite_buddies, container, false);
        ButterKnife.bind(this, view);

        title.setText(getString(R.string.lbl_group_invite_group_title));
        toolbar.setNavigationIcon(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // CustomLinearLayoutManager stacks the rows vertically.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecycleView.setLayoutManager(layoutManager);

        adapter = new GroupInviteBuddyListAdapter(getContext(), memberSelectListener);
        membersRecycleView.setAdapter(adapter);

        // Sets the button from the current selection; on first creation nothing is loaded yet, so
        // it starts dimmed.
        updateInviteButton();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the view is recreated with buddies already loaded, the kept list and selections are
        // shown again without a request.
        if (buddies == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadBuddies();
        } else {
            if (adapter != null) {
                adapter.setMembers(buddies, selectedMembers);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // GroupProfileActivity uses the same key when it builds the arguments for its
            // fragment.
            groupId = getArguments().getString("DIVE_GROUP_ID");
        }
    }

    /**
     * The title is set on the toolbar in onCreateView, not through this method.
     */
    @Override
    public String getTitle(Context context) {
        return null;
    }
}
