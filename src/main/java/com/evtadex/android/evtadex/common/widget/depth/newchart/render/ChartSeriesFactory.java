/*
 * Picks and builds the ChartSeries subclass either from the log-entry fields or from a stored post
 * record. create returns InteractiveDepthChart for an interactive computer type and
 * ReadOnlyAreaSeries otherwise. createFromRecord reads the record's values and uses defaults
 * wherever a field holds Integer.MIN_VALUE. It turns the record's profile into chart positions, or
 * fills in a flat line when it has to generate data. It then chooses DepthCurveChart for generated
 * data and AreaSeries for a real profile, and attaches markers built from the post's media.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.GridCell;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ObservableLogFields;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import app.fenvetix.model.FenveTix;
import app.fenvetix.model.FenveTix.DiveProfilePoint;
import app.media.group.FenveTixPost;

import java.util.ArrayList;
import java.util.List;

public class ChartSeriesFactory {

    public static ChartSeries create(ObservableLogFields fields) {
        boolean isInteractive = fields.getComputerType().get().isInteractive();
        LogType diveMode = fields.getLogType().get();
        Salinity salinity = fields.getSalinity().get();

        float origin = fields.getOrigin().get();
        float yLimit = fields.getYLimit().get();
        float xLimit = fields.getXLimit().get();
        List<ChartPosition> points = fields.getDataPoints();

        if (isInteractive) {
            // The interactive series is built without the form's data points.
            return new InteractiveDepthChart(diveMode, salinity, origin, yLimit, xLimit);
        }
        return new ReadOnlyAreaSeries(diveMode, salinity, origin, yLimit, xLimit, points);
    }

    @Nullable
    public static ChartSeries createFromRecord(FenveTixPost post) {
        if (post == null) {
            return null;
        }
        ChartSeries series = null;
        FenveTix fenveTix = post.getFenveTix();
        if (fenveTix == null) {
            return null;
        }
        ComputerType type = fenveTix.getSourceType();
        if (type.isChartHidden()) {
            return null;
        }
        boolean isInteractive = type.isInteractive();
        // Data has to be generated when the source is interactive or when the record has no
        // profile points.
        boolean isGenerated = isInteractive || fenveTix.getDiveProfile() == null || fenveTix.getDiveProfile().isEmpty();

        //深度图表需要的4个参数
        Salinity salinity = Salinity.Default;
        if (fenveTix.getWaterType() != Integer.MIN_VALUE){
            salinity = Salinity.fromServerValue(fenveTix.getWaterType());
        }
        // Without an air pressure value origin is 1000, and without a maximum depth yLimit falls
        // back to origin.
        float origin = 1000.00f;
        if (fenveTix.getAirPressure().intValue() != Integer.MIN_VALUE) {
            origin = fenveTix.getAirPressure().intValue();
        }

        float yLimit = origin;
        if (fenveTix.getDiveMaxDepth() != Integer.MIN_VALUE){
            yLimit = fenveTix.getDiveMaxDepth();
        }

        float xLimit = 0f;
        if (fenveTix.getDiveDuration() != Integer.MIN_VALUE){
            xLimit = fenveTix.getDiveDuration();
        }
        String mode = fenveTix.getDiveType();
        LogType logType = LogType.Scuba;

        // Only "Free" gives the Free mode; "Diving", "Scuba", "Gauge" and any other string give
        // Scuba.
        switch (mode) {
            case "Free":
                logType = LogType.Free;
                break;
            case "Diving":
                logType = LogType.Scuba;
                break;
            case "Scuba":
                logType = LogType.Scuba;
                break;
            case "Gauge":
                logType = LogType.Scuba;
                break;
            default:
                logType = LogType.Scuba;
                break;
        }
        LogType diveMode = logType;

        List<ChartPosition> dataPoints = new ArrayList<>();
        if (isGenerated) {
            //补齐1000个数据点
            float timeStep = xLimit / 1000f;
            for (int x = 0; x < 1000; x++) {//1000个数据点
                //time,pressure
                dataPoints.add(new ChartPosition((x + 1) * timeStep, yLimit));
            }
        } else {
            List<DiveProfilePoint> points = fenveTix.getDiveProfile();
            if (points != null && !points.isEmpty()) {
                boolean timesKnown = false;

                // Only the first point decides whether the recorded times are used. Times are used
                // when that first time is present and no greater than xLimit.
                Integer firstTime = points.get(0) == null ? Integer.MIN_VALUE : points.get(0).getTime();//秒
                if (firstTime != Integer.MIN_VALUE && firstTime <= xLimit) {
                    timesKnown = true;
                }
                //如果第一点的时间无效或超出xLimit，则按xLimit均匀分布时间
                float timeStep = xLimit / points.size();
                for (int i = 0; i < points.size(); i++) {
                    DiveProfilePoint point = points.get(i);
                    if (point == null) {
                        continue;
                    }
                    int time = point.getTime() == Integer.MIN_VALUE ? -1 : point.getTime();//秒
                    // A point with no time of its own is also placed on the even grid, even when
                    // the other times are used.
                    if (!timesKnown || time == -1) {
                        // Null entries are skipped before reaching here.
                        time = (int) ((i + 1) * timeStep);
                    }
                    dataPoints.add(new ChartPosition(time, point.getPressure()));
                }
            }
        }

        if (isGenerated) {
            series = new DepthCurveChart(diveMode, salinity, origin, yLimit, xLimit, dataPoints);
        } else {
            series = new AreaSeries(diveMode, salinity, origin, yLimit, xLimit, dataPoints);
        }

        // Markers come from the post's media and the record's sample interval, and are attached
        // after the series is built.
        List<GridCell> markers = GridCell.buildCells(post.getMedias(), fenveTix.getDiveSampleInterval());
        series.setMarkers(markers);

        return series;
    }
}
