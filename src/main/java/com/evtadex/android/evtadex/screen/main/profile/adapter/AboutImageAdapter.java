/*
 * Feeds a RecyclerView with about-section images: setAboutImages replaces the adapter's own list
 * and redraws, each row inflates the about-image layout, and binding hands the item at that
 * position to AboutImageViewHolder.bindAboutImage.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.InformationData;
import com.evtadex.android.evtadex.screen.main.profile.widget.AboutImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AboutImageAdapter extends RecyclerView.Adapter<AboutImageViewHolder> {

    /**
     * Adapter-owned list; the caller's items are copied in, so later changes to the caller's list
     * do not reach the RecyclerView until setAboutImages is called again.
     */
    private List<InformationData.AboutImage> aboutImages = new ArrayList<>();

    /**
     * A null argument fails in addAll; an empty list clears every row. notifyDataSetChanged
     * rebinds all visible rows because no finer change is computed.
     */
    public void setAboutImages(List<InformationData.AboutImage> aboutImages) {
        this.aboutImages.clear();
        this.aboutImages.addAll(aboutImages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return aboutImages.size();
    }

    @NonNull
    @Override
    public AboutImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View itemView = mInflater.inflate(R.layout.item_organization_about_image, parent, false);
        return new AboutImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AboutImageViewHolder holder, int position) {
        holder.bindAboutImage(aboutImages.get(position));
    }

}
