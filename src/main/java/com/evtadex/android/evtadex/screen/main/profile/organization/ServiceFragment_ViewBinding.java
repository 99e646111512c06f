/*
 * Attaches the empty view, the service list and the loading animation of a ServiceFragment layout
 * to its fields, and clears those fields again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  @UiThread
  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    // emptyView is bound as a plain View, since ServiceFragment only calls findViewById and
    // setVisibility on it.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.entity_service, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    // A second unbind throws here, so the release happens only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.recyclerView = null;
    target.loading = null;
  }
}
