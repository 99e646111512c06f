/*
 * Draws horizontal grid lines at the chart's top labels into the bitmap cache. Each label's
 * position is mapped to pixels, and its y is written back onto the label through setProgress. A
 * line across the clip rect is drawn only for cacheable labels. Because the layer is cached, this
 * whole pass, including the setProgress writes, runs only when the cache is built.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartItem;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.List;

public class GridLineLayer extends Layer {

    private Paint linePaint;

    public GridLineLayer() {
        super(CacheMode.BitmapCache);
        // The line is 1 dp wide, converted to pixels for the current display.
        int strokeWidth = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 1);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(resolveColor(R.color.common_black_cc));
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        RectF plotRect = this.chart.getClipRect();
        List<ChartItem> labels = this.chart.getTopLabels();
        if (labels != null) {
            for (ChartItem data : labels) {

                PointF point = this.chart.dataToPixel(data.getPosition());

                // Labels with no pixel position are skipped and keep whatever progress they held
                // before.
                if (point != null) {
                    data.setProgress(point.y);
                    if (data.isCacheable()) {
                        canvas.drawLine(plotRect.left, point.y, plotRect.right, point.y, linePaint);
                    }
                }
            }
        }

    }
}
