/*
 * Shows a flat list of staff entries, each bound through StaffViewHolder with the organization
 * staff layout. New pages are appended without duplicates, and only the inserted range is
 * announced to the RecyclerView.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffData;
import com.evtadex.android.evtadex.screen.main.profile.widget.StaffViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<StaffViewHolder> {
    private List<StaffData> staffList = new ArrayList<>();

    public void addStaff(List<StaffData> list) {
        // number of newly added staff entries
        int addPartialCount = 0;
        // New entries always go at the end, so the inserted range starts at the old size.
        int startIndex = staffList.size();
        for (StaffData staff : list) {
            if (!staffList.contains(staff)) {
                staffList.add(staff);
                addPartialCount++;
            }
        }

        // For example, with 3 entries held and a page of 4 containing 1 already present, 3 are
        // added and the range (3, 3) is announced. If everything is a duplicate, a zero-length
        // range is announced.
        notifyItemRangeInserted(startIndex, addPartialCount);
    }

    @Override
    public int getItemCount() {
        return staffList != null ? staffList.size() : 0;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_organization_staff, parent, false);
        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffViewHolder holder, int position) {
        StaffData staff = staffList.get(position);
        holder.bindStaff(staff);
    }
}
