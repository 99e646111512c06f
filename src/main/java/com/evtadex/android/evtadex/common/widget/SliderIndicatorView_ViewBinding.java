/*
 * Binds the seven indicator image views, found by id in source, into the view's sliderIndicators
 * list. unbind clears that list and the held target, and throws if it is called a second time.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SliderIndicatorView_ViewBinding implements Unbinder {
  private SliderIndicatorView target;

  @UiThread
  public SliderIndicatorView_ViewBinding(SliderIndicatorView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one that is not an ImageView fails here
    // instead of later. The list keeps the id order, which is the index order the view relies on.
    target.sliderIndicators = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator1, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator2, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator3, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator4, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator5, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator6, "field 'sliderIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator7, "field 'sliderIndicators'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderIndicatorView target = this.target;
    // target is nulled just below, so a second unbind call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sliderIndicators = null;
  }
}
