/*
 * Gives Google Maps markers an info window drawn from widget_empty_info_window in place of the
 * default one. Since getInfoWindow returns a view for every marker, the map uses it for the whole
 * window, and getInfoContents, which returns null, adds nothing.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class EmptyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public EmptyInfoWindowAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with no parent, so each marker shown gets a fresh view.
        return LayoutInflater.from(context).inflate(R.layout.widget_empty_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
