// Stand-in for play-services-maps' Marker: a marker on the map, shown by the map's view (../MapView.java) as an image
// at its position; a tap on it goes to the map's marker listener.
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {

    /** The map that shows the marker (the stand-in's view). */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onInfoWindowShown(Marker marker, boolean shown);
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private Object tag;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.onMarkerChanged(this);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        host.onMarkerChanged(this);
    }

    /** Where the position falls on the image, as fractions of its width and height. */
    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        host.onInfoWindowShown(this, true);
    }


    /** Shows the marker's image in its view. */
    public void showIconIn(ImageView view) {
        if (icon != null) {
            icon.showIn(view);
        } else {
            view.setImageResource(android.R.drawable.ic_menu_mylocation);
        }
    }
}
