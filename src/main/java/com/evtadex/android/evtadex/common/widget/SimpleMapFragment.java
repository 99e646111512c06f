/*
 * Shows a map with one marker at a given coordinate and text. newInstance stores the values both
 * in fields and in the argument Bundle, and onCreateView reloads them from that Bundle.
 * onCreateView also embeds a MapStyledFragment as a child in the simple_map container. That child
 * styles the map and forwards it to this parent's onMapReady. onMapReady installs
 * MarkerInfoWindowAdapter, adds the marker, opens its info window and centers the camera at zoom
 * 14.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class SimpleMapFragment extends BaseFragment implements OnMapReadyCallback{
    /**
     * Defaults of 0,0 and "" apply only until arguments are read.
     */
    private double latitude = 0D;
    private double longitude = 0D;
    private String title = "";
    private String snippet = "";

    /**
     * Arguments are also kept in a Bundle, so a fragment recreated by the system keeps its position
     * and text.
     */
    public static SimpleMapFragment newInstance(double latitude, double longitude, String title, String snippet) {
        SimpleMapFragment fragment = new SimpleMapFragment();
        fragment.latitude = latitude;
        fragment.longitude = longitude;
        fragment.title = title;
        fragment.snippet = snippet;
        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putString("title", title);
        args.putString("snippet", snippet);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; state then
     * comes from the arguments.
     */
    public SimpleMapFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields set in newInstance are overwritten from the Bundle, which covers instances
        // rebuilt by the system that never went through newInstance.
        Bundle args = getArguments();
        if (args != null) {
            latitude = args.getDouble("latitude");
            longitude = args.getDouble("longitude");
            title = args.getString("title");
            snippet = args.getString("snippet");
        }
        View view = inflater.inflate(R.layout.fragment_simple_map, container, false);
        ButterKnife.bind(this, view);

        SupportMapFragment mapFragment = MapStyledFragment.newInstance();
        FragmentTransaction mapTransaction = getChildFragmentManager().beginTransaction();
        // The commit is asynchronous, so the map is not ready here. It arrives later through
        // MapStyledFragment forwarding to onMapReady.
        mapTransaction.replace(R.id.simple_map, mapFragment).commit();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map callback can arrive after this fragment has been detached. getContext() would
        // then be null, so nothing is drawn.
        if (!isAdded()) return;
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getContext()));

        LatLng diveSite = new LatLng(latitude, longitude);
        // snippet is passed as the marker title and title as the marker snippet, and the adapter
        // swaps them back. For example, title "Reef A" with snippet "North side" shows "Reef A" on
        // the first row and "Site: North side" on the second.
        Marker marker = googleMap.addMarker(createMarkerOptions(snippet, title, diveSite));
        marker.showInfoWindow();
        // Centers on the marker at zoom level 14 without animating.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(diveSite, 14);
        googleMap.moveCamera(cameraUpdate);
    }

    private MarkerOptions createMarkerOptions(String title, String snippet, LatLng position) {
        return new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dive_spot_current)).title(title).snippet(snippet);
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }
}
