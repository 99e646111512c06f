/*
 * ButterKnife binding for DivePurposeLabelAdapter.ViewHolder. The constructor finds the required
 * Button by id, fails if the layout lacks it, and assigns it to btnTextName. unbind() clears the
 * field and the target reference.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DivePurposeLabelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DivePurposeLabelAdapter.ViewHolder target;

  @UiThread
  public DivePurposeLabelAdapter$ViewHolder_ViewBinding(DivePurposeLabelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.btnTextName = Utils.findRequiredViewAsType(source, R.id.item_button_text_name, "field 'btnTextName'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DivePurposeLabelAdapter.ViewHolder target = this.target;
    // Clearing target makes a second unbind() throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTextName = null;
  }
}
