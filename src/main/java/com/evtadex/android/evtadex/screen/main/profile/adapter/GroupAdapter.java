/*
 * Lists a user's groups in a RecyclerView: setGroups copies the data into the adapter's list and
 * redraws, rows use the user-group layout, and each row is bound by GroupViewHolder.bind with the
 * group at its position.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.profile.widget.GroupViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    private List<GroupProfileData> groups;

    /**
     * Orders groups by role rank descending, then group name ascending, so a rank-2 group precedes
     * a rank-0 group and two rank-1 groups fall into alphabetical order; a null group name on a
     * tie throws.
     */
    private class GroupComparator implements Comparator<GroupProfileData>
    {
        @Override
        public int compare(GroupProfileData o1,GroupProfileData o2)
        {
            if(o1.getRoleRank() < o2.getRoleRank()){
                return 1;
            }else if(  o1.getRoleRank() > o2.getRoleRank() ){
                return -1;
            }else {
                return o1.getGroupName().compareTo(o2.getGroupName());
            }
        }
    }

    public GroupAdapter(){
        new GroupComparator();
        groups = new ArrayList<>();
    }

    /**
     * Replaces every group in the given order and rebinds all rows; a null list fails in addAll.
     */
    public void setGroups(List<GroupProfileData> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_group, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bind(groups.get(position));

    }

}
