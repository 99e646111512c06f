package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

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
import com.evtadex.android.evtadex.common.utility.UnitConverter;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.c.CreateLogForm;
import com.evtadex.android.evtadex.screen.main.createlognew.c.VisibleListener;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownBlockView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor page for the gear section of a dive log. Each field's view is filled from the shared
 * CreateLogForm, and edits are written straight back into that form through listeners. When the
 * log has no brand for a field, the value is pre-filled from the gear stored as last time used, or
 * else from the synced gear history.
 */
public class GearEditorFragment extends BaseLogEditorFragment {
    private GearHistoryResult gearHistory = new GearHistoryResult();
    private FenveTix.DiveGear lastTimeUsed = new FenveTix.DiveGear();
    VisibleListener listener = null;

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
        // The page model comes from the session singleton, so this fragment edits the same form
        // other editor screens see. It is set as the binding's category at the end, and every bind
        // method reads it through binding.getCategory(). For that reason this must run before
        // bindAllEditors.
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
        // Until this line runs, binding.getCategory() returns nothing. Any bind method called
        // earlier would fail when it reads the form.
        binding.setCategory(gearPage);
    }

    // endregion

    // region bind point

    private void bindSuit() {
        // The suit type is held as a SuitType enum. Its ordinal doubles as the dropdown position,
        // so the order of SuitType.getLabels must match the enum order.
        CreateLogForm gea = binding.getCategory().getForm();
        suitOptions.setEditState(gea.getSuitEditState());
        suitOptions.setGearItem(GearItem.SUIT);
        // A null suit type leaves the dropdown with no selection. The label and position are only
        // pushed when a type exists.
        if (gea.getSuitType() != null) {
            suitOptions.setSelectedText(getString(gea.getSuitType().getStringResId()));
            suitOptions.setSelectedPosition(gea.getSuitType().ordinal());
        }
        suitOptions.setOptions(SuitType.getLabels(getContext()));
        suitOptions.setOnOptionSelectedListener(new LogEditorToolCategoryDropDownOptionsView.OnOptionSelectedListener() {

            @Override
            public void onOptionSelected(int position, boolean isEnabled) {
                // The type is only overwritten while the field is enabled. Turning the field off
                // keeps the last chosen type in the form and clears only the enabled flag.
                if (isEnabled) {
                    gea.setSuitType(SuitType.fromIndex(position));
                }
                gea.setSuitEnabled(isEnabled);
            }
        });
        suitOptions.setEditing(gea.isSuitEditing());
        suitOptions.refresh();
    }

    private void bindSuitThickness() {
        CreateLogForm gea = binding.getCategory().getForm();
        suitThicknessRow.setEditState(gea.getSuitThicknessEditState());
        suitThicknessRow.setGearItem(GearItem.SUIT_THICKNESS);
        // Integer.MIN_VALUE is the form's marker for an unparsable thickness, so it is never shown
        // as a value. Null is treated the same way.
        if (gea.getSuitThickness() != null && !gea.getSuitThickness().equals(Integer.MIN_VALUE)) {
            suitThicknessRow.setValue(gea.getSuitThickness());
        }
        suitThicknessRow.setOnValueChangedListener(new LogEditorToolCategorySingleRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                // Empty text while enabled leaves the stored thickness as it was and only updates
                // the enabled flag.
                if (isEnabled && !value.equals("")) {
                    int length = 0;
                    try {
                        length = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                        // Text that is not a whole number, such as "3.5" or "abc", is stored as
                        // Integer.MIN_VALUE rather than dropped. The display code above then hides
                        // it.
                        length = Integer.MIN_VALUE;
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }
                    gea.setSuitThickness(length);
                }
                gea.setSuitThicknessEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setSuitThicknessEditing(isEnabled);
                notifyActivity();
            }
        });
        // The thickness range is fixed at 0 to 15 with no unit conversion, unlike weight. The hint
        // is formatted from the same two numbers, so change both together.
        suitThicknessRow.setRange(0.0F, 15.0F);
        String hint = GearEditorFragment.this.getString(R.string.log_input_range_hint, 0f, 15f);
        suitThicknessRow.setHint(hint);
        suitThicknessRow.setEditing(gea.isSuitThicknessEditing());
        suitThicknessRow.refresh();
    }

    /**
     * Converts a stored weight for display. When NotificationSettings reports isLocationEnabled,
     * the value passes through unchanged. Otherwise it goes through UnitConverter.doubleFloat. The
     * input path in bindWeight uses UnitConverter.halfFloat for the same case, so the two must
     * stay paired.
     */
    private float toDisplayUnit(float value) {
        float result = value;
        if (!NotificationSettings.getInstance().isLocationEnabled()) {
            result = UnitConverter.doubleFloat(result);
        }
        return result;
    }

    private void bindWeight() {
        CreateLogForm gea = binding.getCategory().getForm();

        weightRow.setEditState(gea.getWeightEditState());
        weightRow.setGearItem(GearItem.WEIGHT);
        // Double.MIN_VALUE is the smallest positive double, not a negative number. Here it serves
        // as the marker for a weight that failed to parse, and it is hidden just like null.
        if (gea.getWeight() != null && !gea.getWeight().equals(Double.MIN_VALUE)){
            Double result = gea.getWeight();
            weightRow.setValue( toDisplayUnit(result.floatValue()) );
        }

        weightRow.setOnValueChangedListener(new LogEditorToolCategorySingleRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value, boolean isEnabled) {
                if (isEnabled && !value.equals("")) {

                    // If parsing throws, this initial value is what gets stored. A bad entry
                    // therefore becomes the Double.MIN_VALUE marker instead of leaving the old
                    // weight in place.
                    double result = Double.MIN_VALUE;
                    try {

                        // When isLocationEnabled is true, the input is rounded to a whole number,
                        // so 7.6 is stored as 8.0. Otherwise the float is converted with halfFloat
                        // and kept unrounded.
                        result = NotificationSettings.getInstance().isLocationEnabled() ?
                                (double) Math.round(Double.valueOf(value)) :
                                UnitConverter.halfFloat(Float.valueOf(value));

                    } catch (NumberFormatException e) {
                        AppLogger.logMessage("GearEditorFragment2", "parse value fail");
                    }

                    gea.setWeight(result);
                }
                gea.setWeightEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setWeightEditing(isEnabled);
                notifyActivity();
            }
        });

        // The bounds go through the same display conversion as the stored value, so the range
        // check and hint match the unit the user types in.
        float min = toDisplayUnit(0.0f);
        float max = toDisplayUnit(20.0f);
        weightRow.setRange(min, max);

        // The hint shows the converted bounds. It is formatted from min and max, not from fixed
        // numbers.
        String hint = GearEditorFragment.this.getString(R.string.log_input_range_hint, min, max);
        weightRow.setHint(hint);
        weightRow.setEditing(gea.isWeightEditing());
        weightRow.refresh();
    }

    private void bindFirstStage() {
        CreateLogForm gea = binding.getCategory().getForm();
        firstStageRegulatorDropDown.setEditState(gea.getFirstStageEditState());
        firstStageRegulatorDropDown.setGearItem(GearItem.FIRST_STAGE_REGULATOR);
        // The brand and model start empty. If no source supplies a value, the view is given empty
        // strings, not null.
        String brand = "";
        String model = "";
        // Use the log's own value, else the gear used last time, else the first history entry.
        if (!gea.getFirstStageBrand().equals("")) {
            brand = gea.getFirstStageBrand();
            model = gea.getFirstStageModel();
        } else if (gea.getFirstStageEditState().equals(FieldEditState.EDITABLE)) {
            // Only the brand decides whether last-time gear is usable. A missing model just stays
            // empty. Taking this branch also switches the field on in the form, while the history
            // fallback below leaves the enabled flag untouched.
            if (lastTimeUsed != null && lastTimeUsed.getRegulator() != null && lastTimeUsed.getRegulator().getFirstStage() != null && lastTimeUsed.getRegulator().getFirstStage().getBrand() != null) {
                brand = lastTimeUsed.getRegulator().getFirstStage().getBrand();
                String officialMode = lastTimeUsed.getRegulator().getFirstStage().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                // Pre-filling from last-time gear marks the field enabled even though the user has
                // not touched it. This is why a new log can come with that gear already checked.
                gea.setFirstStageEnabled(true);
            } else if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getFirstStage() != null) {
                // For regulators, the history fallback reads a single HistoryBean per stage. The
                // other gear types read a first entry and its officialModel.
                GearHistoryResult.HistoryBean bean = gearHistory.getRegulator().getFirstStage();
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
        firstStageRegulatorDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setFirstStageBrand(brand);
                    gea.setFirstStageModel(model);
                }
                gea.setFirstStageEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setFirstStageEditing(isEnabled);
                notifyActivity();
            }
        });
        firstStageRegulatorDropDown.setEditing(gea.isFirstStageEditing());
        // The dropdown history list is independent of the pre-fill above. It is attached whenever
        // the history has it, even if the log already holds a brand.
        if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getFirstStageHistory() != null) {
            firstStageRegulatorDropDown.setHistory(gearHistory.getRegulator().getFirstStageHistory());
        }
        firstStageRegulatorDropDown.refresh();
    }

    private void bindSecondStage() {
        CreateLogForm gea = binding.getCategory().getForm();
        secondStageRegulatorDropDown.setEditState(gea.getSecondStageEditState());
        secondStageRegulatorDropDown.setGearItem(GearItem.SECOND_STAGE_REGULATOR);
        String brand = "";
        String model = "";
        // A non-empty brand in the form always wins, and the fallbacks are only tried for fields
        // in the EDITABLE state. Fields in any other state with no brand stay blank.
        if (!gea.getSecondStageBrand().equals("")) {
            brand = gea.getSecondStageBrand();
            model = gea.getSecondStageModel();
        } else if (gea.getSecondStageEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getRegulator() != null && lastTimeUsed.getRegulator().getSecondStage() != null && lastTimeUsed.getRegulator().getSecondStage().getBrand() != null) {
                brand = lastTimeUsed.getRegulator().getSecondStage().getBrand();
                String officialMode = lastTimeUsed.getRegulator().getSecondStage().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setSecondStageEnabled(true);
            } else if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getSecondStage() != null) {
                GearHistoryResult.HistoryBean bean = gearHistory.getRegulator().getSecondStage();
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
        secondStageRegulatorDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setSecondStageBrand(brand);
                    gea.setSecondStageModel(model);
                }
                gea.setSecondStageEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setSecondStageEditing(isEnabled);
                notifyActivity();
            }
        });
        secondStageRegulatorDropDown.setEditing(gea.isSecondStageEditing());
        if (gearHistory != null && gearHistory.getRegulator() != null && gearHistory.getRegulator().getSecondStageHistory() != null) {
            secondStageRegulatorDropDown.setHistory(gearHistory.getRegulator().getSecondStageHistory());
        }
        secondStageRegulatorDropDown.refresh();
    }

    private void bindBcd() {
        CreateLogForm gea = binding.getCategory().getForm();
        bcdDropDown.setEditState(gea.getBcdEditState());
        bcdDropDown.setGearItem(GearItem.BCD);
        String brand = "";
        String model = "";
        // Same three-step precedence as the regulators: the form's own brand, then last-time gear,
        // then the first history entry.
        if (!gea.getBcdBrand().equals("")) {
            brand = gea.getBcdBrand();
            model = gea.getBcdModel();
        } else if (gea.getBcdEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getBcd() != null && lastTimeUsed.getBcd().getBrand() != null) {
                brand = lastTimeUsed.getBcd().getBrand();
                String officialMode = lastTimeUsed.getBcd().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setBcdEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstBcd() != null && gearHistory.getFirstBcd().getBrand() != null) {
                // The history fallback copies the brand and officialModel but does not mark the
                // field enabled.
                brand = gearHistory.getFirstBcd().getBrand();
                if (gearHistory.getFirstBcd().getOfficialModel() != null) {
                    model = gearHistory.getFirstBcd().getOfficialModel();
                }
            }
        }
        bcdDropDown.setBrand(brand);
        bcdDropDown.setModel(model);
        bcdDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setBcdBrand(brand);
                    gea.setBcdModel(model);
                }
                gea.setBcdEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setBcdEditing(isEnabled);
                notifyActivity();
            }
        });
        bcdDropDown.setEditing(gea.isBcdEditing());
        if (gearHistory != null && gearHistory.getBcd() != null) {
            bcdDropDown.setHistory(gearHistory.getBcd());
        }
        bcdDropDown.refresh();
    }

    private void bindFins() {
        CreateLogForm gea = binding.getCategory().getForm();
        finsDropDown.setEditState(gea.getFinsEditState());
        finsDropDown.setGearItem(GearItem.FINS);
        String brand = "";
        String model = "";
        if (!gea.getFinsBrand().equals("")) {
            brand = gea.getFinsBrand();
            model = gea.getFinsModel();
        } else if (gea.getFinsEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getFins() != null && lastTimeUsed.getFins().getBrand() != null) {
                brand = lastTimeUsed.getFins().getBrand();
                String officialMode = lastTimeUsed.getFins().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setFinsEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstFins() != null && gearHistory.getFirstFins().getBrand() != null) {
                brand = gearHistory.getFirstFins().getBrand();
                if (gearHistory.getFirstFins().getOfficialModel() != null) {
                    model = gearHistory.getFirstFins().getOfficialModel();
                }
            }
        }
        finsDropDown.setBrand(brand);
        finsDropDown.setModel(model);
        finsDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setFinsBrand(brand);
                    gea.setFinsModel(model);
                }
                gea.setFinsEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setFinsEditing(isEnabled);
                notifyActivity();
            }
        });

        finsDropDown.setEditing(gea.isFinsEditing());
        if (gearHistory != null && gearHistory.getFins() != null) {
            finsDropDown.setHistory(gearHistory.getFins());
        }
        finsDropDown.refresh();
    }

    private void bindDiveComputer() {
        CreateLogForm gea = binding.getCategory().getForm();
        diveComputerDropDown.setEditState(gea.getDiveComputerEditState());
        diveComputerDropDown.setGearItem(GearItem.DIVE_COMPUTER);
        String brand = "";
        String model = "";
        if (!gea.getDiveComputerBrand().equals("")) {
            brand = gea.getDiveComputerBrand();
            model = gea.getDiveComputerModel();
        } else if (gea.getDiveComputerEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getDiveComputer() != null && lastTimeUsed.getDiveComputer().getBrand() != null) {
                brand = lastTimeUsed.getDiveComputer().getBrand();
                // For the dive computer, last-time gear supplies getOfficialModel, not getModel as
                // the other gear types do.
                String officialMode = lastTimeUsed.getDiveComputer().getOfficialModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setDiveComputerEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstDiveComputer() != null && gearHistory.getFirstDiveComputer().getBrand() != null) {
                brand = gearHistory.getFirstDiveComputer().getBrand();
                if (gearHistory.getFirstDiveComputer().getOfficialModel() != null) {
                    model = gearHistory.getFirstDiveComputer().getOfficialModel();
                }
            }
        }
        diveComputerDropDown.setBrand(brand);
        diveComputerDropDown.setModel(model);
        diveComputerDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setDiveComputerBrand(brand);
                    gea.setDiveComputerModel(model);
                }
                gea.setDiveComputerEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setDiveComputerEditing(isEnabled);
                notifyActivity();
            }
        });
        diveComputerDropDown.setEditing(gea.isDiveComputerEditing());
        if (gearHistory != null && gearHistory.getDiveComputer() != null) {
            // The dive computer history arrives as DeviceBean items. The dropdown takes
            // HistoryBean, so each item is copied with officialModel as the model. The list order
            // is kept.
            List<GearHistoryResult.HistoryBean> newSortSaveHistory = new ArrayList<>();
            for (GearHistoryResult.DeviceBean bean : gearHistory.getDiveComputer()) {
                GearHistoryResult.HistoryBean newHistory = new GearHistoryResult.HistoryBean();
                newHistory.setBrand(bean.getBrand());
                newHistory.setModel(bean.getOfficialModel());
                newSortSaveHistory.add(newHistory);
            }
            diveComputerDropDown.setHistory(newSortSaveHistory);
        }
        diveComputerDropDown.refresh();
    }

    private void bindLightTorch() {
        CreateLogForm gea = binding.getCategory().getForm();
        lightTorchDropDown.setEditState(gea.getLightTorchEditState());
        lightTorchDropDown.setGearItem(GearItem.LIGHT_TORCH);
        String brand = "";
        String model = "";
        if (!gea.getLightTorchBrand().equals("")) {
            brand = gea.getLightTorchBrand();
            model = gea.getLightTorchModel();
        } else if (gea.getLightTorchEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getLightTorch() != null && lastTimeUsed.getLightTorch().getBrand() != null) {
                brand = lastTimeUsed.getLightTorch().getBrand();
                String officialMode = lastTimeUsed.getLightTorch().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setLightTorchEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstLightTorch() != null && gearHistory.getFirstLightTorch().getBrand() != null) {
                brand = gearHistory.getFirstLightTorch().getBrand();
                if (gearHistory.getFirstLightTorch().getOfficialModel() != null) {
                    model = gearHistory.getFirstLightTorch().getOfficialModel();
                }
            }
        }
        lightTorchDropDown.setBrand(brand);
        lightTorchDropDown.setModel(model);
        lightTorchDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setLightTorchBrand(brand);
                    gea.setLightTorchModel(model);
                }
                gea.setLightTorchEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setLightTorchEditing(isEnabled);
                notifyActivity();
            }
        });

        lightTorchDropDown.setEditing(gea.isLightTorchEditing());
        if (gearHistory != null && gearHistory.getLightTorch() != null) {
            lightTorchDropDown.setHistory(gearHistory.getLightTorch());
        }
        lightTorchDropDown.refresh();
    }

    private void bindCamera() {
        CreateLogForm gea = binding.getCategory().getForm();
        cameraDropDown.setEditState(gea.getCameraEditState());
        cameraDropDown.setGearItem(GearItem.CAMERA);
        String brand = "";
        String model = "";
        if (!gea.getCameraBrand().equals("")) {
            brand = gea.getCameraBrand();
            model = gea.getCameraModel();
        } else if (gea.getCameraEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCamera() != null && lastTimeUsed.getCamera().getBrand() != null) {
                brand = lastTimeUsed.getCamera().getBrand();
                String officialMode = lastTimeUsed.getCamera().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setCameraEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstCamera() != null && gearHistory.getFirstCamera().getBrand() != null) {
                brand = gearHistory.getFirstCamera().getBrand();
                if (gearHistory.getFirstCamera().getOfficialModel() != null) {
                    model = gearHistory.getFirstCamera().getOfficialModel();
                }
            }
        }
        cameraDropDown.setBrand(brand);
        cameraDropDown.setModel(model);
        cameraDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {

            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setCameraBrand(brand);
                    gea.setCameraModel(model);
                }
                gea.setCameraEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setCameraEditing(isEnabled);
                notifyActivity();
            }
        });
        cameraDropDown.setEditing(gea.isCameraEditing());
        if (gearHistory != null && gearHistory.getCamera() != null) {
            cameraDropDown.setHistory(gearHistory.getCamera());
        }
        cameraDropDown.refresh();
    }

    private void bindCameraHousing() {
        CreateLogForm gea = binding.getCategory().getForm();
        cameraHousingDropDown.setEditState(gea.getCameraHousingEditState());
        cameraHousingDropDown.setGearItem(GearItem.CAMERA_HOUSING);
        String brand = "";
        String model = "";
        if (!gea.getCameraHousingBrand().equals("")) {
            brand = gea.getCameraHousingBrand();
            model = gea.getCameraHousingModel();
        } else if (gea.getCameraHousingEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraHousing() != null && lastTimeUsed.getCameraHousing().getBrand() != null) {
                brand = lastTimeUsed.getCameraHousing().getBrand();
                String officialMode = lastTimeUsed.getCameraHousing().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setCameraHousingEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraHousing() != null && gearHistory.getFirstCameraHousing().getBrand() != null) {
                brand = gearHistory.getFirstCameraHousing().getBrand();
                if (gearHistory.getFirstCameraHousing().getOfficialModel() != null) {
                    model = gearHistory.getFirstCameraHousing().getOfficialModel();
                }
            }
        }
        cameraHousingDropDown.setBrand(brand);
        cameraHousingDropDown.setModel(model);
        cameraHousingDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setCameraHousingBrand(brand);
                    gea.setCameraHousingModel(model);
                }
                gea.setCameraHousingEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setCameraHousingEditing(isEnabled);
                notifyActivity();
            }
        });
        cameraHousingDropDown.setEditing(gea.isCameraHousingEditing());
        if (gearHistory != null && gearHistory.getCameraHousing() != null) {
            cameraHousingDropDown.setHistory(gearHistory.getCameraHousing());
        }
        cameraHousingDropDown.refresh();
    }

    private void bindCameraLens() {
        CreateLogForm gea = binding.getCategory().getForm();
        cameraLensDropDown.setEditState(gea.getCameraLensEditState());
        cameraLensDropDown.setGearItem(GearItem.CAMERA_LENS);
        String brand = "";
        String model = "";
        if (!gea.getCameraLensBrand().equals("")) {
            brand = gea.getCameraLensBrand();
            model = gea.getCameraLensModel();
        } else if (gea.getCameraLensEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraLens() != null && lastTimeUsed.getCameraLens().getBrand() != null) {
                brand = lastTimeUsed.getCameraLens().getBrand();
                String officialMode = lastTimeUsed.getCameraLens().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setCameraLensEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraLens() != null && gearHistory.getFirstCameraLens().getBrand() != null) {
                brand = gearHistory.getFirstCameraLens().getBrand();
                if (gearHistory.getFirstCameraLens().getOfficialModel() != null) {
                    model = gearHistory.getFirstCameraLens().getOfficialModel();
                }
            }
        }
        cameraLensDropDown.setBrand(brand);
        cameraLensDropDown.setModel(model);
        cameraLensDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setCameraLensBrand(brand);
                    gea.setCameraLensModel(model);
                }
                gea.setCameraLensEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setCameraLensEditing(isEnabled);
                notifyActivity();
            }
        });
        cameraLensDropDown.setEditing(gea.isCameraLensEditing());
        if (gearHistory != null && gearHistory.getCameraLens() != null) {
            cameraLensDropDown.setHistory(gearHistory.getCameraLens());
        }
        cameraLensDropDown.refresh();
    }

    private void bindCameraLight() {
        CreateLogForm gea = binding.getCategory().getForm();
        cameraLightDropDown.setEditState(gea.getCameraLightEditState());
        cameraLightDropDown.setGearItem(GearItem.CAMERA_LIGHT);
        String brand = "";
        String model = "";
        if (!gea.getCameraLightBrand().equals("")) {
            brand = gea.getCameraLightBrand();
            model = gea.getCameraLightModel();
        } else if (gea.getCameraLightEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraLight() != null && lastTimeUsed.getCameraLight().getBrand() != null) {
                brand = lastTimeUsed.getCameraLight().getBrand();
                String officialMode = lastTimeUsed.getCameraLight().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setCameraLightEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraLight() != null && gearHistory.getFirstCameraLight().getBrand() != null) {
                // Unlike the other dropdowns except the strobe, a camera light taken from history
                // also marks the field enabled.
                brand = gearHistory.getFirstCameraLight().getBrand();
                if (gearHistory.getFirstCameraLight().getOfficialModel() != null) {
                    model = gearHistory.getFirstCameraLight().getOfficialModel();
                }
                gea.setCameraLightEnabled(true);
            }
        }
        cameraLightDropDown.setBrand(brand);
        cameraLightDropDown.setModel(model);
        cameraLightDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setCameraLightBrand(brand);
                    gea.setCameraLightModel(model);
                }
                gea.setCameraLightEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setCameraLightEditing(isEnabled);
                notifyActivity();
            }
        });
        cameraLightDropDown.setEditing(gea.isCameraLightEditing());
        if (gearHistory != null && gearHistory.getCameraLight() != null) {
            cameraLightDropDown.setHistory(gearHistory.getCameraLight());
        }
        cameraLightDropDown.refresh();
    }

    private void bindCameraStrobe() {
        CreateLogForm gea = binding.getCategory().getForm();
        cameraStrobeDropDown.setEditState(gea.getCameraStrobeEditState());
        cameraStrobeDropDown.setGearItem(GearItem.CAMERA_STROBE);
        String brand = "";
        String model = "";
        if (!gea.getCameraStrobeBrand().equals("")) {
            brand = gea.getCameraStrobeBrand();
            model = gea.getCameraStrobeModel();
        } else if (gea.getCameraStrobeEditState().equals(FieldEditState.EDITABLE)) {
            if (lastTimeUsed != null && lastTimeUsed.getCameraStrobe() != null && lastTimeUsed.getCameraStrobe().getBrand() != null) {
                brand = lastTimeUsed.getCameraStrobe().getBrand();
                String officialMode = lastTimeUsed.getCameraStrobe().getModel();
                if (officialMode != null){
                    model = officialMode;
                }
                gea.setCameraStrobeEnabled(true);
            } else if (gearHistory != null && gearHistory.getFirstCameraStrobe() != null && gearHistory.getFirstCameraStrobe().getBrand() != null) {
                // Like the camera light, a strobe pre-filled from history is marked enabled as
                // well.
                brand = gearHistory.getFirstCameraStrobe().getBrand();
                if (gearHistory.getFirstCameraStrobe().getOfficialModel() != null) {
                    model = gearHistory.getFirstCameraStrobe().getOfficialModel();
                }
                gea.setCameraStrobeEnabled(true);
            }
        }
        cameraStrobeDropDown.setBrand(brand);
        cameraStrobeDropDown.setModel(model);
        cameraStrobeDropDown.setOnValueChangedListener(new LogEditorToolCategoryDropDownBlockView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String brand, String model, boolean isEnabled) {
                if (isEnabled) {
                    gea.setCameraStrobeBrand(brand);
                    gea.setCameraStrobeModel(model);
                }
                gea.setCameraStrobeEnabled(isEnabled);
            }

            @Override
            public void onEditingChanged(boolean isEnabled) {
                gea.setCameraStrobeEditing(isEnabled);
                notifyActivity();
            }
        });
        cameraStrobeDropDown.setEditing(gea.isCameraStrobeEditing());
        if (gearHistory != null && gearHistory.getCameraStrobe() != null) {
            cameraStrobeDropDown.setHistory(gearHistory.getCameraStrobe());
        }
        cameraStrobeDropDown.refresh();
    }

    /**
     * Each bind method reads the form from the binding's category, so this must run after
     * bindViews. It must also run after both load methods, because the pre-fill reads lastTimeUsed
     * and gearHistory.
     */
    private void bindAllEditors() {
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

    /**
     * Sets the three section rows from the form's stored expanded flags first. Clicks then flip
     * the flag in the form and redraw that section, so the expand state survives when the view is
     * rebuilt.
     */
    private void bindToggles() {
        CreateLogForm gea = binding.getCategory().getForm();
        updatePrimaryToggle(gea);
        updateSecondaryToggle(gea);
        updateTertiaryToggle(gea);

        primaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded state lives in the form, not in the view. The check mark and
                // visibility are always redrawn from it.
                gea.setPrimaryExpanded(!gea.isPrimaryExpanded());
                updatePrimaryToggle(gea);
            }
        });

        secondaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gea.setSecondaryExpanded(!gea.isSecondaryExpanded());
                updateSecondaryToggle(gea);
            }
        });
        tertiaryToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gea.setTertiaryExpanded(!gea.isTertiaryExpanded());
                updateTertiaryToggle(gea);
            }
        });
    }

    // endregion

    // region section release
    private void releaseEditors() {
        suitOptions.release();
        suitThicknessRow.release();
        weightRow.release();
        firstStageRegulatorDropDown.release();
        secondStageRegulatorDropDown.release();
        bcdDropDown.release();
        finsDropDown.release();
        diveComputerDropDown.release();
        lightTorchDropDown.release();
        cameraDropDown.release();
        cameraHousingDropDown.release();
        cameraLensDropDown.release();
        cameraLightDropDown.release();
        cameraStrobeDropDown.release();
    }
    // endregion

    // region section data life cycle

    private void loadGearHistory() {
        // An empty default is used when nothing has been synced yet.
        String gear = PrefsUtils.gearHistoryServerSyncPreferences().getString("dive.log.gear.history", "");
        // Gson returns null for empty input. In that case gearHistory becomes null, which is why
        // every history read in the bind methods checks for null first.
        gearHistory = new Gson().fromJson(gear, GearHistoryResult.class);
    }

    private void loadLastTimeUsed() {
        String gear = PrefsUtils.gearHistoryServerSyncPreferences().getString("dive.log.gear.last.time.used", "");
        // As with history, a missing preference leaves lastTimeUsed null. That replaces the empty
        // DiveGear set at construction.
        lastTimeUsed = new Gson().fromJson(gear, FenveTix.DiveGear.class);
    }

    // endregion

    // region override

    boolean isEditMode() {
        // Edit mode is taken from the page model's visibility, not from this fragment's own state.
        return binding.getCategory().isVisible();
    }

    public void notifyActivity() {
        // Only LogDataEditorActivityNew is told about editing changes. For a detached fragment or
        // any other host activity, the call does nothing.
        if (isAdded() && getActivity() != null && getActivity() instanceof LogDataEditorActivityNew) {
            ((LogDataEditorActivityNew) getActivity()).refreshEditorState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here. Binding views sets the category, loading fills lastTimeUsed and
        // gearHistory, and only then are the editors bound.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_log_editor_gear_v2, container, false);
        bindViews();
        loadLastTimeUsed();
        loadGearHistory();
        bindAllEditors();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // The form is committed before the editors are released, so edits made up to this point
        // are saved while the views still hold their listeners.
        binding.getCategory().commit();
        releaseEditors();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CreateLogViewModel2 gearPage = binding.getCategory();
        // The page model is attached on every resume, after super.onResume, so it always points at
        // the current fragment.
        gearPage.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard for whichever view has focus, so it does not stay open after
        // this page stops.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateTertiaryToggle(CreateLogForm gea) {
        if (gea.isTertiaryExpanded()) {
            tertiaryToggleCheck.setChecked(true);
            tertiaryDetailsRow.setVisibility(View.VISIBLE);
        } else {
            tertiaryToggleCheck.setChecked(false);
            tertiaryDetailsRow.setVisibility(View.GONE);
        }
    }

    private void updatePrimaryToggle(CreateLogForm gea) {
        if (gea.isPrimaryExpanded()) {
            primaryToggleCheck.setChecked(true);
            primaryDetailsRow.setVisibility(View.VISIBLE);
        } else {
            primaryToggleCheck.setChecked(false);
            primaryDetailsRow.setVisibility(View.GONE);
        }
    }

    private void updateSecondaryToggle(CreateLogForm gea) {
        if (gea.isSecondaryExpanded()) {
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

    /**
     * The listener is set as a field rather than passed in arguments, so it is not restored if the
     * system recreates the fragment.
     */
    public static GearEditorFragment newInstance(VisibleListener listener) {
        GearEditorFragment frag = new GearEditorFragment();
        frag.listener = listener;
        return frag;
    }

    @Override
    public void showSpotResult(c.a.b_2 livedata) {
        // The listener is told of the visibility before the page model is published to the session
        // and before the base class handles the result.
        if (listener != null) {
            listener.onVisibilityChanged(isEditMode());
        }
        // Puts this page's model back into the session singleton, which is where bindViews reads
        // it on the next view creation.
        EditSessionManager.getInstance().setGearPage(binding.getCategory());
        super.showSpotResult(livedata);
    }
}
