/*
 * Binds a list of FenveTixPost objects to FenveTixCardView holders and hands each the shared click
 * listener. setItems swaps in the given list and redraws all rows.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.FenveTixCardView;

import app.media.group.FenveTixPost;

import java.util.ArrayList;
import java.util.List;

public class FenveTixAdapter extends RecyclerView.Adapter<FenveTixCardView> {

    private List<FenveTixPost> items = new ArrayList<>();
    private FenveTixCardView.OnFenveTixClickListener listener;

    public void setItems(List<FenveTixPost> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear after the next
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FenveTixCardView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenvetix_card_view, parent, false);
        return new FenveTixCardView(view);
    }

    public void setListener(FenveTixCardView.OnFenveTixClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FenveTixCardView view, int position) {
        // The listener is passed at bind time, so setListener only affects rows bound after it.
        view.bind(items.get(position), listener);
    }
}
