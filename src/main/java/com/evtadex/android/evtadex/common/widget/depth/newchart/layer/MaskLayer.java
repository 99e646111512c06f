/*
 * Darkens the plot to the left of the chart cursor with a translucent fill, redrawn on every draw.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;

public class MaskLayer extends Layer {

    private Paint maskPaint = null;

    public MaskLayer() {
        super(CacheMode.NoCache);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // SRC_ATOP paints only where the canvas already has pixels, so transparent areas stay
        // clear.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        maskPaint.setColor(resolveColor(R.color.black_40_alpha));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        RectF plotRect = this.chart.getClipRect();
        PointF point = this.chart.dataToPixel(this.chart.getCursor());
        if (point != null) {
            // Covers the area from the plot's left and top edges to the cursor x and the canvas
            // bottom. Nothing is drawn when the cursor has no pixel position.
            canvas.drawRect(plotRect.left, plotRect.top, point.x, (float) canvas.getHeight(), this.maskPaint);
        }
    }

}
