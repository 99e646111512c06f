/*
 * Base for chart layers, each of which draws itself onto a Canvas. A layer either paints directly
 * on every draw or, in bitmap-cache mode, paints once into an offscreen bitmap that is then
 * blitted. A ChartSeries must be attached through setChart before draw. Subclasses supply
 * drawContent, which reads its geometry from that chart, and releaseCache frees the bitmap so the
 * next draw repaints it.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.common.widget.depth.newchart.model.CacheMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.LayerSaveMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public abstract class Layer {

	@Nullable
	ChartSeries chart = null;
	private @Nullable
	Bitmap cache = null;
	/**
	 * Save mode is only stored and returned; this class never reads it.
	 */
	private LayerSaveMode state = LayerSaveMode.None;

	private final CacheMode cacheMode;

	Layer(CacheMode cacheMode) {
		String tag = String.format("Layer::%s", getClass().getSimpleName());
		this.cacheMode = cacheMode;
	}

	public final void draw(Canvas canvas) {
		if (this.chart == null) {
			throw new IllegalStateException("call setDataSet() first");
		}

		// The cache is built only when absent, at the canvas size of that draw. Later chart
		// changes do not appear until releaseCache clears it.
		if (cacheMode == CacheMode.BitmapCache) {
			if (cache == null) {
				createCache(canvas.getWidth(), canvas.getHeight());
			}
			canvas.drawBitmap(cache, 0, 0, null);
		} else {
			drawContent(canvas);
		}
	}

	public void setChart(ChartSeries sliding_series) {
		this.chart = sliding_series;
	}

	public LayerSaveMode getState() {
		return state;
	}

	public void setState(LayerSaveMode state) {
		this.state = state;
	}

	@ColorInt
	protected int resolveColor(@ColorRes int res) {
		return ContextCompat.getColor(EvtadexApplication.getInstance(), res);
	}

	private void createCache(int width, int height) {
		// ARGB_4444 keeps an alpha channel at 16 bits per pixel.
		cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(cache);
		// The cache starts fully transparent, so only what drawContent paints shows when it is
		// blitted.
		canvas.drawColor(Color.TRANSPARENT);
		drawContent(canvas);
	}

	protected abstract void drawContent(Canvas canvas);

	public void releaseCache() {
		// Setting the field to null makes the next draw rebuild the cache.
		if (cache != null && !cache.isRecycled()) {
			cache.recycle();
			cache = null;
		}
	}
}
