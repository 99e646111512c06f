/*
 * Shades a rectangle that ends at the slider chart's cursor point with a faint fill, redrawn on
 * every draw. It draws nothing when the chart is not an InteractiveDepthChart or when the cursor
 * has no point.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.InteractiveDepthChart;

public class ShadeLayer extends Layer {

	private Paint shadePaint = null;

	public ShadeLayer() {
		super(CacheMode.NoCache);
		shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadePaint.setColor(resolveColor(R.color.black_05_alpha));
		shadePaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		if (this.chart instanceof InteractiveDepthChart) {
			InteractiveDepthChart slider = (InteractiveDepthChart)this.chart;
			ChartPosition cursor = slider.getCursor();
			PointF cursorPoint = slider.getPointForItem(cursor);
			if (cursorPoint != null) {
				RectF plotRect = slider.getClipRect();
				RectF paddingRect = slider.getPaddingRect();
				// The top and left edges are moved inward by the padding.
				float plotTop = plotRect.top + paddingRect.top;
				float plotLeft = plotRect.left + paddingRect.left;
				// Vertically the shade runs from the padded top down to the cursor y. Its left
				// edge is the padded left plus initLabels() times the cursor y, and its right edge
				// is the cursor x.
				canvas.drawRect(plotLeft + slider.initLabels() * cursorPoint.y, plotTop, cursorPoint.x, cursorPoint.y, this.shadePaint);
			}
		}
	}

}
