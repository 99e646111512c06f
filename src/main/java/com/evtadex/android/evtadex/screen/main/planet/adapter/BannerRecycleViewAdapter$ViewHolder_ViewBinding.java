/*
 * Connects a banner ViewHolder to its item layout. Construction finds media_display in the item
 * view and stores it in the holder's imageView, failing when the view is missing or of another
 * type. unbind clears that field.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerRecycleViewAdapter.ViewHolder target;

  @UiThread
  public BannerRecycleViewAdapter$ViewHolder_ViewBinding(BannerRecycleViewAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_display, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerRecycleViewAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
