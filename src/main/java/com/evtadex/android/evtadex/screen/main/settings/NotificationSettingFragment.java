/*
 * Shows four switches tied to the shared NotificationSettings instance. Each starts from the
 * stored value, and each toggle writes the new value back and reports the whole notification
 * status. The push switch gates the other three, which are disabled while push is off but keep
 * their own stored values. Toggling chat also updates the chat model.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class NotificationSettingFragment extends BaseFragment {

    @BindView(R.id.vibration_switch)
    SwitchCompat vibrationSwitch;
    @BindView(R.id.sound_switch)
    SwitchCompat soundSwitch;
    @BindView(R.id.push_notification_switch)
    SwitchCompat pushSwitch;
    @BindView(R.id.push_notification_chat)
    SwitchCompat chatSwitch;

    private void setupSwitches() {
        // Every listener captures this one instance, so all switches read and write the same
        // settings.
        final NotificationSettings settings = NotificationSettings.getInstance();

        // The checked state is set before the listener is attached, so loading the stored value
        // does not trigger a write or a status report.
        vibrationSwitch.setChecked(settings.isVibrationEnabled());
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setVibrationEnabled(isChecked);
                settings.reportNotificationStatus(getContext());
            }
        });

        soundSwitch.setChecked(settings.isSoundEnabled());
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setSoundEnabled(isChecked);
                settings.reportNotificationStatus(getContext());
            }
        });

        chatSwitch.setChecked(settings.isMessageEnabled());
        chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setMessageEnabled(isChecked);
                settings.reportNotificationStatus(getContext());
                // Also passes the new chat value to the chat model, beyond the stored setting.
                EvtadexApplication.getInstance().getMainModel().getChatModel().setChatNotificationEnabled(isChecked);
            }
        });

        boolean isPushEnabled = settings.isPushEnabled();
        pushSwitch.setChecked(isPushEnabled);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setPushEnabled(isChecked);
                settings.reportNotificationStatus(getContext());
                // Turning push off only disables the other switches. Their checked states and
                // stored values stay as they were.
                setSwitchesEnabled(isChecked);
            }
        });
        // Applies the same gating to the initial state, because the push listener runs only on
        // later changes.
        setSwitchesEnabled(isPushEnabled);
    }

    private void setSwitchesEnabled(boolean isEnabled) {
        vibrationSwitch.setEnabled(isEnabled);
        soundSwitch.setEnabled(isEnabled);
        chatSwitch.setEnabled(isEnabled);
    }

    public static NotificationSettingFragment newInstance() {
        Bundle args = new Bundle();
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        // Views must be bound before setupSwitches reads and wires them.
        ButterKnife.bind(this, view);

        setupSwitches();

        return view;
    }

    @Override
    public void onResume() {
        // Casts the host to SettingsActivity to set the back arrow and the notifications title, so
        // this throws in any other activity.
        super.onResume();
        ((SettingsActivity) getActivity()).showBackButton();
        ((SettingsActivity) getActivity()).setToolbarTitle(getString(R.string.btn_menu_notifications));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_menu_notifications);
    }
}
