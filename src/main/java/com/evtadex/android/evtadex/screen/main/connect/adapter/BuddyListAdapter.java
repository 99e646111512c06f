/*
 * Feeds a RecyclerView with a de-duplicated list of User entries, each drawn by a
 * BuddyItemViewHolder from the item_connect_my_buddy layout. addBuddies appends to the list and
 * setBuddies replaces it. When the adapter was built as sorted, both re-sort through
 * User.sortUsers and refresh every row; otherwise appends are reported as a ranged insert. The
 * selected position and the checkmark flag are read only at bind time, so a change shows up on
 * rows bound after it.
 */
package com.evtadex.android.evtadex.screen.main.connect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.main.connect.widget.BuddyItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuddyListAdapter extends RecyclerView.Adapter<BuddyItemViewHolder> {

    /**
     * The adapter owns this list, and it is never null here. Duplicates are filtered with
     * List.contains, so which users count as equal is whatever User.equals defines.
     */
    private List<User> buddies = new ArrayList<>();
    /**
     * -1 is the starting value that every holder's setBuddyMode receives until a caller sets
     * another position.
     */
    private int selectedPosition = -1;
    private boolean showCheckmarks = false;
    private boolean sorted = false;

    public void addBuddies(List<User> buddyList) {
        // currentSize is taken before appending so the unsorted branch can report the new rows as
        // one block starting at the old end. For example, 3 rows plus 2 new users notifies the
        // range (3, 2). Users already present, or repeated within buddyList, are skipped and not
        // counted.
        int currentSize = this.buddies.size();
        int counter = 0;
        for (User buddy : buddyList) {
            if (!buddies.contains(buddy)) {
                buddies.add(buddy);
                counter++;
            }
        }

        // Sorting can move rows anywhere, so a ranged insert would not describe the change and the
        // whole set is refreshed instead.
        if (sorted) {
            User.sortUsers(buddies);
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(currentSize, counter);
        }
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's list, dropping
     * duplicates in first-seen order before the optional sort.
     */
    public void setBuddies(List<User> buddies) {
        this.buddies.clear();
        for(User user : buddies) {
            if(!this.buddies.contains(user)) {
                this.buddies.add(user);
            }
        }
        if(sorted) {
            User.sortUsers(this.buddies);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (buddies != null) return buddies.size();
        else return 0;
    }

    public BuddyListAdapter() {
        this(false);
    }

    public BuddyListAdapter(boolean sorted) {
        this.sorted = sorted;
    }

    @Override
    public BuddyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_my_buddy, parent, false);
        return new BuddyItemViewHolder(layout);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * This is a one-way switch; nothing here turns checkmarks off again.
     */
    public void enableCheckmarks() {
        this.showCheckmarks = true;
    }

    @Override
    public void onBindViewHolder(BuddyItemViewHolder holder, int position) {
        // The add button is hidden on every row this adapter binds.
        holder.setAddButtonVisibility(View.INVISIBLE);
        holder.bind(buddies.get(position), showCheckmarks);
        holder.setBuddyMode(selectedPosition);
    }
}
