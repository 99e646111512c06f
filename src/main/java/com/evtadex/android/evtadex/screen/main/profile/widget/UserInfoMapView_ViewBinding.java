/*
 * Assigns UserInfoMapView's userProfileMap field from the imageViewMap view at construction and
 * clears it on unbind; ButterKnife.bind in UserInfoMapView.init reaches this class.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoMapView_ViewBinding implements Unbinder {
  private UserInfoMapView target;

  @UiThread
  public UserInfoMapView_ViewBinding(UserInfoMapView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a SimpleDraweeView, so the layout must
    // contain one.
    target.userProfileMap = Utils.findRequiredViewAsType(source, R.id.imageViewMap, "field 'userProfileMap'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoMapView target = this.target;
    // A second unbind is rejected because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfileMap = null;
  }
}
