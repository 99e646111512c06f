/*
 * Describes each gear and condition entry of the log editor with two icon drawables, two integer
 * codes and a title string resource, all fixed per constant. The getters return the stored values
 * unchanged, and how the codes are read and which icon is shown is left to callers. Equipment and
 * camera gear come first, then weather, air temperature, waves, current, visibility and water
 * temperature, in the order values() returns them.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import com.evtadex.android.evtadex.R;

public enum GearItem {

    AIR_MIX(R.drawable.ic_gear_airmix_unselected, R.drawable.ic_gear_airmix, 0, 0, R.string.lbl_edit_log_gear_air_mix),
    STARTING_PRESSURE(R.drawable.ic_gear_pressure_start_unselected, R.drawable.ic_gear_pressure_start, 5, 0, R.string.lbl_edit_log_gear_stat_pressure),
    ENDING_PRESSURE(R.drawable.ic_gear_pressure_end_unselected, R.drawable.ic_gear_pressure_end, 5, 0, R.string.lbl_edit_log_gear_end_pressure),
    VOLUME(R.drawable.ic_gear_tanktype_unselected, R.drawable.ic_gear_tanktype, 4, 0, R.string.lbl_edit_log_gear_volume),
    MATERIAL(R.drawable.ic_gear_tanktype_unselected, R.drawable.ic_gear_tanktype, 6, 4, R.string.lbl_edit_log_gear_material),
    SUIT(R.drawable.ic_gear_suit_unselected, R.drawable.ic_gear_suit, 6, 4, R.string.lbl_edit_log_gear_suit_type_suit_type),
    SUIT_THICKNESS(R.drawable.ic_gear_thickness_unselected, R.drawable.ic_gear_thickness, 2, 0, R.string.lbl_edit_log_gear_suit_thickness),
    WEIGHT(R.drawable.ic_gear_weight_unselected, R.drawable.ic_gear_weight, 3, 0, R.string.lbl_edit_log_gear_weight),
    FIRST_STAGE_REGULATOR(R.drawable.ic_gear_regulator_first_unselected, R.drawable.ic_gear_regulator_first, 6, 5, R.string.lbl_edit_log_gear_1st_stage_regulator),
    SECOND_STAGE_REGULATOR(R.drawable.ic_gear_regulator_unselected, R.drawable.ic_gear_regulator, 6, 5, R.string.lbl_edit_log_gear_2nd_stage_regulator),
    BCD(R.drawable.ic_gear_bcd_unselected, R.drawable.ic_gear_bcd, 6, 5, R.string.lbl_edit_log_gear_bcd),
    FINS(R.drawable.ic_gear_fins_unselected, R.drawable.ic_gear_fins, 6, 5, R.string.lbl_edit_log_gear_fins),
    DIVE_COMPUTER(R.drawable.ic_gear_computer_unselected, R.drawable.ic_gear_computer, 6, 5, R.string.lbl_edit_log_gear_dive_computer),
    LIGHT_TORCH(R.drawable.ic_gear_torch_unselected, R.drawable.ic_gear_torch, 6, 5, R.string.lbl_edit_log_gear_light_torch),
    CAMERA(R.drawable.ic_gear_camera_unselected, R.drawable.ic_gear_camera, 6, 5, R.string.lbl_edit_log_gear_camera),
    CAMERA_HOUSING(R.drawable.ic_gear_camera_housing_unselected, R.drawable.ic_gear_camera_housing, 6, 5, R.string.lbl_edit_log_gear_camera_housing),
    CAMERA_LENS(R.drawable.ic_gear_lens_unselected, R.drawable.ic_gear_lens, 6, 5, R.string.lbl_edit_log_gear_camera_lens),
    CAMERA_LIGHT(R.drawable.ic_gear_camera_light_unselected, R.drawable.ic_gear_camera_light, 6, 5, R.string.lbl_edit_log_gear_camera_light),
    CAMERA_STROBE(R.drawable.ic_gear_camera_strobe_unselected, R.drawable.ic_gear_camera_strobe, 6, 5, R.string.lbl_edit_log_gear_camera_strobe),
    WEATHER(R.drawable.ic_condition_weather_unselected, R.drawable.ic_condition_weather, 6, 4, R.string.lbl_dive_log_note_weather),
    AIR_TEMPERATURE(R.drawable.ic_condition_airtemp_unselected, R.drawable.ic_condition_airtemp, 7, 3, R.string.lbl_edit_log_conditions_air_temp),
    WAVE_HEIGHT(R.drawable.ic_condition_waveheight_unselected, R.drawable.ic_condition_waveheight, 6, 4, R.string.lbl_edit_log_conditions_wave_no_n),
    CURRENT(R.drawable.ic_condition_current_unselected, R.drawable.ic_condition_current, 6, 4, R.string.lbl_edit_log_conditions_current),
    VISIBILITY(R.drawable.ic_condtion_visibility_unselected, R.drawable.ic_condtion_visibility, 1, 4, R.string.lbl_edit_log_conditions_visibility),
    LOWEST_WATER_TEMPERATURE(R.drawable.ic_condition_watertemp_unselected, R.drawable.ic_condition_watertemp, 7, 2, R.string.lbl_edit_log_conditions_lowest_water_temp_display);

    /**
     * Drawable ids: one named for an entry without a value and one for an entry with a value.
     * VOLUME and MATERIAL share the same pair.
     */
    private int iconResWithoutValue;
    private int iconResWithValue;
    /**
     * Integer codes kept as passed in the constructor's third and fourth arguments; many constants
     * share them, for example every regulator, BCD, fins, computer, torch and camera entry uses 6
     * and 5.
     */
    private int unitType;
    private int valueType;
    /**
     * String resource for the entry's title; WEATHER takes a dive-log note string rather than an
     * edit-log one.
     */
    private int titleResId;

    /**
     * Arguments run: icon without value, icon with value, unit code, value code, title. All are
     * ints, so swapping the two icons or the two codes still compiles.
     */
    GearItem(int iconResWithoutValue, int iconResWithValue, int unitType, int valueType, int titleResId) {
        this.iconResWithoutValue = iconResWithoutValue;
        this.iconResWithValue = iconResWithValue;
        this.unitType = unitType;
        this.valueType = valueType;
        this.titleResId = titleResId;
    }

    public int getIconResWithValue() {
        return iconResWithValue;
    }

    public int getIconResWithoutValue() {
        return iconResWithoutValue;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getUnitType() {
        return unitType;
    }

    public int getValueType() {
        return valueType;
    }
}
