/*
 * Shows a checkable list of users, each row with an avatar, a name, the first certification name,
 * an optional verification icon and a checked or unchecked mark. The owning screen passes in the
 * user list and a user-to-checked map through setMembers, and the adapter reads both on every bind
 * without changing either. Tapping a row reports the user to the toggle listener and rebinds that
 * row, so the mark follows whatever the listener does to the shared map.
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
import com.evtadex.android.evtadex.screen.main.community.GroupAddMemberListFragment;

import java.util.HashMap;
import java.util.List;

public class GroupAddMemberListAdapter extends RecyclerView.Adapter<GroupAddMemberListAdapter.ViewHolder> {

    private Context context;
    private List<User> members;
    /**
     * Keyed by User, so lookups depend on User's equals and hashCode. Every user shown must have
     * an entry, because a missing one unboxes null and throws in bind.
     */
    private HashMap<User, Boolean> checkedMap;
    private GroupAddMemberListFragment.MemberToggleListener listener;

    public GroupAddMemberListAdapter(Context context, GroupAddMemberListFragment.MemberToggleListener listener) {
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
    public void onBindViewHolder(final GroupAddMemberListAdapter.ViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public GroupAddMemberListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_add_member_list, parent, false);
        return new GroupAddMemberListAdapter.ViewHolder(view);
    }

    /**
     * Stores both references without copying and sends no change notification, so the caller must
     * trigger a refresh. Later edits the caller makes to either collection show up on the next
     * bind.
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
        protected ImageView memeberVerifyStatus;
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

                // True only for the signed-in account's own row. The flag goes to getDiveCertIcon;
                // a positive return is used as a drawable resource, and zero or less hides the
                // icon.
                boolean isMyself = UserAccountManager.getInstance().getUserId().equals(user.getUserId());
                int diveCertIcon = user.getDiveCertIcon(isMyself);
                if (diveCertIcon > 0) {
                    memeberVerifyStatus.setVisibility(View.VISIBLE);
                    memeberVerifyStatus.setImageResource(diveCertIcon);
                }
                else {
                    memeberVerifyStatus.setVisibility(View.GONE);
                }

                if (checkedMap.get(user)) {
                    memberCheckedView.setImageResource(R.drawable.ic_checked);
                }
                else {
                    memberCheckedView.setImageResource(R.drawable.ic_unchecked);
                }

                // The click listener captures the bind-time position, so notifyItemChanged
                // refreshes the row at that index. Each bind installs a fresh listener in place of
                // the old one.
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
