/*
 * Looks up the separator header title view when the holder is constructed and releases it on
 * unbind, so the holder no longer holds the view.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SeparatorViewHolder_ViewBinding implements Unbinder {
  private SeparatorViewHolder target;

  @UiThread
  public SeparatorViewHolder_ViewBinding(SeparatorViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming headerTitle if the layout lacks the id or the view is not a
    // TextView.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.separator_header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeparatorViewHolder target = this.target;
    // A second unbind call throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
