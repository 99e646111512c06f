/*
 * Supplies the body of a marker's info window from a custom layout. Because getInfoWindow returns
 * null, the map keeps its default window frame and calls getInfoContents for the inside. Each row
 * is hidden when its marker text is empty. The position row is always filled.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_map_info_adapter, null);

        TextView tvTitle = v.findViewById(R.id.title_text);
        TextView tvSnippet = v.findViewById(R.id.snippet_text);
        TextView tvGPS = v.findViewById(R.id.gps_text);

        // The marker's snippet goes to title_text, and its title goes to snippet_text with a
        // "Site: " prefix. For example, title "Reef" shows as "Site: Reef".
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            tvTitle.setText(marker.getSnippet());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(marker.getTitle())) {
            tvSnippet.setText(String.format(Locale.US, "Site: %s", marker.getTitle()));
            tvSnippet.setVisibility(View.VISIBLE);
        } else {
            tvSnippet.setVisibility(View.GONE);
        }

        tvGPS.setText(formatPosition(marker.getPosition()));
        return v;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Six decimal places with Locale.US, so the separator is always a dot. For example, (1.5,
     * 103.25) becomes "( 1.500000, 103.250000 )".
     */
    private String formatPosition(LatLng position) {
        return String.format(Locale.US, "( %1.6f, %1.6f )", position.latitude, position.longitude);
    }
}
