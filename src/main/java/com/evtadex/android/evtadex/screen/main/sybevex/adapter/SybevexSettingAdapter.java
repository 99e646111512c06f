/*
 * Shows a device's settings as an expandable list whose groups and child settings are built once,
 * in the constructor, from the selected device's firmware version. Each child row is inflated
 * fresh on every request in one of three layouts: a read-only text value, a tab switch or a seek
 * bar. The setting's display type picks the layout, and the row is filled from the matching field
 * of the current SybevexDevice. Text rows convert units according to the firmware version and the
 * isPrivacyEnabled flag. Tab and seek bar rows pass user choices to the SettingChangeListener, and
 * setDevice swaps the device that rows read from and redraws.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.DBSwitchView;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexOptions;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexSetting;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexSettingFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Expandable list of device settings. Groups come from SybevexSetting.getSettingsByGroup, and
 * titles come from the R.array.fragment_sybevex_setting_group array by the same index. Child rows
 * are bound from the current SybevexDevice, and user changes are reported to the
 * SettingChangeListener.
 */
public class SybevexSettingAdapter extends BaseExpandableListAdapter {

    private Context context;
    private SybevexSettingFragment.SettingChangeListener listener;
    /**
     * Source of every value shown in child rows. setDevice replaces it, and the measurement-unit
     * tab also writes into it.
     */
    private SybevexDevice device;

    /**
     * Indexed by group position, so the array needs at least as many entries as there are groups,
     * or getGroupView throws.
     */
    private List<String> groupTitles;

    public SybevexSettingAdapter(Context context, SybevexDevice device,SybevexSettingFragment.SettingChangeListener listener) {
        this.context = context;
        this.listener = listener;
        this.device = device;
        // The settings list is built from the selected device in SybevexDataManager, not from the
        // device argument. It is built once here, and setDevice does not rebuild it. The firmware
        // version is passed both decoded and raw so the setting set can depend on it.
        groupedChildren = SybevexSetting.getSettingsByGroup(ByteFieldUtils.decodeValueTenths(SybevexDataManager.getInstance().getSelectedDevice().getFirmwareVersion()),SybevexDataManager.getInstance().getSelectedDevice().getFirmwareVersion());
        groupTitles = Arrays.asList(context.getResources().getStringArray(R.array.fragment_sybevex_setting_group));
    }

    /**
     * Keyed by group position. This initializer runs before the constructor body, so the empty map
     * is always replaced there. Keys must run from 0 to size minus one without gaps, because
     * getGroupCount returns the size and every lookup uses the position itself as the key.
     */
    private Map<Integer, List<SybevexSetting>> groupedChildren = new HashMap<>();

    @Override
    public SybevexSetting getChild(int groupPosition, int childPosition) {
        // Throws NullPointerException when no group is stored under groupPosition, and
        // IndexOutOfBoundsException for a child position past the group's list.
        return groupedChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups. hasStableIds returns false, so the list does not depend on
        // them being unique.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupedChildren.get(groupPosition).get(childPosition).getDisplayType();
    }

    @Override
    public int getChildTypeCount() {
        // Must cover every value getDisplayType can return, since getChildView handles exactly 0,
        // 1 and 2.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View resultView = null;
        TextView childDescription;

        final SybevexSetting child = getChild(groupPosition, childPosition);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so each call inflates a new row. A display type other than 0, 1
        // or 2 leaves resultView null, and the findViewById call after the switch then throws.
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                resultView = layoutInflater.inflate(R.layout.item_sybevex_setting_child_text,parent,false);
                bindTextChild(child,resultView);

                break;
            case 1:
                resultView = layoutInflater.inflate(R.layout.item_sybevex_setting_child_tab,parent,false);
                bindTabChild(child,resultView);
                break;

            case 2:
                resultView = layoutInflater.inflate(R.layout.item_sybevex_setting_child_seekbar,parent,false);
                bindSeekBarChild(child,resultView);
                break;

        }

        // All three child layouts must contain the shared title and description ids, because they
        // are looked up after the type-specific binding.
        childDescription = resultView.findViewById(R.id.fragment_setting_list_item_child_desc);

        TextView childTitle = resultView.findViewById(R.id.fragment_setting_list_item_child_title);
        // The title is parsed as HTML, so tags in it are rendered rather than shown literally.
        childTitle.setText(Html.fromHtml(child.getTitle()));

        // A null or empty description hides the view with GONE, so the row takes no space for it.
        if(!TextUtils.isEmpty(child.getDescription())) {
            childDescription.setText(child.getDescription());
            childDescription.setVisibility(View.VISIBLE);
        } else {
            childDescription.setVisibility(View.GONE);
        }

        return resultView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return groupedChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupedChildren.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, so a gap in the keys below this size makes later lookups by position
        // fail.
        return groupedChildren.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View resultView = layoutInflater.inflate(R.layout.item_sybevex_setting_group,parent,false);

        TextView groupTitle = resultView.findViewById(R.id.setting_group_title);
        ImageView groupArrow = resultView.findViewById(R.id.setting_list_group_arrow);

        groupTitle.setText(groupTitles.get(groupPosition));

        // The arrow image follows the expansion state passed in by the list, so it updates
        // whenever the group view is requested again.
        if (isExpanded)
            groupArrow.setImageResource(R.drawable.ic_arrow_up_white_sm);
        else
            groupArrow.setImageResource(R.drawable.ic_arrow_down_white_sm);

        return resultView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindTextChild(final SybevexSetting setting, View baseView){
        TextView valueTV = baseView.findViewById(R.id.fragment_setting_list_item_child_text);

        // Each branch shows "--" and returns early when its device field is null. Only the field
        // that belongs to the given setting is read.
        if(setting == SybevexSetting.SETTING_SCREEN_TIME_OUT){
            if(device.getScreenTimeOut() == null){
                valueTV.setText("--");
                return;
            }

            int value = device.getScreenTimeOut();

            // Only exactly 60 and 120 switch to the minute label: 120 becomes 2 with
            // lbl_common_min. Other values such as 90 or 180 stay as they are with lbl_unit_sec.
            if(value != 60 && value != 120){
                valueTV.setText(String.format(Locale.US,"%d %s",value,context.getString(R.string.lbl_unit_sec)));
            }else{
                int calResult = value / 60;
                valueTV.setText(String.format(Locale.US,"%d %s",calResult,context.getString(R.string.lbl_common_min)));
            }
        }else if(setting == SybevexSetting.SETTING_SCUBA_PPO2){
            if(device.getPpo2() == null){
                valueTV.setText("--");
                return;
            }
            // The stored value is in tenths: a raw 14 shows as 1.4.
            float value = ((float)device.getPpo2()) / 10;
            valueTV.setText(String.format(Locale.US,"%.1f",value));
        }else if(setting == SybevexSetting.SETTING_SCUBA_AIR_MIX){
            if(device.getAirMix() == null){
                valueTV.setText("--");
                return;
            }
            // The stored air mix is cast to int before printing, so it is shown as a whole number
            // with the percent unit string.
            int value = (int) device.getAirMix();
            valueTV.setText(String.format(Locale.US,"%d %s",value,context.getString(R.string.lbl_common_sybevex_setting_unit_percent)));

        }else if(setting == SybevexSetting.SETTING_SCUBA_DIVE_DEPTH_ALARM){
            if(device.getDiveMaxDepth() == null){
                valueTV.setText("--");
                return;
            }

            int value = device.getDiveMaxDepth();

            // When isPrivacyEnabled is true, the depth from rawToDepth is cast to int and shown in
            // meters. Otherwise it is converted to feet, rounded down with Math.floor and printed
            // with no decimals. This row always uses rawToDepth whatever the firmware, unlike the
            // free-dive rows that go through formatDepth.
            if(NotificationSettings.getInstance().isPrivacyEnabled())
                valueTV.setText(String.format(Locale.US,"%d %s", (int) ConvertUtils.rawToDepth(value), context.getString(R.string.lbl_app_setting_meter)));
            else
                valueTV.setText(String.format(Locale.US,"%1.0f %s", Math.floor(ConvertUtils.metersToFeet(ConvertUtils.rawToDepth(value))),context.getString(R.string.lbl_common_sybevex_setting_unit_ft)));

        }else if(setting == SybevexSetting.SETTING_SCUBA_DIVE_TIME_ALARM){
            if(device.getDiveMaxTime() == null){
                valueTV.setText("--");
                return;
            }

            int value = device.getDiveMaxTime();

            // Below 60 the value is shown as is with the minute label, for example 45. Exactly 60
            // and 120 become 1 and 2 with the hour label. Any other value splits into value / 60
            // and value % 60, so 90 shows as "1 : 30" and 185 as "3 : 5".
            if(value < 60){
                valueTV.setText(String.format(Locale.US,"%d %s", value ,context.getString(R.string.lbl_common_min)));
            } else{
                if(value == 60 || value == 120){
                    int finalValue = value / 60;
                    valueTV.setText(String.format(Locale.US,"%d %s", finalValue ,context.getString(R.string.lbl_common_unit_hr)));
                }else{
                    int finalValue = value / 60;
                    int second = value % 60;
                    valueTV.setText(String.format(Locale.US,"%d : %s", finalValue , second));
                }
            }

        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM){

            if(device.getFreeMaxDepth() == null){
                valueTV.setText("--");
                return;
            }

            // Each free-dive depth row checks its own field for null first, because formatDepth
            // takes an unboxed int.
            valueTV.setText(formatDepth(device.getFreeMaxDepth()));

        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_2){

            if(device.getFreeMaxDepth2() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth2()));

        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_3){

            if(device.getFreeMaxDepth3() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth3()));
        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_31){

            if(device.getFreeMaxDepth3() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth3()));
        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_4){

            if(device.getFreeMaxDepth4() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth4()));
        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_5){

            if(device.getFreeMaxDepth5() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth5()));
        }else if(setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_6){

            if(device.getFreeMaxDepth6() == null){
                valueTV.setText("--");
                return;
            }

            valueTV.setText(formatDepth(device.getFreeMaxDepth6()));

        } else if(setting == SybevexSetting.SETTING_FREE_MAX_TIME_ALARM) {

            if(device.getFreeMaxTime() == null){
                valueTV.setText("--");
                return;
            }

            int value;
            // From firmware 1.6 on, the stored field is an index that is mapped through
            // SybevexOptions. Older firmware stores the value in seconds directly.
            if(ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f){
                value = SybevexOptions.indexToValue(device.getFreeMaxTime());
            }else{
                value = device.getFreeMaxTime();
            }

            // By this point the value is in seconds. 30 shows as 30 with lbl_unit_sec, and a whole
            // number of minutes such as 120 shows as 2 with lbl_common_min. Otherwise minutes and
            // seconds are joined, and the ternary pads a single-digit remainder with a zero: 65
            // shows as "1 : 05" and 75 as "1 : 15".
            if(value < 60){
                valueTV.setText(String.format(Locale.US,"%d %s", value ,context.getString(R.string.lbl_unit_sec)));
            } else{
                int secondValue = value % 60;
                if(secondValue ==0){
                    int minute = value / 60;
                    valueTV.setText(String.format(Locale.US,"%d %s", minute ,context.getString(R.string.lbl_common_min)));

                }else{
                    int minute = value / 60;
                    valueTV.setText(String.format(Locale.US,"%d : %s", minute , (secondValue < 10 ? String.valueOf("0" + secondValue): secondValue)));
                }
            }


        }
    }

    /**
     * Formats a free-dive depth alarm value. From firmware 1.6 on, the raw value goes through
     * SybevexOptions.increment. Older firmware uses ConvertUtils.rawToDepth. The unit follows
     * isPrivacyEnabled: meters when it is true, feet rounded down when it is false.
     */
    private String formatDepth(int value) {
        String output;

        // Every depth row with a free-dive field comes through here, so any change to this
        // firmware threshold affects all of them at once.
        if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {

            if (NotificationSettings.getInstance().isPrivacyEnabled())
                output = String.format(Locale.US, "%d %s", SybevexOptions.increment(value), context.getString(R.string.lbl_app_setting_meter));
            else
                output = String.format(Locale.US, "%1.0f %s", Math.floor(ConvertUtils.metersToFeet(SybevexOptions.increment(value))), context.getString(R.string.lbl_common_sybevex_setting_unit_ft));

        } else {

            if(NotificationSettings.getInstance().isPrivacyEnabled())
                output = String.format(Locale.US, "%d %s", (int) ConvertUtils.rawToDepth(value), context.getString(R.string.lbl_app_setting_meter));
            else
                output = String.format(Locale.US, "%1.0f %s", Math.floor(ConvertUtils.metersToFeet(ConvertUtils.rawToDepth(value))), context.getString(R.string.lbl_common_sybevex_setting_unit_ft));

        }

        return output;
    }

    private void bindTabChild(final SybevexSetting setting, View baseView){
        DBSwitchView tabSwitch = baseView.findViewById(R.id.sybevex_setting_list_child_tab);

        // Every branch sets the item count before the item texts and the selection, then installs
        // a listener. A null stored value selects item 0 in each case.
        if (setting == SybevexSetting.SETTING_MEASUREMENT_UNIT) {
            tabSwitch.setItemAmount(2);
            tabSwitch.setFirstItemText(context.getString(R.string.lbl_sybevex_setting_unit_ft));
            tabSwitch.setSecondItemText(context.getString(R.string.lbl_sybevex_setting_unit_meter));
            tabSwitch.setSelectItem(device.getMeasureUnit() != null ? device.getMeasureUnit() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    // Only this branch writes the choice into the device before reporting it. The
                    // device object therefore holds the new unit without waiting for setDevice.
                    device.setMeasureUnit(position);
                    listener.onSettingCommitted(setting,position);
                }
            });
        } else if (setting == SybevexSetting.SETTING_DEFAULT_UNDERWATER_MODE) {
            tabSwitch.setItemAmount(3);
            tabSwitch.setFirstItemText(context.getString(R.string.btn_sybevex_setting_default_underwater_mode_scuba));

            // The first character of the decoded model picks the second label: "P" gives the
            // bottom-timer text, and anything else gives the gauge text. An empty model string
            // makes substring throw here.
            String code = ByteFieldUtils.decodeModel(device.getFirmwareVersion()).substring(0, 1);

            if (code.equals("P")) {
                tabSwitch.setSecondItemText(context.getString(R.string.lbl_sybevex_setting_default_underwater_mode_bottom_timer));
            } else {
                tabSwitch.setSecondItemText(context.getString(R.string.lbl_sybevex_setting_default_underwater_mode_gauge));
            }

            tabSwitch.setThirdItemText(context.getString(R.string.lbl_sybevex_setting_default_underwater_mode_free));
            tabSwitch.setSelectItem(device.getDefaultUnderWaterMode() != null ? device.getDefaultUnderWaterMode() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    // The reported position is the same whichever second label is shown. Unlike
                    // the measurement unit, the device object is not updated here.
                    listener.onSettingCommitted(setting, position);
                }
            });
        } else if (setting == SybevexSetting.SETTING_DISPLAY_CURRENT_TIME) {
            tabSwitch.setItemAmount(2);
            tabSwitch.setFirstItemText(context.getString(R.string.lbl_sybevex_setting_unit_current_date));
            tabSwitch.setSecondItemText(context.getString(R.string.btn_sybevex_setting_unit_last_dive_date));
            tabSwitch.setSelectItem(device.getDisplayCurrentTime() != null ? device.getDisplayCurrentTime() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    listener.onSettingCommitted(setting,position);
                }
            });
        } else if (setting == SybevexSetting.SETTING_WATER_TYPE) {
            tabSwitch.setItemAmount(2);
            // Off is position 0 and on is position 1, and the raw position is what gets reported.
            tabSwitch.setFirstItemText(context.getString(R.string.btn_common_switch_off));
            tabSwitch.setSecondItemText(context.getString(R.string.btn_common_switch_on));
            tabSwitch.setSelectItem(device.getWaterType() != null ? device.getWaterType() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    listener.onSettingCommitted(setting, position);
                }
            });
        } else if (setting == SybevexSetting.SETTING_HIGH_ALTITUDE_TYPE) {
                tabSwitch.setItemAmount(2);

                tabSwitch.setFirstItemText(context.getString(R.string.lbl_sybevex_setting_high_altitude_type_sea_level));

                // The 300 meter threshold is fixed. For the feet display it is converted with
                // metersToFeet and rounded down before being put into the format string with the
                // feet unit.
                if(NotificationSettings.getInstance().isPrivacyEnabled())
                    tabSwitch.setSecondItemText(String.format(context.getString(R.string.lbl_sybevex_setting_high_altitude_type_above_three_hundred_meter), 300f, context.getString(R.string.lbl_app_setting_meter)));
                else
                    tabSwitch.setSecondItemText(String.format(context.getString(R.string.lbl_sybevex_setting_high_altitude_type_above_three_hundred_meter), Math.floor(ConvertUtils.metersToFeet(300f)), context.getString(R.string.lbl_common_sybevex_setting_unit_ft)));

                tabSwitch.setSelectItem(device.getHighAltitudeType() != null ? device.getHighAltitudeType() : 0);
                tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                    @Override
                    public void onItemSelected(AppCompatImageButton btn, int position) {
                        listener.onSettingCommitted(setting, position);
                    }
                });
        } else if (setting == SybevexSetting.SETTING_POWER_SAVING_MODE) {
            tabSwitch.setItemAmount(2);
            // The order is reversed from the water-type row: on is position 0 and off is position
            // 1. The listener still reports the raw position.
            tabSwitch.setFirstItemText(context.getString(R.string.btn_common_switch_on));
            tabSwitch.setSecondItemText(context.getString(R.string.btn_common_switch_off));
            tabSwitch.setSelectItem(device.getPowerSavingMode() != null ? device.getPowerSavingMode() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    listener.onSettingCommitted(setting,position);
                }
            });
        } else if (setting == SybevexSetting.SETTING_SCUBA_SAFETY_FACTOR) {
            tabSwitch.setItemAmount(3);
            tabSwitch.setFirstItemText(context.getString(R.string.lbl_sybevex_setting_safety_factor_value_conservative));
            tabSwitch.setSecondItemText(context.getString(R.string.btn_sybevex_setting_safety_factor_value_regular));
            tabSwitch.setThirdItemText(context.getString(R.string.lbl_sybevex_setting_safety_factor_value_progressive));
            // The stored safety factor is cast to int before being used as a tab position.
            tabSwitch.setSelectItem(device.getSafetyFactor() != null ? (int) device.getSafetyFactor() : 0);
            tabSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
                @Override
                public void onItemSelected(AppCompatImageButton btn, int position) {
                    listener.onSettingCommitted(setting,position);
                }
            });
        }
    }

    private void bindSeekBarChild(final SybevexSetting setting, View baseView){
        SeekBar seekBar = baseView.findViewById(R.id.sybevex_setting_list_child_seekbar);

        if(setting == SybevexSetting.SETTING_BACKLIGHT_BRIGHTNESS){
            // The progress drawable and the thumb are both tinted with the same color through an
            // SRC_IN filter.
            seekBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.primary_darkest), PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(context.getResources().getColor(R.color.primary_darkest), PorterDuff.Mode.SRC_IN);
            // The seek bar range comes from an integer resource, so positions run from 0 to that
            // value.
            seekBar.setMax(context.getResources().getInteger(R.integer.sybevex_setting_backlight_brightness_extra_levels));
            int setValue = device.getBacklightBrightness() != null ? device.getBacklightBrightness() : 0;
            // The stored brightness is a code that ByteFieldUtils.indexOfCode maps to a seek bar
            // position. A null brightness is treated as code 0.
            seekBar.setProgress(ByteFieldUtils.indexOfCode(setValue));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean selectedByUser) {
                    // Only user drags are reported, and changes made in code are ignored. What
                    // gets reported is the seek bar position i, not a stored code, and it goes
                    // only to onSettingPreview.
                    if(selectedByUser){
                        listener.onSettingPreview(setting, i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touch start and stop bracket every drag with true and false, so the listener
                    // knows when a run of previews begins and ends.
                    listener.onSyncStateChanged(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    listener.onSyncStateChanged(false);
                }
            });
        }
    }

    /**
     * Only the device is replaced; the groups are not rebuilt. A device with another firmware
     * version keeps the setting set built in the constructor from SybevexDataManager's selected
     * device.
     */
    public void setDevice(SybevexDevice updateDevice) {
        this.device = updateDevice;
        notifyDataSetChanged();
    }
}
