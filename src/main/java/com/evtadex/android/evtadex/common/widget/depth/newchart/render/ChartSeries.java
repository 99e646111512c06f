/*
 * Holds one depth chart series: its limits, data points, markers, padding, clip rectangle, axis
 * labels and a cursor. The constructor runs configure, which sets the limits, data maxima and plot
 * bounds, then builds the padding and then the labels, because the labels read origin, the limits
 * and algorithm. Both a touch drag and selectMarker move the cursor and call notifyCursorChanged.
 * That method resolves the data point and marker at the cursor and calls the keyed
 * SelectionListeners only when the reported values differ from the last ones. CoordinateMapper
 * converts linearly between the plot bounds and the clip rectangle shrunk by the padding, plotting
 * a position's Y horizontally and its X vertically.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.SelectionListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartItem;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.GridCell;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainMediaInfoDisplayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ChartSeries {

    /**
     * Tag used for the log messages written by selectMarker.
     */
    private static final String TAG = "a";

    /**
     * touchActive is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. touchLocked spans the
     * same time and makes selectMarker return early.
     */
    protected boolean touchActive = false;
    protected boolean touchLocked = false;

    /**
     * Listeners are keyed by name, so adding a second listener under the same key replaces the
     * first. The key equal to MainMediaInfoDisplayView's simple class name is skipped when the
     * change comes from selectMarker.
     */
    protected HashMap<String, SelectionListener> listeners = new HashMap<>();

    protected IndexListener highlighter = null;

    protected float origin;

    private LogType diveMode;
    protected Salinity algorithm;
    /**
     * yLimit converted through ConvertUtils.fromRawValue using origin and the salinity's server
     * value.
     */
    private float computedLimit;
    private float yLimit;
    private float xLimit;
    /**
     * These start at xLimit and yLimit in configure. With fixedScale false, setData only ever
     * raises them, never lowers them. They form the right and bottom of plotBounds.
     */
    private float maxX;
    private float maxY;

    private boolean fixedScale;

    /**
     * Data-space rectangle (0, origin, maxX, maxY) that is mapped onto the padded clip rect.
     */
    private RectF plotBounds;
    /**
     * Stays null until setClipRect is called. Every pixel conversion and drawPath reads it, so it
     * must be set first.
     */
    private RectF clipRect;

    /**
     * Holds padding amounts in its left, top, right and bottom fields rather than a placed
     * rectangle.
     */
    protected RectF paddingRect;

    protected List<ChartItem> topLabels;
    protected List<ChartItem> bottomLabels;

    // origin is not set yet when this runs, so the cursor starts at (0, 0)
    private final ChartPosition cursor = new ChartPosition(0, origin);
    private List<ChartPosition> dataPoints;
    private List<GridCell> markers;
    /**
     * The last index, value and time sent to listeners. They start at 0, so a first change that
     * resolves to index 0, value 0 and time 0 counts as unchanged and is not sent.
     */
    private int lastIntValue;
    private float lastValue;
    private int lastIndex;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Called before the action switch so that every event of the gesture, including down,
            // holds off the parent.
            v.getParent().requestDisallowInterceptTouchEvent(true); // keep the parent from intercepting the pan gesture

            switch (event.getAction()) {
                // Claiming ACTION_DOWN is what makes the view deliver the following MOVE events.
                // The lock keeps selectMarker from moving the cursor while a finger is down.
                case MotionEvent.ACTION_DOWN:
                    v.invalidate();
                    touchLocked = true;
                    touchActive = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    ChartPosition point = pixelToData(event.getX(), event.getY());
                    if (point != null) {
                        // Clamping keeps the cursor inside the plot bounds when the finger leaves
                        // the padded area.
                        point.clampTo(getPlotBounds(), false);
                        getCursor().setPosition(point.getY(), point.getX());

                        // update any selection listeners with new information
                        notifyCursorChanged(true);

                        v.invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                // Releasing the lock here lets marker selection drive the cursor again.
                case MotionEvent.ACTION_CANCEL:
                    touchLocked = false;
                    touchActive = false;
                    return true;

                default:
                    // Other actions, such as extra pointers, are not consumed.
                    return false;
            }
        }
    };

    ChartSeries() {
    }

    ChartSeries(boolean fixedScale, LogType diveMode, Salinity algorithm, float origin,
                float yLimit, float xLimit, List<ChartPosition> data) {
        // configure must run before initLabels, because the labels need origin, the limits and
        // algorithm.
        this();
        configure(fixedScale, diveMode, algorithm, origin, yLimit, xLimit, data);
        initPadding();
        initLabels();
    }

    /**
     * Top labels sit at origin, at the midpoint of origin and yLimit, and at yLimit; bottom labels
     * sit at 0, at xLimit / 2 and at xLimit. Each midpoint label is created as padding, so it
     * shows "...".
     */
    private void initLabels() {
        topLabels = new ArrayList<ChartItem>() {
            {
                add(createFormattedLabel(origin, false, false));
                add(createFormattedLabel((origin + yLimit) / 2, true, true));//midY;
                add(createFormattedLabel(yLimit, false, true));
            }
        };
        bottomLabels = new ArrayList<ChartItem>() {
            {
                add(createLabelAt(0, false));
                add(createLabelAt(xLimit / 2, true));//midX;
                add(createLabelAt(xLimit, false));
            }
        };
    }

    /**
     * This runs twice during configuration. First it runs with the raw limits, then again after
     * setData so the bounds include the data maxima.
     */
    private void initPlotBounds() {
        // The data bounds start at (0, origin); maxX and maxY come from configure and setData.
        plotBounds = new RectF(0, origin, maxX, maxY);
    }

    private void initPadding() {
        // All four sides get 8 dp, converted to pixels through the application context.
        float paddingLeft = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        float paddingRight = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        float paddingTop = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        float paddingBottom = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        paddingRect = new RectF(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns the last marker whose data index is at or before the cursor's data index, and 0 when
     * no marker qualifies or the list is empty. Example: marker indices 0, 40 and 90 with a cursor
     * index of 55 give 1.
     */
    public int currentMarkerIndex() {
        int curIndex = findCursorIndex();
        int index = 0;
        if (markers != null && !markers.isEmpty()) {
            for (int i = 0; i < markers.size(); i++) {
                if (curIndex >= markers.get(i).getIndex()) {
                    index = i;
                }
            }
        }
        return index;
    }

    public abstract void drawPath(Path path);

    public ChartPosition getCursor() {
        return cursor;
    }

    public float getComputedLimit() {
        return computedLimit;
    }

    public RectF getPlotBounds() {
        return plotBounds;
    }

    public List<ChartPosition> getDataPoints() {
        return dataPoints;
    }

    public LogType getDiveMode() {
        return diveMode;
    }

    public List<GridCell> getMarkers() {
        return markers;
    }

    public IndexListener getHighlighter() {
        return highlighter;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public RectF getPaddingRect() {
        return paddingRect;
    }

    public List<ChartItem> getTopLabels() {
        return topLabels;
    }

    public List<ChartItem> getBottomLabels() {
        return bottomLabels;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    public boolean isFixedScale() {
        return fixedScale;
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    public void clearListeners() {
        listeners.clear();
    }

    protected void configure(boolean fixedScale, LogType mode, Salinity algorithm, float origin, float yLimit,
                             float xLimit, List<ChartPosition> data) {

        // The flag has to be set first, because setData reads it when deciding whether to scan for
        // maxima.
        this.fixedScale = fixedScale;
        configure(mode, algorithm, origin, yLimit, xLimit);
        setData(data);
        // Rebuilt after setData so that maxima raised by the data reach the bounds.
        initPlotBounds();
    }

    /**
     * Storing the data does not rebuild plotBounds on its own, so a call outside configure leaves
     * the bounds as they were. A point's X raises maxY and its Y raises maxX, matching the mapper,
     * which plots Y horizontally.
     */
    protected void setData(List<ChartPosition> data) {
        dataPoints = data;
        if (!fixedScale && data != null) {
            // calculate maximum x, y for scaling
            for (ChartPosition p : data) {
                if (p.getX() > maxY) {
                    maxY = p.getX();
                }
                if (p.getY() > maxX) {
                    maxX = p.getY();
                }
            }
        }
    }

    /**
     * maxX and maxY are reset to the limits here, so any maxima from earlier data are discarded.
     */
    protected void configure(LogType mode, Salinity algorithm, float origin, float yLimit, float xLimit) {
        this.diveMode = mode;
        this.algorithm = algorithm;
        this.origin = origin;
        this.yLimit = yLimit;
        this.xLimit = xLimit;
        this.computedLimit = ConvertUtils.fromRawValue(yLimit, (int) origin, algorithm.getServerValue());
        this.maxX = xLimit;
        this.maxY = yLimit;
        initPlotBounds();//初始化图表边界
    }

    @Nullable
    public GridCell getCurrentMarker() {
        // Returns null when there are no markers. Otherwise it returns the marker chosen by
        // currentMarkerIndex, which is at least the first one.
        if (markers != null && !markers.isEmpty()) {
            int index = currentMarkerIndex();
            return markers.get(index);
        }
        return null;
    }

    @Nullable
    public PointF dataToPixel(float x, float y) {
        // Here x is the horizontal data value and y the vertical one, the reverse of a
        // ChartPosition's getX and getY.
        return CoordinateMapper.dataToPixel(x, y, getPlotBounds(), getClipRect(), getPaddingRect());
    }


    /**
     * Build a chart item with a formatted numeric label for drawing.
     * Takes a raw value, converts (for units), then formats for display.
     *
     * @param value     raw data point value
     * @param isPadding true to display a "..." instead of the actual data point
     * @param forY      flag passed on to the chart item
     * @return the chart item to draw
     */
    protected ChartItem createFormattedLabel(float value, boolean isPadding, boolean forY) {
        // Example: a converted value of 3.6 becomes (int) 4.1, which is 4 and prints as "04"; a
        // value of 12.4 prints as "12". The value is also changed from meters to feet whenever
        // privacy is not enabled.
        String label = null;
        if (isPadding) {
            label = "...";
        } else {
            // convert the value
            float convertedValue = ConvertUtils.fromRawValue(value, (int) origin, algorithm.getServerValue());
            if (!NotificationSettings.getInstance().isPrivacyEnabled()) {
                convertedValue = ConvertUtils.metersToFeet(convertedValue);
            }
            // round to the nearest whole number
            label = String.format(Locale.US, "%02d", (int) (convertedValue + 0.5f));
        }
        ChartPosition position = new ChartPosition(0, value);
        return new ChartItem(position, label, forY);
    }

    /**
     * Build a chart item placed at the given value on the origin line.
     * The label is "..." for padding and empty otherwise.
     *
     * @param value     raw data point value
     * @param isPadding true to display a "..." instead of the actual data point
     * @return the chart item to draw
     */
    protected ChartItem createLabelAt(float value, boolean isPadding) {
        // A non-padding label stays null. The item is placed at the given value along the origin
        // line.
        String label = null;
        if (isPadding) {
            label = "...";
        }
        ChartPosition position = new ChartPosition(value, origin);
        return new ChartItem(position, label, false);
    }

    public void setMarkers(List<GridCell> markers) {
        this.markers = markers;
    }

    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * Returns the first point whose y is at or past the cursor's y, or the last index when none is,
     * and 0 for no data.
     */
    public int findCursorIndex() {
        // Returns the first index whose Y is at or above the cursor's Y, which is 0 for empty or
        // null data. Example: Y values 10, 20 and 30 with a cursor Y of 15 give 1, and a cursor Y
        // of 35 falls back to the last index, 2.
        if (cursor == null) {
            return 0;
        }

        float y = cursor.getY();
        if (dataPoints == null || dataPoints.size() == 0) {
            return 0;
        }
        for (int index = 0; index < dataPoints.size(); index++) {
            ChartPosition point = dataPoints.get(index);
            if (point.getY() >= y) {
                return index;
            }
        }
        return dataPoints.size() - 1;
    }

    protected void notifyCursorChanged(boolean alreadyProcessed) {
        // dataPoints must be non-null and non-empty here, because the index found above is read
        // without a bounds check.
        int curIndex = findCursorIndex();
        int matchedIndex = currentMarkerIndex();
        ChartPosition curPoint = dataPoints.get(curIndex);
        if (curPoint != null) {
            // The reported value is the point's X converted by origin and salinity. The reported
            // time is its Y truncated to an int.
            float data = ConvertUtils.fromRawValue(curPoint.getX(), (int) origin, algorithm.getServerValue());

            int time = (int) curPoint.getY();

            if (!cursorChanged(matchedIndex, data, time)) {
                return;
            }

            // A false alreadyProcessed skips only the listener registered under
            // MainMediaInfoDisplayView's simple name; null listeners are always skipped.
            for (Map.Entry<String, SelectionListener> entry : listeners.entrySet()) {
                String key = entry.getKey();
                SelectionListener value = entry.getValue();
                if ((alreadyProcessed || !MainMediaInfoDisplayView.class.getSimpleName().equals(key))
                        && value != null) {
                    value.onSelected(matchedIndex, data, time);
                }
            }

            // The last values are stored only after a send, so repeated calls with the same cursor
            // notify nobody.
            lastIndex = matchedIndex;
            lastValue = data;
            lastIntValue = time;
        }
    }

    private boolean cursorChanged(int index, float data, int time) {
        // Floats are compared exactly, so any tiny change in the converted value counts as a
        // change.
        return (index != lastIndex || data != lastValue || time != lastIntValue);
    }

    public void addListener(String key, SelectionListener listener) {
        listeners.put(key, listener);
    }

    public void selectMarker(int index) {
        AppLogger.logMessage(TAG, "doUpdate: " + index);
        ChartPosition currentPoint = null;
        if (markers != null && index < markers.size()) {
            // Returns early when the requested marker index equals the last reported marker index,
            // or when a touch currently holds the lock.
            if (index == lastIndex || touchLocked) {
                return;
            }

            // The marker's own index points into dataPoints. When it lies past the end, the cursor
            // stays put but listeners are still asked below.
            int innerIndex = markers.get(index).getIndex();
            AppLogger.logMessage(TAG, "index: " + innerIndex);
            if (innerIndex < dataPoints.size()) {
                currentPoint = dataPoints.get(innerIndex);
            }
            if (currentPoint != null) {
                AppLogger.logMessage(TAG, "currentPoint: " + currentPoint.getY() + ", " + currentPoint.getX());

                // shift cursor to the matching marker
                getCursor().setPosition(currentPoint.getY(), currentPoint.getX());
            } else {
                AppLogger.logDebug(TAG, "currentPoint is null");
            }
            // skip the MainMediaInfoDisplayView listener
            notifyCursorChanged(false);
        }
    }

    public void setHighlighter(IndexListener listener) {
        highlighter = listener;
    }

    /**
     * Time: create string representation of values "000".
     */
    public static String formatTime(float value, ChartSeries series) {//时间
        // Example: 125 s in a mode other than Free becomes 125 / 60 ≈ 2.08, printed as "002". In
        // Free mode the seconds stay as they are, printing "125".
        float result = value;
        if (series.getDiveMode() != LogType.Free) {//除了自由潜水，其他都将时间转换为min
            result = value / 60;// value: sec
        }
        return String.format(Locale.US, "%03d", (int) result);//表示输出至少3位整数，不足部分以前导0替代
    }

    @Nullable
    public PointF dataToPixel(ChartPosition point) {
        // The point's Y is passed as the horizontal value and its X as the vertical one.
        return dataToPixel(point.getY(), point.getX());
    }

    @Nullable
    public ChartPosition pixelToData(float pixelX, float pixelY) {
        return CoordinateMapper.pixelToData(pixelX, pixelY, getPlotBounds(), getClipRect(), getPaddingRect());
    }

    /**
     * Maps the plot bounds onto the clip rect minus padding. The top of the data bounds, origin,
     * lands at the padded top, so larger values are drawn lower down.
     */
    static class CoordinateMapper {

        static PointF toPixel(ChartPosition point, RectF dataBounds, RectF clipRect, RectF padding) {
            return dataToPixel(point.getY(), point.getX(), dataBounds, clipRect, padding);
        }

        static PointF dataToPixel(float x, float y, RectF dataBounds, RectF clipRect, RectF padding) {
            float pixelX = mapRange(x, dataBounds.left, dataBounds.right, clipRect.left + padding.left, clipRect.right - padding.right);
            float pixelY = mapRange(y, dataBounds.top, dataBounds.bottom, clipRect.top + padding.top, clipRect.bottom - padding.bottom);
            return new PointF(pixelX, pixelY);
        }

        static ChartPosition pixelToData(float pixelX, float pixelY, RectF dataBounds, RectF clipRect, RectF padding) {
            float x = mapRange(pixelX, clipRect.left + padding.left, clipRect.right - padding.right, dataBounds.left, dataBounds.right);
            float y = mapRange(pixelY, clipRect.top + padding.top, clipRect.bottom - padding.bottom, dataBounds.top, dataBounds.bottom);
            return new ChartPosition(x, y);
        }

        /**
         * Linearly maps a value from one range into the equivalent value of another range.
         *
         * @param originalStart   the original range's minimum value
         * @param originalEnd     the original range's maximum value
         * @param mappedStart     the mapped range's minimum value
         * @param mappedEnd       the mapped range's maximum value
         * @param valueToBeMapped the value to be mapped from original range to mapped range
         * @return the value's equivalent in the mapped range
         */
        private static float mapRange(float valueToBeMapped, float originalStart, float originalEnd, float mappedStart, float mappedEnd) {
            // Example: mapping 50 from 0..100 into 10..210 gives 10 + 50 * 200 / 100 = 110. With a
            // zero-width original range, the float division yields infinity or NaN instead of
            // throwing.
            return mappedStart + (valueToBeMapped - originalStart) * (mappedEnd - mappedStart) / (originalEnd - originalStart);
        }
    }

}
