/*
 * Binds a BannerView's carousel, its two title texts and its slider indicator to the views found
 * by id under the given root. unbind clears those fields again.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  @UiThread
  public BannerView_ViewBinding(BannerView target, View source) {
    this.target = target;

    // Required, typed lookups: a layout without one of these ids, or with another view class under
    // it, fails here with an IllegalStateException naming the field.
    target.bannersRecycleView = Utils.findRequiredViewAsType(source, R.id.banner_recycle_view, "field 'bannersRecycleView'", BannerGalleryRecycleView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'title'", TextView.class);
    target.majorTitle = Utils.findRequiredViewAsType(source, R.id.banner_major_title, "field 'majorTitle'", TextView.class);
    target.sliderIndicatorView = Utils.findRequiredViewAsType(source, R.id.banner_slider_indicator_block, "field 'sliderIndicatorView'", SliderIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerView target = this.target;
    // The first call clears target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannersRecycleView = null;
    target.title = null;
    target.majorTitle = null;
    target.sliderIndicatorView = null;
  }
}
