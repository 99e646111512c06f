// Stand-in for play-services-maps' Projection: between places and the map view's pixels, in the Web Mercator
// projection that the map uses (the world is 256 dp wide at zoom 0 and twice as wide at each zoom level up).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** x and y of a place on the world at the given size, in pixels from its north-west corner. */
    static double[] toWorld(LatLng point, double world) {
        double latitude = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude)));
        double x = (point.longitude + 180.0) / 360.0 * world;
        double y = (1.0 - Math.log(Math.tan(latitude) + 1.0 / Math.cos(latitude)) / Math.PI) / 2.0 * world;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, double world) {
        double longitude = x / world * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / world))));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng location) {
        double world = worldSize(camera.zoom, density);
        double[] center = toWorld(camera.target, world);
        double[] point = toWorld(location, world);
        double dx = point[0] - center[0];
        // The shorter way round the world.
        dx -= Math.round(dx / world) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + point[1] - center[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom, density);
        double[] center = toWorld(camera.target, world);
        double y = Math.max(0, Math.min(world, center[1] + point.y - height / 2.0));
        return fromWorld(center[0] + point.x - width / 2.0, y, world);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        boolean wholeWidth = width >= worldSize(camera.zoom, density);
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(nearLeft.latitude, wholeWidth ? -180.0 : nearLeft.longitude),
                new LatLng(farRight.latitude, wholeWidth ? 179.999999 : farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
