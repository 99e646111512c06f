/*
 * Shows at most ten buddies in a RecyclerView, copying the first ten users given to setUsers into
 * its own list and binding each to BuddyViewHolder.bindBuddy using the buddy row layout.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.main.profile.widget.BuddyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuddyAdapter extends RecyclerView.Adapter<BuddyViewHolder> {

    private List<User> users;

    public BuddyAdapter() {
        this.users = new ArrayList<User>();
    }

    public void setUsers(List<User> users) {
        this.users.clear();
        // Caps the count at ten: 25 users give size 10 and rows 0 to 9, 4 users give size 4, and
        // an empty list gives 0 and clears the rows.
        int size = 10 > users.size()?users.size():10;
        // subList is a view of the caller's list, so addAll copies the elements out of it; no
        // change notification is sent here.
        this.users.addAll(users.subList(0,size));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public BuddyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_profile_buddy, parent, false);
        return new BuddyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BuddyViewHolder holder, int position) {
        User source = users.get(position);
        BuddyViewHolder target = holder;

        target.bindBuddy(source);

    }

}
