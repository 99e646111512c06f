/*
 * Fills the four switch fields of NotificationSettingFragment from the inflated layout and clears
 * them on unbind. A missing id or a view of the wrong type throws while binding.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class NotificationSettingFragment_ViewBinding implements Unbinder {
  private NotificationSettingFragment target;

  @UiThread
  public NotificationSettingFragment_ViewBinding(NotificationSettingFragment target,
      View source) {
    this.target = target;

    target.vibrationSwitch = Utils.findRequiredViewAsType(source, R.id.vibration_switch, "field 'vibrationSwitch'", SwitchCompat.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch, "field 'soundSwitch'", SwitchCompat.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.push_notification_switch, "field 'pushSwitch'", SwitchCompat.class);
    target.chatSwitch = Utils.findRequiredViewAsType(source, R.id.push_notification_chat, "field 'chatSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the switches be released with the view while the fragment
    // instance lives on.
    target.vibrationSwitch = null;
    target.soundSwitch = null;
    target.pushSwitch = null;
    target.chatSwitch = null;
  }
}
