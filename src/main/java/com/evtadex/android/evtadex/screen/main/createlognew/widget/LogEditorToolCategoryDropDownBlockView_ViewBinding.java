/*
 * Binds the brand/model block and its two auto-complete fields of
 * LogEditorToolCategoryDropDownBlockView to views in the inflated source, and releases them on
 * unbind. The superclass binding runs first in the constructor, so inherited fields are bound
 * before these three. On unbind the order is reversed: these fields are cleared, then
 * super.unbind() clears the inherited ones.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LogEditorToolCategoryDropDownBlockView_ViewBinding extends BaseLogEditToolCategoryView_ViewBinding {
  private LogEditorToolCategoryDropDownBlockView target;

  @UiThread
  public LogEditorToolCategoryDropDownBlockView_ViewBinding(
      LogEditorToolCategoryDropDownBlockView target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception that names the quoted field if the id is missing from
    // the source layout or the view has another type.
    target.brandAndModelBlock = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_drop_text_block, "field 'brandAndModelBlock'", RelativeLayout.class);
    target.brandView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_first_value, "field 'brandView'", AutoCompleteTextView.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_second_value, "field 'modelView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    LogEditorToolCategoryDropDownBlockView target = this.target;
    // A second unbind call throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandAndModelBlock = null;
    target.brandView = null;
    target.modelView = null;

    super.unbind();
  }
}
