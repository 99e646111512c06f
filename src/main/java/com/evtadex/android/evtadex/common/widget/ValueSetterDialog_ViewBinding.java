/*
 * Binds the dialog's views by id into its fields and sends touches on the empty background view to
 * onTouchBackground, whose result decides whether the touch is consumed. unbind nulls those
 * fields, removes the touch listener, drops the held view and target, and throws if it is called a
 * second time.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ValueSetterDialog_ViewBinding implements Unbinder {
  private ValueSetterDialog target;

  private View emptyBackground;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ValueSetterDialog_ViewBinding(final ValueSetterDialog target, View source) {
    this.target = target;

    // Plain View lookup with no type check, since the field is a View.
    target.scrolledBackground = Utils.findRequiredView(source, R.id.scrolled_background, "field 'scrolledBackground'");
    target.attributeIcon = Utils.findRequiredViewAsType(source, R.id.setter_attribute_icon, "field 'attributeIcon'", ImageView.class);
    target.attributeTitle = Utils.findRequiredViewAsType(source, R.id.setter_attribute_title, "field 'attributeTitle'", TextView.class);
    target.currentText = Utils.findRequiredViewAsType(source, R.id.setter_current_text, "field 'currentText'", TextView.class);
    target.maxText = Utils.findRequiredViewAsType(source, R.id.max_setter_tip_text, "field 'maxText'", TextView.class);
    target.minText = Utils.findRequiredViewAsType(source, R.id.min_setter_tip_text, "field 'minText'", TextView.class);
    View view;
    // The description names the bound method so a missing view is reported against it.
    view = Utils.findRequiredView(source, R.id.empty_background, "method 'onTouchBackground'");
    // Kept so unbind can detach the listener from this view.
    emptyBackground = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // target is final so this anonymous listener can call into the dialog.
        return target.onTouchBackground(event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValueSetterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrolledBackground = null;
    target.attributeIcon = null;
    target.attributeTitle = null;
    target.currentText = null;
    target.maxText = null;
    target.minText = null;

    // Removing the listener stops the view from calling the dialog once the fields are cleared.
    emptyBackground.setOnTouchListener(null);
    emptyBackground = null;
  }
}
