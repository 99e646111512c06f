/*
 * Draws a map image sized to the screen width and overlays up to eleven count bubbles on it. init
 * inflates the layout, sizes the map, then places the markers at fixed fractions of that size.
 * setMapData later loads per-region counts into the same MapMarker objects, and dispatchDraw
 * paints each nonzero one over the child views. Positions are therefore set once during
 * construction, before any counts are drawn.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.model.profile.RegionDiveCounts;

public class UserInfoMapView extends RelativeLayout {

    @BindView(R.id.imageViewMap)
    protected SimpleDraweeView userProfileMap;
    /**
     * Field initializers run after the RelativeLayout constructor and before init, so resources
     * are already available here.
     */
    private final float markerRadius = getResources().getDimensionPixelSize(R.dimen.fragment_user_info_marker_circle_radius);
    private final float markerTextSize = getResources().getDimensionPixelSize(R.dimen.fragment_user_info_marker_circle_text_size);
    private int mapWidth;
    private int mapHeight;
    private MapMarker markerPoint1 = new MapMarker();
    private MapMarker markerPoint2 = new MapMarker();
    private MapMarker markerPoint3 = new MapMarker();
    private MapMarker markerPoint4 = new MapMarker();
    private MapMarker markerPoint5 = new MapMarker();
    private MapMarker markerPoint6 = new MapMarker();
    private MapMarker markerPoint7 = new MapMarker();
    private MapMarker markerPoint8 = new MapMarker();
    private MapMarker markerPoint9 = new MapMarker();
    private MapMarker markerPoint10 = new MapMarker();
    private MapMarker markerPoint11 = new MapMarker();
    /**
     * Holds the same eleven objects as the named fields, so dispatchDraw can iterate what
     * layoutMarkers and setMapData set by name.
     */
    private MapMarker[] markerPoints = {markerPoint1, markerPoint2, markerPoint3, markerPoint4, markerPoint5, markerPoint6, markerPoint7, markerPoint8, markerPoint9, markerPoint10, markerPoint11};

    public UserInfoMapView(Context context) {
        super(context);
        init();
    }

    // Marker positions are fractions of the map image size.
    private void layoutMarkers() {

        // Example with a 1080-pixel screen: mapWidth is 1080 and mapHeight 810, so marker 1 sits
        // at x = 3 * 1080 / 4 = 810 and y = 9 * 810 / 20 = 364.5; float arithmetic keeps the
        // fraction.
        markerPoint1.setPosition(3.0f * mapWidth / 4.0f, 9.0f * mapHeight / 20.0f);
        markerPoint2.setPosition(2.0f * mapWidth / 4.0f, 1.0f * mapHeight / 3.3f);
        markerPoint3.setPosition(11.0f * mapWidth / 20.0f, 7.0f * mapHeight / 10.0f);
        markerPoint4.setPosition(1.0f * mapWidth / 4.0f, 5.0f * mapHeight / 6.0f);
        markerPoint5.setPosition(1.0f * mapWidth / 4.25f, 11.0f * mapHeight / 20.0f);
        markerPoint6.setPosition(1.0f * mapWidth / 4.5f, 1.0f * mapHeight / 3.5f);
        markerPoint7.setPosition(17.0f * mapWidth / 20.0f, 5.0f * mapHeight / 6.0f);
        markerPoint8.setPosition(2.0f * mapWidth / 4.0f, 9.0f * mapHeight / 10.0f);
        markerPoint9.setPosition(19.0f * mapWidth / 20.0f, 2.0f * mapHeight / 4.0f);
        markerPoint10.setPosition(7.0f * mapWidth / 20.0f, 2.0f * mapHeight / 4.0f);
        markerPoint11.setPosition(7.0f * mapWidth / 10.0f, 3.0f * mapHeight / 4.0f);
    }

    /**
     * Every constructor calls this, so the map and markers are ready however the view is created.
     */
    private void init() {
        // Inflating with attachToRoot true adds the layout as a child of this view, and binding
        // right after fills userProfileMap, which the next lines need.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_map_user_info, this, true));

        GenericDraweeHierarchy hierarchy = userProfileMap.getHierarchy();
        hierarchy.setPlaceholderImage(R.color.white_20_alpha);
        hierarchy.setFailureImage(R.color.white_20_alpha);

        // Must run before layoutMarkers, which reads the mapWidth and mapHeight set here; called
        // later, every marker would sit at (0, 0).
        updateMapSize();

        // Marks the view as drawing content of its own; a layout otherwise starts with this flag
        // set.
        setWillNotDraw(false);

        layoutMarkers();
    }

    private void updateMapSize() {
        // Sized from the screen width rather than the view's measured width, and only once, at
        // construction.
        mapWidth = ConvertUtils.getScreenWidth();
        // Integer arithmetic: a width of 1081 gives 3 * 1081 / 4 = 810, with the fraction dropped.
        mapHeight = 3 * mapWidth / 4;

        ViewGroup.LayoutParams params = userProfileMap.getLayoutParams();
        params.width = mapWidth;
        params.height = mapHeight;
        userProfileMap.setLayoutParams(params);

        // The image comes from a local drawable, turned into a URI through an ImageRequest so the
        // drawee view can load it.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.user_profile_map).build();
        userProfileMap.setImageURI(request.getSourceUri());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, including the map image, draw first so the bubbles land on top of them.
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#99233648"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(markerTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // The height of the digit 0 stands in for every label's height and is used to centre the
        // text vertically.
        textPaint.getTextBounds("0", 0, 1, bounds);
        int textHeight = bounds.height();

        for (MapMarker markerPoint : markerPoints) {
            // A region with a count of zero gets no bubble at all.
            if (markerPoint.getCount() != 0) {
                canvas.drawCircle(markerPoint.getX(), markerPoint.getY(), markerRadius, paint);
                // Counts above 99 show as "99+". The baseline sits textHeight / 2 below the centre
                // using integer division: a 21-pixel glyph moves it down 10 pixels, so the digits
                // straddle the circle centre.
                canvas.drawText(String.valueOf((markerPoint.getCount() > 99) ? "99+" : markerPoint.getCount()), markerPoint.getX(), markerPoint.getY() + textHeight / 2, textPaint);
            }
        }
    }

    /**
     * Marker 1 takes the Asia count and marker 2 Europe, continuing to marker 11 for the Indian
     * Ocean. A null argument throws on the first getter call. No redraw is requested here, so the
     * counts appear on the next draw. Returns this so calls can chain.
     */
    public UserInfoMapView setMapData(RegionDiveCounts regionDiveCounts) {

        markerPoint1.setCount(regionDiveCounts.getAsiaCount());
        markerPoint2.setCount(regionDiveCounts.getEuropeCount());
        markerPoint3.setCount(regionDiveCounts.getAfricaCount());
        markerPoint4.setCount(regionDiveCounts.getSouthAmericaCount());
        markerPoint5.setCount(regionDiveCounts.getCentralAmericaCount());
        markerPoint6.setCount(regionDiveCounts.getNorthAmericaCount());
        markerPoint7.setCount(regionDiveCounts.getOceaniaCount());
        markerPoint8.setCount(regionDiveCounts.getAntarcticaCount());
        markerPoint9.setCount(regionDiveCounts.getPacificOceanCount());
        markerPoint10.setCount(regionDiveCounts.getAtlanticOceanCount());
        markerPoint11.setCount(regionDiveCounts.getIndianOceanCount());

        return this;
    }

    public UserInfoMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public UserInfoMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Position and count for one bubble; x and y are pixel coordinates on this view's canvas, and
     * the count is shown as is up to 99.
     */
    private class MapMarker {

        private float x;
        private float y;
        private int count;

        public MapMarker setCount(int count) {
            this.count = count;
            return this;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public MapMarker setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public int getCount() {
            return count;
        }
    }

}
