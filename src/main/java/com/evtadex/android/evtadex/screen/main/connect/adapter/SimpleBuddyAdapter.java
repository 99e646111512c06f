/*
 * Shows a caller-supplied list of User entries in the item_connect_my_buddy layout. Checkmarks are
 * always on, and a selected position is passed to each holder. The adapter keeps the given list
 * itself rather than a copy.
 */
package com.evtadex.android.evtadex.screen.main.connect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.main.connect.widget.BuddyItemViewHolder;

import java.util.List;

public class SimpleBuddyAdapter extends RecyclerView.Adapter<BuddyItemViewHolder> {

    /**
     * The list stays null until setBuddies is called; until then getItemCount reports 0, so no row
     * is bound.
     */
    private List<User> buddies = null;
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        if (buddies != null) return buddies.size();
        else return 0;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear here only after
     * another notify call. A null list is accepted and shows no rows.
     */
    public void setBuddies(List<User> buddies) {
        this.buddies = buddies;
        this.notifyDataSetChanged();
    }

    @Override
    public BuddyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_my_buddy, parent, false);
        return new BuddyItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(BuddyItemViewHolder holder, int position) {
        // Passing true turns checkmarks on for every row this adapter binds.
        holder.bind(buddies.get(position), true);
        holder.setBuddyMode(selectedPosition);
    }
}
