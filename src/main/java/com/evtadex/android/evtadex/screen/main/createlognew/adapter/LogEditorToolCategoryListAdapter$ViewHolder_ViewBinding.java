/*
 * ButterKnife binding for LogEditorToolCategoryListAdapter.ViewHolder. The constructor finds the
 * required RelativeLayout block and TextView by id, checks their types, and assigns them to
 * optionBlock and optionView, failing if either is absent. unbind() nulls both fields and then the
 * target reference.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LogEditorToolCategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogEditorToolCategoryListAdapter.ViewHolder target;

  @UiThread
  public LogEditorToolCategoryListAdapter$ViewHolder_ViewBinding(LogEditorToolCategoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.optionBlock = Utils.findRequiredViewAsType(source, R.id.item_edit_log_tool_category_drop_selector_block, "field 'optionBlock'", RelativeLayout.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.item_edit_log_tool_category_drop_selector_text, "field 'optionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogEditorToolCategoryListAdapter.ViewHolder target = this.target;
    // Because target is cleared on the first unbind(), any second call ends in an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionBlock = null;
    target.optionView = null;
  }
}
