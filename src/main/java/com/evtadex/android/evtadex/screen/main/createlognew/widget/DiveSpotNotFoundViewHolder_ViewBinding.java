/*
 * Connects a DiveSpotNotFoundViewHolder to its layout: the constructor finds the create-info text
 * view by id and stores it on the holder, and unbind clears that reference again.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveSpotNotFoundViewHolder_ViewBinding implements Unbinder {
  private DiveSpotNotFoundViewHolder target;

  @UiThread
  public DiveSpotNotFoundViewHolder_ViewBinding(DiveSpotNotFoundViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an AppCompatTextView.
    target.createInfo = Utils.findRequiredViewAsType(source, R.id.create_info, "field 'createInfo'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveSpotNotFoundViewHolder target = this.target;
    // Unbinding works only once; the target is cleared next, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createInfo = null;
  }
}
