/*
 * Edits the air tank part of a log through five widgets (three integer rows, one decimal row and a
 * material drop-down), all reading and writing the CreateLogState returned by getStateListener()
 * of one LogEditorViewModel. onCreateView inflates the layout, bindViews takes that view model
 * from EditSessionManager and attaches it to the binding, and bindAllRows fills each widget from
 * the state and installs listeners that copy edits back. When
 * NotificationSettings.isSocialEnabled() is false, both pressure rows show stored values through
 * barToPsi and store typed ones through psiToBar. showSpotResult reports isEditable() to the
 * listener, saves the view model back to EditSessionManager, then lets the base class run the
 * completion.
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

import app.ui.binding.LogEditorToolsBinding;

import io.reactivex.Completable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FlagListener;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TankMaterial;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

public class AirTankEditorFragment extends BaseLogEditorFragment {

    /**
     * Null until onCreateView; every bind method and lifecycle hook reaches the view model through
     * it.
     */
    private LogEditorToolsBinding binding;

    LogEditorToolCategorySingleRowView airMixRow;
    LogEditorToolCategorySingleRowView startingPressureRow;
    LogEditorToolCategorySingleRowView endingPressureRow;
    LogEditorToolCategorySingleRowView volumeRow;
    LogEditorToolCategoryDropDownOptionsView materialDropDown;

    //= listener / 할당시 선언해야 함 =//
    FlagListener listener = null;

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindAirMixRow()
    {
        // Shows the primary value, restores the enabled flag, and installs a listener that parses
        // typed text as a whole number into the state; the bounds 21 to 50 go both to setRange and
        // into the hint.
        LogEditorViewModel tanks = binding.getViewModel();
        CreateLogState state = tanks.getStateListener();
        airMixRow.setEditStatus(state.getPrimaryEditState());
        airMixRow.setCategoryStyle(GearItem.AIR_MIX);
        // Integer.MIN_VALUE marks an unset value, so null or that marker leaves the row empty.
        if(state.getPrimaryValue() != null && !state.getPrimaryValue().equals(Integer.MIN_VALUE))
        {
            airMixRow.setValue(state.getPrimaryValue());
        }

        // The listener captures this state object, so later edits go to the state read when the
        // row was bound.
        airMixRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                // Blank or disabled input leaves the stored value untouched, but the enabled flag
                // below is written in every case.
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    Integer intValue = Integer.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        // Integer.valueOf rejects decimals: typing 21.5 throws, gets logged, and
                        // stores Integer.MIN_VALUE, which the next bind treats as unset.
                        intValue = Integer.valueOf(value);
                    } catch (NumberFormatException ex) {
                        AppLogger.logMessage("AirTankEditorFragment", "parse value fail");
                    }

                    state.setPrimaryValue(intValue);

                }
                // setChecked reads this flag on the next bind, so the enabled state survives the
                // view being rebuilt.
                state.setEditing(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                state.setLockedByDevice(isChecked);
                notifyActivityChanged();
            }


        });

        //= 최소 및 최대 값 설정 =//
        airMixRow.setRange(21f, 50f);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, 21f, 50f);
        airMixRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        airMixRow.setChecked(state.isEditing());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        airMixRow.bindListeners();

    }



    //= 뷰 바인딩 =//
    private void bindViews() {
        // Takes the view model from EditSessionManager, the manager that showSpotResult saves it
        // to through setTankPage; attaching it to the binding must come before bindAllRows, since
        // every bind method reads it back from there.
        LogEditorViewModel viewModel = EditSessionManager.getInstance().getTankPage();
        airMixRow = binding.firstRow;
        startingPressureRow = binding.thirdRow;
        endingPressureRow = binding.secondRow;
        volumeRow = binding.fourthRow;
        materialDropDown = binding.dropDownOptions;
        binding.setViewModel(viewModel);

    }

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindEndingPressureRow()
    {
        // Shows the tertiary value through convertValue and stores typed pressure as an integer,
        // passing it through psiToBar first when isSocialEnabled() is false; the bounds are 0 to
        // 400 before conversion.
        LogEditorViewModel tanks = binding.getViewModel();
        CreateLogState state = tanks.getStateListener();
        endingPressureRow.setEditStatus(state.getTertiaryEditState());
        endingPressureRow.setCategoryStyle(GearItem.ENDING_PRESSURE);
        if(state.getTertiaryValue() != null && !state.getTertiaryValue().equals(Integer.MIN_VALUE))
        {
            Integer convertedValue = state.getTertiaryValue();
            endingPressureRow.setFloatValue(convertValue(convertedValue));
        }


        endingPressureRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    Integer intValue = Integer.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        // With the setting off, decimals are allowed: 2900.5 is parsed as a float
                        // and passed to psiToBar, and the int cast drops the fraction of the
                        // result; with it on, only whole numbers parse.
                        if(NotificationSettings.getInstance().isSocialEnabled())
                            intValue = Integer.valueOf(value);
                        else
                            intValue = (int)(ConvertUtils.psiToBar(Float.valueOf(value)));
                    } catch (NumberFormatException ex) {
                        AppLogger.logMessage("AirTankEditorFragment", "parse value fail");
                    }

                    state.setTertiaryValue(intValue);

                }
                state.setComputing(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                state.setLockedByUser(isChecked);
                notifyActivityChanged();
            }


        });

        //= 최소 및 최대 값 설정 =//
        float minValue = convertValue(0);
        // The bounds are converted like the shown value, so with the setting off the row and the
        // hint both use barToPsi(0) to barToPsi(400).
        float maxValue = convertValue(400);
        endingPressureRow.setRange(minValue, maxValue);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, minValue, maxValue);
        endingPressureRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        endingPressureRow.setChecked(state.isComputing());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        endingPressureRow.bindListeners();

    }




    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindMaterialDropDown()
    {
        // Selects the stored TankMaterial by ordinal and writes TankMaterial.fromIndex(position)
        // back when an option is checked, so an option's position in the drop-down and the enum
        // ordinal serve as the same index.
        LogEditorViewModel tanks = binding.getViewModel();
        CreateLogState state = tanks.getStateListener();
        materialDropDown.setEditStatus(state.getQuinaryEditState());
        materialDropDown.setCategoryStyle(GearItem.MATERIAL);
        if(state.getSelectedLog() != null)
        {
            materialDropDown.setCategoryName(getString(state.getSelectedLog().getStringResId()));
            materialDropDown.setSelectedPosition(state.getSelectedLog().ordinal());
        }

        materialDropDown.setOptions(TankMaterial.getLabels(getContext()));
        materialDropDown.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {
            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                // An unchecked option keeps the stored material and only passes false to
                // setSaving.
                if(isEnabled)
                {
                    state.setSelectedLog(TankMaterial.fromIndex(position));
                }
                state.setSaving(isEnabled);
            }


        });
        materialDropDown.setChecked(state.isSaving());
        materialDropDown.bindListeners();

    }

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindStartingPressureRow()
    {
        // Same flow as the ending pressure row, on the secondary value with bounds 100 to 400
        // before conversion; its flags are setPublishing and setLockedByTime.
        LogEditorViewModel tanks = binding.getViewModel();
        CreateLogState state = tanks.getStateListener();
        startingPressureRow.setEditStatus(state.getSecondaryEditState());
        startingPressureRow.setCategoryStyle(GearItem.STARTING_PRESSURE);
        if(state.getSecondaryValue() != null && !state.getSecondaryValue().equals(Integer.MIN_VALUE))
        {
            Integer convertedValue = state.getSecondaryValue();
            startingPressureRow.setFloatValue(convertValue(convertedValue));
        }


        startingPressureRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    Integer intValue = Integer.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        if(NotificationSettings.getInstance().isSocialEnabled())
                            intValue = Integer.valueOf(value);
                        else
                            intValue = (int)(ConvertUtils.psiToBar(Float.valueOf(value)));
                    } catch (NumberFormatException ex) {
                        // A failed parse in either branch stores Integer.MIN_VALUE, which empties
                        // the row on the next bind.
                        AppLogger.logMessage("AirTankEditorFragment", "parse value fail");
                    }

                    state.setSecondaryValue(intValue);

                }
                state.setPublishing(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                state.setLockedByTime(isChecked);
                notifyActivityChanged();
            }


        });

        //= 최소 및 최대 값 설정 =//
        float minValue = convertValue(100);
        float maxValue = convertValue(400);
        startingPressureRow.setRange(minValue, maxValue);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, minValue, maxValue);
        startingPressureRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        startingPressureRow.setChecked(state.isPublishing());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        startingPressureRow.bindListeners();

    }

    /**
     * Runs each bind method once per created view, after bindViews has attached the view model.
     */
    private void bindAllRows() {
        bindAirMixRow();
        bindStartingPressureRow();
        bindEndingPressureRow();
        bindVolumeRow();
        bindMaterialDropDown();

    }

    /**
     * <h2>주요 값 설정</h2>
     * */
    private void bindVolumeRow()
    {
        // The volume is a Double ratio: typed text goes through Double.valueOf, but the stored
        // value is shown through intValue(), so 12.7 appears as 12.
        LogEditorViewModel tanks = binding.getViewModel();
        CreateLogState state = tanks.getStateListener();
        volumeRow.setEditStatus(state.getQuaternaryEditState());
        volumeRow.setCategoryStyle(GearItem.VOLUME);
        // Double.MIN_VALUE is the smallest positive double, not a negative one; here it is the
        // unset marker, and it is also what gets stored when parsing fails.
        if(state.getRatio() != null && !state.getRatio().equals(Double.MIN_VALUE))
        {
            volumeRow.setValue(Integer.valueOf(state.getRatio().intValue()));
        }
        volumeRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals(""))
                {
                    //= init value =//
                    Double doubleValue = Double.MIN_VALUE;
                    //= try to parse value =//
                    try {
                        doubleValue = Double.valueOf(value);
                    } catch (NumberFormatException ex) {
                        AppLogger.logMessage("AirTankEditorFragment", "parse value fail");
                    }

                    state.setRatio(doubleValue);

                }
                state.setVerifying(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isChecked) {
                state.setLockedByMode(isChecked);
                notifyActivityChanged();
            }


        });

        //= 최소 및 최대 값 설정 =//
        volumeRow.setRange(1f, 20f);
        //= 범위 지정 값 =//
        String hintText = getString(R.string.log_input_range_hint, 1f, 20f);
        volumeRow.setHint(hintText);
        //= 변경 이전 값 설정 = //
        volumeRow.setChecked(state.isVerifying());
        //= 값 보여줌 / 및 변경 이력에 사용됨 =//
        volumeRow.bindListeners();

    }


    /**
     * On pause the view model is detached first, then each row's tip popup is dismissed; onResume
     * attaches the view model again.
     */
    private void clearRows() {
        // Uses all five widget fields, so bindViews must have run first.
        airMixRow.dismissPopup();
        startingPressureRow.dismissPopup();
        endingPressureRow.dismissPopup();
        volumeRow.dismissPopup();
        materialDropDown.dismissPopup();
    }


    /**
     * Its result is what showSpotResult passes to the listener's onToggle.
     */
    boolean isEditable() {
        //= check if any row was active =//
        return binding.getViewModel().isBusy();
    }


    /**
     * <h2>activity에 변경 사항 알려줌</h2>
     * */
    public void notifyActivityChanged() {
        // Does nothing when the fragment is detached or is hosted by an activity other than
        // LogDataEditorActivityNew.
        if(isAdded() && getActivity() != null)
        {
            if(getActivity() instanceof LogDataEditorActivityNew)
                ((LogDataEditorActivityNew)getActivity()).refreshToolbarDelayed();
        }
    }


    //= 타이틀 가져오기 =//
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_create_log_air_tank);
    }

    /**
     * bindViews needs the inflated binding, and every bind method needs the view model that
     * bindViews attaches, hence this order.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_log_editor_air_tank_v2, container, false);
        bindViews();
        bindAllRows();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        binding.getViewModel().clear();
        clearRows();
        super.onPause();
    }

    /**
     * Hands this fragment to the view model on each resume, pairing with the clear() call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.getViewModel().setValue(this);
    }

    /**
     * Hides the soft keyboard using the window token of whichever view holds focus in the
     * activity; with no focused view nothing is done.
     */
    @Override
    public void onStop() {
        super.onStop();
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
     * The listener lives only on this instance, not in the arguments; when it is null,
     * showSpotResult skips onToggle.
     */
    public static AirTankEditorFragment newInstance(FlagListener listener) {
        AirTankEditorFragment fragment = new AirTankEditorFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Reports isEditable(), saves the view model through setTankPage, and only then lets the base
     * class subscribe, so the page is saved before the completion starts.
     */
    @Override
    public void showSpotResult(Completable completion) {
        if(listener != null)
            listener.onToggle(isEditable());
        //= store data here =//
        EditSessionManager.getInstance().setTankPage(binding.getViewModel());
        super.showSpotResult(completion);
    }


    /**
     * <h2>Convert value to bar or psi</h2>
     * */
    private float convertValue(float value) {
        // Shown pressures go through barToPsi only when isSocialEnabled() is false, and typed ones
        // take the reverse path through psiToBar; otherwise values pass through unchanged.
        float convertedValue = value;
        if(!NotificationSettings.getInstance().isSocialEnabled())
            convertedValue = ConvertUtils.barToPsi(value);
        return convertedValue;
    }
}
