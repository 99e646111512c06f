/*
 * Shows dive-spot search results as one mixed list of LogEntryInfo rows whose getKind value
 * doubles as the view type. Kinds 0, 1 and 3 use the result row, kind 2 the not-found row and kind
 * 4 a titled separator. setItems replaces the rows and addItems appends them, and both store the
 * query that result rows get at bind time. Only kind 0 rows get a distance, measured from the
 * location passed to setLocation.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.DiveSpotNotFoundViewHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.DiveSpotViewHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.SeparatorViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class DiveSpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LogEntryInfo> items = new ArrayList<>();
    /**
     * While null, no distance is computed and kind 0 rows are bound with -1.
     */
    private Location location = null;
    private String query = "";

    /**
     * Appends rows; the stored query is replaced for all rows, old and new alike.
     */
    public void addItems(@NonNull List<LogEntryInfo> items, String query) {
        this.items.addAll(items);
        notifyDataSetChanged();
        this.query = query;
    }

    public void setItems(@NonNull List<LogEntryInfo> items, String query) {
        this.items.clear();
        addItems(items, query);
    }

    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    @Nullable
    public LogEntryInfo getItem(int index) {
        return index < getItemCount() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The kind values returned here are the same ones onCreateViewHolder switches on to pick a
        // layout.
        return this.items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        LogEntryInfo item = items.get(position);
        switch (type) {
            case 0:
                // -1 is the "no distance" value passed on when no location is known.
                double distance = -1;
                if (location != null) {
                    LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
                    DiveSpot to = item.getDiveSpot();
                    LatLng toLatLng = new LatLng(to.getGpsLatitude(), to.getGpsLongitude());
                    // Great-circle distance in meters from the current location to the spot's GPS
                    // point; kind 0 rows must carry a dive spot or this line fails.
                    distance = SphericalUtil.computeDistanceBetween(from, toLatLng);
                }
                bindItem(holder, item, distance);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                // These kinds never show a distance, so they all get -1.
                bindItem(holder, item, -1);
                break;


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dive_spot_result, parent, false);
                return new DiveSpotViewHolder(view);
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dive_spot_not_found, parent, false);
                return new DiveSpotNotFoundViewHolder(view);
            }

            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_separator, parent, false);
                return new SeparatorViewHolder(view);
            }

        }

        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the kind, so kinds 1 and 3 still get the
     * query and a -1 distance, and separators show only the entry's title.
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, LogEntryInfo entry, double distance) {
        if (viewHolder instanceof DiveSpotViewHolder) {
            ((DiveSpotViewHolder) viewHolder).bind(entry, query, distance);
        } else if (viewHolder instanceof DiveSpotNotFoundViewHolder) {
            ((DiveSpotNotFoundViewHolder) viewHolder).bind(entry);
        } else if (viewHolder instanceof SeparatorViewHolder) {
            ((SeparatorViewHolder) viewHolder).setHeaderText(entry.getTitle());
        }

    }

    /**
     * Only stores the location; the new distances appear as rows are bound again.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

}
