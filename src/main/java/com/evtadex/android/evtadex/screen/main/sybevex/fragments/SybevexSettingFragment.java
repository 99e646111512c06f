/*
 * Presents the selected dive device's settings in an expandable list and pushes each change back
 * to the device over BLE. Tapping a list child opens a ValueSetterDialog built from a
 * ValueSetterItem. On confirm, the picker either updates the device record and sends a command
 * directly, or goes through sendSettingToDevice. That method has applySettingValue store the value
 * and pack the command parameter, then sends it on a worker thread. Inline changes from the
 * adapter arrive through SettingChangeListener and take the same path, and the syncing flag,
 * shared by clicks, adapter callbacks and the sync callbacks, blocks new pickers and committed
 * changes until a sync callback clears it. onStart registers the fragment with SybevexBleManager,
 * builds the list and requests a sync; each onSyncResume refreshes the list, may log an analytics
 * event and may run a firmware check.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareLatestVersion;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.ValueSetterDialog;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexOptions;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexSetting;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexSettingNames;
import com.evtadex.android.evtadex.screen.main.sybevex.adapter.SybevexSettingAdapter;
import app.ui.item.ValueSetterItem;
import ble.command.BleFrameInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the settings of the selected SYBEVEX device and sends changes to it.
 */
public class SybevexSettingFragment extends SybevexBaseFragment {

    /**
     * Log tag used by isUpdateAvailable when it logs the version comparison.
     */
    private String tag = "SybevexSettingFragment";

    /**
     * Created lazily by showSyncProgress and reused for every sync. Dismissed on sync resume or
     * reset, on disconnect, by the firmware-check results and in onStop.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds whichever alert is shown at the moment: already-latest, no-internet or release note.
     * showReleaseNote checks it so such alerts never stack, and onStop dismisses it.
     */
    private AlertDialog alertDialog;

    /**
     * Last picker built by buildValueDialog, kept so onStop and a disconnect can close it.
     */
    private ValueSetterDialog valueDialog;

    /**
     * Device record read from SybevexDataManager in setupSettingList. The click handler decodes
     * the firmware from it, and reportSettingsChange and openFirmwareUpdate read its MAC address.
     */
    private SybevexDevice device;
    private SybevexSettingAdapter adapter;
    /**
     * Singleton BLE manager fetched in onStart. It must be set before any click, confirm or sync
     * callback sends a command.
     */
    private SybevexBleManager sybevexService;

    /**
     * When true and the network is up, the next onSyncResume runs one silent firmware check and
     * clears the flag. Otherwise the resume only dismisses the progress dialog.
     */
    private boolean pendingFirmwareCheck;
    /**
     * Set in onStart and cleared in onDestroy. The firmware-check reply, which can arrive late,
     * shows the release note only while this is true.
     */
    private boolean attached;
    /**
     * True from the start of a picker or a committed change until onSyncResume or onSyncReset.
     * While it is set, child clicks return false and adapter changes are dropped.
     */
    private boolean syncing;

    /**
     * Values from the last logged analytics event. reportSettingsChange logs again only when at
     * least one of the three differs, compared ignoring case.
     */
    private String lastMacAddress = "";
    private String lastFirmware = "";
    private String lastMode = "";

    /**
     * Bound by ButterKnife in onCreateView, so setupSettingList, called later from onStart, can
     * use it.
     */
    @BindView(R.id.sybevex_setting_list) protected ExpandableListView settingList;

    /**
     * Maps the tapped child to a picker. Each branch fills a ValueSetterItem with a title, the
     * step (setCurrentValue), the initial value (setMinValue) and an icon resource passed through
     * setMaxValue. It also sets the option array, whose first and last entries become the bounds,
     * a ValueFormatter via setListener and a ConfirmListener via setFormatter. buildValueDialog
     * then maps these slots onto the dialog.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
            // Decoded once per click from the field device. It picks the depth and time ranges and
            // decides between the 1.6-and-later encoding and the older one for the free-dive
            // alarms.
            final float firmware = ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion());
            // The syncing flag stops a second dialog or command from starting until a sync
            // callback clears it. Once a click opens a picker, it stays set until onSyncResume or
            // onSyncReset.
            if (!syncing) {
                syncing = true;

                final ValueSetterItem valueSetterItem = new ValueSetterItem();

                // This local shadows the field. The confirm listeners capture it, change it and
                // save it through updateDevice, so the stored record changes before the command
                // goes out.
                final SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
                final SybevexSetting child = adapter.getChild(groupPos, childPos);

                // Screen time-out works on positions. The initial value is the position of the
                // device's current value in timerMinuteValues, or 0 when none matches. The
                // formatter and confirm listener both index that array with the picked value, so
                // every entry of levelValues must be a valid index into it.
                if (child == SybevexSetting.SETTING_SCREEN_TIME_OUT) {

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 1));
                    valueSetterItem.setCurrentValue(1);

                    int minValue = 0;
                    // The loop has no break, so if the device value appears more than once the
                    // last matching position wins.
                    for (int i = 0; i < SybevexOptions.timerMinuteValues.length; i++) {
                        if (SybevexOptions.timerMinuteValues[i] == device.getScreenTimeOut()) {
                            minValue = i;
                        }
                    }

                    valueSetterItem.setMinValue(minValue);
                    // The max-value slot carries a drawable resource. buildValueDialog passes it
                    // to setTitle as the icon, while the real bounds come from the option array.
                    valueSetterItem.setMaxValue(R.drawable.tankicon);
                    valueSetterItem.setOptions(SybevexOptions.levelValues);
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            // Positions 5 and 6 are shown in minutes by dividing the array entry
                            // by 60. Every other position shows the entry unchanged with the
                            // seconds label.
                            if (newSelect == 5 || newSelect == 6) {
                                return String.format(Locale.US, "%d %s",
                                        SybevexOptions.timerMinuteValues[newSelect] / 60,
                                        getContext().getString(R.string.lbl_common_min));
                            } else {
                                return String.format(Locale.US, "%d %s",
                                        SybevexOptions.timerMinuteValues[newSelect],
                                        getContext().getString(R.string.lbl_unit_sec));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            device.setScreenTimeOut(SybevexOptions.timerMinuteValues[confirmValue]);
                            SybevexDataManager.getInstance().updateDevice(device);
                            // Sends the looked-up array entry, not the picked position, as the
                            // parameter of command 42, matching what was stored on the device.
                            sybevexService.sendCommand(SybevexOptions.timerMinuteValues[confirmValue], 42);
                        }
                    });

                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();
                    return true;

                } else if (child == SybevexSetting.SETTING_SCUBA_PPO2) {

                    // PPO2 options and the stored field use the same scale. The formatter divides
                    // by 10, so a stored 14 is shown as "1.4".
                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 13));
                    valueSetterItem.setCurrentValue(1);
                    // With no stored PPO2 the picker opens at the first entry of
                    // rangeTwelveToSixteen.
                    int min = SybevexOptions.rangeTwelveToSixteen[0];
                    if (device.getPpo2() != null) {
                        min = device.getPpo2();
                    }

                    valueSetterItem.setMinValue(min);
                    valueSetterItem.setMaxValue(R.drawable.tankicon);
                    valueSetterItem.setOptions(SybevexOptions.rangeTwelveToSixteen);
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            return String.format(Locale.US, "%.1f", (float) newSelect / 10);
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            device.setPpo2(confirmValue);
                            SybevexDataManager.getInstance().updateDevice(device);
                            sybevexService.sendCommand(confirmValue, 45);
                        }
                    });
                    
                    // Unlike the screen time-out branch, this branch and all those below return
                    // through the shared return true after the if-chain.
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();


                } else if (child == SybevexSetting.SETTING_SCUBA_AIR_MIX) {

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 15));
                    valueSetterItem.setCurrentValue(1);
                    // Air mix is the picker's start value unchanged and is sent as-is with command
                    // 34. The formatter only appends the percent label, so 32 shows as 32 followed
                    // by that label.
                    valueSetterItem.setMinValue(device.getAirMix());
                    valueSetterItem.setMaxValue(R.drawable.tankicon);
                    valueSetterItem.setOptions(SybevexOptions.depthValues);
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            return String.format(Locale.US, "%d %s", newSelect,
                                    getContext().getString(R.string.lbl_common_sybevex_setting_unit_percent));
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            device.setAirMix(confirmValue);
                            SybevexDataManager.getInstance().updateDevice(device);
                            sybevexService.sendCommand(confirmValue, 34);
                        }
                    });

                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_SCUBA_DIVE_DEPTH_ALARM) {

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 17));
                    valueSetterItem.setCurrentValue(1);
                    // The stored dive depth is raw. rawToDepth converts it for the picker, and
                    // depthToRaw converts the confirmed value back before it is stored and sent
                    // with command 39.
                    valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                            device.getDiveMaxDepth()));
                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(SybevexOptions.depthRangeValues);
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            // When isPrivacyEnabled is true the value is shown in meters.
                            // Otherwise it is converted to feet and floored, so a fractional foot
                            // count is never rounded up. The picked value itself stays in meters
                            // either way.
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            // depthToRaw is applied to the same confirmed value for both the
                            // stored field and the command parameter, so both carry the same raw
                            // number.
                            device.setDiveMaxDepth(ConvertUtils.depthToRaw(confirmValue));
                            SybevexDataManager.getInstance().updateDevice(device);
                            sybevexService.sendCommand(ConvertUtils.depthToRaw(confirmValue), 39);
                        }
                    });

                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_SCUBA_DIVE_TIME_ALARM) {

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 19));
                    // Steps by 10 through tenStepValues, starting from the stored dive time, which
                    // is used without conversion and sent unchanged with command 40.
                    valueSetterItem.setCurrentValue(10);
                    valueSetterItem.setMinValue(device.getDiveMaxTime());
                    valueSetterItem.setMaxValue(R.drawable.timeicon);
                    valueSetterItem.setOptions(SybevexOptions.tenStepValues);
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            // Values are minutes. Under 60 they show with the minute label,
                            // exactly 60 or 120 as whole hours, and the rest as hours and minutes,
                            // so 90 shows as "1 : 30".
                            if (newSelect < 60) {
                                return String.format(Locale.US, "%d %s", newSelect,
                                        getContext().getString(R.string.lbl_common_min));
                            } else if (newSelect == 60 || newSelect == 120) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect / 60,
                                        getContext().getString(R.string.lbl_common_unit_hr));
                            } else {
                                int hours = newSelect / 60;
                                int minutes = newSelect % 60;
                                return String.format(Locale.US, "%d : %s", hours, minutes);
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            device.setDiveMaxTime(confirmValue);
                            SybevexDataManager.getInstance().updateDevice(device);
                            sybevexService.sendCommand(confirmValue, 40);
                        }
                    });

                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM) {

                    // The firmware version picks a DepthRangeVersion. Its interval becomes the
                    // step, its start is the fallback initial value and its buildValues output
                    // supplies the options.
                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);

                    if (device.getFreeMaxDepth() != null) {
                        // From firmware 1.6 the stored alarm is the per-byte form that
                        // applySettingValue wrote through decrement, and increment is applied when
                        // it is read back. Older firmware stores a raw depth that rawToDepth
                        // converts.
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    // buildValues supplies the option list, so its first and last entries set the
                    // picker bounds for this firmware.
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            // Unlike the scuba branches, free-dive alarms are stored and packed by
                            // applySettingValue, because on firmware 1.6 and later two values
                            // share one command parameter.
                            sendSettingToDevice(child, confirmValue);
                        }
                    });

                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_2) {

                    // Same layout as the first alarm but seeded from freeMaxDepth2. In
                    // applySettingValue case 37 this alarm fills the high byte and the first alarm
                    // the low byte.
                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);
                    
                    if (device.getFreeMaxDepth2() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth2()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth2()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }
                    
                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_3
                        || child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_31) {

                    // Both the 3 and the 31 settings open this picker, seeded from freeMaxDepth3.
                    // applySettingValue puts 3 in the high byte under case 38, paired with the
                    // free-dive time, and 31 in the low byte under case 49, paired with alarm 4.
                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);

                    if (device.getFreeMaxDepth3() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth3()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth3()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_4) {

                    // Alarm 4 is seeded from freeMaxDepth4. In applySettingValue case 49 it fills
                    // the high byte next to the value kept in freeMaxDepth3.
                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);

                    if (device.getFreeMaxDepth4() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth4()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth4()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_5) {

                    // Alarms 5 and 6 share case 50 in applySettingValue, with alarm 5 in the low
                    // byte and alarm 6 in the high byte.
                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);

                    if (device.getFreeMaxDepth5() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth5()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth5()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_6) {

                    final SybevexOptions.DepthRangeVersion rangeVersion = SybevexOptions.getDepthVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 21));
                    valueSetterItem.setCurrentValue(rangeVersion.interval);

                    if (device.getFreeMaxDepth6() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.increment(device.getFreeMaxDepth6()));
                        } else {
                            valueSetterItem.setMinValue( (int) ConvertUtils.rawToDepth(
                                    device.getFreeMaxDepth6()));
                        }
                    } else {
                        valueSetterItem.setMinValue(rangeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.max_depth_icon);
                    valueSetterItem.setOptions(rangeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect,
                                        getContext().getString(R.string.lbl_app_setting_meter));
                            } else {
                                return String.format(Locale.US, "%1.0f %s",
                                        Math.floor(ConvertUtils.metersToFeet(newSelect)),
                                        getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft));
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();

                } else if (child == SybevexSetting.SETTING_FREE_MAX_TIME_ALARM) {

                    // Free-dive time uses a TimeRangeVersion picked by firmware. From 1.6 the
                    // stored field is an index turned back into a value by indexToValue, the
                    // reverse of valueToIndex in applySettingValue case 38. Older firmware stores
                    // the time itself.
                    final SybevexOptions.TimeRangeVersion timeVersion = SybevexOptions.getTimeVersion(firmware);

                    valueSetterItem.setTitle(SybevexSettingNames.getChildSettingName(getContext(), 23));
                    valueSetterItem.setCurrentValue(timeVersion.interval);

                    if (device.getFreeMaxTime() != null) {
                        if (firmware >= 1.6f) {
                            valueSetterItem.setMinValue(SybevexOptions.indexToValue(device.getFreeMaxTime()));
                        } else {
                            valueSetterItem.setMinValue(device.getFreeMaxTime());
                        }
                    } else {
                        valueSetterItem.setMinValue(timeVersion.start);
                    }

                    valueSetterItem.setMaxValue(R.drawable.timeicon);
                    valueSetterItem.setOptions(timeVersion.buildValues());
                    valueSetterItem.setListener(new ValueSetterDialog.ValueFormatter() {
                        @Override
                        public String format(int newSelect) {
                            // Values are seconds. Under 60 they show with the seconds label and
                            // whole minutes with the minute label, so 120 gives 2 minutes. The
                            // rest show as minutes and zero-padded seconds, so 65 gives "1 : 05".
                            if (newSelect < 60) {
                                return String.format(Locale.US, "%d %s", newSelect,
                                        getContext().getString(R.string.lbl_unit_sec));
                            } else if (newSelect % 60 == 0) {
                                return String.format(Locale.US, "%d %s",
                                        newSelect / 60,
                                        getContext().getString(R.string.lbl_common_min));
                            } else {
                                int minutes = newSelect / 60;
                                int seconds = newSelect % 60;
                                String secondsStr = seconds < 10 ? String.valueOf("0" + seconds) : String.valueOf(seconds);
                                return String.format(Locale.US, "%d : %s", minutes, secondsStr);
                            }
                        }
                    });
                    valueSetterItem.setFormatter(new ValueSetterDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int confirmValue) {
                            sendSettingToDevice(child, confirmValue);
                        }
                    });
                    valueDialog = buildValueDialog(valueSetterItem);
                    valueDialog.show();
                } else {
                    // No picker and no command follow, so no sync callback would clear the flag.
                    syncing = false;
                }
                return true;
            }
            // Returning false while a sync runs leaves the click to the list's default handling.
            return false;
        }
    };

    /**
     * Receives changes made directly in list rows; setupSettingList hands this listener to the
     * adapter.
     */
    private SettingChangeListener settingListener = new SettingChangeListener() {
        @Override
        public void onSettingPreview(SybevexSetting setting, int value) {
            // Previews are sent without setting syncing or showing progress, so they never block
            // later clicks. They are dropped while a sync is running.
            if (!syncing) {
                sendSettingToDevice(setting, value);
            }
        }

        @Override
        public void onSettingCommitted(SybevexSetting setting, int value) {
            if (!syncing) {
                // Setting the flag before sending makes a second commit that arrives before the
                // device answers get ignored until onSyncResume or onSyncReset clears it.
                syncing = true;
                showSyncProgress();
                sendSettingToDevice(setting, value);
                // Runs after the send, so the new water type is already stored on the device
                // record when the warning appears.
                maybeShowSalinityWarning(setting, value);
            }
        }

        @Override
        public void onSyncStateChanged(boolean enable) {

        }
    };

    /**
     * Each dismiss helper checks for null and isShowing, so any path can call it, even before that
     * dialog was ever built.
     */
    private void dismissAlertDialog() {
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void dismissValueDialog() {
        if(valueDialog != null && valueDialog.isShowing()) {
            valueDialog.dismiss();
        }
    }

    /**
     * Shown only while hosted by SybevexActivity. The OK button just closes the dialog.
     */
    private void showSalinityWarning() {
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.lbl_sybevex_setting_high_salinity_title)
                    .setMessage(R.string.msg_sybevex_setting_high_salinity_on_info)
                    .setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sync callbacks may arrive off the main thread, so the dialog is touched inside
     * runOnUiThread. The same non-cancelable dialog is reused, so repeated calls never stack
     * dialogs.
     */
    private void showSyncProgress() {
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setTitle(R.string.lbl_sybevex_setting_sync_progress_title);
                        progressDialog.setMessage(getText(R.string.lbl_sybevex_setting_sync_progress_msg));
                        progressDialog.setCancelable(false);
                    }

                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Must run after onCreateView has bound settingList. The adapter gets settingListener for
     * inline changes, and group 0 starts expanded.
     */
    private void setupSettingList() {

        device = SybevexDataManager.getInstance().getSelectedDevice();
        adapter = new SybevexSettingAdapter(getContext(), device, settingListener);

        settingList.setAdapter(adapter);
        settingList.setOnChildClickListener(childClickListener);
        settingList.expandGroup(0);
    }

    /**
     * Reads the currently selected device rather than the field, so it follows a device selected
     * after setupSettingList ran.
     */
    private float getFirmwareFloat() {
        final SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
        return ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion());
    }

    /**
     * Shows the progress dialog and then asks the BLE manager to refresh device info. The dialog
     * stays up until a sync callback or a firmware-check path dismisses it.
     */
    private void requestSync() {
        showSyncProgress();
        sybevexService.refreshDeviceInfo();
    }

    /**
     * Builds three analytics values from the field device: its MAC address, its decoded model
     * joined by a space to the firmware version, and a label for its default underwater mode. Any
     * value that cannot be read stays empty.
     */
    private void reportSettingsChange() {
        String target = "";
        String firmware = "";
        String mode = "";

        if (device != null && device.getMacAddress() != null) {
            target = device.getMacAddress();
        }

        if (device != null && device.getFirmwareVersion() != null) {
            int version = device.getFirmwareVersion();
            String deviceName = ByteFieldUtils.decodeModel(version);
            // The version is rendered as a float, so a firmware decoding to 1.6 contributes "1.6"
            // after the model name.
            String fw =  String.valueOf(ByteFieldUtils.decodeValueTenths(version));
            firmware =  deviceName + " " + fw;
        }

        if (device != null && device.getDefaultUnderWaterMode() != null) {
            int uwMode = device.getDefaultUnderWaterMode();
            // Modes 0 and 2 map to fixed labels. Mode 1 depends on the first letter of the model:
            // "P" selects the bottom-timer label and any other letter the gauge label. Other modes
            // leave the label empty.
            switch (uwMode) {
                case 0:
                    mode = getString(R.string.btn_sybevex_setting_default_underwater_mode_scuba);
                    break;
                case 1:
                    if (ByteFieldUtils.decodeModel(device.getFirmwareVersion()).substring(0, 1).equals("P")) {
                        mode = getString(R.string.lbl_sybevex_setting_default_underwater_mode_bottom_timer);
                    } else {
                        mode = getString(R.string.lbl_sybevex_setting_default_underwater_mode_gauge);
                    }
                    break;
                case 2:
                    mode = getString(R.string.lbl_sybevex_setting_default_underwater_mode_free);
                    break;
                default:
                    break;
            }
        }

        // A sync that leaves device, firmware and mode unchanged logs nothing; a change in any one
        // of them logs all three and updates the stored copies.
        if (!lastMacAddress.equalsIgnoreCase(target) ||
                !lastFirmware.equalsIgnoreCase(firmware) ||
                !lastMode.equalsIgnoreCase(mode)) {
            lastMacAddress = target;
            lastFirmware = firmware;
            lastMode = mode;

            // Copies the values into final locals so the anonymous HashMap initializer can read
            // them.
            final String st = target;
            final String sf =  firmware;
            final String sm =  mode;

            HashMap<String, String> params = new HashMap<String, String>(){
                {
                    put("target", st);
                    put("version", sf);
                    put("mode", sm);
                }
            };

            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.updateSYBEVEXSettingsEvent, params);
        }
    }

    /**
     * Gives the adapter the currently selected device so rows show the values read in the latest
     * sync.
     */
    private void refreshSettingList() {
        adapter.setDevice(SybevexDataManager.getInstance().getSelectedDevice());
    }

    public static SybevexSettingFragment newInstance() {
        return new SybevexSettingFragment();
    }

    @Override
    public void onSyncResume() {
        // Cleared before the activity check, so clicks work again even when the UI block below is
        // skipped.
        syncing = false;

        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSettingList();
                    reportSettingsChange();

                    // The silent firmware check dismisses the progress dialog itself on every
                    // path, so the else branch is the only place this method dismisses it.
                    if (NetworkUtils.isNetworkAvailable() && pendingFirmwareCheck) {
                        checkFirmwareUpdate(true);
                        pendingFirmwareCheck = false;
                    } else {
                        dismissProgressDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onSyncFinish() {
        // Follows a finished sync with another device info request, so the device data is read
        // again.
        sybevexService.refreshDeviceInfo();
    }

    /**
     * Ends a sync without refreshing the list. It clears the flag so clicks work again and closes
     * the progress dialog.
     */
    @Override
    public void onSyncReset() {
        syncing = false;
        dismissProgressDialog();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_sybevex_setting_title);
    }

    /**
     * Returns the device captured by the last setupSettingList call, or null before the first
     * onStart.
     */
    public SybevexDevice getDevice() {
        return device;
    }

    /**
     * Fixed page name that does not depend on locale, unlike getTitle.
     */
    @Override
    public String getPageName() {
        return "SYBEVEXSettingPage";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binds views through ButterKnife before the list is used and sets the activity toolbar
        // title; the cast assumes the host is a SybevexActivity.
        View view = inflater.inflate(R.layout.fragment_sybevex_setting, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        ((SybevexActivity)getActivity()).setToolbarTitle(getTitle(getContext()));
        return view;
    }

    @Override
    public void onDestroy() {
        // Clearing attached lets a firmware-check reply that arrives later skip showing the
        // release note.
        attached = false;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Order matters here: the BLE manager must know this fragment and sybevexService must be
        // set before requestSync sends anything. The list and the sync are redone on every start,
        // so the screen reloads the device each time it becomes visible.
        sybevexService = SybevexBleManager.getInstance();
        sybevexService.setSybevexFragment(this);
        attached = true;

        setupSettingList();
        requestSync();
    }

    @Override
    public void onStop() {
        // Closes all three dialogs so none outlives the fragment's visible window.
        dismissAlertDialog();
        dismissProgressDialog();
        dismissValueDialog();
        super.onStop();
    }

    private void showAlreadyLatestDialog(boolean silent) {
        // When silent, nothing is shown. The OK button dismisses through the alertDialog field,
        // which holds this dialog once create returns.
        if (!silent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.lbl_sybevex_fw_update_info_already_latest);

            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * With network and a logged-in user, asks SybevexManager for the latest release: a reply shows
     * the release note and a failure shows the already-latest message. Without login or without
     * network it closes the progress dialog and, unless silent, shows a login prompt or a
     * no-internet warning. Every path dismisses the progress dialog.
     */
    private void checkFirmwareUpdate(final boolean silent) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                SybevexManager.getInstance()
                        .checkFirmwareUpdate(new SybevexManager.FirmwareUpdateListener() {
                            @Override
                            public void onVersionReceived(FirmwareLatestVersion firmwareLatestVersion) {
                                dismissProgressDialog();
                                // The reply may arrive after onDestroy; attached keeps a dialog
                                // from being shown then.
                                if (attached) {
                                    showReleaseNote(firmwareLatestVersion, silent);
                                }
                            }

                            @Override
                            public void onFailure() {
                                dismissProgressDialog();
                                showAlreadyLatestDialog(silent);
                            }
                        });
            } else {
                dismissProgressDialog();
                if (!silent) {
                    showLoginDialog();
                }
            }
        } else {
            dismissProgressDialog();
            if (!silent) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.lbl_common_warning);
                builder.setMessage(R.string.lbl_sybevex_fw_update_warning_no_internet);

                builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    @Override
    public void connectDevice(final boolean connect) {
        super.connectDevice(connect);

        // UI work runs inside runOnUiThread. On disconnect the progress dialog and picker close
        // and the activity shows its disconnect dialog; a connect changes nothing here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!connect) {
                    dismissProgressDialog();
                    dismissValueDialog();

                    if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                        ((SybevexActivity)getActivity()).showDisconnectDialog();
                    }
                }
            }
        });
    }

    /**
     * Stores and packs the value on the calling thread, then sends on a new thread so the BLE call
     * does not run on the caller's thread.
     */
    private void sendSettingToDevice(SybevexSetting setting, int value) {
        final long param;

        final int command = setting.getCommand();

        // applySettingValue runs before the check below, so the device record is updated and saved
        // even when nothing is sent.
        param = applySettingValue(command, setting, value);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A command or parameter equal to -100 means nothing is sent.
                if (command != -100 && param != -100) {
                    sybevexService.sendCommand(param, command);
                }
            }
        }).start();
    }

    @Override
    public void handleError(BleFrameInfo frame) {
        // The frame is reset after the base class has handled it.
        super.handleError(frame);
        frame.reset();
    }

    private void showReleaseNote(FirmwareLatestVersion versionRelease, boolean silent) {
        // The release-note dialog is built only when isUpdateAvailable is true. Otherwise the
        // already-latest message follows, which silent suppresses. If another alert is already
        // showing, nothing new is shown.
        boolean available = isUpdateAvailable(versionRelease);

        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        if (available) {
            try {
                View dialogView = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_fw_release_note, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(dialogView);

                alertDialog = alertDialogBuilder.create();
                alertDialog.setContentView(dialogView);
                alertDialog.setCanceledOnTouchOutside(false);

                TextView fwUpdateReleaseTitle = alertDialog.findViewById(R.id.fw_update_release_title);
                TextView fwUpdateReleaseSubtitle = alertDialog.findViewById(R.id.fw_update_release_subtitle);
                TextView fwUpdateReleaseNote = alertDialog.findViewById(R.id.fw_update_release_note);

                ImageView fwReleaseNoteCloseBtn = alertDialog.findViewById(R.id.fw_release_note_close_btn);
                TextView fwReleaseNoteStartUpdateBtn = alertDialog.findViewById(R.id.fw_release_note_start_update_btn);

                fwUpdateReleaseTitle.setText(R.string.lbl_sybevex_fw_update_info_msg_begin);

                // Splits at the first run of CR or LF characters into at most two parts.
                // "v2\r\n\r\nFixes" gives subtitle "v2" and note "Fixes". With no line break the
                // whole note becomes the subtitle and the note view keeps its layout text.
                String[] split = versionRelease.getReleaseNote().split("[\r\n]+", 2);

                if (split.length > 0) {
                    fwUpdateReleaseSubtitle.setText(split[0]);
                }

                if (split.length > 1) {
                    fwUpdateReleaseNote.setText(split[1]);
                }

                fwReleaseNoteCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                fwReleaseNoteStartUpdateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses first, then passes the download URL and version to
                        // openFirmwareUpdate, which opens the update screen.
                        alertDialog.dismiss();
                        Pair<String, String> firmwareUpdate = new Pair<>(versionRelease.getUrl(),
                                versionRelease.getVersion());
                        openFirmwareUpdate(firmwareUpdate);
                    }
                });

                alertDialog.show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            showAlreadyLatestDialog(silent);
        }
    }

    /**
     * Compares the server version, parsed as a float, with the device firmware from
     * getFirmwareFloat, so "1.7" against 1.6 gives true. A version string that does not parse, or
     * no selected device, leaves the result false.
     */
    private boolean isUpdateAvailable(FirmwareLatestVersion versionRelease) {
        final SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
        boolean needUpdate = false;
        if (device != null) {

            try {
                float newVersion = Float.parseFloat(versionRelease.getVersion());
                float oldVersion = getFirmwareFloat();
                if (newVersion > oldVersion) {
                    needUpdate = true;
                }
            } catch (NumberFormatException e) {}

            // Logged whenever a device is selected, whether or not an update is found; it reads
            // the firmware a second time for the message.
            AppLogger.logMessage(tag, "needUpdate: " + needUpdate + " new: " + versionRelease
                    .getVersion() + " old: " + getFirmwareFloat());
        }

        return needUpdate;
    }

    private void maybeShowSalinityWarning(SybevexSetting setting, int value) {
        // Only a water-type change whose mapped pairValues entry is 1 shows the high-salinity
        // dialog. Here value is the option position from the list.
        if (setting == SybevexSetting.SETTING_WATER_TYPE
                && SybevexOptions.pairValues[value] == 1) {
            showSalinityWarning();
        }
    }

    // Stores the picked option on the device and returns the parameter sent with the command.
    private int applySettingValue(int command, SybevexSetting setting, int value) {
        // Works on the selected device, stores the mapped value on it and saves it through
        // updateDevice at the end, for every command including ones that match no case.
        SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
        int lowPart;
        int highPart;
        int param = 0;
        // For most commands value arrives as an option position and is mapped through a
        // SybevexOptions table before storing; the free-dive alarms arrive as the picked value
        // itself.
        switch (command) {
            case 33:
                value = SybevexOptions.triStateValues[value];
                device.setSafetyFactor(value);
                param = value;
                break;

            case 43:
                value = SybevexOptions.threeWayValues[value];
                device.setDefaultUnderWaterMode(value);
                param = value;
                break;

            // Brightness and power-saving mode share command 46: the parameter is brightness plus
            // the mode shifted left by 4. Brightness 5 with mode 1 gives 5 + 16 = 21. Changing
            // either one keeps the other's stored value.
            case 46:
                lowPart = 0;
                highPart = 0;
                if (setting == SybevexSetting.SETTING_BACKLIGHT_BRIGHTNESS) {
                    device.setBacklightBrightness(SybevexOptions.rangeThreeToSeven[value]);
                    lowPart = SybevexOptions.rangeThreeToSeven[value];
                    highPart = device.getPowerSavingMode() << 4;
                } else if (setting == SybevexSetting.SETTING_POWER_SAVING_MODE) {
                    if (device.getBacklightBrightness() != null) {
                        lowPart = device.getBacklightBrightness();
                    }
                    device.setPowerSavingMode(SybevexOptions.modeValues[value]);
                    highPart = SybevexOptions.modeValues[value] << 4;
                }
                param = lowPart + highPart;
                break;

            case 35:
                value = SybevexOptions.flagValues[value];
                device.setMeasureUnit(value);
                param = value;
                break;

            case 36:
                value = SybevexOptions.toggleValues[value];
                device.setDisplayCurrentTime(value);
                param = value;
                break;

            case 37:
                // From firmware 1.6 two alarms travel in one parameter as low and high bytes, each
                // stored after decrement. Setting one alarm keeps the other's stored byte, or 0
                // when none is stored. High 3 and low 7 give 3 * 256 + 7 = 775. Older firmware
                // sends one raw depth.
                if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {
                    highPart = 0;
                    lowPart = 0;
                    if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM) {
                        lowPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth(lowPart);
                        if (device.getFreeMaxDepth2() != null) {
                            highPart = device.getFreeMaxDepth2();
                        }
                    } else if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_2) {
                        highPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth2(highPart);
                        if (device.getFreeMaxDepth() != null) {
                            lowPart = device.getFreeMaxDepth();
                        }
                    }
                    param = (highPart << 8) + lowPart;
                } else {
                    value = ConvertUtils.depthToRaw(value);
                    device.setFreeMaxDepth(value);
                    param = value;
                }
                break;

            case 38:
                if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {
                    highPart = 0;
                    lowPart = 0;
                    // Here depth alarm 3 fills the high byte and the free-dive time the low byte,
                    // with the time stored as the index from valueToIndex.
                    if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_3) {
                        highPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth3(highPart);
                        if (device.getFreeMaxTime() != null) {
                            lowPart = device.getFreeMaxTime();
                        }
                    } else if (setting == SybevexSetting.SETTING_FREE_MAX_TIME_ALARM) {
                        lowPart = SybevexOptions.valueToIndex(value);
                        device.setFreeMaxTime(lowPart);
                        if (device.getFreeMaxDepth3() != null) {
                            highPart = device.getFreeMaxDepth3();
                        }
                    }
                    param = (highPart << 8) + lowPart;
                } else {
                    // Older firmware stores and sends the time value unchanged.
                    device.setFreeMaxTime(value);
                    param = value;
                }
                break;

            case 49:
                if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {
                    highPart = 0;
                    lowPart = 0;
                    if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_31) {
                        // The 31 alarm is packed as the low byte and written to freeMaxDepth3, so
                        // it shares storage with the alarm 3 setting.
                        lowPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth3(lowPart);
                        if (device.getFreeMaxDepth4() != null) {
                            highPart = device.getFreeMaxDepth4();
                        }
                    } else if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_4) {
                        highPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth4(highPart);
                        if (device.getFreeMaxDepth3() != null) {
                            lowPart = device.getFreeMaxDepth3();
                        }
                    }
                    // Command 49 pairs the "31" alarm in the low byte with alarm 4 in the high
                    // byte. The low byte is kept in the device's depth 3 field, where the
                    // settings read stores it.
                    param = (highPart << 8) + lowPart;
                } else {
                    value = ConvertUtils.depthToRaw(value);
                    device.setFreeMaxDepth(value);
                    param = value;
                }
                break;

            case 50:
                if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {
                    highPart = 0;
                    lowPart = 0;
                    if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_5) {
                        // Alarm 5 is the low byte and alarm 6 the high byte, packed the same way
                        // as case 37.
                        lowPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth5(lowPart);
                        if (device.getFreeMaxDepth6() != null) {
                            highPart = device.getFreeMaxDepth6();
                        }
                    } else if (setting == SybevexSetting.SETTING_FREE_MAX_DEPTH_ALARM_6) {
                        highPart = SybevexOptions.decrement(value);
                        device.setFreeMaxDepth6(highPart);
                        if (device.getFreeMaxDepth5() != null) {
                            lowPart = device.getFreeMaxDepth5();
                        }
                    }
                    param = (highPart << 8) + lowPart;
                } else {
                    value = ConvertUtils.depthToRaw(value);
                    device.setFreeMaxDepth(value);
                    param = value;
                }
                break;

            case 48:

                lowPart = 0;
                highPart = 0;
                // Water type and high-altitude type each form one binary digit, altitude first and
                // water second. The two-digit string is parsed as binary, so "10" gives 2 and "11"
                // gives 3. That number, written in decimal, is parsed again as hexadecimal, which
                // yields the same value for 0 to 3. Each part must be 0 or 1, or the radix-2 parse
                // throws NumberFormatException. With neither setting, "00" gives 0.
                String altSalt = "00";

                if (setting == SybevexSetting.SETTING_WATER_TYPE) {
                    device.setWaterType(SybevexOptions.pairValues[value]);
                    highPart = device.getHighAltitudeType();
                    lowPart = SybevexOptions.pairValues[value];
                    altSalt = String.valueOf(highPart) + String.valueOf(lowPart);
                } else if (setting == SybevexSetting.SETTING_HIGH_ALTITUDE_TYPE) {
                    device.setHighAltitudeType(SybevexOptions.switchValues[value]);
                    lowPart = device.getWaterType();
                    highPart = SybevexOptions.switchValues[value];
                    altSalt = String.valueOf(highPart) + String.valueOf(lowPart);
                }
                param = Byte.valueOf(String.valueOf(Integer.parseInt(altSalt, 2)), 16);
                break;

            default:
                break;
        }

        // The record is saved even when the command matched no case, and in that case param stays
        // 0.
        SybevexDataManager.getInstance().updateDevice(device);
        return param;
    }

    /**
     * Options must be non-empty and ascending, since the first entry becomes the minimum and the
     * last the maximum. The item's min value becomes the start and its current value the step, and
     * its max value goes to setTitle as the icon. Its formatter slot becomes the confirm listener
     * and its listener slot the value formatter. The dialog is also stored in valueDialog.
     */
    private ValueSetterDialog buildValueDialog(ValueSetterItem valueSetterItem) {
        final int[] options = valueSetterItem.getOptions();

        valueDialog = new ValueSetterDialog(getContext(), R.style.AppDialog);
        valueDialog.setTitle(valueSetterItem.getTitle(), valueSetterItem.getMaxValue());
        valueDialog.setInitialValueAndStep(valueSetterItem.getMinValue(), valueSetterItem
                .getCurrentValue());
        valueDialog.setMaxValue(options[options.length - 1]);
        valueDialog.setMinValue(options[0]);
        valueDialog.setConfirmListener(valueSetterItem.getFormatter());
        valueDialog.setValueFormatter(valueSetterItem.getListener());

        return valueDialog;
    }

    private void openFirmwareUpdate(Pair<String, String> item) {
        // Needs the field device's MAC address; without it, or without release data, nothing
        // opens. The bundle gives SybevexFwUpdateFragment the address, download URL and version,
        // and the cast assumes the host is a SybevexActivity.
        if (item != null && device.getMacAddress() != null) {

            SybevexActivity activity = (SybevexActivity) getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_DEVICE_ADDRESS", device.getMacAddress());
            bundle.putString("BUNDLE_FW_UPDATE_URL", item.first);
            bundle.putString("BUNDLE_FW_UPDATE_VERSION", item.second);
            SybevexFwUpdateFragment fragment = SybevexFwUpdateFragment.newInstance();
            fragment.setArguments(bundle);
            activity.showFragment(fragment);
        }
    }

    /**
     * Implemented by settingListener and given to SybevexSettingAdapter. A preview sends a value
     * without blocking, a commit blocks the screen until the next sync callback, and
     * onSyncStateChanged does nothing here.
     */
    public interface SettingChangeListener {
        void onSettingPreview(SybevexSetting setting, int value);
        void onSettingCommitted(SybevexSetting setting, int value);
        void onSyncStateChanged(boolean enable);
    }

    /**
     * A stopped sync needs no action on this screen.
     */
    @Override
    public void onSyncStop() {}
}
