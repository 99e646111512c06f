/*
 * Strokes the chart's path as a white 2 dp line over a blurred dark copy, which gives the line a
 * drop shadow. The result is kept in the bitmap cache, so a changed path shows only after
 * releaseCache lets the cache be rebuilt.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class ShadowStrokeLayer extends Layer {

    private Paint highlightPaint;
    private Paint shadowPaint;


    private Path path = new Path();

    public ShadowStrokeLayer() {
        super(CacheMode.BitmapCache);
        int strokeWidth = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 2);
        int blurWidth = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 3);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(resolveColor(R.color.black_50_alpha));
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        // SOLID blur keeps the stroke itself opaque and adds a 3 dp soft halo outside it.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurWidth, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawStroke(canvas, highlightPaint, shadowPaint, chart);
    }

    private void drawStroke(Canvas canvas, Paint stokePaint, Paint shadowPaint, ChartSeries series) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        series.drawPath(path);

        // The shadow is drawn first so the white stroke is painted over it. The path is stroked as
        // given and not closed.
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, stokePaint);
    }


}
