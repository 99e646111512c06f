/*
 * Walks the chart's grid-cell markers, converts each to pixel coordinates and passes the drawing
 * to subclasses. Single-point markers go to drawMarkState and span markers go to drawMark. Markers
 * that are not current are drawn first and the current marker last, so it lands on top. The layer
 * is never bitmap-cached, so markers follow the chart on every draw, and the path field is left
 * for subclasses to build shapes in.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.GridCell;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.DepthCurveChart;

import java.util.List;

public abstract class MarkerLayer extends Layer {

    final Path path = new Path();

    MarkerLayer() {
        super(CacheMode.NoCache);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        List<GridCell> markers = this.chart.getMarkers();
        List<ChartPosition> dataPoints = this.chart.getDataPoints();
        if (markers != null) {
            GridCell currentMarker = this.chart.getCurrentMarker();
            for (GridCell cell : markers) {
                // This is an identity comparison; the current marker is skipped in the loop and
                // drawn separately.
                boolean isCurrent = cell == currentMarker;
                if (!isCurrent) {
                    drawMarks(canvas, dataPoints, cell, false);
                }
            }

            // The current marker is drawn whenever the list exists, even if the marker is not an
            // entry in it.
            if (currentMarker != null) {
                drawMarks(canvas, dataPoints, currentMarker, true);
            }
        }
    }

    private void drawMarks(Canvas canvas, List<ChartPosition> dataPoints, GridCell cell, boolean isCurrent) {
        int start = cell.getIndex();
        int group = cell.getGroup();
        int size = cell.getSize();

        // Index 0 and any index past the end of the data list draw nothing.
        if (start == 0 || start >= dataPoints.size()) {
            return;
        }

        ChartPosition item = dataPoints.get(start);
        PointF startPoint = this.chart.dataToPixel(item);

        if (startPoint != null) {
            float xStrike = startPoint.x;
            float yStart = startPoint.y;
            float yStrike;
            // On a depth curve the mark sits on the curve's y at that x, not on the data point's
            // own y.
            if (this.chart instanceof DepthCurveChart) {
                DepthCurveChart depthcurve = (DepthCurveChart) this.chart;
                yStrike = depthcurve.curveYAt(xStrike);
            } else {
                yStrike = yStart;
            }

            // A size of -1 marks a single point, and group 0 is reported as accurate. Sizes below
            // -1 draw nothing.
            if (size == -1) {
                drawMarkState(canvas, xStrike, yStrike, group == 0, isCurrent);
            } else if (size >= 0) {
                // The end index is clamped to the last point. For example, start 5 and size 10
                // with 12 points gives end 11.
                int end = start + size;
                if (end >= dataPoints.size()) {
                    end = dataPoints.size() - 1;
                }
                ChartPosition endItem = dataPoints.get(end);
                PointF endPoint = this.chart.dataToPixel(endItem);
                if (endPoint != null) {
                    float xEnd = endPoint.x;
                    // The third argument is the span's end x, not a y value.
                    drawMark(canvas, xStrike, xEnd);
                }
            }
        }
    }

    abstract void drawMarkState(Canvas canvas, float strikeX, float strikeY, boolean accurate, boolean isCurrent);

    abstract void drawMark(Canvas canvas, float strikeX, float strikeY);
}
