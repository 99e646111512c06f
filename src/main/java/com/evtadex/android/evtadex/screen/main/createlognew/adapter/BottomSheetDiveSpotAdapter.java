/*
 * Shows dive spots as cards of a fixed width in a bottom sheet. A tap on the card and a tap on its
 * review control are each passed to an optional listener. setItems copies the given list into the
 * adapter's own list. findPositionById maps a server dive-spot id back to a card index.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.BottomSheetDiveSpotViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDiveSpotAdapter extends RecyclerView.Adapter<BottomSheetDiveSpotViewHolder> {
    private List<DiveSpotInfo> items = new ArrayList<>();
    /**
     * Width in pixels forced onto every card's layout params when the view is created.
     */
    private int itemWidth = 0;
    private BottomSheetDiveSpotListener listener;

    public interface BottomSheetDiveSpotListener {
        void onSpotClicked(DiveSpotInfo spot);
        void onReviewClicked(DiveSpotInfo spot);
    }

    public BottomSheetDiveSpotAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    public DiveSpotInfo getItem(int index) {
        // Returns null only when the list is empty; otherwise the index must be in range.
        return items == null || items.isEmpty() ? null : items.get(index);
    }

    public void setItems(List<DiveSpotInfo> items) {
        // The entries are copied, so later changes to the caller's list don't reach the adapter
        // until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BottomSheetDiveSpotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item_dive_spot_with_review, parent, false);
        // Overrides the width from the layout file so each card has the width the caller supplied.
        view.getLayoutParams().width = this.itemWidth;
        return new BottomSheetDiveSpotViewHolder(view);
    }

    public void setListener(BottomSheetDiveSpotListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetDiveSpotViewHolder holder, int position) {
        // Both click handlers capture the bind-time position and read the entry at click time, and
        // each call is skipped while no listener is set.
        holder.bindItem(items.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSpotClicked(items.get(position));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReviewClicked(items.get(position));
                }
            }
        });
    }

    /**
     * Case-insensitive match on the server id, and the first match wins, e.g. ids ["a1","B2"] with
     * "b2" give 1. Returns -1 when the list is empty or nothing matches. Every entry's server id
     * must be non-null.
     */
    public int findPositionById(String id) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getServerDiveSpotId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }
}
