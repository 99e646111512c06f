/*
 * Connects the label holder's container and text fields to views inside a given item view. It
 * fails if either id is missing or has the wrong type, and it clears both on unbind, which throws
 * if called a second time.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SimpleLabelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleLabelAdapter.ViewHolder target;

  @UiThread
  public SimpleLabelAdapter$ViewHolder_ViewBinding(SimpleLabelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.labelContainer = Utils.findRequiredViewAsType(source, R.id.item_label_container, "field 'labelContainer'", LinearLayout.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.item_label_name, "field 'labelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleLabelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above rejects any repeat call.
    this.target = null;

    target.labelContainer = null;
    target.labelName = null;
  }
}
