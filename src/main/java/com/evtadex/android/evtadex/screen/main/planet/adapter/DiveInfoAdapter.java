/*
 * Shows a list of MapItem entries as fixed-width rows and reports two kinds of taps back through
 * DiveInfoListener. setItems replaces the list contents and refreshes everything. Each bound row
 * gets one click handler for the whole row and one for its action, and both read the item at the
 * position it was bound with. indexOfId and getItem let callers move between an item id and its
 * position.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.widget.DiveInfoItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiveInfoAdapter extends RecyclerView.Adapter<DiveInfoItemViewHolder> {

    private List<MapItem> items = new ArrayList<>();
    private DiveInfoListener listener;
    /**
     * Width given once at construction and forced onto every inflated row.
     */
    private int width;

    @Nullable
    public MapItem getItem(int position) {
        // Returns null only when the list is empty; a position past the end of a non-empty list
        // still reaches List.get and throws IndexOutOfBoundsException.
        if (this.items != null && !this.items.isEmpty()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MapItem> items) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DiveInfoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_dive_info_item, parent, false);
        // Replaces the layout's own width with the constructor's width before the holder is built.
        view.getLayoutParams().width = width;
        return new DiveInfoItemViewHolder(view);
    }

    public void setListener(DiveInfoListener listener) {
        this.listener = listener;
    }

    public DiveInfoAdapter(int width) {
        this.width = width;
    }

    @Override
    public void onBindViewHolder(DiveInfoItemViewHolder holder, final int position) {
        holder.bindItem(items.get(position),
            new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap before setListener is called, or after it is set to null, is ignored.
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            },
            new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemActionClick(items.get(position));
                    }
                }
            });
    }

    public interface DiveInfoListener {
        void onItemClick(MapItem item);
        void onItemActionClick(MapItem item);
    }

    public int indexOfId(String id) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MapItem item = items.get(i);
                // Ids are compared ignoring case and the first match wins; the method returns -1
                // when nothing matches or the list is empty.
                if (item.getId().equalsIgnoreCase(id)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
