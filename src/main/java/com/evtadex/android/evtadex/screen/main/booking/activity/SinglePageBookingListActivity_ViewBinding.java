/*
 * Assigns SinglePageBookingListActivity's back button field from the given root view, failing if
 * that id is absent or not an ImageView; unbind nulls it and throws if called again after
 * clearing.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SinglePageBookingListActivity_ViewBinding implements Unbinder {
  private SinglePageBookingListActivity target;

  @UiThread
  public SinglePageBookingListActivity_ViewBinding(SinglePageBookingListActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised for a missing view.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_back, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePageBookingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
  }
}
