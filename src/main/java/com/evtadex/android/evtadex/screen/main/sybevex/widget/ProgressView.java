/*
 * Draws a full ring as the track and, over it, an arc whose sweep is the progress share of 360
 * degrees. setProgress clamps the value and asks for a redraw. onDraw works out the square bounds
 * again from the current size on every pass.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;

/**
 * A ring that fills clockwise from the top with the firmware update's progress, in percent
 * (0 to 100).
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share one stroke width, so the arc lies exactly on the track.
        float stroke = getResources().getDimension(R.dimen.sybevex_progress_view_stroke_width);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.sybevex_progress_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the progress arc gets round caps; its ends stand out rounded over the track.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.sybevex_progress_fill));
    }

    public void setProgress(float progress) {
        // Values outside 0 to 100 are pinned, so the sweep stays between 0 and 360 degrees; for
        // example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are pulled in by half the stroke width to
        // keep the ring inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        // The ring uses the largest centred square; for example, in a 200 by 100 view with a 10 px
        // stroke, size is 100 and the bounds run from 55,5 to 145,95.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starting at -90 degrees puts the start at the top; progress 25 gives a sweep of 90
        // degrees, a quarter clockwise.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, progressPaint);
    }
}
