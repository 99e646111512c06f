/*
 * Draws a circular handle bitmap centered on the slider chart's cursor. It is drawn at full
 * opacity when initPlotBounds() returns true and at about half opacity otherwise. The layer acts
 * only on an InteractiveDepthChart; other charts draw nothing. The bitmap is loaded once per
 * instance in the constructor and freed together with the cache.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.InteractiveDepthChart;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class SliderHandleLayer extends Layer {

	private Bitmap handleBitmap = null;
	private Paint handlePaint;

	public SliderHandleLayer() {
		super(CacheMode.NoCache);
		handleBitmap = BitmapFactory.decodeResource(EvtadexApplication.getInstance().getResources(), R.drawable.ic_slider_circle);
		handlePaint = new Paint();
		// 127 of 255 is roughly half opacity, used for the dimmed handle.
		handlePaint.setAlpha(127);
	}

	@Nullable
	private InteractiveDepthChart getSliderChart() {
		if (this.chart instanceof InteractiveDepthChart) {
			return (InteractiveDepthChart)this.chart;
		} else {
			return null;
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		InteractiveDepthChart sliderChart = getSliderChart();
		if (sliderChart != null) {
			ChartPosition cursor = sliderChart.getCursor();
			PointF cursorPoint = sliderChart.getPointForItem(cursor);
			if (cursorPoint != null) {
				drawHandle(canvas, cursorPoint.x, cursorPoint.y,handleBitmap);
			}
		}
	}

	@Override
	public void releaseCache() {
		// Also recycles the handle bitmap, which only the constructor loads.
		super.releaseCache();
		if (handleBitmap != null) {
			handleBitmap.recycle();
			handleBitmap = null;
		}
	}

	private void drawHandle(Canvas canvas, float x, float y,Bitmap bitmap) {
		InteractiveDepthChart sliderChart = getSliderChart();
		if (sliderChart != null) {
			// Halving in floating point centers the bitmap exactly on the cursor point.
			float left = x - bitmap.getWidth() / 2f;
			float top = y - bitmap.getHeight() / 2f;
			boolean hasSelection = sliderChart.initPlotBounds();
			if (hasSelection) {
				// A null paint draws the bitmap at its own full opacity.
				canvas.drawBitmap(bitmap, left, top, null);
			} else {
				canvas.drawBitmap(bitmap, left, top, this.handlePaint);
			}
		}
	}
}
