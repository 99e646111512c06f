package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.AbstractDepthEntryBinding;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeriesFactory;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.InteractiveDepthChart;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ObservableLogFields;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.DiveDepthTimePresenter;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The depth and time entry of the log editor: the dive's depth profile chart with the maximum
 * depth and the dive time as text fields. Its DiveDepthTimePresenter turns typed values and chart
 * drags into the log's fields, which come in once through bindLogFields.
 */
public class EditorDiveDepthTimeView extends FrameLayout {

    private AbstractDepthEntryBinding binding;
    private DiveDepthTimePresenter presenter;
    @Nullable
    private ChartSeries dataSet;

    public EditorDiveDepthTimeView(Context context) {
        this(context, null);
    }

    public EditorDiveDepthTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorDiveDepthTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_log_editor_depth_time, this, true);
        presenter = DiveDepthTimePresenter.create();
        presenter.setValue(this);
        binding.setViewModel(presenter);
        // A typed value counts once the keyboard's action (Done) ends its entry.
        binding.valueInput.setOnEditorActionListener((v, actionId, event) -> {
            presenter.onDepthChanged(v.getText().toString());
            return false;
        });
        binding.secondaryInput.setOnEditorActionListener((v, actionId, event) -> {
            presenter.onTimeChanged(v.getText().toString());
            return false;
        });
    }

    /**
     * Gives the presenter the log's fields (once; a presenter is bound to one log) and draws the
     * chart made from them.
     */
    public static void bindLogFields(EditorDiveDepthTimeView view, @Nullable ObservableLogFields fields) {
        if (fields == null || view.dataSet != null) {
            return;
        }
        view.dataSet = ChartSeriesFactory.create(fields);
        if (view.dataSet instanceof InteractiveDepthChart) {
            ((InteractiveDepthChart) view.dataSet).setRangeListener(view.presenter.getChartListener());
        }
        view.binding.depthChart.setChartData(view.dataSet);
        view.presenter.init(fields);
    }

    /**
     * A locked entry (values fixed by a dive computer or a verified log) takes no input.
     */
    public static void bindLocked(EditorDiveDepthTimeView view, boolean locked) {
        view.binding.valueInput.setEnabled(!locked);
        view.binding.secondaryInput.setEnabled(!locked);
        view.binding.depthChart.setEnabled(!locked);
    }

    @Nullable
    public ChartSeries getDataSet() {
        return dataSet;
    }

    public void setChartEnabled(boolean enabled) {
        binding.depthChart.setEnabled(enabled);
    }

    public void setDepthError(@Nullable String message) {
        ((TextInputLayout) findViewById(R.id.depth_group)).setError(message);
    }

    public void setTimeError(@Nullable String message) {
        ((TextInputLayout) findViewById(R.id.time_group)).setError(message);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        clearFocus();
    }
}
