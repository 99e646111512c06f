/*
 * Edits the dive conditions of a log: four drop-downs for weather, wave height, current and
 * visibility, and two decimal temperature rows, all writing to the CreateLogModel returned by the
 * view model's getBridge(). bindViews takes the view model from EditSessionManager, and
 * bindAllRows fills each widget from the model and installs listeners that copy edits back.
 * showSpotResult reports hasAnyFlag() to the listener before storing the view model with
 * setConditionsPage. Temperatures are stored as entered when isDataSyncEnabled() is true;
 * otherwise they are shown through celsiusToFahrenheit, and typed values are stored through
 * fahrenheitToCelsius.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.FragmentConditionsEditorBinding;

import io.reactivex.Completable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EnabledListener;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CurrentLevel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DepthRange;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;
import com.evtadex.android.evtadex.screen.main.createlognew.model.WaveHeight;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Weather;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

import java.util.ArrayList;
import java.util.List;

public class ConditionsEditorFragment extends BaseLogEditorFragment {

    /**
     * Null until onCreateView; the bind methods, isEditable and the lifecycle hooks reach the view
     * model through it.
     */
    private FragmentConditionsEditorBinding binding;

    /**
     * The six widgets, each assigned from the binding in bindViews and each dismissed by
     * clearRows.
     */
    LogEditorToolCategoryDropDownOptionsView weatherDropDown;
    LogEditorToolCategorySingleRowView airTemperatureRow;
    LogEditorToolCategoryDropDownOptionsView waveHeightDropDown;
    LogEditorToolCategoryDropDownOptionsView currentDropDown;
    LogEditorToolCategoryDropDownOptionsView visibilityDropDown;
    LogEditorToolCategorySingleRowView lowestWaterTemperatureRow;

    //= listener / 할당시 선언해야 함 =//
    EnabledListener listener = null;

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindAirTemperatureRow()
    {
        // Shows the model's amount through convertValue and installs a listener that stores typed
        // temperature as a Double; the bounds are -10 to 50 before conversion, and the row's flags
        // are setOffline and setDepthEdited.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();
        airTemperatureRow.setEditStatus(model.getDepthState());
        airTemperatureRow.setCategoryStyle(GearItem.AIR_TEMPERATURE);
        // getAmount() is narrowed to float for convertValue; null or the Double.MIN_VALUE marker
        // leaves the row empty.
        if(model.getAmount() != null && !model.getAmount().equals(Double.MIN_VALUE))
        {
            Double convertedValue = model.getAmount();
            airTemperatureRow.setFloatValue(convertValue(convertedValue.floatValue()));
        }

        // Like every listener here, it captures the model read at bind time and writes edits into
        // it.
        airTemperatureRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    Double doubleValue = Double.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        // When isDataSyncEnabled() is false, the text is parsed as a float and
                        // stored as fahrenheitToCelsius of it, so typing 77 stores the converted
                        // number, not 77; when it is true, the text is stored as typed.
                        if(NotificationSettings.getInstance().isDataSyncEnabled())
                            doubleValue = Double.valueOf(value);
                        else
                            doubleValue = Double.valueOf(ConvertUtils.fahrenheitToCelsius(Float.valueOf(value)));
                    } catch (NumberFormatException ex) {
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }

                    // A failed parse leaves Double.MIN_VALUE, which the next bind treats as unset.
                    model.setAmount(doubleValue);

                }
                // setOffline holds this row's enabled flag, and setChecked reads it back on the
                // next bind.
                model.setOffline(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                model.setDepthEdited(isChecked);
                notifyActivityChanged();
            }


        });

        //= 최소 및 최대 값 설정 =//
        float minValue = convertValue(-10);
        // The bounds go through the same convertValue as the shown value, so setRange and the hint
        // receive the converted pair.
        float maxValue = convertValue(50);
        airTemperatureRow.setRange(minValue, maxValue);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, minValue, maxValue);
        airTemperatureRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        airTemperatureRow.setChecked(model.isOffline());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        airTemperatureRow.bindListeners();

    }



    //= 뷰 바인딩 =//
    private void bindViews() {
        // Gets the view model from EditSessionManager, which showSpotResult later updates through
        // setConditionsPage; attaching it here must come before bindAllRows, since every bind
        // method reads it from the binding.
        CreateLogViewModel viewModel = EditSessionManager.getInstance().getConditionsPage();
        weatherDropDown = binding.weatherOptions;
        airTemperatureRow = binding.airTemperatureRow;
        waveHeightDropDown = binding.waveHeightOptions;
        currentDropDown = binding.currentOptions;
        visibilityDropDown = binding.visibilityOptions;
        lowestWaterTemperatureRow = binding.lowestWaterTemperatureRow;
        binding.setViewModel(viewModel);
    }


    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindCurrentDropDown()
    {
        // Selects the stored CurrentLevel by ordinal and writes CurrentLevel.fromIndex(position)
        // back on a check; an unchecked option keeps the level and only passes false to
        // setMediaChanged.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();
        currentDropDown.setEditStatus(model.getCurrentState());
        currentDropDown.setCategoryStyle(GearItem.CURRENT);
        if(model.getCurrentLevel() != null)
        {
            currentDropDown.setCategoryName(getString(model.getCurrentLevel().getStringResId()));
            currentDropDown.setSelectedPosition(model.getCurrentLevel().ordinal());
        }

        currentDropDown.setOptions(CurrentLevel.getLabels(getContext()));
        currentDropDown.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                if(isEnabled)
                {
                    model.setCurrentLevel(CurrentLevel.fromIndex(position));
                }
                model.setMediaChanged(isEnabled);
            }


        });
        currentDropDown.setChecked(model.isMediaChanged());
        currentDropDown.bindListeners();

    }

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindLowestWaterTemperatureRow()
    {
        // Same temperature flow as the air row but on getValue and setValue, with bounds 0 to 40
        // before conversion; the parsed value is held here in a primitive double.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();
        lowestWaterTemperatureRow.setEditStatus(model.getResultState());
        lowestWaterTemperatureRow.setCategoryStyle(GearItem.LOWEST_WATER_TEMPERATURE);
        if(model.getValue() != null && !model.getValue().equals(Double.MIN_VALUE))
        {
            Double convertedValue = model.getValue();
            lowestWaterTemperatureRow.setFloatValue(convertValue(convertedValue.floatValue()));
        }

        lowestWaterTemperatureRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    double doubleValue = Double.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        // Typing 50 with isDataSyncEnabled() off stores fahrenheitToCelsius(50f);
                        // a non-number in either branch leaves Double.MIN_VALUE.
                        if(NotificationSettings.getInstance().isDataSyncEnabled())
                            doubleValue = Double.valueOf(value);
                        else
                            doubleValue = ConvertUtils.fahrenheitToCelsius(Float.valueOf(value));
                    } catch (NumberFormatException ex) {
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }

                    model.setValue(doubleValue);
                }
                // setOneShot records the enabled state that setChecked restores.
                model.setOneShot(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                model.setCategoryEdited(isChecked);
                notifyActivityChanged();

            }


        });

        //= 최소 및 최대 값 설정 =//
        float minValue = convertValue(0);
        float maxValue = convertValue(40);
        lowestWaterTemperatureRow.setRange(minValue, maxValue);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, minValue, maxValue);
        lowestWaterTemperatureRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        lowestWaterTemperatureRow.setChecked(model.isOneShot());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        lowestWaterTemperatureRow.bindListeners();

    }

    /**
     * Binds all six widgets once per created view, after bindViews has set the view model.
     */
    private void bindAllRows() {
        bindWeatherDropDown();
        bindAirTemperatureRow();
        bindWaveHeightDropDown();
        bindCurrentDropDown();
        bindVisibilityDropDown();
        bindLowestWaterTemperatureRow();

    }


    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindVisibilityDropDown()
    {
        // Visibility labels don't come from resources: formatRange turns each DepthRange into
        // text, both for the selected item's name and for the option list.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();
        visibilityDropDown.setEditStatus(model.getVisibilityState());
        visibilityDropDown.setCategoryStyle(GearItem.VISIBILITY);
        if(model.getVisibility() != null)
        {
            visibilityDropDown.setCategoryName(DepthRange.formatRange(model.getVisibility()));
            visibilityDropDown.setSelectedPosition(model.getVisibility().ordinal());
        }
        List<String> tempList = new ArrayList<>();
        // values() returns constants in declaration order, so label i belongs to the constant
        // whose ordinal is i, matching setSelectedPosition(ordinal()).
        for(DepthRange item : DepthRange.values())
        {
            tempList.add(DepthRange.formatRange(item));
        }
        String[] labelList = tempList.toArray(new String[tempList.size()]);
        visibilityDropDown.setOptions(labelList);
        visibilityDropDown.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                if(isEnabled)
                {
                    model.setVisibility(DepthRange.fromIndex(position));
                }
                // setInQueue holds this drop-down's enabled flag, read back by setChecked below.
                model.setInQueue(isEnabled);
            }


        });
        visibilityDropDown.setChecked(model.isInQueue());
        visibilityDropDown.bindListeners();

    }

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindWaveHeightDropDown()
    {
        // Same pattern with WaveHeight: its ordinal is the position, and setTrainingLog holds the
        // enabled flag.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();
        waveHeightDropDown.setEditStatus(model.getWaveState());
        waveHeightDropDown.setCategoryStyle(GearItem.WAVE_HEIGHT);
        if(model.getWaveHeight() != null)
        {
            waveHeightDropDown.setCategoryName(getString(model.getWaveHeight().getStringResId()));
            waveHeightDropDown.setSelectedPosition(model.getWaveHeight().ordinal());
        }

        waveHeightDropDown.setOptions(WaveHeight.getLabels(getContext()));
        waveHeightDropDown.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                if(isEnabled)
                {
                    model.setWaveHeight(WaveHeight.fromIndex(position));
                }
                model.setTrainingLog(isEnabled);
            }


        });
        waveHeightDropDown.setChecked(model.isTrainingLog());
        waveHeightDropDown.bindListeners();

    }



    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindWeatherDropDown()
    {
        // Names the stored Weather from its string resource, selects it by ordinal, lists
        // Weather.getLabels as options, and on a check writes Weather.fromIndex(position);
        // setCertified receives isEnabled on every callback.
        CreateLogViewModel view = binding.getViewModel();
        CreateLogModel model = view.getBridge();

        weatherDropDown.setEditStatus(model.getWeatherState());
        weatherDropDown.setCategoryStyle(GearItem.WEATHER);
        if(model.getWeather() != null)
        {
            weatherDropDown.setCategoryName(getString(model.getWeather().getStringResId()));
            weatherDropDown.setSelectedPosition(model.getWeather().ordinal());
        }

        weatherDropDown.setOptions(Weather.getLabels(getContext()));
        weatherDropDown.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                if(isEnabled)
                {
                    model.setWeather(Weather.fromIndex(position));
                }
                model.setCertified(isEnabled);
            }


        });
        weatherDropDown.setChecked(model.isCertified());
        weatherDropDown.bindListeners();

    }

    /**
     * On pause the view model is detached first, then each row's tip popup is dismissed; onResume
     * attaches the view model again.
     */
    private void clearRows() {
        // Uses all six widget fields, so it can run only after bindViews.
        weatherDropDown.dismissPopup();
        airTemperatureRow.dismissPopup();
        waveHeightDropDown.dismissPopup();
        currentDropDown.dismissPopup();
        visibilityDropDown.dismissPopup();
        lowestWaterTemperatureRow.dismissPopup();
    }


    /**
     * hasAnyFlag() becomes the argument of onEnabledChanged in showSpotResult.
     */
    boolean isEditable() {
        //= check if any row was active =//
        return binding.getViewModel().hasAnyFlag();
    }


    /**
     * <h2>activity에 변경 사항 알려줌</h2>
     * */
    public void notifyActivityChanged() {
        // Skipped when the fragment is detached or the host is not LogDataEditorActivityNew.
        if(isAdded() && getActivity() != null)
        {
            if(getActivity() instanceof LogDataEditorActivityNew)
                ((LogDataEditorActivityNew)getActivity()).refreshToolbarDelayed();
        }
    }


    //= 타이틀 가져오기 =//
    @Override
    public String getTitle(Context context) {
        // Resolved with the passed context rather than this fragment's, so it needs no attachment.
        return context.getString(R.string.lbl_edit_log_dive_conditions);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bindViews must follow inflation and come before bindAllRows.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_log_editor_conditions_v2, container, false);
        bindViews();
        bindAllRows();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Clears the view model before the popups are dismissed and before the framework's pause
        // step.
        binding.getViewModel().clear();
        clearRows();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands this fragment to the view model each time it resumes, after the clear() in
        // onPause.
        binding.getViewModel().setValue(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard if some view in the activity still has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
    }

    /**
     * Keeps the listener on this instance only; a null listener means showSpotResult skips
     * onEnabledChanged.
     */
    public static ConditionsEditorFragment newInstance(EnabledListener listener) {
        ConditionsEditorFragment fragment = new ConditionsEditorFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Reports hasAnyFlag(), stores the view model with setConditionsPage, and only then lets the
     * base class subscribe the completion.
     */
    @Override
    public void showSpotResult(Completable completion) {
        if(listener != null)
            listener.onEnabledChanged(isEditable());
        //= store data here =//
        EditSessionManager.getInstance().setConditionsPage(binding.getViewModel());
        super.showSpotResult(completion);
    }


    /**
     * <h2>Convert value to celsius or fahrenheit</h2>
     * */
    public static float convertValue(float value) {
        // Static, so it needs no instance: with isDataSyncEnabled() false, celsiusToFahrenheit is
        // applied; otherwise the value is returned as is.
        float convertedValue = value;
        if(!NotificationSettings.getInstance().isDataSyncEnabled())
            convertedValue = ConvertUtils.celsiusToFahrenheit(value);
        return convertedValue;
    }
}
