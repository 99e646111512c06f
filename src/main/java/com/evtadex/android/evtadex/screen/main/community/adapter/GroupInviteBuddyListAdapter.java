/*
 * Shows a checkable list of users, each row with an avatar, a name, the first certification name,
 * an optional verification badge and a checked or unchecked mark. The screen supplies the users
 * and a user-to-checked map through setMembers, and bind reads both without changing them. A tap
 * passes the user to the select listener and rebinds that row, so the mark tracks whatever the
 * listener writes into the shared map.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.community.GroupInviteBuddyListFragment;

import java.util.HashMap;
import java.util.List;

public class GroupInviteBuddyListAdapter extends RecyclerView.Adapter<GroupInviteBuddyListAdapter.ViewHolder> {

    private Context context;
    private List<User> members;
    /**
     * Looked up by User, relying on its equals and hashCode. Each listed user needs an entry,
     * because a missing one would unbox null and throw during bind.
     */
    private HashMap<User, Boolean> checkedMap;
    private GroupInviteBuddyListFragment.MemberSelectListener listener;

    public GroupInviteBuddyListAdapter(Context context, GroupInviteBuddyListFragment.MemberSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (members != null) {
            return members.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final GroupInviteBuddyListAdapter.ViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public GroupInviteBuddyListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Uses the context given at construction; attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_add_member_list, parent, false);
        return new GroupInviteBuddyListAdapter.ViewHolder(view);
    }

    /**
     * Keeps the caller's collections by reference and sends no change notification, so the caller
     * must refresh the RecyclerView after calling it.
     */
    public void setMembers(List<User> members, HashMap<User, Boolean> checkedMap) {
        this.members = members;
        this.checkedMap = checkedMap;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_group_add_member_list_block)
        protected RelativeLayout memberBlock;
        @BindView(R.id.item_group_add_member_list_avatar)
        protected AccountAvatarIcon memberAvatarIcon;
        @BindView(R.id.item_group_add_member_list_name)
        protected TextView memberName;
        @BindView(R.id.item_group_add_member_list_desc)
        protected TextView memberOrgCertification;
        @BindView(R.id.item_group_add_member_list_verify_status)
        protected ImageView memberVerifyStatus;
        @BindView(R.id.item_group_add_member_list_checkImage)
        protected ImageView memberCheckedView;

        protected User user;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        protected void bind(final int position) {
            user = members.get(position);
            if (user != null) {
                memberAvatarIcon.setUserDataByPicasso(user);
                memberName.setText(user.getUserName());
                memberOrgCertification.setText(user.getFirstCertName());

                // True for the signed-in account's own row. getDiveCertIcon receives this flag;
                // any positive result is shown as a drawable resource, and zero or less hides the
                // badge.
                boolean isMyself = UserAccountManager.getInstance().getUserId().equals(user.getUserId());
                int diveCertIcon = user.getDiveCertIcon(isMyself);
                if (diveCertIcon > 0) {
                    memberVerifyStatus.setVisibility(View.VISIBLE);
                    memberVerifyStatus.setImageResource(diveCertIcon);
                }
                else {
                    memberVerifyStatus.setVisibility(View.GONE);
                }

                if (checkedMap.get(user)) {
                    memberCheckedView.setImageResource(R.drawable.ic_checked);
                }
                else {
                    memberCheckedView.setImageResource(R.drawable.ic_unchecked);
                }

                // The position is fixed when the row is bound, and each bind installs a new
                // listener in place of the old one. notifyItemChanged rebinds that row, so it
                // rereads checkedMap.
                memberBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onMemberToggled(user);
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

}
