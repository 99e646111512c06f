// Stand-in for play-services-maps' OnMapReadyCallback: told when the map is ready (see MapView.java).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
