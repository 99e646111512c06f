/*
 * Connects a SettingsFragment to its inflated layout. The constructor looks up the three switches
 * and the change-password row, assigns them to the fragment's fields, and puts debounced click
 * listeners on the password, clear-cache and notifications rows that forward to the matching
 * fragment methods. unbind undoes this by nulling those fields and detaching the listeners, and it
 * may run only once.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.DBSwitchView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept only so that unbind can remove the click listeners from the same views.
   */
  private View view2131297825;
  private View view2131297827;
  private View view2131297829;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time when a view with that id is missing or has another
    // type, instead of leaving a null field.
    target.mRadioHomeScreenSetting = Utils.findRequiredViewAsType(source, R.id.main_app_setting_switch_home_screen, "field 'mRadioHomeScreenSetting'", DBSwitchView.class);
    target.mRadioDistanceUnit = Utils.findRequiredViewAsType(source, R.id.main_app_setting_switch_distance_unit, "field 'mRadioDistanceUnit'", DBSwitchView.class);
    target.mRadioPressureUnit = Utils.findRequiredViewAsType(source, R.id.main_app_setting_switch_pressure_unit, "field 'mRadioPressureUnit'", DBSwitchView.class);
    view = Utils.findRequiredView(source, R.id.main_app_setting_change_password_container, "field 'mChangePassword' and method 'onClickChangePassword'");
    target.mChangePassword = Utils.castView(view, R.id.main_app_setting_change_password_container, "field 'mChangePassword'", LinearLayout.class);
    view2131297825 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap doesn't run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_app_setting_clear_content_cache_container, "method 'onClickClearContentCache'");
    view2131297827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearContentCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_app_setting_notifications_container, "method 'onClickNotifications'");
    view2131297829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNotifications();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioHomeScreenSetting = null;
    target.mRadioDistanceUnit = null;
    target.mRadioPressureUnit = null;
    target.mChangePassword = null;

    view2131297825.setOnClickListener(null);
    view2131297825 = null;
    view2131297827.setOnClickListener(null);
    view2131297827 = null;
    view2131297829.setOnClickListener(null);
    view2131297829 = null;
  }
}
