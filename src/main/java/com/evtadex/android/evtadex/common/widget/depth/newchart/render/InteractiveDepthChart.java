/*
 * Turns the profile curve into a draggable editor whose curve end is tied to a cursor position, so
 * each draw rebuilds the vertices from the cursor's pixel point. The constructor sets the
 * single-mode slopes, configures the value range and axis labels, fixes the padding and places the
 * cursor. The touch listener starts a drag only when a press lands within TOUCH_RADIUS of the
 * cursor's pixel point. While dragging it moves the cursor and redraws the view. getPointForItem
 * converts the cursor to pixels and limits it so the curve's bottom segment never gets a negative
 * width.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.RangeListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;

import java.util.ArrayList;

public class InteractiveDepthChart extends DepthCurveChart {

    /**
     * 24dp in pixels, computed once at class initialization through the application instance.
     */
    private static final int TOUCH_RADIUS =
            ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 24);

    private boolean dragging = false;
    /**
     * Reused output of getPointForItem; a caller that keeps the result must copy it before the
     * next call.
     */
    private PointF tmpPoint = new PointF();

    InteractiveDepthChart(LogType type,
                          Salinity algorithm,
                          float height,
                          float y,
                          float x) {
        // getPointForItem and drawing read the curve slopes, so the curve is created before
        // anything else.
        initCurve(true);
        initChart(type, algorithm, height);
        // Runs after initChart, so these insets replace any padding in place at that point.
        initPadding();
        getCursor().setPosition(x, y);
    }

    private boolean isTouchingPoint(float x, float y) {
        PointF point = getPointForItem(getCursor());
        if (point == null) {
            return false;
        }
        // Euclidean pixel distance; a touch exactly on the radius still counts.
        Double radius = Math.sqrt(Math.pow((point.x - x), 2) +
                Math.pow((point.y - y), 2));
        return (radius <= TOUCH_RADIUS);
    }

    private void initPadding() {
        float left = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 26);
        float right = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 26);
        float top = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
        float bottom = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
        // Used as four insets rather than a rectangle: 26dp left and right, 32dp top and bottom.
        paddingRect = new RectF(left, top, right, bottom);
    }

    public void setSelectedIndex(int value) {
        getCursor().setY(value, false);
    }

    public void setCursorValue(float value) {
        getCursor().setX(value, false);
    }

    public float clampY(float y) {
        RectF rect = getPlotBounds();
        // Pins y into the plot bounds, edges included: with bounds 0–100, 120 becomes 100 and −5
        // becomes 0.
        if (y >= rect.bottom) {
            y = rect.bottom;
        } else if (y <= rect.top) {
            y = rect.top;
        }
        return y;
    }

    public float clampX(float x) {
        RectF rect = getPlotBounds();
        if (x >= rect.right) {
            x = rect.right;
        } else if (x <= rect.left) {
            x = rect.left;
        }
        return x;
    }

    /**
     * Returns the shared tmpPoint, which later calls overwrite; if dataToPixel returns null,
     * the previous value is returned.
     */
    public PointF getPointForItem(ChartPosition item) {
        RectF chartRect = getClipRect();
        RectF paddingRect = getPaddingRect();
        float slopeLeft = curve.slopeLeft;
        float slopeRight = curve.slopeRight;
        // The left limit here is the bare clip edge; minValue below sets the effective lower
        // bound.
        float leftMargin = chartRect.left;
        float rightMargin = leftMargin + (chartRect.right - leftMargin)
                - paddingRect.right;
        float topMargin = chartRect.top + paddingRect.top;
        float maxHeight = chartRect.bottom - chartRect.top
                - (paddingRect.bottom + paddingRect.top);
        float bottomMargin = maxHeight + topMargin;

        PointF pixelPoint = dataToPixel(item);
        if (pixelPoint != null) {
            // Depth is pinned between the padded top and bottom edges.
            float pixelY =
                    pixelPoint.y >= bottomMargin
                            ? bottomMargin : pixelPoint.y;
            if (pixelY <= topMargin) {
                pixelY = topMargin;
            }
            // Narrowest width at which the curve's segments still fit.
            float curvedLeftMargin = ((slopeLeft + slopeRight) * (pixelY - topMargin))
                    + paddingRect.left;
            // This follows from buildCurvePoints. The stops take 3/10 of the width from the clip's
            // left edge, so the bottom segment stays non-negative only while the other 7/10 covers
            // the slope runs plus the left padding. Example: single slopes summing to 0.318, depth
            // 100 px and padding 20 px give 51.8 × 10/7 ≈ 74 px past the clip's left edge.
            float minValue = curvedLeftMargin * 10f / 7f + leftMargin;
            float pixelX = (pixelPoint.x
                    >= rightMargin ?
                    (rightMargin)
                    : pixelPoint.x);
            // Applied last, so this minimum wins over the right limit when the two conflict.
            pixelX = pixelX <= minValue ? minValue : pixelX;
            tmpPoint.set(pixelX, pixelY);
        }
        return tmpPoint;
    }

    private void initChart(LogType type, Salinity algorithm, float height) {
        int maxDepth = 0;
        float defaultDepth = 0;
        if (type == LogType.Free) {
            maxDepth = 420;
            defaultDepth = 60;
        } else {
            maxDepth = 9000;
            defaultDepth = 50;
        }
        float rawHeight =
                ConvertUtils.toRawValue(
                        defaultDepth, (int) height, algorithm.getServerValue());
        configure(true, type, algorithm, height, rawHeight, maxDepth, null);
        float intervalMeter =
                NotificationSettings.getInstance().isPrivacyEnabled() ? 10 :
                        ConvertUtils.feetToMeters(30);
        float interval =
                ConvertUtils.toRawValueFloor(intervalMeter, (int) height, algorithm.getServerValue());

        // Subtracting height turns the converted interval into a step measured from height, and
        // times counts the whole steps between height and rawHeight. Example: height 1000,
        // converted interval 1100 and rawHeight 1550 give a step of 100, times 5, and top labels
        // at 1000, 1100 through 1500.
        interval -= height;
        int times = (int) (((rawHeight) - height) / interval);
        topLabels = new ArrayList<>();
        topLabels.add(createFormattedLabel(height, false, false));
        for (int i = 1; i <= times; i++) {
            topLabels.add(createFormattedLabel(i * interval + height, false, true));
        }
        // Bottom labels step by 60 for Free and by 1800 otherwise, from 0 up to maxDepth
        // inclusive: 420/60 gives 8 labels and 9000/1800 gives 6.
        interval = type == LogType.Free ? 60 : 30 * 60;
        float startLabelValue = 0;
        times = (int) ((maxDepth / interval));
        bottomLabels = new ArrayList<>();
        for (int i = 0; i <= times; i++) {
            bottomLabels.add(createLabelAt(startLabelValue, false));
            startLabelValue += interval;
        }
        // Re-clamps the cursor to the newly configured bounds, which also matters when setMode
        // switches the type.
        getCursor().clampTo(getPlotBounds(), true);
    }

    @Override
    public void drawPath(Path path) {
        // Passing the cursor's point makes ensurePoints clear and rebuild the vertices on every
        // draw, so curveYAt follows the latest cursor.
        CurvePath.drawCurve(path, this, getPointForItem(getCursor()));
    }

    public float initLabels() {
        return curve.slopeLeft;
    }

    public boolean initPlotBounds() {
        // True only while a drag that started on the cursor is in progress.
        if (!dragging) {
            return false;
        }
        return true;
    }

    public void setMode(LogType type) {
        // Rebuilds the range, labels and cursor clamp for the new type, reusing the stored
        // algorithm and origin.
        initChart(type,
                algorithm,
                origin);
    }

    public void setRangeListener(RangeListener indexListener) {
        getCursor().setListener(indexListener);
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return touchListener2;
    }

    private View.OnTouchListener touchListener2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final int action = motionEvent.getAction();
            // This request is made on every event, even unhandled ones, so parent views should not
            // intercept the gesture.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a press away from the cursor leaves the gesture to other
                    // handlers, and Android then stops sending its later events here.
                    if (isTouchingPoint(motionEvent.getX(), motionEvent.getY())) {
                        dragging = true;
                        view.invalidate();
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // A null conversion skips the update, but the move is still consumed while
                        // dragging.
                        ChartPosition result =
                                pixelToData(motionEvent.getX(), motionEvent.getY());
                        if (result != null) {
                            // Clamped to the plot bounds before the cursor is updated.
                            result.clampTo(getPlotBounds(), false);
                            getCursor().setPosition(result.getY(), result.getX());
                            view.invalidate();
                        }
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    {
                        // Ends the drag and redraws; without an active drag the event is reported
                        // as unhandled.
                        if (dragging) {
                            dragging = false;
                            view.invalidate();
                            return true;
                        }
                        return false;
                    }
                default:
                    return false;
            }
        }
    };
}
