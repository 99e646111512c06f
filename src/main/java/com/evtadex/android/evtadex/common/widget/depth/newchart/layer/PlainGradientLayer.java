/*
 * Fills the area under the chart's path with a fixed vertical gradient, using DepthLevel's colors
 * for level 0 whatever the chart's limit. The shape is drawn in solid black, then a canvas-sized
 * gradient rectangle with SRC_IN recolors it. The layer is not cached, so this runs on every draw
 * directly on the target canvas.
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

public class PlainGradientLayer extends Layer {

    private Paint fillPaint;
    private Paint gradientPaint;
    private Path path = new Path();

    public PlainGradientLayer() {
        super(CacheMode.NoCache);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(resolveColor(android.R.color.black));
        fillPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawArea(canvas, fillPaint, this.chart);
        // With SRC_IN the gradient survives only where the destination already has alpha. On the
        // target canvas that includes anything drawn before this layer.
        this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.gradientPaint.setShader(new LinearGradient(
            0, 0,
            0, (float) canvas.getHeight(),
            DepthLevel.getTopColor(0),
            DepthLevel.getBottomColor(0),
            Shader.TileMode.CLAMP)
        );
        canvas.drawRect(0f, 0f, (float) canvas.getWidth(), (float) canvas.getHeight(), this.gradientPaint);
    }

    private void drawArea(Canvas canvas, Paint paint, ChartSeries series) {
        RectF plotRect = series.getClipRect();
        RectF padingRect = series.getPaddingRect();
        this.path.reset();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        series.drawPath(this.path);
        // Joins the path's end to the padded top-left of the plot so the filled region is closed.
        this.path.lineTo(plotRect.left, plotRect.top + padingRect.top);
        canvas.drawPath(this.path, paint);
    }
}
