// Stand-in for play-services-maps' CameraUpdateFactory: camera moves to a place, to a place and zoom, or to show
// bounds (the highest zoom at which they fit in the view less the padding, centred on them).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely,"
                        + " layout has not yet occured for the map view.");
            }
            return fit(bounds, width, height, padding, density);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, viewWidth, viewHeight, density) -> fit(bounds, width, height, padding, density));
    }

    /**
     * Zoom is clamped to a fixed 2 to 21 in this stub for every map, while the library's limits
     * depend on the map type and on where the camera is.
     */
    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double world = Projection.worldSize(0f, density);
        double[] southwest = Projection.toWorld(bounds.southwest, world);
        double[] northeast = Projection.toWorld(bounds.northeast, world);
        LatLng center = bounds.getCenter();
        double degrees = bounds.northeast.longitude - bounds.southwest.longitude;
        double spanX = (degrees >= 0 ? degrees : degrees + 360.0) / 360.0 * world;
        double spanY = Math.abs(southwest[1] - northeast[1]);
        double zoomX = spanX > 0 ? log2(Math.max(1, width - 2 * padding) / spanX) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(Math.max(1, height - 2 * padding) / spanY) : MAX_ZOOM;
        LatLng target = Projection.fromWorld(Projection.toWorld(center, world)[0], (southwest[1] + northeast[1]) / 2.0, world);
        return CameraPosition.fromLatLngZoom(target, clampZoom((float) Math.min(zoomX, zoomY)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
