/*
 * Feeds a RecyclerView of map detail cards from one list of MapItem objects, where an EmptyRegion
 * at the tail stands for a loading row. getItemViewType maps each item to type 2 for EmptyRegion
 * or type 1 for the five card classes, and onCreateViewHolder turns those types into a
 * LoadingViewHolder or a DetailCardView. Only DetailCardView holders get data in onBindViewHolder,
 * together with the listener given through setListener. addItems appends after any loading row
 * already at the tail, while removeLoadingItem only looks at the last slot.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.LoadingViewHolder;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.EmptyRegion;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.widget.DetailCardView;

import java.util.ArrayList;
import java.util.List;

public class DetailCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every position; it holds both real cards and EmptyRegion loading markers.
     */
    private ArrayList<MapItem> addItems = new ArrayList<>();
    private DetailCardView.ItemClickListener listener;

    public void addItems(List<MapItem> items) {

        // A null or empty list changes nothing; replaceItems notifies for its own clear.
        if (items != null && items.size() > 0) {
            addItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addLoadingItemToTail() {
        // Adds a marker only if the list is empty or its last item is not already an EmptyRegion,
        // so repeated calls leave a single marker at the tail.
        if (addItems != null && (addItems.isEmpty() || !(addItems.get(addItems.size() - 1) instanceof EmptyRegion))) {
            addItems.add(new EmptyRegion());
            // Notifies just the new last position; with 5 items, for example, the marker lands at
            // index 5.
            notifyItemInserted(addItems.size() - 1);
        }
    }

    /**
     * The list is cleared and the change reported before adding, so a null or empty list leaves
     * the adapter empty rather than keeping the old items.
     */
    public void replaceItems(List<MapItem> items) {
        addItems.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    @Override
    public int getItemCount() {
        return addItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries and classes outside the listed ones fall through to the base type, which
        // RecyclerView gives as 0.
        MapItem item = addItems.get(position);
        if (item != null) {
            if (item instanceof EmptyRegion) {
                return 2;
            } else if (item instanceof Country
                || item instanceof Region2
                || item instanceof DiveSpot2
                || item instanceof ServiceData
                || item instanceof OrganizationProfile) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no data, so any holder other than a DetailCardView is left as
        // inflated.
        if (holder instanceof DetailCardView) {
            ((DetailCardView) holder).bindItem(addItems.get(position), listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view, 14);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_card_view, parent, false);
            return new DetailCardView(view);
        }
        return null;
    }

    public void removeLoadingItem() {
        if (addItems != null && addItems.size() > 0) {
            int lastIndex = addItems.size() - 1 ;
            MapItem mapItem = addItems.get(lastIndex);
            // Removes only when the tail is an EmptyRegion; a marker anywhere else stays, and an
            // empty list is left alone.
            if (mapItem instanceof EmptyRegion) {
                addItems.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        }
    }

    /**
     * The listener is handed over at bind time, so rows bound before this call keep the earlier
     * one.
     */
    public void setListener(DetailCardView.ItemClickListener listener) {
        this.listener = listener;
    }
}
