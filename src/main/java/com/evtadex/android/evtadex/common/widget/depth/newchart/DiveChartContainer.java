/*
 * Hosts a dive chart together with two header strips of text labels. Constructors read styled
 * attributes and inflate a layout holding a ViewStub. The chart itself is inflated from that stub
 * only on the first setChartData call, which sizes it by display mode, applies the margins, binds
 * the series to the NewDiveChartView and later lays out the labels. Label positions come from
 * ChartSeries.dataToPixel, offset by the chart margins so they line up with the drawn chart.
 * Members that touch the inflated views first check whether the stub has been replaced.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;

import app.databinding.StyleableAttrs;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.BackPressHandler;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartItem;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DisplayMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.List;

/**
 * A container view that holds a {@link NewDiveChartView} together with its depth and time headers.
 */
public class DiveChartContainer extends RelativeLayout implements BackPressHandler {

    /**
     * These pixel sizes are converted once, when the class loads, through
     * EvtadexApplication.getInstance() rather than the view's own context.
     */
    private final static int DEFAULT_HEIGHT = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 160);
    private final static int DEFAULT_CHART_MARGIN_TOP = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
    private final static int DEFAULT_CHART_MARGIN_BOTTOM = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 64);
    private final static int DEFAULT_CHART_MARGIN_START = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
    private final static int DEFAULT_CHART_MARGIN_END = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 16);
    private final static int DEFAULT_HEADER_HEIGHT = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);

    /**
     * These four stay null until inflateChart runs, so code that uses them must first know the
     * stub has been inflated.
     */
    View background;
    NewDiveChartView chartView;
    FrameLayout depthHeader;
    FrameLayout timeHeader;
    ViewStub viewStub;

    private ChartSeries chartSeries = null;
    /**
     * Set from the display mode in setChartData; when false, the label methods only clear their
     * headers.
     */
    private boolean headersVisible = true;

    private
    @ColorInt
    int textColor = Color.BLACK;
    private
    @ColorInt
    int backgroundColor = Color.TRANSPARENT;

    private  @Dimension
    int chartMarginTop = DEFAULT_CHART_MARGIN_TOP;
    private  @Dimension
    int chartMarginBottom = DEFAULT_CHART_MARGIN_BOTTOM;
    private  @Dimension
    int chartMarginStart = DEFAULT_CHART_MARGIN_START;
    private  @Dimension
    int chartMarginEnd = DEFAULT_CHART_MARGIN_END;
    private @Dimension
    int editHeight;
    /**
     * The chained assignment gives editHeight and defaultHeight the same default, and
     * readAttributes, which runs after field initializers, can set them apart.
     */
    private @Dimension
    int defaultHeight = editHeight = DEFAULT_HEIGHT;

    /**
     * This constructor skips readAttributes, so every color, margin and height keeps its default.
     */
    public DiveChartContainer(Context context) {
        super(context);
        inflateStub();
    }

    /**
     * Only the container layout and its stub are inflated here; the chart views come from the stub
     * later.
     */
    private void inflateStub() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_depth_chart_container, this, true);
        viewStub = root.findViewById(R.id.dive_chart_view_stub);

    }

    /**
     * Each depth label is centred vertically on its data point: a pixel y of 100, a chartMarginTop
     * of 96 and a measured label height of 40 give a top margin of 100 + 96 - 20 = 176.
     */
    private void layoutDepthLabels() {
        depthHeader.removeAllViews();
        if (chartSeries == null || !headersVisible) {
            return;
        }

        List<ChartItem> itemList = chartSeries.getTopLabels();
        if (itemList == null) {
            return;
        }
        for (ChartItem item : itemList) {
            PointF point = chartSeries.dataToPixel(item.getPosition());
            // When dataToPixel gives null, the item keeps whatever progress it already held.
            if (point != null) {
                item.setProgress(point.y);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            TextView tv = createLabel(item.getTag());
            // measure(0, 0) asks for the label's unconstrained size, so its height is known before
            // it is added.
            tv.measure(0, 0);
            int viewHeight = tv.getMeasuredHeight();
            params.setMargins(0, (int) (item.getProgress() + chartMarginTop - viewHeight / 2), 0, 0);
            tv.setLayoutParams(params);
            depthHeader.addView(tv);
        }
    }

    /**
     * Labels are centred along x the same way: a pixel x of 150, a chartMarginStart of 96 and a
     * label width of 60 give a start margin of 150 + 96 - 30 = 216.
     */
    private void layoutTimeLabels() {
        timeHeader.removeAllViews();
        if (chartSeries == null || !headersVisible) {
            return;
        }
        List<ChartItem> itemList = chartSeries.getBottomLabels();
        if (itemList == null) {
            return;
        }
        for (ChartItem item : itemList) {
            ChartPosition position = item.getPosition();
            PointF point = chartSeries.dataToPixel(position);
            if (point != null) {
                item.setProgress(point.x);
            }
            String text;
            // A tag takes precedence; without one, ChartSeries.formatTime builds the text from the
            // position's Y value.
            if (item.getTag() != null) {
                text = item.getTag();
            } else {
                text = ChartSeries.formatTime(position.getY(), chartSeries);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            TextView tv = createLabel(text);
            tv.measure(0, 0);
            int viewWidth = tv.getMeasuredWidth();
            params.setMarginStart((int) (item.getProgress() + chartMarginStart - viewWidth / 2));
            tv.setLayoutParams(params);
            timeHeader.addView(tv);
        }
    }

    private void layoutLabels() {
        layoutTimeLabels();
        layoutDepthLabels();
    }

    public void clearChartListeners() {
        if (chartSeries != null) {
            chartSeries.clearListeners();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An inflated ViewStub has no parent, so a null parent means chartView exists; before that
        // only the container itself is enabled.
        if (viewStub.getParent() == null) {
            chartView.setEnabled(enabled);
        }
    }

    /**
     * Values set neither in XML nor in the styles fall back to the DEFAULT_ constants; the
     * TypedArray is recycled once read.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.DiveChartContainer, defStyleAttr, defStyleRes);
        textColor = a.getColor(3, Color.BLACK);
        backgroundColor = a.getColor(0, Color.TRANSPARENT);
        chartMarginTop = a.getDimensionPixelSize(7, DEFAULT_CHART_MARGIN_TOP);
        chartMarginBottom = a.getDimensionPixelSize(4, DEFAULT_CHART_MARGIN_BOTTOM);
        chartMarginStart = a.getDimensionPixelSize(6, DEFAULT_CHART_MARGIN_START);
        chartMarginEnd = a.getDimensionPixelSize(5, DEFAULT_CHART_MARGIN_END);
        editHeight = a.getDimensionPixelSize(2, DEFAULT_HEIGHT);
        defaultHeight = a.getDimensionPixelSize(1, DEFAULT_HEIGHT);
        a.recycle();
    }

    /**
     * Runs once only: after the first inflation the stub has no parent, so later calls keep the
     * first height and margins even if the mode or the fixed scale changed.
     */
    private void inflateChart(DisplayMode mode, final boolean fixedScale) {
        if (viewStub.getParent() == null) {
            return;
        }
        View chart = viewStub.inflate();
        ViewGroup.LayoutParams containerParam = chart.getLayoutParams();
        // change height according to graph style.
        switch (mode) {
            case Edit:
                if (fixedScale) {
                    containerParam.height = editHeight;
                } else {
                    containerParam.height = defaultHeight;
                }
                break;
            default:
                containerParam.height = defaultHeight;
                break;
        }

        background = chart.findViewById(R.id.dive_chart_background);
        chartView = (NewDiveChartView) chart.findViewById(R.id.dive_chart_view);
        depthHeader = (FrameLayout) chart.findViewById(R.id.depth_header);
        timeHeader = (FrameLayout) chart.findViewById(R.id.time_header);

        RelativeLayout.LayoutParams chartParams = (RelativeLayout.LayoutParams) chartView.getLayoutParams();
        chartParams.setMargins(0, chartMarginTop, 0, chartMarginBottom);
        chartParams.setMarginStart(chartMarginStart);
        chartParams.setMarginEnd(chartMarginEnd);
        chartView.setLayoutParams(chartParams);

        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        // The background stops DEFAULT_HEADER_HEIGHT short of the bottom, the same height the time
        // header is given below.
        backgroundParams.setMargins(0, 0, 0, DEFAULT_HEADER_HEIGHT);
        background.setLayoutParams(backgroundParams);
        background.setBackgroundColor(backgroundColor);

        RelativeLayout.LayoutParams depthHeaderParams = (RelativeLayout.LayoutParams) depthHeader.getLayoutParams();
        // The depth header is exactly as wide as the chart's start margin, so its labels fill the
        // space before the chart.
        depthHeaderParams.width = chartMarginStart;

        RelativeLayout.LayoutParams timeHeaderParams = (RelativeLayout.LayoutParams) timeHeader.getLayoutParams();
        timeHeaderParams.height = DEFAULT_HEADER_HEIGHT;
    }

    public DiveChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
        inflateStub();
    }

    public DiveChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
        inflateStub();
    }

    /**
     * Defaults to GridDisplay, which shows the headers.
     */
    public void setChartData(ChartSeries series) {
        setChartData(DisplayMode.GridDisplay, series);
    }

    public void setChartData(DisplayMode mode, ChartSeries series) {
        // Header visibility follows the mode even when series is null; in that case nothing else
        // changes and the current chart stays bound.
        updateHeadersVisible(mode);
        if (series != null) {
            this.chartSeries = series;
            // On a later call inflateChart returns at once, but the new series is still bound to
            // the existing chart view.
            inflateChart(mode, series.isFixedScale());
            chartView.bindChart(mode, series);
            // Lay out the header labels after a short delay.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutLabels();
                }
            }, 200);
        }
    }

    @TargetApi(21)
    public DiveChartContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        inflateStub();
    }

    /**
     * @param redrawLabels whether the header labels are laid out again.
     **/
    public void refresh(boolean redrawLabels) {
        // Does nothing until setChartData has inflated the chart.
        if (viewStub.getParent() != null) {
            return;
        }
        if (redrawLabels) {
            layoutDepthLabels();
            layoutTimeLabels();
        }
        chartView.invalidate();
    }

    private void updateHeadersVisible(DisplayMode mode) {
        boolean visible = true;
        // Edit and GridDisplay show the headers, FeedDisplay and CardDisplay hide them, and any
        // other mode keeps the default of visible.
        switch (mode) {
            case Edit:
            case GridDisplay:
                visible = true;
                break;
            case FeedDisplay:
            case CardDisplay:
                visible = false;
                break;
        }
        headersVisible = visible;
    }

    private TextView createLabel(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(13);
        return tv;
    }

    @Override
    public boolean onBackPressed() {
        // Reports true only while the series has an active touch, and false when no series is set.
        return chartSeries != null ? chartSeries.isTouchActive() : false;
    }
}
