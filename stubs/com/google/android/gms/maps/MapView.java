// Stand-in for the view of play-services-maps (Google's map renderer cannot run here): a plain sea-coloured view with
// no tiles, in which each visible marker of its GoogleMap is an image at the marker's place (its content description
// the marker's title) and the open info window stands above its marker. Tapping a marker's image taps the marker;
// dragging the view moves the camera as a finger does, a double tap zooms in one level around the place tapped, and
// tapping the map elsewhere closes the info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A sea-coloured view with no tiles, on which each marker is an ImageView placed at its projected
 * point; unlike the real MapView it needs no onCreate, onResume or other lifecycle calls
 * forwarded, has no getMapAsync, and hands out its map only through the package-private getMap.
 */
public class MapView extends FrameLayout implements Marker.Host {
    private final GoogleMap map = new GoogleMap(this);
    private final Map<Marker, ImageView> markerViews = new LinkedHashMap<>();
    private final int touchSlop;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private long lastTapTime = -1;
    private boolean laidOut;
    private final List<Runnable> whenLaidOut = new ArrayList<>();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(170, 211, 223));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    GoogleMap getMap() {
        return map;
    }

    /** Runs the work once the view has its size (the map is rendered), on the main thread. */
    void whenLaidOut(Runnable work) {
        if (laidOut) {
            post(work);
        } else {
            whenLaidOut.add(work);
        }
    }

    // ---- markers ----

    @Override
    public void onMarkerChanged(Marker marker) {
        ImageView image = markerViews.get(marker);
        if (image == null) {
            image = new ImageView(getContext());
            image.setOnClickListener(tapped -> map.markerTapped(marker));
            markerViews.put(marker, image);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        image.setContentDescription(marker.getTitle());
        marker.showIconIn(image);
        place(marker, image);
    }

    void removeMarker(Marker marker) {
        removeView(markerViews.remove(marker));
        if (marker == infoWindowMarker) {
            onInfoWindowShown(marker, false);
        }
    }

    @Override
    public void onInfoWindowShown(Marker marker, boolean shown) {
        if (infoWindow != null && (shown || marker == infoWindowMarker)) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
        if (shown && markerViews.containsKey(marker)) {
            GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
            View window = adapter != null ? adapter.getInfoWindow(marker) : null;
            if (window == null && adapter != null) {
                window = adapter.getInfoContents(marker);
            }
            if (window == null && marker.getTitle() != null) {
                window = defaultInfoWindow(marker);
            }
            if (window != null) {
                infoWindow = window;
                infoWindowMarker = marker;
                // The adapter's view is added here as a live, touchable child, while the real map
                // draws an info window as a still image of that view.
                addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                place(marker, markerViews.get(marker));
            }
        }
    }

    private View defaultInfoWindow(Marker marker) {
        LinearLayout window = new LinearLayout(getContext());
        window.setOrientation(LinearLayout.VERTICAL);
        window.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setTextColor(Color.BLACK);
        title.setText(marker.getTitle());
        window.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setTextColor(Color.DKGRAY);
            snippet.setText(marker.getSnippet());
            window.addView(snippet);
        }
        return window;
    }

    /** Puts the marker's image (and its open info window) at its place; hidden when off the view. */
    private void place(Marker marker, ImageView image) {
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        float left = point.x - marker.getAnchorU() * image.getMeasuredWidth();
        float top = point.y - marker.getAnchorV() * image.getMeasuredHeight();
        image.setTranslationX(left);
        image.setTranslationY(top);
        // A marker is hidden as soon as its anchor point leaves the view, even if part of its
        // image would still show; the real map draws such a partly visible marker.
        boolean onView = laidOut && point.x >= 0 && point.x <= getWidth() && point.y >= 0 && point.y <= getHeight();
        image.setVisibility(onView ? VISIBLE : INVISIBLE);
        if (marker == infoWindowMarker && infoWindow != null) {
            infoWindow.setTranslationX(point.x - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setTranslationY(top - infoWindow.getMeasuredHeight());
            infoWindow.setVisibility(image.getVisibility());
        }
    }

    void onCameraChanged() {
        for (Map.Entry<Marker, ImageView> each : markerViews.entrySet()) {
            place(each.getKey(), each.getValue());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean first = !laidOut && getWidth() > 0 && getHeight() > 0;
        laidOut |= first;
        onCameraChanged();
        if (first) {
            // The map has rendered for the first time.
            map.cameraIdleLater();
            for (Runnable each : whenLaidOut) {
                post(each);
            }
            whenLaidOut.clear();
        }
    }

    // ---- a finger on the map ----

    /** One zoom level closer, the place under the finger staying where it is. */
    private void zoomInAround(Point point) {
        CameraPosition camera = map.getCameraPosition();
        float zoom = CameraUpdateFactory.clampZoom(camera.zoom + 1f);
        double world = Projection.worldSize(zoom, getResources().getDisplayMetrics().density);
        double[] place = Projection.toWorld(map.getProjection().fromScreenLocation(point), world);
        double y = Math.max(0, Math.min(world, place[1] - (point.y - getHeight() / 2.0)));
        map.cameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        map.moveByGesture(Projection.fromWorld(place[0] - (point.x - getWidth() / 2.0), y, world), zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger is followed: pinch zoom, rotation and tilt, which the real map
        // supports, do nothing here, and a second finger's events fall to the default case.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.cameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                }
                if (dragging) {
                    Point center = new Point(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                            Math.round(getHeight() / 2f - (event.getY() - lastY)));
                    map.moveByGesture(map.getProjection().fromScreenLocation(center), map.getCameraPosition().zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    return true;
                }
                if (lastTapTime >= 0 && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastTapTime = -1;
                    zoomInAround(new Point(Math.round(event.getX()), Math.round(event.getY())));
                } else {
                    lastTapTime = event.getEventTime();
                    if (infoWindowMarker != null) {
                        onInfoWindowShown(infoWindowMarker, false);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
