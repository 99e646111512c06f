/*
 * Connects a DiveSpotNameViewHolder to its layout: the constructor looks up the name text view in
 * the given root view and stores it on the holder, and unbind later clears that reference.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveSpotNameViewHolder_ViewBinding implements Unbinder {
  private DiveSpotNameViewHolder target;

  @UiThread
  public DiveSpotNameViewHolder_ViewBinding(DiveSpotNameViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or the view is not an
    // AppCompatTextView, so binding fails at once rather than leaving the field null.
    target.mDiveSpotName = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_name, "field 'mDiveSpotName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveSpotNameViewHolder target = this.target;
    // Unbinding works only once: the target is cleared on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiveSpotName = null;
  }
}
