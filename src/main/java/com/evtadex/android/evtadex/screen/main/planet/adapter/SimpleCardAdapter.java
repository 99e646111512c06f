/*
 * Shows a list of MapItem objects as SimpleCardView rows, binding each row to its item and to one
 * click listener that all rows share.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardView;

import java.util.ArrayList;
import java.util.List;

public class SimpleCardAdapter extends RecyclerView.Adapter<SimpleCardView> {
    private SimpleCardView.OnItemClickListener cardListener;
    /**
     * Starts as an empty list so getItemCount works before setItems is first called.
     */
    private List<? extends MapItem> items = new ArrayList<>();

    public void setItems(List<? extends MapItem> items) {
        // Stores the caller's list itself, so it must not be null because getItemCount
        // dereferences it. Later edits to that list appear only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public SimpleCardView onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_card_view, parent, false);
        return new SimpleCardView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleCardView holder, int position) {
        holder.bind(this.items.get(position), this.cardListener);
    }

    /**
     * A new listener reaches only rows bound after this call; rows already on screen keep the old
     * one until they are rebound.
     */
    public void setCardListener(SimpleCardView.OnItemClickListener listener) {
        this.cardListener = listener;
    }
}
