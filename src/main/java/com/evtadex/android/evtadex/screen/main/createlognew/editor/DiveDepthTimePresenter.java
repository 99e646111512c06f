/*
 * Backs an editor for a log's depth and time, turning typed text or chart drags into stored values
 * and stored values into display strings and error messages. The fields are bindable observables.
 * init copies the starting values from an ObservableLogFields and then wires subscriptions. Those
 * subscriptions format displayFields, check minimums, update the chart's mode and write depth and
 * time back to the model's Y and X limits. init must run once, after a view is attached if chart,
 * error and keyboard calls are to reach it. Text from the view goes to onTimeChanged and
 * onDepthChanged, and chart drags come through getChartListener.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.utility.binding.ObservableRx;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.InteractiveDepthChart;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.RangeListener;
import com.evtadex.android.evtadex.screen.BaseViewModel;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ObservableLogFields;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveDepthTimeView;

import java.util.Locale;

public class DiveDepthTimePresenter extends BaseViewModel<EditorDiveDepthTimeView> {
    private static final String TAG = "d";

    /**
     * Set only by init and then used as the guard against a second init; stays null until then,
     * which makes syncModelValues' writes no-ops.
     */
    private ObservableLogFields model;
    private ObservableField<LogType> diveMode;
    private ObservableField<Salinity> salinity;
    /**
     * Copied from the model's origin and passed as minDepth to the raw-value conversions; depth at
     * or below it is flagged as an error.
     */
    private ObservableField<Integer> minimumDepth;

    /**
     * Holds depth in the raw form produced by convertDepth; formatDepth converts it back with
     * fromRawValue for display.
     */
    private ObservableField<Float> depth;
    /**
     * Holds time in seconds in every dive mode; only the display divides by 60.
     */
    private ObservableField<Integer> time;
    private ObservableField<ComputerType> unitSystem;
    public ObservableField<Boolean> valid;

    private Context context;

    /**
     * Formatted text and unit strings for binding, written only by the time and depth formatting
     * subscriptions.
     */
    public DisplayFields displayFields = new DisplayFields();

    public class DisplayFields {
        public ObservableField<String> depthValue = new ObservableField<>();
        public ObservableField<String> depthUnit = new ObservableField<>();
        public ObservableField<String> timeValue = new ObservableField<>();
        public ObservableField<String> timeUnit = new ObservableField<>();
    }

    private class EmptyHolder {
    }

    private class ChartListenerHolder {
        /**
         * The chart reports x as time and y as depth; x is truncated to whole seconds, so a drag
         * to 59.9 stores 59.
         */
        private RangeListener listener = new RangeListener() {
            @Override
            public void onRangeChanged(float x, float y) {
                if (depth != null) {
                    depth.set(y);
                }
                if (time != null) {
                    time.set((int) x);
                }
            }
        };
    }

    private ChartListenerHolder chartHolder = new ChartListenerHolder();

    /**
     * The defaults leave depth equal to minimumDepth (both 1000), so until init replaces them the
     * depth check reports an error.
     */
    private DiveDepthTimePresenter() {
        new EmptyHolder();
        context = EvtadexApplication.getInstance();

        model = null;
        diveMode = new ObservableField<>(LogType.Scuba);
        salinity = new ObservableField<>(Salinity.Default);
        minimumDepth = new ObservableField<>(1000);

        depth = new ObservableField<>((float) 1000);
        time = new ObservableField<>(0);
        unitSystem = new ObservableField<>(ComputerType.Unknown);
        valid = new ObservableField<>(true);
    }

    /**
     * Runs before every display update, so each change of the shown depth or time hides the
     * keyboard.
     */
    private void refreshView() {
        if (view != null) {
            view.hideKeyboard();
        }
    }

    /**
     * Mirrors depth into the model's Y limit and time into its X limit. It writes only when the
     * value differs, which avoids setting a field to the value it already holds.
     */
    private void syncModelValues() {
        ObservableRx.toObservable(depth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float seconds) throws Exception {
                        if (model != null && model.getYLimit() != null) {
                            if (!model.getYLimit().get().equals(seconds)) {
                                model.getYLimit().set(seconds);
                            }
                        }
                    }
                });

        ObservableRx.toObservable(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer seconds) throws Exception {
                        if (model != null && model.getXLimit() != null) {
                            if (!model.getXLimit().get().equals(seconds)) {
                                model.getXLimit().set(seconds);
                            }
                        }
                    }
                });
    }

    /**
     * The two display pipelines use combineLatest, so text is produced only after both inputs have
     * emitted. The time text changes unit when the dive mode changes, and the depth text is
     * rebuilt when the minimum depth changes. Salinity is read with get() and is not combined, so
     * its changes reach the display only through the salinity subscription below.
     */
    private void setupSubscriptions() {
        // Update Time Display
        Flowable.combineLatest(ObservableRx.toObservable(time), ObservableRx.toObservable(diveMode), new BiFunction<Integer, LogType, Pair<String, String>>() {
            @Override
            public Pair<String, String> apply(Integer time, LogType diveMode) throws Exception {
                return DisplayFormatter.formatTime(context, time, diveMode);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> info) throws Exception {
                        refreshView();
                        displayFields.timeValue.set(info.first);
                        displayFields.timeUnit.set(info.second);
                    }
                });

        // Update Depth Display
        Flowable.combineLatest(ObservableRx.toObservable(depth), ObservableRx.toObservable(minimumDepth), new BiFunction<Float, Integer, Pair<String, String>>() {
            @Override
            public Pair<String, String> apply(Float depth, Integer minDepth) throws Exception {
                return DisplayFormatter.formatDepth(context, depth, minDepth, salinity.get());
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> info) throws Exception {
                        refreshView();
                        displayFields.depthValue.set(info.first);
                        displayFields.depthUnit.set(info.second);
                    }
                });

        // Check Depth Is Valid
        ObservableRx.toObservable(depth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float seconds) throws Exception {
                        // intValue drops the fraction, so a raw depth of 1000.9 with a minimum of
                        // 1000 still counts as too shallow.
                        if (seconds.intValue() <= minimumDepth.get()) {
                            showDepthError(EvtadexApplication.getInstance().getString(R.string.msg_input_minimum));
                        } else {
                            showDepthError(null);
                        }
                    }
                });

        // Check Time Is Valid
        ObservableRx.toObservable(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer seconds) throws Exception {
                        // A time of zero seconds is the only rejected value; any positive or
                        // negative value clears the error.
                        if (seconds == 0) {
                            showTimeError(EvtadexApplication.getInstance().getString(R.string.msg_input_minimum));
                        } else {
                            showTimeError(null);
                        }
                    }
                });

        // Update chart display when salinity changed
        ObservableRx.toObservable(salinity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Salinity>() {
                    @Override
                    public void accept(Salinity seconds) throws Exception {
                        // Re-parses the current depth text so the raw depth is recomputed with the
                        // new salinity factor; if the text is empty, onDepthChanged only
                        // re-notifies depth.
                        onDepthChanged(displayFields.depthValue.get());
                    }
                });

        // Update chart display only when dive mode changed
        ObservableRx.toObservable(diveMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogType>() {
                    @Override
                    public void accept(LogType newMode) throws Exception {
                        InteractiveDepthChart chart = getChartDataSet();
                        if (chart != null) {
                            // Calling view here needs no null check, because getChartDataSet
                            // returns a chart only when view is non-null; a mode change also turns
                            // the chart back on after typing turned it off.
                            chart.setMode(newMode);
                            view.setChartEnabled(true);
                        }
                    }
                });

        // Notifies every field after the subscriptions exist, so listeners on them, including the
        // ones just built, are triggered with the values init stored.
        diveMode.notifyChange();
        salinity.notifyChange();
        minimumDepth.notifyChange();
        depth.notifyChange();
        time.notifyChange();
        unitSystem.notifyChange();
    }

    public static DiveDepthTimePresenter create() {
        return new DiveDepthTimePresenter();
    }

    private void showDepthError(String message) {
        if (view != null) {
            view.setDepthError(message);
        }
    }

    private void showTimeError(String message) {
        if (view != null) {
            view.setTimeError(message);
        }
    }

    /**
     * Returns null unless a view is attached and its data set is an InteractiveDepthChart, so
     * callers fall back to storing unclamped values.
     */
    @Nullable
    private InteractiveDepthChart getChartDataSet() {
        if (view != null && view.getDataSet() != null && view.getDataSet() instanceof InteractiveDepthChart) {
            InteractiveDepthChart chart = (InteractiveDepthChart) view.getDataSet();
            return chart;
        }
        return null;
    }

    public RangeListener getChartListener() {
        return chartHolder.listener;
    }

    /**
     * Keeps diveMode following the model's log type after init, which in turn drives the time
     * display and the chart mode.
     */
    private void bindModel(ObservableLogFields newModel) {
        ObservableRx.toObservable(newModel.getLogType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogType>() {
                    @Override
                    public void accept(LogType logType) throws Exception {
                        diveMode.set(logType);
                    }
                });
    }

    /**
     * Throws on a second call. Salinity, origin and computer type are read before model.prepare(),
     * while log type and the X and Y limits are read after it. Subscriptions are built only after
     * all fields hold the model's values.
     */
    public void init(ObservableLogFields model) {
        if (this.model != null) {
            throw new IllegalStateException("Not to init twice");
        }
        this.model = model;

        salinity.set(model.getSalinity().get());
        minimumDepth.set(model.getOrigin().get());
        unitSystem.set(model.getComputerType().get());

        model.prepare();
        diveMode.set(model.getLogType().get());
        depth.set(model.getYLimit().get());
        time.set(model.getXLimit().get());

        setupSubscriptions();
        bindModel(model);
        syncModelValues();
    }

    /**
     * Parses text in the displayed unit and stores seconds. For example "2.7" in Scuba mode
     * becomes 2, then 120 seconds. With a chart the value is clamped and becomes the selected
     * index, and the chart is disabled. Empty or non-numeric text leaves time unchanged and
     * re-notifies it so the formatting subscription sets the display again.
     */
    public void onTimeChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Number value = Float.valueOf(text);
                if (time != null) {
                    int seconds = DisplayFormatter.toSeconds(diveMode.get(), value.intValue());

                    InteractiveDepthChart chart = getChartDataSet();
                    if (chart != null) {
                        int index = (int) chart.clampX(seconds);
                        time.set(index);
                        chart.setSelectedIndex(index);
                        setChartEnabled(false);
                    } else {
                        time.set(seconds);
                    }
                }
                return;
            } catch (NumberFormatException e) {
                AppLogger.logError(TAG, "Fail, not a number value", e);
            }
        }
        if (time != null) {
            time.notifyChange();
        }
    }

    /**
     * Parses text in the displayed unit, converts it to a raw depth, clamps it to the chart if
     * there is one, and moves the chart cursor there. Empty or non-numeric input re-notifies depth
     * instead.
     */
    public void onDepthChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Number value = Float.parseFloat(text);
                if (depth != null) {
                    float seconds = DisplayFormatter.convertDepth(minimumDepth.get(), salinity.get(), value.floatValue());

                    InteractiveDepthChart chart = getChartDataSet();
                    if (chart != null) {
                        float meters = chart.clampY(seconds);
                        depth.set(meters);
                        chart.setCursorValue(meters);
                        setChartEnabled(false);
                    } else {
                        depth.set(seconds);
                    }
                }
                return;
            } catch (NumberFormatException e) {
                AppLogger.logError(TAG, "Fail, not a number value", e);
            }
        }
        if (depth != null) {
            depth.notifyChange();
        }
    }

    private void setChartEnabled(boolean enabled) {
        if (view != null) {
            view.setChartEnabled(enabled);
        }
    }

    private static class DisplayFormatter {
        /**
         * When isPrivacyEnabled is true the input is taken as meters; otherwise it is taken as
         * feet and converted to meters first. The salinity factor passed on is 1 only for
         * HighSalinity and 0 for every other value.
         */
        private static Float convertDepth(@NonNull Integer minDepth, @NonNull Salinity salinity, @NonNull Float depthInMeter) {
            float depth;
            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                depth = depthInMeter;
            } else {
                depth = ConvertUtils.feetToMeters(depthInMeter);
            }
            return ConvertUtils.toRawValue(depth, minDepth, salinity == Salinity.HighSalinity ? 1 : 0);
        }

        /**
         * Meters are truncated, not rounded, to one decimal: 12.37 gives (int)123.7 = 123, then
         * "12.3". Feet are rounded by adding 0.5 and truncating, and padded to two digits: 7.2
         * gives "07" and 32.6 gives "33".
         */
        private static Pair<String, String> formatDepth(Context context, @NonNull Float depthInMeters, @NonNull Integer minimumDepth, @NonNull Salinity salinity) {
            int salinityFactor = salinity == Salinity.HighSalinity ? 1 : 0;
            depthInMeters = ConvertUtils.fromRawValue(depthInMeters, minimumDepth, salinityFactor);

            String displayValue;
            String displayUnit;
            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                displayUnit = context.getString(R.string.lbl_common_meter);
                float depth = (int) (depthInMeters * 10) / 10F;
                displayValue = String.format(Locale.US, "%1$02.1f", depth);
            } else {
                displayUnit = context.getString(R.string.lbl_common_sybevex_setting_unit_foot);
                float depthInFeet = ConvertUtils.metersToFeet(depthInMeters);
                displayValue = String.format(Locale.US, "%1$02d", (int) (depthInFeet + 0.5f));
            }
            return new Pair<>(displayValue, displayUnit);
        }

        /**
         * Typed time is in seconds in Free mode and in minutes otherwise: 5 in Scuba mode gives
         * 300 seconds.
         */
        private static Integer toSeconds(@NonNull LogType diveMode, @NonNull Integer time) {
            int factor = diveMode == LogType.Free ? 1 : 60;
            return time * factor;
        }

        /**
         * Pads to three digits. Non-Free modes divide by 60 with integer division, so 300 seconds
         * shows "005" and 90 seconds shows "001"; in Free mode 45 shows "045".
         */
        private static Pair<String, String> formatTime(Context context, Integer time, @NonNull LogType diveMode) {
            String displayValue;
            String displayUnit;
            if (diveMode == LogType.Free) {
                displayUnit = context.getString(R.string.lbl_unit_sec);
                displayValue = String.format(Locale.US, "%1$03d", time);
            } else {
                time = time / 60;
                displayUnit = context.getString(R.string.lbl_common_min);
                displayValue = String.format(Locale.US, "%1$03d", time);
            }
            return new Pair<>(displayValue, displayUnit);
        }
    }


}
