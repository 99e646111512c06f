/*
 * Draws a dive chart by running the layers of its LayerManager over the canvas. bindChart attaches
 * the manager with a mode and a series. onLayout sizes the bounds RectF to the padded content
 * area, and attach passes this same object to the series as its clip rect. onDraw walks the layers
 * in order, grouping some into an offscreen layer. Detaching from the window releases the layer
 * caches, and setEnabled toggles the touch listener.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.Layer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DisplayMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.LayerSaveMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;

import java.util.List;

public class NewDiveChartView extends View {

    private LayerManager layerManager = new LayerManager();
    private RectF bounds = new RectF();

    public NewDiveChartView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected RectF getViewBound() {
        return bounds;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layerManager.detach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A value of -1 means no offscreen layer is open. A SaveLayerBeforeDraw layer opens one
        // before it draws, and a Restore layer merges it back after it draws, so the layers in
        // between, such as a mask over a gradient, combine offscreen before they reach the view.
        int saveCount = -1;
        if (layerManager.isActive()) {
            List<Layer> layers = layerManager.getLayers();
            for (Layer layer : layers) {
                if (layer.getState() == LayerSaveMode.SaveLayerBeforeDraw) {
                    saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
                }
                layer.draw(canvas);
                if (layer.getState() == LayerSaveMode.Restore && saveCount != -1) {
                    canvas.restoreToCount(saveCount);
                    saveCount = -1;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The RectF is updated in place rather than replaced, so the reference handed to the
        // series in attach sees the new size: a width of 400 with 16 pixels of padding on each
        // side gives 368.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        bounds.set(0, 0, width, height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        layerManager.updateTouchListener(enabled);
    }

    public void bindChart(DisplayMode mode, ChartSeries series) {
        // A null series is ignored and any earlier binding stays in place.
        if (series != null) {
            layerManager.attach(mode, series, this);
            invalidate();
        }
    }

    public NewDiveChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewDiveChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public NewDiveChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
