/*
 * Shows a paged list of a group's members, and lets users whose relation tag is 1 invite buddies
 * or remove other members. onCreate reads the group id, the relation tag and an optional group
 * profile from the arguments. onCreateView binds the views and installs the adapter, the scroll
 * listener and the add button, and onStart starts the first page load. loadMembers fetches 20
 * users at a time starting at nextOffset and either replaces or appends to members and the
 * adapter; the loading flag and the loading image keep the scroll listener from stacking requests.
 * A long click opens a confirmation dialog whose confirm item calls kickMember, which drops the
 * user from both the list and the adapter once the server accepts.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;
import app.group.model.UserInfo;
import app.group.parcel.MemberGroupParcel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UsersResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.common.widget.dialog.DBInputConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupProfileMembersAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupProfileMemberFragment extends BaseFragment {

    /**
     * Callbacks the adapter invokes for taps on a member row; this fragment opens the user's
     * profile on a click and offers removal on a long click.
     */
    public interface MemberActionListener {
        void onMemberClick(User memberInfo);
        void onMemberLongClick(User memberInfo);
    }

    @BindView(R.id.activity_toolbar) protected Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title) protected TextView title;
    @BindView(R.id.fragment_group_profile_member_list) protected RecyclerView membersRecycleView;
    @BindView(R.id.bg_loading) protected ImageView loadingView;
    @BindView(R.id.fragment_group_profile_member) protected TextView addMembersBtn;
    @BindView(R.id.fragment_group_profile_member_block) protected RelativeLayout addMembersBtnBlock;

    /**
     * For each loaded user, true when the group profile lists that user as a member; rebuilt from
     * scratch after every page.
     */
    private HashMap<User, Boolean> memberMarks;
    private MemberGroupParcel groupProfile;
    private int relationTag;
    private List<User> members;
    private String groupId;
    /**
     * Offset for the next page request; reset to 0 for a fresh load and advanced by 20 after each
     * successful response.
     */
    private int nextOffset;
    private GroupProfileMembersAdapter membersAdapter;
    /**
     * True while a scroll-triggered page request is in flight; set by the scroll listener and
     * cleared in both response callbacks.
     */
    private boolean loading = false;
    // Loads the next page when the list is scrolled to its end
    private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
        @Override
        public void onReachedEnd(RecyclerView recyclerView) {
            // Skips the request while one is still pending, so repeated end-of-list callbacks
            // during one fetch send a single request.
            if(!loading) {
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                loadMembers(false);
            }
        }
    });

    private View.OnClickListener addMembersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the group id under the same key this fragment reads, so the invite screen
            // works on this group.
            GroupInviteBuddyListFragment groupInviteBuddyListFragment = new GroupInviteBuddyListFragment();
            Bundle data = new Bundle();
            data.putString("DIVE_GROUP_ID", groupId);
            groupInviteBuddyListFragment.setArguments(data);
            ((GroupProfileActivity) getActivity()).showFragment(groupInviteBuddyListFragment);
        }
    };

    // Marks each loaded user that also appears in the group profile's member list
    private void updateMemberStates() {
        // Each user is first marked false and is set true if any group member's owner id equals
        // the user's id; with no group profile every user stays false. For example, users A and B
        // with profile members owned by B give {A=false, B=true}.
        memberMarks = new HashMap<>();
        ArrayList<UserInfo> groupMembers = null;
        if(groupProfile != null) {
            groupMembers = groupProfile.getMembers();
        }
        UserInfo info;
        for (int index = 0; index < members.size(); index++) {
            User user = members.get(index);
            memberMarks.put(user, false);
            if (groupMembers != null) {
                for (int i = 0; i < groupMembers.size(); i++) {
                    info = groupMembers.get(i);
                    if (info.getOwnerId().equals(user.getUserId())) {
                        memberMarks.put(user, true);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupProfile = getArguments().getParcelable("GROUP_PROFILE");
            // With the parcel removed, a later recreation from these arguments leaves groupProfile
            // null, so every user is then marked false.
            getArguments().remove("GROUP_PROFILE");
            groupId = getArguments().getString("DIVE_GROUP_ID");
            relationTag = getArguments().getInt("GROUP_RELATION_TAG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_profile_members, container, false);
        ButterKnife.bind(this, rootView);

        this.title.setText(getString(R.string.lbl_edit_group_profile_members_title));
        this.toolbar.setNavigationIcon(R.drawable.btn_back);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.membersRecycleView.setLayoutManager(linearLayoutManager);

        this.membersAdapter = new GroupProfileMembersAdapter(getContext(), new MemberActionListener() {
            @Override
            public void onMemberClick(User memberInfo) {
                UserProfileActivity.start(getContext(), memberInfo.getUserId());
            }

            @Override
            public void onMemberLongClick(User memberInfo) {
                // Removal is offered only when the relation tag is 1 and the pressed member is not
                // the signed-in user, compared by the legacy user id.
                if(relationTag == 1 && !memberInfo.getUserId().equals(UserAccountManager.getInstance().getLegacyUserId())) {
                    showKickDialog(memberInfo);
                }
            }
        });

        this.membersRecycleView.setAdapter(membersAdapter);
        this.membersRecycleView.addOnScrollListener(scrollListener);
        this.addMembersBtn.setOnClickListener(addMembersClickListener);
        // The add-members block uses the same relation-tag condition, so inviting and removing are
        // offered together.
        if(relationTag == 1) {
            this.addMembersBtnBlock.setVisibility(View.VISIBLE);
        } else {
            this.addMembersBtnBlock.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // members is null only before the first successful page, so returning to the fragment
        // after a load reuses the held list instead of fetching it again.
        if(members == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadMembers(true);
        } else if(this.membersAdapter != null){
            this.membersAdapter.setUsers(this.members);
        }
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    private void loadMembers(final boolean reset) {
        if(reset) {
            nextOffset = 0;
        }
        ApiRequester.request(ApiRequester.create(GroupService.class)
        .getGroupMembers(groupId, nextOffset, 20))
        .subscribe(new BaseErrorSubscriber<ApiResponse<UsersResult>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingView.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onSuccess(ApiResponse<UsersResult> usersResultApiResponse) {
                UsersResult usersResult = usersResultApiResponse.getResult();
                // The offset advances even when the result is null. A reset load requests offset 0
                // and moves it to 20, and the next scroll requests 20 and moves it to 40.
                nextOffset += 20;

                if(usersResult != null) {
                    List<User> users = usersResult.getItems();
                    // A reset load replaces the list and the adapter contents, and a later page
                    // appends to both, so members and the adapter keep the same order.
                    if(reset) {
                        members = users;
                        membersAdapter.setUsers(users);
                    } else {
                        members.addAll(users);
                        membersAdapter.addUsers(users);
                    }

                    // Marks are recomputed over the whole list after each page.
                    updateMemberStates();
                }

                loadingView.setVisibility(View.GONE);
                loading = false;
            }
        });
    }

    public void showKickDialog(final User memberInfo) {
        final DBInputConfirmDialog mDialog = new DBInputConfirmDialog(getContext());
        // The dialog has two items, with item 0 as confirm and item 1 as cancel, and its text
        // field is hidden.
        mDialog.setItemCount(2);
        mDialog.setTitleText(getContext().getString(R.string.btn_common_remove));
        mDialog.setEditTextVisible(false);
        // The subtitle puts the member's user name into the localized kick message.
        mDialog.setSubtitle(String.format(getContext().getString(R.string.lbl_group_kick_member_title), memberInfo.getUserName()));
        mDialog.setItemColor(0, 0);
        mDialog.setItemText(0, getContext().getString(R.string.btn_common_confirm));
        mDialog.setItemColor(1, 2);
        mDialog.setItemText(1, getContext().getString(R.string.btn_common_cancel));
        mDialog.setOnItemClickListener(new DBInputConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBInputConfirmDialog dialog, int position) {
                // Only the confirm item sends the request; the dialog is dismissed for either
                // item.
                if (position == 0) {
                    String input = dialog.getInput();
                    kickMember(input, memberInfo);
                }
                dialog.dismiss();
            }
        });

        mDialog.show();
    }

    private void kickMember(final String text, final User memberInfo) {
        ApiRequester.request(ApiRequester.create(GroupService.class)
                .kickMember(groupId, new GroupService.UserIdRequestBody(memberInfo.getUserId())))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        // The user is removed locally only after the server confirms; on error the
                        // list stays as it was and the base subscriber handles the failure.
                        members.remove(memberInfo);
                        membersAdapter.removeUser(memberInfo);
                    }
                });
    }

}
