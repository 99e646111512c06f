/*
 * Fills the seven view fields of a BaseLogEditToolCategoryView from a root view, and clears them
 * again in unbind(). Every lookup is required: a missing id or a view of the wrong type makes the
 * constructor fail, with the quoted field name in the message. No listeners are attached here; the
 * widget attaches its own in bindListeners().
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BaseLogEditToolCategoryView_ViewBinding implements Unbinder {
  private BaseLogEditToolCategoryView target;

  @UiThread
  public BaseLogEditToolCategoryView_ViewBinding(BaseLogEditToolCategoryView target, View source) {
    this.target = target;

    target.row = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_display_block, "field 'row'", RelativeLayout.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_icon, "field 'categoryIcon'", ImageView.class);
    target.selectedBtn = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_select_btn, "field 'selectedBtn'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_title, "field 'titleView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_value, "field 'valueView'", EditText.class);
    // Not cast, because the widget calls only View methods on bottomLine.
    target.bottomLine = Utils.findRequiredView(source, R.id.widget_edit_log_tool_category_bottom_line, "field 'bottomLine'");
    target.unitView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_unit, "field 'unitView'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLogEditToolCategoryView target = this.target;
    // this.target is nulled next, so unbind() works once and throws on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, the widget's style methods and bindListeners() would find null fields, so
    // none of them may run once the widget is unbound.
    target.row = null;
    target.categoryIcon = null;
    target.selectedBtn = null;
    target.titleView = null;
    target.valueView = null;
    target.bottomLine = null;
    target.unitView = null;
  }
}
