/*
 * Lists a user's associated organizations in a RecyclerView: setOrganizations copies entities into
 * the adapter's list, onCreateViewHolder inflates the organization row layout, and
 * onBindViewHolder passes the entity at each position to
 * AssociatedOrganizationViewHolder.bindOrganization. Rows appear in the order of the list passed
 * in.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.profile.UserProfile;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.profile.widget.AssociatedOrganizationViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AssociatedOrganizationAdapter extends RecyclerView.Adapter<AssociatedOrganizationViewHolder> {

    private List<UserProfile.Entity> organizations ;


    /**
     * Orders entities by role rank descending, then by name ascending: an entity of rank 3 comes
     * before one of rank 1, and with equal ranks "Alpha" comes before "Beta". A null name on a tie
     * throws.
     */
    private class OrganizationComparator implements Comparator<UserProfile.Entity>
    {
        @Override
        public int compare(UserProfile.Entity o1,UserProfile.Entity o2)
        {

            if(o1.getRoleRank() < o2.getRoleRank()){
                return 1;
            }else if(  o1.getRoleRank() > o2.getRoleRank() ){
                return -1;
            }else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }

    public AssociatedOrganizationAdapter(){
        new OrganizationComparator();
        organizations = new ArrayList<>();

    }

    /**
     * Copies the given entities in their given order and sends no change notification to the
     * RecyclerView itself; a null argument fails in addAll.
     */
    public void setOrganizations(List<UserProfile.Entity> organizations) {
        this.organizations.clear();
        this.organizations.addAll(organizations);
    }

    @Override
    public int getItemCount() {
        return this.organizations.size();
    }

    @NonNull
    @Override
    public AssociatedOrganizationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View itemView = mInflater.inflate(R.layout.item_user_associated_organization,parent,false);
        return new AssociatedOrganizationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AssociatedOrganizationViewHolder holder, int position) {
        holder.bindOrganization(organizations.get(position));
    }

}
