/*
 * Builds and draws a stepped profile line for a chart series. From the padded top edge it descends
 * at a left slope to a bottom level and runs flat, then climbs back to the top in three
 * equal-height ascents separated by two flat stops. CurvePath holds the geometry: drawCurve first
 * calls ensurePoints, which caches the vertices in the CurveState list and rebuilds them only when
 * an endpoint is passed or the list is empty. curveYAt reads that cached list, so it only reflects
 * the curve after a draw has built it. Subclasses choose the slopes through initCurve and may pass
 * an endpoint into drawCurve.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;

import java.util.ArrayList;
import java.util.List;

public class DepthCurveChart extends ChartSeries {

    /**
     * Holds the slopes and the cached vertices. It stays null when the no-argument constructor is
     * used, so such subclasses must call initCurve before drawing or interpolating.
     */
    protected CurveState curve;

    DepthCurveChart(LogType type,
                    Salinity salinity,
                    float height,
                    float p,
                    float l,
                    List<ChartPosition> positions) {
        super(true, type, salinity, height, p, l, positions);
        // Uses the non-single slopes (12 and 24 degrees); a subclass can call initCurve again to
        // replace them.
        initCurve(false);
    }

    /**
     * Gives the curve's y at a pixel x from the vertices cached by the last build, or the clip top
     * if none exist yet.
     */
    public float curveYAt(float pixelX) {
        return CurvePath.interpolateY(this, pixelX);
    }

    protected void initCurve(boolean isSingle) {
        curve = new CurveState(isSingle);
    }

    @Override
    public void drawPath(Path path) {
        // Passes no endpoint, so after the first build the cached vertices are reused even if the
        // clip or padding rectangles later change.
        CurvePath.drawCurve(path, this, null);
    }

    // Subclasses set up the curve themselves.
    DepthCurveChart() {
    }

    protected class CurveState {

        /**
         * Horizontal pixels per vertical pixel: the descent's horizontal run is slopeLeft times
         * the height it covers.
         */
        float slopeLeft;
        /**
         * The same ratio for each ascent, applied to one third of the height at a time.
         */
        float slopeRight;
        /**
         * Curve vertices in pixel coordinates; null until ensurePoints first creates the list.
         */
        List<PointF> points = null;

        CurveState(boolean isSingle) {
            setSlopes(isSingle);
        }

        void setSlopes(boolean isSingle) {
            // In single mode the values are tan 6° ≈ 0.105 and tan 12° ≈ 0.213; otherwise they are
            // 0.213 and tan 24° ≈ 0.445.
            if (isSingle) {
                slopeLeft = (float) Math.tan(Math.toRadians(6));
                slopeRight = (float) Math.tan(Math.toRadians(12));
            } else {
                slopeLeft = (float) Math.tan(Math.toRadians(12));
                slopeRight = (float) Math.tan(Math.toRadians(24));
            }
        }
    }

    protected static class CurvePath {

        static void ensurePoints(DepthCurveChart series, @Nullable PointF lastPoint) {
            if (series.curve.points == null) {
                series.curve.points = new ArrayList<>();
            }
            // A supplied endpoint always forces a rebuild by emptying the list. Without one, an
            // existing non-empty list is kept as is.
            if (lastPoint != null) {
                series.curve.points.clear();
            }
            List<PointF> curvePoints = series.curve.points;
            if (curvePoints.isEmpty()) {
                buildCurvePoints(curvePoints, series, lastPoint);
            }
        }

        static void drawCurve(Path path, DepthCurveChart series, @Nullable PointF lastPoint) {
            ensurePoints(series, lastPoint);
            RectF chartRect = series.getClipRect();
            RectF paddingRect = series.getPaddingRect();
            // This y is the padded top edge, the level at which every built curve starts and ends.
            // The path begins and finishes along it at the clip's left and right edges.
            float bottomY = chartRect.top + paddingRect.top;
            // Top.
            path.moveTo(chartRect.left, bottomY);
            // Left padding.
            path.lineTo(chartRect.left + paddingRect.left, bottomY);
            // Curve itself.
            for (PointF point : series.curve.points) {
                path.lineTo(point.x, point.y);
            }
            // Right padding, then the right edge.
            path.lineTo(chartRect.right - paddingRect.right, bottomY);
            path.lineTo(chartRect.right, bottomY);
        }

        static float interpolateY(DepthCurveChart series, float pixelX) {
            List<PointF> curvePoints = series.curve.points;
            RectF chartRect = series.getClipRect();
            float top = chartRect.top;
            if ((curvePoints != null) && !curvePoints.isEmpty()) {
                // Find appropriate points for interpolation.
                int index = -1;
                // This is a linear search for the first vertex at or right of pixelX. Vertices
                // come out in increasing x while the bottom segment's width is not negative.
                for (int i = 0; i < curvePoints.size(); i++) {
                    PointF pointI = curvePoints.get(i);
                    if (pointI.x >= pixelX) {
                        index = i;
                        break;
                    }
                }
                int nextIndex;
                if (index != -1) {
                    // A match at index 0 or 1, and the no-match case below, pair a vertex with
                    // itself, so deltaY is zero and that vertex's y comes back flat. Example:
                    // vertices (10,100),(20,100),(30,80),(40,80) with pixelX 25 give index 2 and
                    // segment (20,100)-(30,80), so y = 100 − 20·5/10 = 90.
                    if (index - 1 > 0) {
                        nextIndex = index;
                        index = index - 1;
                    } else {
                        nextIndex = index;
                    }
                } else {
                    index = curvePoints.size() - 1;
                    nextIndex = curvePoints.size() - 1;
                }
                PointF leftPoint = curvePoints.get(index);
                PointF rightPoint = curvePoints.get(nextIndex);
                // Interpolate and draw depth point.
                float deltaY = rightPoint.y - leftPoint.y;
                // This also covers the self-paired cases, whose x difference of zero would
                // otherwise be divided by.
                if (Math.abs(deltaY) < 1) {
                    // If the difference is less than 1 pixel - we don't need to interpolate.
                    return rightPoint.y;
                }
                top =
                        leftPoint.y + deltaY * (pixelX - leftPoint.x) / (rightPoint.x - leftPoint.x);
            }
            return top;
        }

        /**
         * Appends six vertices ending at (endpoint x, padded top). The endpoint's y sets the
         * bottom level, and its x sets where the last ascent reaches the top.
         */
        static void buildCurvePoints(List<PointF> points,
                                     DepthCurveChart series,
                                     @Nullable PointF lastPoint) {
            RectF rect = series.getClipRect();
            RectF paddingRect = series.getPaddingRect();
            float slopeLeft = series.curve.slopeLeft;
            float slopeRight = series.curve.slopeRight;

            float maxWidth = rect.right - rect.left;
            float leftMargin = paddingRect.left + rect.left;
            float rightMargin = rect.left + maxWidth - paddingRect.right;

            float topMargin = rect.top + paddingRect.top;
            float maxHeight = rect.bottom - rect.top - (paddingRect.bottom + paddingRect.top);
            float bottomMargin = maxHeight + topMargin;

            // With no endpoint the curve spans to the padded bottom-right corner. A given endpoint
            // is clamped into the padded area on both axes.
            if (lastPoint == null) {
                lastPoint = new PointF(rightMargin, bottomMargin);
            } else {
                lastPoint =
                        new PointF(
                                (lastPoint.x < rightMargin) ? lastPoint.x : rightMargin,
                                (lastPoint.y < bottomMargin) ? lastPoint.y : bottomMargin);
                lastPoint =
                        new PointF(
                                (lastPoint.x <= leftMargin) ? leftMargin : lastPoint.x,
                                (lastPoint.y <= topMargin) ? topMargin : lastPoint.y);
            }
            // The unit is one tenth of the width from the clip's left edge to the endpoint: the
            // first stop takes two tenths and the second takes one.
            float straightWidth = (lastPoint.x - rect.left) / 10f;
            float straightWidthRight = straightWidth * 2f;
            float straightWidthLeft = straightWidth * 1f;
            // The depth is split into three equal ascents, rising from 2/3 to 1/3 of the depth and
            // then to the top.
            float straightHeight = lastPoint.y - topMargin;
            float straightHeightA = straightHeight / 3f;
            float straightHeightB = straightHeight / 3f;
            float straightHeightC = straightHeight / 3f;
            float curvedWidth = lastPoint.x - rect.left;
            // The bottom segment gets whatever width the descent, stops, ascents and left padding
            // leave, so the last vertex lands exactly at the endpoint's x. Example: clip 0–400 by
            // 0–200, padding 20 on each side, slopes 0.213 and 0.445, no endpoint. The endpoint is
            // (380,180) and the height is 160; the stops are 76 and 38 wide, and the bottom width
            // is 380 − 114 − 105.2 − 20 = 140.8.
            float curvedWidthLeft =
                    curvedWidth
                            - (straightWidthRight + straightWidthLeft)
                            - ((slopeLeft + slopeRight) * straightHeight)
                            - paddingRect.left;

            // Top-left corner, then the end of the left padding; neither is added.
            PointF p1 = new PointF();
            p1.x = rect.left;
            p1.y = topMargin;

            PointF pLeftStart = new PointF();
            pLeftStart.x = p1.x + paddingRect.left;
            pLeftStart.y = p1.y;

            // Descent to the bottom.
            PointF p2 = new PointF();
            p2.x = pLeftStart.x + (slopeLeft * straightHeight);
            p2.y = topMargin + straightHeight;
            points.add(p2);

            // Bottom segment.
            PointF p3 = new PointF();
            p3.x = p2.x + curvedWidthLeft;
            p3.y = p2.y;
            points.add(p3);

            // First ascent.
            PointF pCurvePoint = new PointF();
            pCurvePoint.x = p3.x + (straightHeightB * slopeRight);
            pCurvePoint.y = straightHeight * 2f / 3f + topMargin;
            points.add(pCurvePoint);

            // First stop.
            PointF p5 = new PointF();
            p5.x = pCurvePoint.x + straightWidthRight;
            p5.y = pCurvePoint.y;
            points.add(p5);

            // Second ascent.
            PointF p6 = new PointF();
            p6.x = p5.x + (straightHeightC * slopeRight);
            p6.y = straightHeightC + topMargin;
            points.add(p6);

            // Second stop.
            PointF p7 = new PointF();
            p7.x = p6.x + straightWidthLeft;
            p7.y = p6.y;
            points.add(p7);

            // Final ascent to the surface.
            PointF pRightFinish = new PointF();
            pRightFinish.x = p7.x + (straightHeightA * slopeRight);
            pRightFinish.y = topMargin;
            points.add(pRightFinish);

            // Surface point at the chart width; not added.
            PointF p8 = new PointF();
            p8.x = maxWidth;
            p8.y = topMargin;
        }
    }
}
