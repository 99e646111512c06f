/*
 * Fills the activity's loadingView field from the given view and clears it again on unbind;
 * ButterKnife.bind in the activity's onCreate creates this binder.
 */
package com.evtadex.android.evtadex.screen.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ImmersiveMediaListActivity_ViewBinding implements Unbinder {
  private ImmersiveMediaListActivity target;

  @UiThread
  public ImmersiveMediaListActivity_ViewBinding(ImmersiveMediaListActivity target, View source) {
    this.target = target;

    // Throws if bg_loading is missing or is not an ImageView, so a layout mismatch shows up at
    // bind time.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveMediaListActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
