/*
 * Builds the gear page of a dive log editor. It inflates a data-bound layout, attaches the shared
 * gear view model from EditSessionManager, and wires one editor widget per gear item to the
 * CreateLogForm held by that model. Each brand-and-model picker shows the form's stored text
 * first. If that text is empty and the field is editable, it falls back to the gear used last
 * time, then to a stored gear history, both read as JSON from preferences. Widget callbacks write
 * values and per-field flags straight back into the form, and edit-state changes ask the host
 * activity to refresh its toolbar. When the page result is shown, the view model goes back to
 * EditSessionManager and an optional VisibleListener learns whether any flag is set.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import io.reactivex.Completable;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.fenvetix.model.FenveTix;
import app.ui.binding.LogEditorToolCategoriesBinding;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.GearHistoryResult;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogForm;
import com.evtadex.android.evtadex.screen.main.createlognew.model.VisibleListener;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownBlockView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GearEditorFragment extends BaseLogEditorFragment {
    /**
     * Starts as an empty result but is replaced in onCreateView by the parsed preference JSON.
     * Gson returns null for an empty string, so every use below checks this field for null before
     * reading it.
     */
    private GearHistoryResult gearHistory = new GearHistoryResult();
    /**
     * Replaced in onCreateView like gearHistory and may also become null. When it holds a brand
     * for an item, the pickers prefer it over the history entries and also mark the field as
     * having a value.
     */
    private FenveTix.DiveGear lastTimeUsed = new FenveTix.DiveGear();
    /**
     * Optional callback, assigned only through newInstance; showSpotResult skips it when it is
     * null.
     */
    VisibleListener listener = null;

    /**
     * Set in onCreateView. Its category is the shared gear view model, and every bind method reads
     * and writes the form inside that category.
     */
    private LogEditorToolCategoriesBinding binding;

    RelativeLayout primaryToggleRow;

    CheckedTextView primaryToggleCheck;

    RelativeLayout primaryDetailsRow;

    RelativeLayout secondaryToggleRow;

    CheckedTextView secondaryToggleCheck;

    RelativeLayout secondaryDetailsRow;

    RelativeLayout tertiaryToggleRow;

    CheckedTextView tertiaryToggleCheck;

    RelativeLayout tertiaryDetailsRow;

    LogEditorToolCategoryDropDownOptionsView suitOptions;

    LogEditorToolCategorySingleRowView suitThicknessRow;

    LogEditorToolCategorySingleRowView weightRow;

    LogEditorToolCategoryDropDownBlockView firstStageRegulatorDropDown;

    LogEditorToolCategoryDropDownBlockView secondStageRegulatorDropDown;

    LogEditorToolCategoryDropDownBlockView bcdDropDown;

    LogEditorToolCategoryDropDownBlockView finsDropDown;

    LogEditorToolCategoryDropDownBlockView diveComputerDropDown;

    LogEditorToolCategoryDropDownBlockView lightTorchDropDown;

    LogEditorToolCategoryDropDownBlockView cameraDropDown;

    LogEditorToolCategoryDropDownBlockView cameraHousingDropDown;

    LogEditorToolCategoryDropDownBlockView cameraLensDropDown;

    LogEditorToolCategoryDropDownBlockView cameraLightDropDown;

    LogEditorToolCategoryDropDownBlockView cameraStrobeDropDown;

    // region binding views

    private void bindViews() {
        // The page comes from the session singleton, so form state lives longer than this
        // fragment's views. setCategory at the end of this method must run before any bind method,
        // because they all start with binding.getCategory().getForm().
        CreateLogViewModel2 gearPage = EditSessionManager.getInstance().getGearPage();
        primaryToggleRow = binding.titleGearPrimaryRegulatorLinkToggle;
        primaryToggleCheck = binding.titleGearPrimaryRegulatorLinkToggleCheck;
        primaryDetailsRow = binding.titleGearPrimaryRow;
        secondaryToggleRow = binding.titleGearSecondaryRegulatorLinkToggle;
        secondaryToggleCheck = binding.titleGearSecondaryRegulatorLinkToggleCheck;
        secondaryDetailsRow = binding.titleGearSecondaryRow;
        suitOptions = binding.editSuitType;
        suitThicknessRow = binding.editSuitThickness;
        weightRow = binding.editWeight;
        firstStageRegulatorDropDown = binding.editFirstStageRegulator;
        secondStageRegulatorDropDown = binding.editSecondStageRegulator;
        bcdDropDown = binding.editBcd;
        finsDropDown = binding.editFins;
        diveComputerDropDown = binding.editDivecomputer;
        lightTorchDropDown = binding.editLighttorch;
        tertiaryToggleRow = binding.titleGearTertiaryRegulatorLinkToggle;
        tertiaryToggleCheck = binding.titleGearTertiaryRegulatorLinkToggleCheck;
        tertiaryDetailsRow = binding.titleGearTertiaryRow;
        cameraDropDown = binding.editCamera;
        cameraHousingDropDown = binding.editCameraHousing;
        cameraLensDropDown = binding.editCameraLens;
        cameraLightDropDown = binding.editCameraLight;
        cameraStrobeDropDown = binding.editCameraStrobe;
        binding.setCategory(gearPage);
    }

    // endregion

    // region bind point

    private void bindSuit() {
        // The listener captures gea, so later option picks write into the same form instance that
        // seeded the view. The field state R decides how the options view is edited.
        CreateLogForm gea = binding.getCategory().getForm();
        suitOptions.setEditStatus(gea.getFieldStateR());
        suitOptions.setCategoryStyle(GearItem.SUIT);
        if (gea.getSuitType() != null) {
            suitOptions.setCategoryName(getString(gea.getSuitType().getStringResId()));
            // The selected position is the enum ordinal, and the listener maps a position back
            // through SuitType.fromIndex. The label order from SuitType.getLabels must therefore
            // follow the ordinal order, or a pick would store a different suit.
            suitOptions.setSelectedPosition(gea.getSuitType().ordinal());
        }
        suitOptions.setOptions(SuitType.getLabels(getContext()));
        suitOptions.setValueChangeListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionCheckedListener() {

            @Override
            public void onOptionChecked(int position, boolean isEnabled) {
                // The suit type is written only while the option is on. Switching it off leaves
                // the last chosen type in the form and only clears flagD.
                if (isEnabled) {
                    gea.setSuitType(SuitType.fromIndex(position));
                }
                gea.setFlagD(isEnabled);
            }
        });
        // The checked state is restored from flagD so a rebuilt view shows the saved on/off state.
        // As in every bind method here, bindListeners runs last, after the values, style and
        // options are set.
        suitOptions.setChecked(gea.isFlagD());
        suitOptions.bindListeners();
    }

    private void bindSuitThickness() {
        CreateLogForm gea = binding.getCategory().getForm();
        suitThicknessRow.setEditStatus(gea.getFieldStateS());
        suitThicknessRow.setCategoryStyle(GearItem.SUIT_THICKNESS);
        // A null value means nothing was entered, and Integer.MIN_VALUE is what the listener
        // stores when parsing fails. In both cases the row is left blank instead of showing the
        // number.
        if (gea.getIntField() != null && !gea.getIntField().equals(Integer.MIN_VALUE)) {
            suitThicknessRow.setValue(gea.getIntField());
        }
        suitThicknessRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                // Empty text while enabled leaves the stored number untouched. For example, "7"
                // stores 7, while "7.5" fails Integer.valueOf and stores Integer.MIN_VALUE, which
                // the next bind treats as no value.
                if (isEnabled && !value.equals("")) {
                    int length = 0;
                    try {
                        length = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                        length = Integer.MIN_VALUE;
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }
                    gea.setIntField(length);
                }
                // The flag follows the switch even for empty input or when disabled. Turning the
                // row off therefore keeps the old number in the form but marks it unused.
                gea.setFlagE(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isEnabled) {
                // flagG0 tracks whether this row is being edited and is separate from flagE, which
                // tracks whether a value counts. notifyActivity then lets the host activity
                // refresh its toolbar.
                gea.setFlagG0(isEnabled);
                notifyActivity();
            }
        });
        // The bounds 0 and 15 are repeated as literals in the hint on the next line, so a change
        // to the allowed range must update both places.
        suitThicknessRow.setRange(0.0F, 15.0F);
        String hint = GearEditorFragment.this.getString(R.string.log_input_range_hint, 0f, 15f);
        suitThicknessRow.setHint(hint);
        suitThicknessRow.setChecked(gea.isFlagE());
        suitThicknessRow.bindListeners();
    }

    /**
     * Converts a stored weight for display. When NotificationSettings reports isLocationEnabled,
     * the value passes through unchanged. Otherwise it goes through ConvertUtils.doubleFloat. The
     * input path in bindWeight uses ConvertUtils.halfFloat for the same case, so the two must
     * stay paired.
     */
    private float toDisplayUnit(float value) {
        float result = value;
        if (!NotificationSettings.getInstance().isLocationEnabled()) {
            result = ConvertUtils.doubleFloat(result);
        }
        return result;
    }

    private void bindWeight() {
        CreateLogForm gea = binding.getCategory().getForm();

        weightRow.setEditStatus(gea.getFieldStateT());
        weightRow.setCategoryStyle(GearItem.WEIGHT);
        // Double.MIN_VALUE is the smallest positive double, not a negative number. The form uses
        // it as the "no weight" marker, so a stored value equal to it, or a null, leaves the row
        // blank.
        if (gea.getDoubleField() != null && !gea.getDoubleField().equals(Double.MIN_VALUE)){
            Double result = gea.getDoubleField();
            // The stored weight is converted for display through toDisplayUnit before it reaches
            // the row.
            weightRow.setFloatValue( toDisplayUnit(result.floatValue()) );
        }

        weightRow.setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals("")) {

                    // Starts at the no-weight marker. If Double.valueOf or Float.valueOf throws,
                    // that marker is stored, and the next bind leaves the row blank.
                    double result = Double.MIN_VALUE;
                    try {

                        // With isLocationEnabled true, "12.6" rounds to 13 and stores 13.0, so
                        // fractions are dropped. Otherwise the text is parsed as a float and
                        // passed through ConvertUtils.halfFloat, the input-side partner of
                        // doubleFloat in toDisplayUnit.
                        result = NotificationSettings.getInstance().isLocationEnabled() ?
                                (double) Math.round(Double.valueOf(value)) :
                                ConvertUtils.halfFloat(Float.valueOf(value));

                    } catch (NumberFormatException e) {
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }

                    gea.setDoubleField(result);
                }
                // As with suit thickness, the flag follows the switch even when no number was
                // written, so disabling keeps the old weight while marking it unused.
                gea.setFlagF(isEnabled);
            }

            @Override
            public void onEditStateChanged(boolean isEnabled) {
                // flagH0 tracks the edit state of the weight row, separately from flagF, and the
                // toolbar is refreshed after each change.
                gea.setFlagH0(isEnabled);
                notifyActivity();
            }
        });

        // The limits 0 and 20 are in stored units and go through the same display conversion as
        // the value. The range, the hint and the shown number therefore all use one unit; with
        // isLocationEnabled true they stay 0 and 20.
        float min = toDisplayUnit(0.0f);
        float max = toDisplayUnit(20.0f);
        weightRow.setRange(min, max);

        String hint = GearEditorFragment.this.getString(R.string.log_input_range_hint, min, max);
        weightRow.setHint(hint);
        weightRow.setChecked(gea.isFlagF());
        weightRow.bindListeners();
    }

    private void bindFirstStage() {
        CreateLogForm gea = binding.getCategory().getForm();
        // The per-field state U sets how the picker can be edited. The fallback prefill below runs
        // only when that state equals FieldEditState.EDITABLE.
        firstStageRegulatorDropDown.setEditType(gea.getFieldStateU());
        firstStageRegulatorDropDown.setIcons(GearItem.FIRST_STAGE_REGULATOR);
        String brand = "";
        String model = "";
        // Use the log's own value, else the gear used last time, else the first history entry.
        if (!gea.getTextH().equals("")) {
            brand = gea.getTextH();
            model = gea.getTextI();
        } else if (gea.getFieldStateU().equals(FieldEditState.EDITABLE)) {
            // Each link of the chain is checked because the last-time-used object and any nested
            // part may be absent. Only a brand is required; a missing model leaves the model
            // empty.
            if (lastTimeUsed != null && lastTimeUsed.getRegulator() != null && lastTimeUsed.getRegulator().getFirstStage() != null && lastTimeUsed.getRegulator().getFirstStage().getBrand() != null) {
                brand = lastTimeUsed.getRegulator().getFirstStage().getBrand();
                String officialMode = lastTimeUsed.getRegulator().getFirstStage().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Only this branch marks the field as having a value. The history branch below
                // only prefills the widget and leaves flagG as it was.
                gea.setFlagG(true);
            } else if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getFirstStage() != null) {
                // The prefill uses getFirstStageItem, while the suggestion list given to the
                // widget further down is getFirstStage.
                GearHistoryResult.HistoryBean bean = gearHistory.getRegulator().getFirstStageItem();
                if (bean.getBrand() != null) {
                    brand = bean.getBrand();
                    if (bean.getModel() != null) {
                        model = bean.getModel();
                    }
                }
            }
        }
        firstStageRegulatorDropDown.setBrand(brand);
        firstStageRegulatorDropDown.setModel(model);
        firstStageRegulatorDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                // Text is written only when enabled, but the flag always follows isEnabled.
                // Disabling therefore keeps the last brand and model in the form while marking
                // them unused.
                if (isEnabled) {
                    gea.setTextH(brand);
                    gea.setTextI(model);
                }
                gea.setFlagG(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                // flagI0 records whether this picker is in edit mode, separately from flagG, which
                // records whether it holds a value.
                gea.setFlagI0(isEnabled);
                notifyActivity();
            }
        });
        // This reads flagG after the prefill above, so a match from last time used already shows
        // as set.
        firstStageRegulatorDropDown.setHasValue(gea.isFlagG());
        // Without a first-stage history list, the widget gets no brand suggestions.
        if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getFirstStage() != null) {
            firstStageRegulatorDropDown.setBrandHistory(gearHistory.getRegulator().getFirstStage());
        }
        firstStageRegulatorDropDown.bindListeners();
    }

    private void bindSecondStage() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Same flow as bindFirstStage with the second-stage getters: the form text is J and K, the
        // value flag is H, the edit flag is J0, and the state is V.
        secondStageRegulatorDropDown.setEditType(gea.getFieldStateV());
        secondStageRegulatorDropDown.setIcons(GearItem.SECOND_STAGE_REGULATOR);
        String brand = "";
        String model = "";
        // This assumes getTextJ is never null. A stored brand takes precedence over both
        // fallbacks.
        if (!gea.getTextJ().equals("")) {
            brand = gea.getTextJ();
            model = gea.getTextK();
        } else if (gea.getFieldStateV().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getRegulator() != null && lastTimeUsed.getRegulator().getSecondStage() != null && lastTimeUsed.getRegulator().getSecondStage().getBrand() != null) {
                brand = lastTimeUsed.getRegulator().getSecondStage().getBrand();
                String officialMode = lastTimeUsed.getRegulator().getSecondStage().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // As for the first stage, only a last-time-used match sets the value flag.
                gea.setFlagH(true);
            } else if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getSecondStage() != null) {
                // The prefill takes getSecondStageItem, while the suggestions further down come
                // from getSecondStage.
                GearHistoryResult.HistoryBean bean = gearHistory.getRegulator().getSecondStageItem();
                if (bean.getBrand() != null) {
                    brand = bean.getBrand();
                    if (bean.getModel() != null) {
                        model = bean.getModel();
                    }
                }
            }
        }
        secondStageRegulatorDropDown.setBrand(brand);
        secondStageRegulatorDropDown.setModel(model);
        secondStageRegulatorDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextJ(brand);
                    gea.setTextK(model);
                }
                // The flag is recorded even when disabled, so the stored J and K text survives a
                // switch-off.
                gea.setFlagH(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagJ0(isEnabled);
                notifyActivity();
            }
        });
        // Reflects flagH after any prefill above.
        secondStageRegulatorDropDown.setHasValue(gea.isFlagH());
        if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getSecondStage() != null) {
            secondStageRegulatorDropDown.setBrandHistory(gearHistory.getRegulator().getSecondStage());
        }
        secondStageRegulatorDropDown.bindListeners();
    }

    private void bindBcd() {
        CreateLogForm gea = binding.getCategory().getForm();
        bcdDropDown.setEditType(gea.getFieldStateW());
        bcdDropDown.setIcons(GearItem.BCD);
        String brand = "";
        String model = "";
        if (!gea.getTextL().equals("")) {
            brand = gea.getTextL();
            model = gea.getTextM();
        } else if (gea.getFieldStateW().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getBcd() != null && lastTimeUsed.getBcd().getBrand() != null) {
                brand = lastTimeUsed.getBcd().getBrand();
                String officialMode = lastTimeUsed.getBcd().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Only the last-time-used branch sets flagI. A prefill from getFirstBcd shows a
                // brand without marking it chosen.
                gea.setFlagI(true);
            } else if (gearHistory != null && gearHistory.getFirstBcd() != null && gearHistory.getFirstBcd().getBrand() != null) {
                brand = gearHistory.getFirstBcd().getBrand();
                if (gearHistory.getFirstBcd().getModel() != null) {
                    model = gearHistory.getFirstBcd().getModel();
                }
            }
        }
        bcdDropDown.setBrand(brand);
        bcdDropDown.setModel(model);
        bcdDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextL(brand);
                    gea.setTextM(model);
                }
                gea.setFlagI(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagK0(isEnabled);
                notifyActivity();
            }
        });
        bcdDropDown.setHasValue(gea.isFlagI());
        // The suggestion list is the full getBcd list, while the prefill used only getFirstBcd.
        if (gearHistory != null && gearHistory.getBcd() != null) {
            bcdDropDown.setBrandHistory(gearHistory.getBcd());
        }
        bcdDropDown.bindListeners();
    }

    private void bindFins() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Fins follow the same flow: stored text N and O, then last time used, then getFirstFins.
        // The value flag is J and the edit flag is L0.
        finsDropDown.setEditType(gea.getFieldStateX());
        finsDropDown.setIcons(GearItem.FINS);
        String brand = "";
        String model = "";
        if (!gea.getTextN().equals("")) {
            brand = gea.getTextN();
            model = gea.getTextO();
        } else if (gea.getFieldStateX().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getFins() != null && lastTimeUsed.getFins().getBrand() != null) {
                brand = lastTimeUsed.getFins().getBrand();
                String officialMode = lastTimeUsed.getFins().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // A last-time-used match marks the fins as chosen, and a history prefill does not.
                gea.setFlagJ(true);
            } else if (gearHistory != null && gearHistory.getFirstFins() != null && gearHistory.getFirstFins().getBrand() != null) {
                brand = gearHistory.getFirstFins().getBrand();
                if (gearHistory.getFirstFins().getModel() != null) {
                    model = gearHistory.getFirstFins().getModel();
                }
            }
        }
        finsDropDown.setBrand(brand);
        finsDropDown.setModel(model);
        finsDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextN(brand);
                    gea.setTextO(model);
                }
                // Disabling keeps the N and O text in the form but clears flagJ.
                gea.setFlagJ(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagL0(isEnabled);
                notifyActivity();
            }
        });

        finsDropDown.setHasValue(gea.isFlagJ());
        if (gearHistory != null && gearHistory.getFins() != null) {
            finsDropDown.setBrandHistory(gearHistory.getFins());
        }
        finsDropDown.bindListeners();
    }

    private void bindDiveComputer() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Same flow as the other pickers, except that the model comes from getOfficialModel for
        // both the last-time-used and the history source. Text is P and Q, the value flag is K,
        // and the edit flag is M0.
        diveComputerDropDown.setEditType(gea.getFieldStateY());
        diveComputerDropDown.setIcons(GearItem.DIVE_COMPUTER);
        String brand = "";
        String model = "";
        if (!gea.getTextP().equals("")) {
            brand = gea.getTextP();
            model = gea.getTextQ();
        } else if (gea.getFieldStateY().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getDiveComputer() != null && lastTimeUsed.getDiveComputer().getBrand() != null) {
                brand = lastTimeUsed.getDiveComputer().getBrand();
                // The dive computer's model is read from getOfficialModel, not getModel as for the
                // other gear.
                String officialMode = lastTimeUsed.getDiveComputer().getOfficialModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // As elsewhere, only this branch sets the value flag.
                gea.setFlagK(true);
            } else if (gearHistory != null && gearHistory.getFirstDiveComputer() != null && gearHistory.getFirstDiveComputer().getBrand() != null) {
                brand = gearHistory.getFirstDiveComputer().getBrand();
                if (gearHistory.getFirstDiveComputer().getOfficialModel() != null) {
                    model = gearHistory.getFirstDiveComputer().getOfficialModel();
                }
            }
        }
        diveComputerDropDown.setBrand(brand);
        diveComputerDropDown.setModel(model);
        diveComputerDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextP(brand);
                    gea.setTextQ(model);
                }
                gea.setFlagK(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagM0(isEnabled);
                notifyActivity();
            }
        });
        diveComputerDropDown.setHasValue(gea.isFlagK());
        if (gearHistory != null && gearHistory.getDiveComputer() != null) {
            // The widget takes HistoryBean entries, so each DeviceBean is copied into a new
            // HistoryBean in the same order, with its officialModel as the model. An empty device
            // list gives an empty suggestion list.
            List<GearHistoryResult.HistoryBean> newSortSaveHistory = new ArrayList<>();
            for (GearHistoryResult.DeviceBean bean : gearHistory.getDiveComputer()) {
                GearHistoryResult.HistoryBean newHistory = new GearHistoryResult.HistoryBean();
                newHistory.setBrand(bean.getBrand());
                newHistory.setModel(bean.getOfficialModel());
                newSortSaveHistory.add(newHistory);
            }
            diveComputerDropDown.setBrandHistory(newSortSaveHistory);
        }
        diveComputerDropDown.bindListeners();
    }

    private void bindLightTorch() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Light torch follows the shared flow: text R and S, value flag L, edit flag N0, and state
        // Z.
        lightTorchDropDown.setEditType(gea.getFieldStateZ());
        lightTorchDropDown.setIcons(GearItem.LIGHT_TORCH);
        String brand = "";
        String model = "";
        if (!gea.getTextR().equals("")) {
            brand = gea.getTextR();
            model = gea.getTextS();
        } else if (gea.getFieldStateZ().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getLightTorch() != null && lastTimeUsed.getLightTorch().getBrand() != null) {
                brand = lastTimeUsed.getLightTorch().getBrand();
                String officialMode = lastTimeUsed.getLightTorch().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Only a last-time-used match marks the torch as chosen.
                gea.setFlagL(true);
            } else if (gearHistory != null && gearHistory.getFirstLightTorch() != null && gearHistory.getFirstLightTorch().getBrand() != null) {
                brand = gearHistory.getFirstLightTorch().getBrand();
                if (gearHistory.getFirstLightTorch().getModel() != null) {
                    model = gearHistory.getFirstLightTorch().getModel();
                }
            }
        }
        lightTorchDropDown.setBrand(brand);
        lightTorchDropDown.setModel(model);
        lightTorchDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextR(brand);
                    gea.setTextS(model);
                }
                // The flag follows the switch and the text is written only while enabled.
                gea.setFlagL(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagN0(isEnabled);
                notifyActivity();
            }
        });

        lightTorchDropDown.setHasValue(gea.isFlagL());
        if (gearHistory != null && gearHistory.getLightTorch() != null) {
            lightTorchDropDown.setBrandHistory(gearHistory.getLightTorch());
        }
        lightTorchDropDown.bindListeners();
    }

    private void bindCamera() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Camera follows the shared flow: text T and U, value flag M, edit flag O0, and state A0.
        cameraDropDown.setEditType(gea.getFieldStateA0());
        cameraDropDown.setIcons(GearItem.CAMERA);
        String brand = "";
        String model = "";
        if (!gea.getTextT().equals("")) {
            brand = gea.getTextT();
            model = gea.getTextU();
        } else if (gea.getFieldStateA0().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCamera() != null && lastTimeUsed.getCamera().getBrand() != null) {
                brand = lastTimeUsed.getCamera().getBrand();
                String officialMode = lastTimeUsed.getCamera().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // A last-time-used match sets flagM, and the history prefill below leaves it
                // unchanged.
                gea.setFlagM(true);
            } else if (gearHistory != null && gearHistory.getFirstCamera() != null && gearHistory.getFirstCamera().getBrand() != null) {
                brand = gearHistory.getFirstCamera().getBrand();
                if (gearHistory.getFirstCamera().getModel() != null) {
                    model = gearHistory.getFirstCamera().getModel();
                }
            }
        }
        cameraDropDown.setBrand(brand);
        cameraDropDown.setModel(model);
        cameraDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {

            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextT(brand);
                    gea.setTextU(model);
                }
                gea.setFlagM(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagO0(isEnabled);
                notifyActivity();
            }
        });
        cameraDropDown.setHasValue(gea.isFlagM());
        if (gearHistory != null && gearHistory.getCamera() != null) {
            cameraDropDown.setBrandHistory(gearHistory.getCamera());
        }
        cameraDropDown.bindListeners();
    }

    private void bindCameraHousing() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Camera housing follows the shared flow: text V and W, value flag N, edit flag P0, and
        // state B0.
        cameraHousingDropDown.setEditType(gea.getFieldStateB0());
        cameraHousingDropDown.setIcons(GearItem.CAMERA_HOUSING);
        String brand = "";
        String model = "";
        if (!gea.getTextV().equals("")) {
            brand = gea.getTextV();
            model = gea.getTextW();
        } else if (gea.getFieldStateB0().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraHousing() != null && lastTimeUsed.getCameraHousing().getBrand() != null) {
                brand = lastTimeUsed.getCameraHousing().getBrand();
                String officialMode = lastTimeUsed.getCameraHousing().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Only a last-time-used match marks the housing as chosen.
                gea.setFlagN(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraHousing() != null && gearHistory.getFirstCameraHousing().getBrand() != null) {
                brand = gearHistory.getFirstCameraHousing().getBrand();
                if (gearHistory.getFirstCameraHousing().getModel() != null) {
                    model = gearHistory.getFirstCameraHousing().getModel();
                }
            }
        }
        cameraHousingDropDown.setBrand(brand);
        cameraHousingDropDown.setModel(model);
        cameraHousingDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {
            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextV(brand);
                    gea.setTextW(model);
                }
                gea.setFlagN(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagP0(isEnabled);
                notifyActivity();
            }
        });
        cameraHousingDropDown.setHasValue(gea.isFlagN());
        if (gearHistory != null && gearHistory.getCameraHousing() != null) {
            cameraHousingDropDown.setBrandHistory(gearHistory.getCameraHousing());
        }
        cameraHousingDropDown.bindListeners();
    }

    private void bindCameraLens() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Camera lens follows the shared flow: text X and Y, value flag O, edit flag Q0, and state
        // C0.
        cameraLensDropDown.setEditType(gea.getFieldStateC0());
        cameraLensDropDown.setIcons(GearItem.CAMERA_LENS);
        String brand = "";
        String model = "";
        if (!gea.getTextX().equals("")) {
            brand = gea.getTextX();
            model = gea.getTextY();
        } else if (gea.getFieldStateC0().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraLens() != null && lastTimeUsed.getCameraLens().getBrand() != null) {
                brand = lastTimeUsed.getCameraLens().getBrand();
                String officialMode = lastTimeUsed.getCameraLens().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Only a last-time-used match sets flagO.
                gea.setFlagO(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraLens() != null && gearHistory.getFirstCameraLens().getBrand() != null) {
                brand = gearHistory.getFirstCameraLens().getBrand();
                if (gearHistory.getFirstCameraLens().getModel() != null) {
                    model = gearHistory.getFirstCameraLens().getModel();
                }
            }
        }
        cameraLensDropDown.setBrand(brand);
        cameraLensDropDown.setModel(model);
        cameraLensDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {
            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextX(brand);
                    gea.setTextY(model);
                }
                gea.setFlagO(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagQ0(isEnabled);
                notifyActivity();
            }
        });
        cameraLensDropDown.setHasValue(gea.isFlagO());
        if (gearHistory != null && gearHistory.getCameraLens() != null) {
            cameraLensDropDown.setBrandHistory(gearHistory.getCameraLens());
        }
        cameraLensDropDown.bindListeners();
    }

    private void bindCameraLight() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Camera light follows the shared flow: text Z and A, value flag P, edit flag R0, and
        // state D0.
        cameraLightDropDown.setEditType(gea.getFieldStateD0());
        cameraLightDropDown.setIcons(GearItem.CAMERA_LIGHT);
        String brand = "";
        String model = "";
        if (!gea.getTextZ().equals("")) {
            brand = gea.getTextZ();
            model = gea.getTextA();
        } else if (gea.getFieldStateD0().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraLight() != null && lastTimeUsed.getCameraLight().getBrand() != null) {
                brand = lastTimeUsed.getCameraLight().getBrand();
                String officialMode = lastTimeUsed.getCameraLight().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // A last-time-used match marks the camera light as chosen.
                gea.setFlagP(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraLight() != null && gearHistory.getFirstCameraLight().getBrand() != null) {
                brand = gearHistory.getFirstCameraLight().getBrand();
                if (gearHistory.getFirstCameraLight().getModel() != null) {
                    model = gearHistory.getFirstCameraLight().getModel();
                }
                // Unlike the earlier pickers, the history branch here also sets the value flag, so
                // a prefill from getFirstCameraLight counts as a chosen value.
                gea.setFlagP(true);
            }
        }
        cameraLightDropDown.setBrand(brand);
        cameraLightDropDown.setModel(model);
        cameraLightDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {
            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextZ(brand);
                    gea.setTextA(model);
                }
                gea.setFlagP(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagR0(isEnabled);
                notifyActivity();
            }
        });
        // Because both fallback branches set flagP, any prefilled brand shows as set here.
        cameraLightDropDown.setHasValue(gea.isFlagP());
        if (gearHistory != null && gearHistory.getCameraLight() != null) {
            cameraLightDropDown.setBrandHistory(gearHistory.getCameraLight());
        }
        cameraLightDropDown.bindListeners();
    }

    private void bindCameraStrobe() {
        CreateLogForm gea = binding.getCategory().getForm();
        // Camera strobe follows the shared flow: text B and C, value flag Q, edit flag S0, and
        // state E0.
        cameraStrobeDropDown.setEditType(gea.getFieldStateE0());
        cameraStrobeDropDown.setIcons(GearItem.CAMERA_STROBE);
        String brand = "";
        String model = "";
        if (!gea.getTextB().equals("")) {
            brand = gea.getTextB();
            model = gea.getTextC();
        } else if (gea.getFieldStateE0().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraStrobe() != null && lastTimeUsed.getCameraStrobe().getBrand() != null) {
                brand = lastTimeUsed.getCameraStrobe().getBrand();
                String officialMode = lastTimeUsed.getCameraStrobe().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setFlagQ(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraStrobe() != null && gearHistory.getFirstCameraStrobe().getBrand() != null) {
                brand = gearHistory.getFirstCameraStrobe().getBrand();
                if (gearHistory.getFirstCameraStrobe().getModel() != null) {
                    model = gearHistory.getFirstCameraStrobe().getModel();
                }
                // As with the camera light, a history prefill also sets flagQ, so it counts as
                // chosen.
                gea.setFlagQ(true);
            }
        }
        cameraStrobeDropDown.setBrand(brand);
        cameraStrobeDropDown.setModel(model);
        cameraStrobeDropDown.setListener(new LogEditorToolCategoryDropDownBlockView.ValueChangeListener() {
            @Override
            public void onValuesChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setTextB(brand);
                    gea.setTextC(model);
                }
                gea.setFlagQ(isEnabled);
            }

            @Override
            public void onEditStatusChanged(boolean isEnabled) {
                gea.setFlagS0(isEnabled);
                notifyActivity();
            }
        });
        cameraStrobeDropDown.setHasValue(gea.isFlagQ());
        if (gearHistory != null && gearHistory.getCameraStrobe() != null) {
            cameraStrobeDropDown.setBrandHistory(gearHistory.getCameraStrobe());
        }
        cameraStrobeDropDown.bindListeners();
    }

    private void bindAllEditors() {
        // Runs each section's setup once per created view. The sections share only the form and
        // the two loaded gear objects, so their order here does not change the result.
        bindToggles();
        bindSuit();
        bindSuitThickness();
        bindWeight();
        bindFirstStage();
        bindSecondStage();
        bindBcd();
        bindFins();
        bindDiveComputer();
        bindLightTorch();
        bindCamera();
        bindCameraHousing();
        bindCameraLens();
        bindCameraLight();
        bindCameraStrobe();
    }

    private void bindToggles() {
        // The initial check marks and detail-row visibility come from the three form flags before
        // the click handlers are attached.
        CreateLogForm gea = binding.getCategory().getForm();
        updatePrimaryToggle(gea);
        updateSecondaryToggle(gea);
        updateTertiaryToggle(gea);

        primaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips one flag in the form and reapplies it, so the visible state
                // always matches the flag after a click.
                gea.setFlagT0(!gea.isFlagT0());
                updatePrimaryToggle(gea);
            }
        });

        secondaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gea.setFlagU0(!gea.isFlagU0());
                updateSecondaryToggle(gea);
            }
        });
        tertiaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gea.setFlagV0(!gea.isFlagV0());
                updateTertiaryToggle(gea);
            }
        });
    }

    // endregion

    // region section release
    private void releaseEditors() {
        // Dismisses any open popup on every editor, so none stays on screen after the fragment
        // pauses.
        suitOptions.dismissPopup();
        suitThicknessRow.dismissPopup();
        weightRow.dismissPopup();
        firstStageRegulatorDropDown.dismissPopup();
        secondStageRegulatorDropDown.dismissPopup();
        bcdDropDown.dismissPopup();
        finsDropDown.dismissPopup();
        diveComputerDropDown.dismissPopup();
        lightTorchDropDown.dismissPopup();
        cameraDropDown.dismissPopup();
        cameraHousingDropDown.dismissPopup();
        cameraLensDropDown.dismissPopup();
        cameraLightDropDown.dismissPopup();
        cameraStrobeDropDown.dismissPopup();
    }
    // endregion

    // region section data life cycle

    private void loadGearHistory() {
        // Reads the stored gear history from the sync preferences. An empty default makes Gson
        // return null, which the pickers treat as having no history.
        String gear = PrefsUtils.gearHistoryServerSyncPreferences().getString("dive.log.gear.history", "");
        gearHistory = new Gson().fromJson(gear, GearHistoryResult.class);
    }

    private void loadLastTimeUsed() {
        String gear = PrefsUtils.gearHistoryServerSyncPreferences().getString("dive.log.gear.last.time.used", "");
        // Reads the gear used last time. As with the history, an empty or missing entry leaves
        // lastTimeUsed null, and the pickers then fall back to the history.
        lastTimeUsed = new Gson().fromJson(gear, FenveTix.DiveGear.class);
    }

    // endregion

    // region override

    boolean isEditMode() {
        // Delegates to the view model's isAnyFlagSet. showSpotResult passes the result to the
        // VisibleListener.
        return binding.getCategory().isAnyFlagSet();
    }

    public void notifyActivity() {
        // Skips the refresh when the fragment is detached or when the host is not a
        // LogDataEditorActivityNew, so edit-state changes are then not reported anywhere.
        if (isAdded() && getActivity() != null && getActivity() instanceof LogDataEditorActivityNew) {
            ((LogDataEditorActivityNew) getActivity()).refreshToolbarDelayed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_log_editor_gear_v2, container, false);
        // The order matters: bindViews sets the category that every later step reads, and both
        // loaders must fill gearHistory and lastTimeUsed before bindAllEditors uses them.
        bindViews();
        loadLastTimeUsed();
        loadGearHistory();
        bindAllEditors();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // The view model's clear runs before the popups are dismissed and before the superclass
        // pause.
        binding.getCategory().clear();
        releaseEditors();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CreateLogViewModel2 gearPage = binding.getCategory();
        gearPage.setValue(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard if a view in the activity still has focus when the fragment
        // stops. This assumes the fragment is still attached, because getActivity and getContext
        // are used here without a check.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateTertiaryToggle(CreateLogForm gea) {
        // The check mark and the tertiary details row always change together. Checked shows the
        // row, and unchecked uses GONE, so the row takes no layout space.
        if (gea.isFlagV0()) {
            tertiaryToggleCheck.setChecked(true);
            tertiaryDetailsRow.setVisibility(View.VISIBLE);
        } else {
            tertiaryToggleCheck.setChecked(false);
            tertiaryDetailsRow.setVisibility(View.GONE);
        }
    }

    private void updatePrimaryToggle(CreateLogForm gea) {
        // Same rule as for the tertiary row, driven by flagT0.
        if (gea.isFlagT0()) {
            primaryToggleCheck.setChecked(true);
            primaryDetailsRow.setVisibility(View.VISIBLE);
        } else {
            primaryToggleCheck.setChecked(false);
            primaryDetailsRow.setVisibility(View.GONE);
        }
    }

    private void updateSecondaryToggle(CreateLogForm gea) {
        // Same rule for the secondary row, driven by flagU0.
        if (gea.isFlagU0()) {
            secondaryToggleCheck.setChecked(true);
            secondaryDetailsRow.setVisibility(View.VISIBLE);
        } else {
            secondaryToggleCheck.setChecked(false);
            secondaryDetailsRow.setVisibility(View.GONE);
        }
    }
    // endregion

    @Override
    public void showLoading() {
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_edit_log_gear_title);
    }

    public static GearEditorFragment newInstance(VisibleListener listener) {
        // The listener is kept only on this instance and may be null. showSpotResult checks it
        // before use.
        GearEditorFragment frag = new GearEditorFragment();
        frag.listener = listener;
        return frag;
    }

    @Override
    public void showSpotResult(Completable livedata) {
        // The listener learns whether any view-model flag is set. Then the view model is stored
        // back as the session's gear page, so a later bindViews picks up this same instance.
        if (listener != null) {
            listener.onVisibilityChanged(isEditMode());
        }
        EditSessionManager.getInstance().setGearPage(binding.getCategory());
        super.showSpotResult(livedata);
    }
}
