/*
 * Shows at most ten group members in a horizontal list, each with an avatar and a user name;
 * tapping an avatar opens that user's profile screen. The list is supplied only through
 * setMembers, which replaces it and redraws every row.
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
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupProfileHorizontalMembersAdapter extends RecyclerView.Adapter<GroupProfileHorizontalMembersAdapter.ViewHolder> {

    private List<User> members = new ArrayList<>();

    /**
     * The context argument is ignored; onCreateViewHolder inflates with the parent's context
     * instead.
     */
    public GroupProfileHorizontalMembersAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        // At most 10 members are shown in the horizontal list.
        if(members != null) {
            // For example, 14 members give 10 rows at positions 0 to 9, so members from index 10
            // on are never bound.
            return members.size() <= 10 ? members.size() : 10;
        } else {
            return 0;
        }
    }

    public void setMembers(List<User> members) {
        // A null list is accepted and produces zero rows.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_create_member_list_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_group_create_member_avatar)
        protected AccountAvatarIcon memberAvatar;

        @BindView(R.id.item_group_create_member_first_name)
        protected TextView firstName;

        @BindView(R.id.item_group_create_member_last_name)
        protected TextView lastName;

        /**
         * Holds the member bound to this row. The click listener reads it when the tap happens, so
         * it always opens the member currently shown.
         */
        protected User user;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void bind(int position) {
            user = members.get(position);
            memberAvatar.setUserDataByPicasso(user);
            firstName.setText(user.getUserName());
            // A new listener replaces the previous one on every bind, so a recycled holder never
            // keeps a stale one.
            memberAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(itemView.getContext(), user.getUserId());
                }
            });
        }

    }

}
