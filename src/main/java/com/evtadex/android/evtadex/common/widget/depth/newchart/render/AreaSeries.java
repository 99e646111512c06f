/*
 * Draws a chart series as a filled area outline. The base series is built with fixedScale false,
 * so the data's largest values can widen the plot bounds beyond the given limits. drawPath appends
 * one outline to the caller's Path. The outline starts on the baseline at the left clip edge and
 * steps in by the left padding. It then passes through every data point mapped to pixels, returns
 * to the baseline inside the right padding, and ends at the right clip edge.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;

import java.util.List;

public class AreaSeries extends ChartSeries {

    AreaSeries(LogType mode, Salinity algorithm, float origin, float yLimit, float xLimit,
               List<ChartPosition> data) {
        // Passing false as fixedScale lets setData raise maxX and maxY to the largest values found
        // in the data.
        super(false, mode, algorithm, origin, yLimit, xLimit, data);
    }

    @Override
    public void drawPath(Path path) {
        AreaPathDrawer.drawArea(path, this);
    }

    /**
     * 路径两端各有2个0点：最左侧、最右侧，中间为数据点
     */
    private static class AreaPathDrawer {

        static void drawArea(Path path, ChartSeries chart/*data points should be non-null*/) {
            RectF clipRect = chart.getClipRect();//图表对象的左上右下角的边界范围
            RectF padding = chart.getPaddingRect();
            // The top of the plot bounds is origin, and the mapper sends it to clipRect.top +
            // padding.top. So this row is where a value equal to origin is drawn, and the area
            // closes against it.
            float zeroLevel = clipRect.top + padding.top;
            path.moveTo(clipRect.left, zeroLevel);
            path.lineTo(clipRect.left + padding.left, zeroLevel);
            for (ChartPosition p : chart.getDataPoints()) {
                // The clip rect must already be set through setClipRect. Each point is plotted
                // with its Y on the horizontal axis and its X on the vertical axis.
                PointF point = ChartSeries.CoordinateMapper.toPixel(p, chart.getPlotBounds(), chart.getClipRect(), chart.getPaddingRect());
                path.lineTo(point.x, point.y);
            }
            path.lineTo(clipRect.right - padding.right, zeroLevel);
            path.lineTo(clipRect.right, zeroLevel);
        }
    }
}
