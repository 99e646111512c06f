/*
 * Shows a list of search result entries in a RecyclerView, with the row layout chosen by each
 * entry's kind. Kinds 0 and 3 become dive spot rows with an optional distance from the last set
 * location, kind 2 a not-found row, and kind 4 a header separator. The list can be replaced or
 * appended. Appending also picks up any entry already flagged as selected. One entry at a time is
 * the selection, and row clicks come back through itemClickListener, which moves the selection and
 * forwards the entry to the outside selectionListener.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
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
    private String query = ""; // the current search query, passed to the item views
    // the listener for user click on an item
    private LogEntryInfo.LogEntryListener selectionListener;
    // location used to compute the distance to the result list items
    private GpsLocation location = null;
    /**
     * Last selected entry, matched back to a row by its server dive spot id, or null when nothing
     * is selected.
     */
    private LogEntryInfo selectedItem;

    public void replaceItems(@NonNull List<LogEntryInfo> results, String query) {
        items.clear();
        // Cleared before appending so that selectItem does not look up the previous list's
        // selection by id and unflag a new row that happens to share that id.
        selectedItem = null;
        appendItems(results, query);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // here we take the data to display in the item's view
        int type = getItemViewType(position);
        LogEntryInfo info = items.get(position);
        switch (type) {
            case 0:
            case 3:
                // here we require distance between the location and results
                double distance = -1;
                // Without a location the row gets -1, and setLocation does not rebind, so rows
                // already shown keep their old distance until they are bound again.
                if (location != null) {
                    LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                    DiveSpot spot = info.getDiveSpot();
                    // The distance is in metres between the two coordinates, and this assumes
                    // kinds 0 and 3 always carry a dive spot.
                    distance = SphericalUtil.computeDistanceBetween(loc, new LatLng(spot.getGpsLatitude(), spot.getGpsLongitude()));
                }
                bindItem(holder, info, distance);
                break;

            case 1:
            case 2:
                bindItem(holder, info, -1);
                break;

            case 4:
                bindItem(holder, info, -1);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 3:
                // Both dive spot kinds share one layout and holder, and only their distance
                // handling happens in binding.
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dive_spot_result, parent, false);
                return new DiveSpotViewHolder(item);

            case 2:
                View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dive_spot_not_found, parent, false);
                return new DiveSpotNotFoundViewHolder(empty);

            case 4:
                View separator = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_separator, parent, false);
                return new SeparatorViewHolder(separator);

            default:
                return null;
        }
    }

    public void appendItems(@NonNull List<LogEntryInfo> results, String query) {
        items.addAll(results);
        for (LogEntryInfo result : results) {
            if (result.isSelected()) {
                // notify is false because notifyDataSetChanged below redraws every row. If several
                // results are flagged, each call unflags the previous selection, so the last
                // flagged one wins.
                selectItem(result, false);
            }
        }
        notifyDataSetChanged();
        this.query = query;
    }

    /**
     * Handed to every dive spot row in bindItem, so a tap on a row runs onItemClicked for that
     * row's entry.
     */
    private final LogEntryInfo.LogEntryListener itemClickListener = new LogEntryInfo.LogEntryListener() {
        @Override
        public void onEntryChanged(@NonNull LogEntryInfo entry) {
            // here an item has been selected
            onItemClicked(entry);
        }
    };

    private void onItemClicked(@NonNull LogEntryInfo entry) {
        selectItem(entry, true);
        if (selectionListener != null) selectionListener.onEntryChanged(entry);
    }

    public void setLocation(GpsLocation location) {
        this.location = location;
    }

    // helper
    private void bindItem(RecyclerView.ViewHolder holder, LogEntryInfo entry, double distance) {
        // Dispatches on the holder class, not the view type. A dive spot row gets the query and
        // distance, a not-found row has its info hidden, and a separator shows the entry title.
        if (holder instanceof DiveSpotViewHolder) {
            ((DiveSpotViewHolder) holder).bind(entry, query, distance, itemClickListener);
        } else if (holder instanceof DiveSpotNotFoundViewHolder) {
            ((DiveSpotNotFoundViewHolder) holder).setInfoVisible(false);
            ((DiveSpotNotFoundViewHolder) holder).bind(entry, null);
        } else if (holder instanceof SeparatorViewHolder) {
            ((SeparatorViewHolder) holder).setHeaderText(entry.getTitle());
        }
    }

    @Nullable
    public LogEntryInfo getSelectedItem() {
        return selectedItem;
    }

    public void setSelectionListener(LogEntryInfo.LogEntryListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // find the index of the item we need to work with
    private int indexOfSpot(@NonNull LogEntryInfo info) {
        // Compares server ids case-insensitively and skips entries without a dive spot or id. An
        // info without a dive spot is compared as an empty id. Returns the first match or -1.
        for (int i = 0; i < items.size(); i++) {
            DiveSpot spot = items.get(i).getDiveSpot();
            if (spot != null) {
                String id = spot.getServerDiveSpotId();
                String otherId = info.getDiveSpot() != null ?
                        info.getDiveSpot().getServerDiveSpotId() : "";
                if (id != null && id.equalsIgnoreCase(otherId)) return i;
            }
        }
        return -1;
    }

    // here update the visual selection state for the items
    // if needed we update also their visual representation
    private void selectItem(@NonNull LogEntryInfo info, boolean notify) {
        // The old selection is found by id rather than by object, so it is unflagged even when it
        // belongs to an earlier appended batch whose instance differs.
        if (selectedItem != null) {
            int index = indexOfSpot(selectedItem);
            if (index >= 0) {
                LogEntryInfo item = items.get(index);
                item.setSelected(false);
                // need to update?
                if (notify) notifyItemChanged(index);
            }
        }

        info.setSelected(true);
        // The new entry is located with List.indexOf, which uses equals. If it is not in the list,
        // only its flag and selectedItem change and no row is refreshed.
        int index = items.indexOf(info);
        // need to update?
        if (index >= 0 && notify) notifyItemChanged(index);

        selectedItem = info;
    }
}
