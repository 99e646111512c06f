/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor looks up each view by
 * id, casts it, stores it in the fragment's fields and routes submit clicks to onClickSubmit.
 * unbind reverses all of that. A binding can be cleared only once, and a second unbind throws.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View viewSubmit;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.edtOriPassword = Utils.findRequiredViewAsType(source, R.id.app_setting_change_password_original, "field 'edtOriPassword'", EditText.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.app_setting_change_password_new, "field 'edtNewPassword'", EditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.app_setting_change_password_confirm, "field 'edtConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.app_setting_change_password_submit, "field 'btnSubmit' and method 'onClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.app_setting_change_password_submit, "field 'btnSubmit'", Button.class);
    // Kept so that unbind can remove the click listener.
    viewSubmit = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOriPassword = null;
    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
    target.btnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
