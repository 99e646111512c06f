package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.databinding.ObservableField;

import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;

import java.util.List;

/**
 * The fields of a log that its depth chart and depth/time entry read: the log source, the dive
 * mode, the salinity, the surface pressure (origin), the deepest pressure (y limit), the dive time
 * (x limit) and the points placed on the chart.
 */
public interface ObservableLogFields {
    ObservableField<ComputerType> getComputerType();

    ObservableField<LogType> getLogType();

    ObservableField<Salinity> getSalinity();

    ObservableField<Integer> getOrigin();

    ObservableField<Float> getYLimit();

    ObservableField<Integer> getXLimit();

    List<ChartPosition> getDataPoints();

    void prepare();
}
