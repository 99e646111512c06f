/*
 * Keeps a growing list of chosen users and shows at most the first ten of them as avatar-and-name
 * cells. Callers append with addMembers, which refreshes the whole list, and can read back the
 * full list or its user ids. The display cap never trims what is stored.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

import java.util.ArrayList;

public class GroupCreateHorizontalMembersAdapter extends RecyclerView.Adapter<GroupCreateHorizontalMembersAdapter.ViewHolder> {

    private ArrayList<User> members;
    /**
     * Caps the number of rows, not the number of members: with 14 members getItemCount returns 10,
     * while getMembers and getMemberIds still cover all 14.
     */
    private int maxDisplayCount = 10;

    public GroupCreateHorizontalMembersAdapter(Context context) {
        this.members = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so changes made through it skip notifyDataSetChanged.
     */
    public ArrayList<User> getMembers() {
        return members;
    }

    @Override
    public int getItemCount() {
        if (members != null) {
            if (members.size() <= maxDisplayCount) {
                return members.size();
            }
            return maxDisplayCount;
        }
        return 0;
    }

    /**
     * Appends in the given order without checking for users already present; a null argument
     * throws from addAll.
     */
    public void addMembers(ArrayList<User> members) {
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public GroupCreateHorizontalMembersAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_create_member_list_child, parent, false);
        return new GroupCreateHorizontalMembersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupCreateHorizontalMembersAdapter.ViewHolder holder, final int position) {
        holder.bind(position);
    }

    /**
     * Walks the whole list past the display cap, keeping order and duplicates.
     */
    public ArrayList<String> getMemberIds() {
        ArrayList<String> memberIds = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            memberIds.add(members.get(i).getUserId());
        }
        return memberIds;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_group_create_member_avatar)
        protected AccountAvatarIcon memberAvatar;
        @BindView(R.id.item_group_create_member_first_name)
        protected TextView firstName;
        @BindView(R.id.item_group_create_member_last_name)
        protected TextView lastName;

        protected User user;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Only positions below the cap are bound, so members past the tenth are never read here.
         */
        protected void bind(final int position) {
            user = members.get(position);
            memberAvatar.setUserDataByPicasso(user);
            firstName.setText(user.getUserName());
        }

    }

}
