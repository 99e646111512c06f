/*
 * Describes device settings: each constant carries a group (general, scuba or free), how its row
 * is displayed (text, switch or seekbar), a command number, and title and description string
 * resources. getSettingsByGroup is the entry point; it calls one private builder per group, and
 * each builder picks an ordered subset of the constants by comparing the firmware version against
 * fixed thresholds, and for the free group also by the decoded model. Text is resolved on demand
 * through getTitle and getDescription, with -1 standing for no text.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SybevexSetting {

    // Group: GENERAL
    SETTING_FIRMWARE                            (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_TEXT, -100, R.string.lbl_sybevex_setting_fw_version_array0, -1),
    /**
     * Constructor arguments are group, display type, command, title resource and description
     * resource; SETTING_FIRMWARE above uses -1 for the description and is placed in no list by the
     * builders below.
     */
    SETTING_SCREEN_TIME_OUT                     (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_TEXT, 42, R.string.lbl_sybevex_setting_screen_timeout_array1, R.string.lbl_sybevex_setting_screen_timeout_hint_array2),
    SETTING_MEASUREMENT_UNIT                    (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 35, R.string.lbl_sybevex_setting_measurement_units_array3, R.string.lbl_sybevex_setting_for_your_sybevex_array4),
    SETTING_DEFAULT_UNDERWATER_MODE             (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 43, R.string.lbl_sybevex_setting_default_underwater_mode_array5, R.string.lbl_sybevex_setting_when_sybevex_detects_water_array6),
    SETTING_DISPLAY_CURRENT_TIME                (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 36, R.string.lbl_sybevex_setting_display_current_time_array7, R.string.lbl_sybevex_setting_in_watchm_mode_array8),
    /**
     * Shares command 48 with SETTING_HIGH_ALTITUDE_TYPE, so a command number alone does not pick
     * out one setting.
     */
    SETTING_WATER_TYPE                          (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 48, R.string.lbl_sybevex_setting_high_salinity_title, R.string.lbl_sybevex_setting_high_salinity_subtitle),
    /**
     * Description resource -1 makes getDescription return an empty string for this row.
     */
    SETTING_HIGH_ALTITUDE_TYPE                  (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 48, R.string.lbl_sybevex_setting_altitude_array10, -1),
    /**
     * Seekbar row; shares command 46 with SETTING_POWER_SAVING_MODE below.
     */
    SETTING_BACKLIGHT_BRIGHTNESS                (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SEEKBAR, 46, R.string.lbl_sybevex_setting_backlight_brightness_title, R.string.lbl_sybevex_setting_backlight_brightness_subtitle),
    SETTING_POWER_SAVING_MODE                   (SybevexSetting.GROUP_GENERAL, SybevexSetting.CHILD_TYPE_SWITCH, 46, R.string.lbl_sybevex_setting_power_saving_mode_title, R.string.lbl_sybevex_setting_power_saving_mode_subtitle),

    // Group: SCUBA
    SETTING_SCUBA_SAFETY_FACTOR                 (SybevexSetting.GROUP_SCUBA, SybevexSetting.CHILD_TYPE_SWITCH, 33, R.string.lbl_sybevex_setting_safety_factor_array11, R.string.lbl_sybevex_setting_for_sybevex_algorithm_array12),
    SETTING_SCUBA_PPO2                          (SybevexSetting.GROUP_SCUBA, SybevexSetting.CHILD_TYPE_TEXT, 45, R.string.lbl_sybevex_setting_ppo_setting_array13, R.string.lbl_sybevex_setting_partial_pressure_of_oxygen_array14),
    SETTING_SCUBA_AIR_MIX                       (SybevexSetting.GROUP_SCUBA, SybevexSetting.CHILD_TYPE_TEXT, 34, R.string.lbl_sybevex_setting_air_mix_array15, R.string.lbl_sybevex_setting_oxygen_hint_array16),
    SETTING_SCUBA_DIVE_DEPTH_ALARM              (SybevexSetting.GROUP_SCUBA, SybevexSetting.CHILD_TYPE_TEXT, 39, R.string.lbl_sybevex_setting_depth_alarm_array17, R.string.lbl_sybevex_setting_sound_alarm_array18),
    SETTING_SCUBA_DIVE_TIME_ALARM               (SybevexSetting.GROUP_SCUBA, SybevexSetting.CHILD_TYPE_TEXT, 40, R.string.lbl_sybevex_setting_time_alarm_array19, R.string.lbl_sybevex_setting_sound_tone_array20),

    // Group: FREE
    SETTING_FREE_MAX_DEPTH_ALARM                (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 37, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    /**
     * The extra depth alarm entries reuse the title and hint of SETTING_FREE_MAX_DEPTH_ALARM, so
     * they render identical text and differ only by constant and command (37, 38, 49 or 50, each
     * of which two constants share).
     */
    SETTING_FREE_MAX_DEPTH_ALARM_2              (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 37, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_DEPTH_ALARM_3              (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 38, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_DEPTH_ALARM_31             (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 49, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_DEPTH_ALARM_4              (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 49, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_DEPTH_ALARM_5              (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 50, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_DEPTH_ALARM_6              (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 50, R.string.lbl_sybevex_setting_max_depth_alarm_array21, R.string.lbl_sybevex_setting_sound_alarm_hint_array22),
    SETTING_FREE_MAX_TIME_ALARM                 (SybevexSetting.GROUP_FREE, SybevexSetting.CHILD_TYPE_TEXT, 38, R.string.lbl_sybevex_setting_max_time_alarm_array23, R.string.lbl_sybevex_setting_sound_tone_hint_array24);

    /**
     * group holds one of the GROUP_ constants and displayType one of the CHILD_TYPE_ constants;
     * all five fields are set once in the constructor.
     */
    private int group;
    private int displayType;
    private int command;
    private @StringRes int titleStringRes;
    private @StringRes int descStringRes;

    public static final int CHILD_TYPE_TEXT     = 0;
    public static final int CHILD_TYPE_SWITCH   = 1;
    public static final int CHILD_TYPE_SEEKBAR  = 2;
    /**
     * One more than the highest CHILD_TYPE value, which is the number of display types.
     */
    public static final int CHILD_TYPE_COUNT    = 3;

    /**
     * Group ids double as the keys of the map returned by getSettingsByGroup.
     */
    public static final int GROUP_GENERAL       = 0;
    public static final int GROUP_SCUBA         = 1;
    public static final int GROUP_FREE          = 2;


    SybevexSetting(int group, int displayType, int command, @StringRes int titleStringRes, @StringRes int descStringRes) {
        this.group          = group;
        this.displayType    = displayType;
        this.command        = command;
        this.titleStringRes = titleStringRes;
        this.descStringRes  = descStringRes;
    }

    public int getCommand() { return command; }

    /**
     * Resource -1 means no text and yields an empty string; otherwise the string is looked up
     * through the application instance on each call rather than stored.
     */
    public String getDescription() {
        if (descStringRes != -1) {
            return EvtadexApplication.getInstance().getString(descStringRes);
        }
        return "";
    }

    public int getDisplayType() { return displayType; }

    /**
     * Same -1 rule as getDescription, though every constant here has a title resource.
     */
    public String getTitle() {
        if (titleStringRes != -1) {
            return EvtadexApplication.getInstance().getString(titleStringRes);
        }
        return "";
    }

    /**
     * Branches are tried from the highest threshold down, so the first match wins and each tier is
     * a lower one plus extra entries. For example 1.2 takes the 0.9 branch and gets six settings
     * without brightness and power saving; 0.85 gives five without water type; 0.5 gives only the
     * four base entries.
     */
    private static List<SybevexSetting> getGeneralSettings(float firmwareVersion) {
        List<SybevexSetting> settings = new ArrayList<>();
        if(firmwareVersion >= 1.5f) {
            settings.add(SETTING_SCREEN_TIME_OUT);
            settings.add(SETTING_MEASUREMENT_UNIT);
            settings.add(SETTING_DEFAULT_UNDERWATER_MODE);
            settings.add(SETTING_DISPLAY_CURRENT_TIME);
            settings.add(SETTING_WATER_TYPE);
            settings.add(SETTING_HIGH_ALTITUDE_TYPE);
            settings.add(SETTING_BACKLIGHT_BRIGHTNESS);
            settings.add(SETTING_POWER_SAVING_MODE);
        } else if(firmwareVersion >= 0.9F) {
            settings.add(SETTING_SCREEN_TIME_OUT);
            settings.add(SETTING_MEASUREMENT_UNIT);
            settings.add(SETTING_DEFAULT_UNDERWATER_MODE);
            settings.add(SETTING_DISPLAY_CURRENT_TIME);
            settings.add(SETTING_WATER_TYPE);
            settings.add(SETTING_HIGH_ALTITUDE_TYPE);
        } else if(firmwareVersion >= 0.8f) {
            settings.add(SETTING_SCREEN_TIME_OUT);
            settings.add(SETTING_MEASUREMENT_UNIT);
            settings.add(SETTING_DEFAULT_UNDERWATER_MODE);
            settings.add(SETTING_DISPLAY_CURRENT_TIME);
            settings.add(SETTING_HIGH_ALTITUDE_TYPE);
        } else {
            settings.add(SETTING_SCREEN_TIME_OUT);
            settings.add(SETTING_MEASUREMENT_UNIT);
            settings.add(SETTING_DEFAULT_UNDERWATER_MODE);
            settings.add(SETTING_DISPLAY_CURRENT_TIME);
        }
        return settings;
    }

    /**
     * At 0.5 and above the list has five entries; below it, for example 0.4, the safety factor and
     * PPO2 rows are left out and three remain in the same relative order.
     */
    private static List<SybevexSetting> getScubaSettings(float firmwareVersion) {
        List<SybevexSetting> settings = new ArrayList<>();
        if(firmwareVersion >= 0.5F) {
            settings.add(SETTING_SCUBA_SAFETY_FACTOR);
            settings.add(SETTING_SCUBA_PPO2);
            settings.add(SETTING_SCUBA_AIR_MIX);
            settings.add(SETTING_SCUBA_DIVE_DEPTH_ALARM);
            settings.add(SETTING_SCUBA_DIVE_TIME_ALARM);
        } else {
            settings.add(SETTING_SCUBA_AIR_MIX);
            settings.add(SETTING_SCUBA_DIVE_DEPTH_ALARM);
            settings.add(SETTING_SCUBA_DIVE_TIME_ALARM);
        }
        return settings;
    }

    /**
     * The model check comes before any firmware test: when decodeModel returns "G5" the
     * seven-entry list is used whatever the firmware, with SETTING_FREE_MAX_DEPTH_ALARM_31 in
     * place of _3. Otherwise 1.6 or more gives four entries, and anything lower, such as 1.55,
     * gives just the first depth alarm and the time alarm.
     */
    private static List<SybevexSetting> getFreeSettings(float firmwareVersion, int modelInt) {
        List<SybevexSetting> settings = new ArrayList<>();
        String hardwareVersion = ByteFieldUtils.decodeModel(modelInt);
        if (hardwareVersion.equals("G5")) {
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_2);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_31);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_4);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_5);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_6);
            settings.add(SETTING_FREE_MAX_TIME_ALARM);
        } else if(firmwareVersion >= 1.6F) {
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_2);
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM_3);
            settings.add(SETTING_FREE_MAX_TIME_ALARM);
        } else {
            settings.add(SETTING_FREE_MAX_DEPTH_ALARM);
            settings.add(SETTING_FREE_MAX_TIME_ALARM);
        }
        return settings;
    }

    /**
     * Always returns all three group keys, each with a newly built list, so callers can change
     * what they get without affecting later calls; HashMap iteration order is unspecified, so read
     * entries by key rather than by order.
     */
    public static Map<Integer, List<SybevexSetting>> getSettingsByGroup(float firmwareVersion, int modelInt) {
        Map<Integer, List<SybevexSetting>> settingsMap = new HashMap<>();
        settingsMap.put(GROUP_GENERAL, getGeneralSettings(firmwareVersion));
        settingsMap.put(GROUP_SCUBA,     getScubaSettings(firmwareVersion) );
        settingsMap.put(GROUP_FREE,      getFreeSettings(firmwareVersion, modelInt));
        return settingsMap;
    }

}
