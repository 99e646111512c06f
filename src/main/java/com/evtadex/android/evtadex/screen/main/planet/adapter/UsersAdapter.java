/*
 * Shows a list of users as avatar icons that report taps to a listener. setUsers replaces the list
 * and the listener together and then redraws. onBindViewHolder passes the user and the listener to
 * the holder, which clears its old click handler before setting one for the new user.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

import java.util.ArrayList;
import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

    public interface OnUserClickListener {
        void onUserClick(User user);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_buddy)
        protected AccountAvatarIcon avatarIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindUser(final User user, final OnUserClickListener listener) {
            reset();
            // The avatar is set with the badge flag off.
            avatarIcon.setUserAndBadge(user, false);
            // The handler captures this user and listener, so a later setUsers only takes effect
            // for this row once it is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, taps do nothing.
                    if (listener != null) {
                        listener.onUserClick(user);
                    }
                }
            });
        }

        void reset() {
            itemView.setOnClickListener(null);
        }
    }

    private List<User> users = new ArrayList<>();
    private OnUserClickListener clickListener;

    /**
     * The listener is replaced along with the list, so passing null turns off taps for every row
     * after the redraw.
     */
    public void setUsers(List<User> users, OnUserClickListener listener) {
        this.users.clear();
        this.users.addAll(users);
        this.clickListener = listener;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_story_buddies, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final User user = users.get(position);
        holder.bindUser(user, clickListener);
    }
}
