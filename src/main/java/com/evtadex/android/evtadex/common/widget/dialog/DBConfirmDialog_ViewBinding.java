/*
 * Connects DBConfirmDialog's title and four button fields to the views with matching ids inside a
 * given view, and clears those fields again on unbind.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DBConfirmDialog_ViewBinding implements Unbinder {
  private DBConfirmDialog target;

  @UiThread
  public DBConfirmDialog_ViewBinding(DBConfirmDialog target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is missing or the view is not
    // a TextView, naming the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.dialog_first_item, "field 'firstItem'", TextView.class);
    target.secondItem = Utils.findRequiredViewAsType(source, R.id.dialog_second_item, "field 'secondItem'", TextView.class);
    target.thirdItem = Utils.findRequiredViewAsType(source, R.id.dialog_third_item, "field 'thirdItem'", TextView.class);
    target.fourthItem = Utils.findRequiredViewAsType(source, R.id.dialog_fourth_item, "field 'fourthItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DBConfirmDialog target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.firstItem = null;
    target.secondItem = null;
    target.thirdItem = null;
    target.fourthItem = null;
  }
}
