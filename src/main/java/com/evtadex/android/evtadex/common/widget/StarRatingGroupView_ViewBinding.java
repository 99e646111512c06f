/*
 * Binds the five star checkboxes into the view's stars list. unbind clears that list and the held
 * target, and throws if it is called again.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class StarRatingGroupView_ViewBinding implements Unbinder {
  private StarRatingGroupView target;

  @UiThread
  public StarRatingGroupView_ViewBinding(StarRatingGroupView target, View source) {
    this.target = target;

    // Each lookup is required and must be a CheckBox. The list order makes star1 index 0, so
    // setCountStarsOn lights stars starting from star1.
    target.stars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRatingGroupView target = this.target;
    // A repeat unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stars = null;
  }
}
