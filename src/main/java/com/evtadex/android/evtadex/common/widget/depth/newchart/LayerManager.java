/*
 * Builds and holds the ordered list of drawing layers for one NewDiveChartView. attach stores the
 * mode, view and series and hands the view's bounds to the series as its clip rect. It also builds
 * the layers for the mode, installs the series' touch listener and registers this manager as the
 * series' highlighter. NewDiveChartView then reads getLayers and draws them in list order.
 * onIndexChanged forwards marker selection to the series and requests a redraw, and detach drops
 * the view and releases each layer's cache.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart;

import android.view.View;

import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.BarLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.GradientAreaLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.GridLineLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.Layer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.MaskLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.PhotoDotLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.PlainGradientLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.ShadeLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.ShadowStrokeLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.SliderHandleLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.layer.StrokeLayer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DisplayMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.LayerSaveMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;

import java.util.ArrayList;
import java.util.List;

class LayerManager implements IndexListener {

    /**
     * Becomes true on the first attach; detach does not clear it.
     */
    private boolean active = false;
    private List<Layer> layers = new ArrayList<>();
    private NewDiveChartView chartView = null;
    private ChartSeries series = null;
    private DisplayMode displayMode;

    private void addIndexListener() {
        if (series != null) {
            series.setHighlighter(this);
        }
    }

    /**
     * Only Edit and FeedDisplay get the series' touch listener; any other mode sets null and so
     * removes an earlier one. Needs series to be set, which attach does before calling this.
     */
    private void applyTouchListener() {
        View.OnTouchListener listener = null;
        switch (displayMode) {
            case Edit:
            case FeedDisplay:
                listener = series.getTouchListener();
                break;
        }
        chartView.setOnTouchListener(listener);
    }

    void attach(DisplayMode mode, ChartSeries series, NewDiveChartView chartView) {
        series.setClipRect(chartView.getViewBound());
        this.displayMode = mode;
        this.active = true;
        this.chartView = chartView;
        this.series = series;
        buildLayers(series);
        applyTouchListener();
        addIndexListener();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The layers and series are kept, so a later attach rebuilds the layers from scratch; while
     * chartView is null, updateTouchListener does nothing.
     */
    void detach() {
        chartView = null;
        for (Layer layer : layers) {
            layer.releaseCache();
        }
    }

    /**
     * List order is draw order. A SaveLayerBeforeDraw layer and the next Restore layer bracket an
     * offscreen group: gradient and mask in browsing modes, plain gradient and stroke in
     * fixed-scale Edit. If the mode is neither browsing nor Edit, the list stays empty.
     */
    private void buildLayers(ChartSeries series) {
        if (!layers.isEmpty()) {
            layers.clear();
        }
        GridLineLayer gridLm = new GridLineLayer();

        if (displayMode.isBrowsing()) {
            Layer gradientLayer = new GradientAreaLayer();
            Layer maskLayer = new MaskLayer();
            Layer shadowStroke = new ShadowStrokeLayer();

            gradientLayer.setState(LayerSaveMode.SaveLayerBeforeDraw);
            maskLayer.setState(LayerSaveMode.Restore);

            // GridDisplay puts the grid first; FeedDisplay appends bars and photo dots after the
            // shadow stroke so they draw on top of it.
            if (displayMode == DisplayMode.GridDisplay) {
                layers.add(gridLm);
            }
            layers.add(gradientLayer);
            layers.add(maskLayer);
            layers.add(shadowStroke);

            if (displayMode == DisplayMode.FeedDisplay) {
                Layer barLm = new BarLayer();
                Layer photoLm = new PhotoDotLayer();
                layers.add(barLm);
                layers.add(photoLm);
            }
        } else if (displayMode == DisplayMode.Edit) {
            if (series.isFixedScale()) {
                Layer shade = new ShadeLayer();
                Layer plainGradient = new PlainGradientLayer();
                Layer stroke = new StrokeLayer();
                Layer slider = new SliderHandleLayer();

                plainGradient.setState(LayerSaveMode.SaveLayerBeforeDraw);
                stroke.setState(LayerSaveMode.Restore);
                /*
                  The ordering of the layers is the same as drawing order.
                 */
                layers.add(gridLm);
                layers.add(shade);
                layers.add(plainGradient);
                layers.add(stroke);
                layers.add(slider);
            } else {
                // Edit without a fixed scale has no offscreen group: grid, gradient and shadow
                // stroke draw straight onto the canvas.
                Layer gradientLayer = new GradientAreaLayer();
                Layer shadowStroke = new ShadowStrokeLayer();
                layers.add(gridLm);
                layers.add(gradientLayer);
                layers.add(shadowStroke);
            }
        }
        // Every layer reads its data from the same series.
        for (Layer layer : layers) {
            layer.setChart(series);
        }
    }

    /*
    * Restores the touch listener of the chart view when enabled, removes it otherwise.
    * */
    void updateTouchListener(boolean enabled) {
        if (chartView == null) {
            return;
        }
        if (enabled) {
            applyTouchListener();
        } else {
            chartView.setOnTouchListener(null);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The series may still be set after detach, so the marker is selected even when there is
        // no view left to redraw.
        if (series != null) {
            series.selectMarker(index);
        }
        if (chartView != null) {
            // Redraw the chart so the new index is shown.
            chartView.invalidate();
        }
    }

    List<Layer> getLayers() {
        return layers;
    }
}
