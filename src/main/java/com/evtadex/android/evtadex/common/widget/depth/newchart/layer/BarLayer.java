/*
 * Draws each span marker as a vertical bar between two x positions. The bar is a translucent
 * gradient fill from the padded plot top down to the clip bottom, with a solid cap strip on top.
 * MarkerLayer supplies the x positions through drawMark, and point markers draw nothing here.
 * Colors come from DepthLevel's bottom color for the chart's computed limit, and both rectangles
 * reuse the inherited path.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DepthLevel;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class BarLayer extends MarkerLayer {

	/**
	 * Cap thickness is 4 dp, converted to pixels once per instance.
	 */
	private final int capHeight = ConvertUtils.dpToPx(EvtadexApplication.getInstance(),4);

	private final Paint barPaint;
	private final Paint gradientPaint;


	public BarLayer() {
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);

		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	void drawMarkState(Canvas canvas, float strikeX, float strikeY, boolean accurate, boolean isCurrent) {
	}

	@Override
	void drawMark(Canvas canvas, float strikeX, float strikeY) {
		float computedLimit = this.chart.getComputedLimit();

		float right = this.chart.getClipRect().right - this.chart.getPaddingRect().right;
		float top = this.chart.getClipRect().top + this.chart.getPaddingRect().top;
		float bottom = this.chart.getClipRect().bottom;
		int lineColor = DepthLevel.getBottomColor(computedLimit);
		this.barPaint.setColor(lineColor);

		// Clearing the top byte keeps the RGB but makes it fully transparent, and setting it to
		// 0x80 gives about half opacity. For example, 0xFF3366CC becomes 0x003366CC and
		// 0x803366CC, so the bar fades from half opacity at the top to clear at the bottom.
		int plainColor = lineColor & 0x00ffffff;
		int alphaColor = plainColor|0x80000000;

		gradientPaint.setShader(new LinearGradient(
				0, top,
				0, bottom,
				alphaColor,
				plainColor,
				Shader.TileMode.CLAMP)
		);

		// strikeY carries the span's end x here. It is clamped to the padded right edge so the bar
		// stops short of the right padding.
		float width = (strikeY > right ? right : strikeY);
		fillBar(canvas, strikeX, top, width, bottom, gradientPaint);
		// The cap is drawn after the fill, so it covers the top capHeight pixels of the gradient.
		fillBar(canvas, strikeX, top, width, top + capHeight, barPaint);


	}

	/**
	 * Resets the shared path on each call, so the path never holds an earlier shape.
	 */
	private void fillBar(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
		path.reset();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(left, top);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.lineTo(left, bottom);
		path.lineTo(left, top);
		path.close();
		canvas.drawPath(path, paint);
	}
}
