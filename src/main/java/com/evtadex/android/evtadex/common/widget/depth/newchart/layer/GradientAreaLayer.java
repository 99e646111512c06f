/*
 * Fills the area under the chart's path with a vertical gradient and keeps the result in the
 * bitmap cache. The area is first drawn in solid black to lay down alpha. A canvas-sized gradient
 * rectangle with SRC_IN then keeps color only where that area was drawn. The gradient's end colors
 * come from DepthLevel for the chart's computed limit as it stands when the cache is built, so
 * later limit changes show only after releaseCache.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DepthLevel;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;

public class GradientAreaLayer extends Layer {

    private Paint fillPaint;
    private Paint gradientPaint;

    private Path path = new Path();

    public GradientAreaLayer() {
        super(CacheMode.BitmapCache);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(resolveColor(android.R.color.black));
        fillPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawArea(canvas, fillPaint, chart);

        // SRC_IN works here because the cache canvas starts fully transparent, so only the black
        // area takes the gradient.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        gradientPaint.setShader(new LinearGradient(
                0, 0,
                0, canvas.getHeight(),
                DepthLevel.getTopColor(this.chart.getComputedLimit()),
                DepthLevel.getBottomColor(this.chart.getComputedLimit()),
                Shader.TileMode.CLAMP)
        );
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), gradientPaint);
    }

    private void drawArea(Canvas canvas, Paint fillPaint, ChartSeries series) {
        RectF plotRect = series.getClipRect();
        RectF padingRect = series.getPaddingRect();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        series.drawPath(path);
        // Joins the path's end back to the padded top-left corner of the plot to close the area.
        // EVEN_ODD decides what counts as inside wherever the path crosses itself.
        path.lineTo(plotRect.left, plotRect.top + padingRect.top);
        canvas.drawPath(path, fillPaint);

    }
}
