/*
 * Extends SupportMapFragment to request its map when its view is created. When the map is ready it
 * applies a JSON style from a raw resource. It then hands the map to the parent fragment, if that
 * parent implements OnMapReadyCallback. A parent therefore gets the map only after styling has
 * been tried.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;

public class MapStyledFragment extends SupportMapFragment implements OnMapReadyCallback {
    private static final String TAG = MapStyledFragment.class.getSimpleName();

    public static MapStyledFragment newInstance() {
        return new MapStyledFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment itself; onMapReady runs later, once the map is available.
        getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // getContext() can be null if the fragment has been detached before the map is ready. The
        // application instance then supplies the resources for reading the style.
        try {
            // Customise the styling of the base map using a JSON object defined in a raw resource
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getContext() == null ? EvtadexApplication.getInstance() : getContext(), R.raw.google_map_json_style));

            // A false result leaves the map with its default styling; it is only logged.
            if (!success) {
                AppLogger.logDebug(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            AppLogger.logError(TAG, "Can't find style. Error: ", e);
        }

        // Forwarding happens even when styling failed or the resource was missing, so the parent
        // always receives the map.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && (parentFragment instanceof OnMapReadyCallback)) {
            ((OnMapReadyCallback) parentFragment).onMapReady(googleMap);
        }
    }
}
