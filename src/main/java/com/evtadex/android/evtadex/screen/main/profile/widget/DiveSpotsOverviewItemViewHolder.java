/*
 * One card of the dive spots overview: the spot's number in the package, its name, depth and
 * visibility, and the package's note on it. A tap opens the spot's profile when the spot is known.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceDiveSpot;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;

public class DiveSpotsOverviewItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView numberText;
    private final TextView nameText;
    private final TextView conditionsText;
    private final TextView descriptionText;

    public DiveSpotsOverviewItemViewHolder(View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.dive_spots_overview_item_number);
        nameText = itemView.findViewById(R.id.dive_spots_overview_item_name);
        conditionsText = itemView.findViewById(R.id.dive_spots_overview_item_conditions);
        descriptionText = itemView.findViewById(R.id.dive_spots_overview_item_description);
    }

    /**
     * position is zero-based; the card shows it counted from 1.
     */
    public void bindDiveSpot(final ServiceDiveSpot diveSpot, int position) {
        numberText.setText(String.valueOf(position + 1));
        nameText.setText(diveSpot.getDivespotName());
        conditionsText.setText(diveSpot.getConditionsText());
        descriptionText.setText(diveSpot.getDescription());

        final DiveSpot2 spotInfo = diveSpot.getDiveSpotInfo();
        itemView.setOnClickListener(spotInfo == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spotInfo.openDetails(view.getContext(), null);
            }
        });
    }
}
