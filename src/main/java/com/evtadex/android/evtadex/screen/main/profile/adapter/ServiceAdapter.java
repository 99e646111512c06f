/*
 * Lists an organization's services in a RecyclerView and reports taps. addServices appends new
 * items; onCreateViewHolder picks either a dive-service row with DiveServiceViewHolder or a plain
 * row with ServiceViewHolder from the organization type; onBindViewHolder binds the item with the
 * display mode and a click handler that forwards to the registered OnServiceClickListener.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceDisplayMode;
import com.evtadex.android.evtadex.screen.main.profile.widget.DiveServiceViewHolder;
import com.evtadex.android.evtadex.screen.main.profile.widget.ServiceViewHolder;
import com.evtadex.android.evtadex.screen.main.profile.widget.ServiceViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder2> {

    @NonNull
    private OrganizationType organizationType;
    private Fragment fragment;
    private ServiceDisplayMode displayMode;
    /**
     * Insertion-ordered list that only grows, because addServices never removes entries.
     */
    private List<ServiceData> services;
    private OnServiceClickListener listener;

    public ServiceAdapter(@NonNull ServiceDisplayMode displayMode, @NonNull OrganizationType organizationType, @NonNull Fragment fragment) {

        this.services = new ArrayList<>();
        this.displayMode = displayMode;
        this.organizationType = organizationType;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return services != null ? services.size(): 0;
    }

    /**
     * Deduplicates with contains, which relies on ServiceData.equals: with 3 items present and 3
     * incoming of which one already matches, 2 are added and the size becomes 5. Repeats inside
     * the incoming list are also dropped, since each is checked against the growing list. A null
     * list throws.
     */
    public void addServices(List<ServiceData> list) {

        for (ServiceData serviceData : list) {
            if (!this.services.contains(serviceData)) {
                this.services.add(serviceData);
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServiceViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout choice and the holder choice use the same condition so the inflated view
        // matches the holder that reads it; the organization type is fixed for the adapter's life,
        // so every row uses one layout.
        int layoutResId = organizationType.isShopLiveaboardOrResort() ?
                                    R.layout.item_organization_dive_service : R.layout.item_organization_service;

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

        return organizationType.isShopLiveaboardOrResort() ?
                    new DiveServiceViewHolder(itemView, this.fragment) : new ServiceViewHolder(itemView);
    }

    public void setOnServiceClickListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    public interface OnServiceClickListener {
        void onServiceClick(ServiceData serviceData);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder2 holder, final int position) {

        // The listener is read at click time, so one set after binding still receives clicks; with
        // none set, clicks do nothing.
        holder.bind(this.displayMode, this.services.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceClick(services.get(position));
                }
            }
        });
    }
}
