/*
 * ButterKnife binding for the loading row: the constructor looks up the required Lottie view by id
 * and assigns it to the holder, and unbind drops that reference.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;

public class LoadingItemView_ViewBinding implements Unbinder {
  private LoadingItemView target;

  @UiThread
  public LoadingItemView_ViewBinding(LoadingItemView target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingItemView target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
  }
}
