/*
 * Shows a list of ServiceDiveSpot items in a RecyclerView, with one item_dive_spots_overview row
 * per spot. setDiveSpots replaces the backing list and triggers a full rebind. getItemCount and
 * onBindViewHolder read that same list, and each row goes to
 * DiveSpotsOverviewItemViewHolder.bindDiveSpot together with its position.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceDiveSpot;

import java.util.ArrayList;
import java.util.List;

public class DiveSpotsOverviewAdapter extends RecyclerView.Adapter<DiveSpotsOverviewItemViewHolder> {
    /**
     * Owned by the adapter and refilled in place by setDiveSpots, so this reference never changes.
     */
    private final List<ServiceDiveSpot> diveSpots = new ArrayList<>();

    @Override
    public void onBindViewHolder(DiveSpotsOverviewItemViewHolder holder, int position) {
        // Every bound row is marked activated before its data is set.
        holder.itemView.setActivated(true);
        holder.bindDiveSpot(diveSpots.get(position), position);
    }

    @Override
    public int getItemCount() {
        return diveSpots.size();
    }

    @Override
    public DiveSpotsOverviewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through data binding but hands only the root view to the holder.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_dive_spots_overview,
                parent,
                false);
        return new DiveSpotsOverviewItemViewHolder(binding.getRoot());
    }

    public void setDiveSpots(List<ServiceDiveSpot> diveSpots) {
        // Clearing first means a null or empty argument leaves the adapter empty rather than
        // keeping the previous spots.
        this.diveSpots.clear();
        if (diveSpots != null && !diveSpots.isEmpty()) {
            this.diveSpots.addAll(diveSpots);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the backing list itself, so edits made through it are not followed by a change
     * notification.
     */
    public List<ServiceDiveSpot> getDiveSpots() {
        return diveSpots;
    }

}
