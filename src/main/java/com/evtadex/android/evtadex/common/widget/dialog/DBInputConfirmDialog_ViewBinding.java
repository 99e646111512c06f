/*
 * Links DBInputConfirmDialog's title, subtitle, text field and four button fields to the views
 * with matching ids, and clears them on unbind so the dialog holds no views afterwards.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DBInputConfirmDialog_ViewBinding implements Unbinder {
  private DBInputConfirmDialog target;

  @UiThread
  public DBInputConfirmDialog_ViewBinding(DBInputConfirmDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.edittextTitle = Utils.findRequiredViewAsType(source, R.id.dialog_edittext_title, "field 'edittextTitle'", TextView.class);
    // The text field is looked up as an EditText, so a view of another type under that id makes
    // the lookup throw, as does a missing view for any field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_edittext_msg, "field 'editText'", EditText.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.dialog_first_item, "field 'firstItem'", TextView.class);
    target.secondItem = Utils.findRequiredViewAsType(source, R.id.dialog_second_item, "field 'secondItem'", TextView.class);
    target.thirdItem = Utils.findRequiredViewAsType(source, R.id.dialog_third_item, "field 'thirdItem'", TextView.class);
    target.fourthItem = Utils.findRequiredViewAsType(source, R.id.dialog_fourth_item, "field 'fourthItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DBInputConfirmDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.edittextTitle = null;
    target.editText = null;
    target.firstItem = null;
    target.secondItem = null;
    target.thirdItem = null;
    target.fourthItem = null;
  }
}
