/*
 * Lists group members with avatar, name, first certification and a certification icon, and
 * forwards taps and long presses to a MemberActionListener. setUsers replaces the list, addUsers
 * extends it and removeUser shrinks it; each of these redraws every row. Each holder remembers the
 * user it last bound, so the listeners, which are set once per holder, report the member currently
 * shown.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupProfileMembersAdapter extends RecyclerView.Adapter<GroupProfileMembersAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setUsers or addUsers runs; getItemCount counts null as zero rows.
     */
    private List<User> users;
    private GroupProfileMemberFragment.MemberActionListener listener;

    /**
     * Clicks call the listener without a null check, so a non-null listener is required.
     */
    public GroupProfileMembersAdapter(Context context, GroupProfileMemberFragment.MemberActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if(users != null) {
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }


    public void setUsers(List<User> users) {
        // The list object is stored by reference, so addUsers and removeUser then modify that same
        // object.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_profile_member_list, parent, false);
        return new ViewHolder(view);
    }

    public void addUsers(List<User> newUsers) {
        if(users == null) {
            users = new ArrayList<>();
        }
        // addAll throws NullPointerException when newUsers is null, so callers must pass a list,
        // even an empty one.
        users.addAll(newUsers);
        notifyDataSetChanged();
    }

    public void removeUser(User user) {
        if(users != null) {
            // List.remove drops only the first element equal to user; if the user is not present
            // the list is unchanged, but the rows are still redrawn.
            users.remove(user);
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_group_profile_member_list_avatar)
        protected AccountAvatarIcon memberAvatarIcon;

        @BindView(R.id.item_group_profile_member_list_name)
        protected TextView memberName;

        @BindView(R.id.item_group_profile_member_list_desc)
        protected TextView memberOrgCertification;

        @BindView(R.id.item_group_profile_member_list_verify_status)
        protected ImageView memeberVerifyStatus;

        protected User user;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Both listeners read the user field when the event happens, not when the holder is
            // created; after a null entry was bound, they pass null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMemberClick(user);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onMemberLongClick(user);
                    // Returning true consumes the long press, so no ordinary click fires for the
                    // same gesture.
                    return true;
                }
            });
        }

        protected void bind(int position) {
            user = users.get(position);
            // A null entry skips all view updates, so a recycled row keeps whatever its previous
            // bind set.
            if(user != null) {
                memberAvatarIcon.setUserDataByPicasso(user);
                memberName.setText(user.getUserName());
                memberOrgCertification.setText(user.getFirstCertName());

                boolean isOwner = false;
                UserAccountManager accountManager = UserAccountManager.getInstance();
                // isOwner marks the signed-in account's own row. equals is called on the account's
                // id, so that id must not be null while rows bind.
                if (accountManager.getUserId().equals(user.getUserId())) {
                    isOwner = true;
                }
                int certIconRes = user.getDiveCertIcon(isOwner);
                // A result of zero or less means no icon; GONE hides the view and removes its
                // space from the layout.
                if(certIconRes > 0) {
                    memeberVerifyStatus.setVisibility(View.VISIBLE);
                    memeberVerifyStatus.setImageResource(certIconRes);

                } else {
                    memeberVerifyStatus.setVisibility(View.GONE);
                }
            }

        }

    }

}
