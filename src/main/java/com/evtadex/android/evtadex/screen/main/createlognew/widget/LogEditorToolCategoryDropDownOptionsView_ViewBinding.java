/*
 * Binds the option block container and the option RecyclerView of
 * LogEditorToolCategoryDropDownOptionsView, after the base binding has bound the inherited views.
 * unbind clears these two fields and then delegates to the base binding, so each layer releases
 * only what it bound.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LogEditorToolCategoryDropDownOptionsView_ViewBinding extends BaseLogEditToolCategoryView_ViewBinding {
  private LogEditorToolCategoryDropDownOptionsView target;

  @UiThread
  public LogEditorToolCategoryDropDownOptionsView_ViewBinding(
      LogEditorToolCategoryDropDownOptionsView target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or wrong view type fails here with an exception naming the field.
    target.blockView = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_block, "field 'blockView'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.widget_edit_log_tool_category_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LogEditorToolCategoryDropDownOptionsView target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockView = null;
    target.list = null;

    super.unbind();
  }
}
