/*
 * Connects LocalGalleryActivity's four @BindView fields to their views. The constructor looks up
 * each id under the given root and casts it, and unbind clears the same fields. ButterKnife.bind
 * in onCreate creates this binding. findRequiredViewAsType fails when an id is missing or has the
 * wrong type, so the layout and the field types must agree.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LocalGalleryActivity_ViewBinding implements Unbinder {
  private LocalGalleryActivity target;

  @UiThread
  public LocalGalleryActivity_ViewBinding(LocalGalleryActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.media_selector_toolbar, "field 'toolbar'", Toolbar.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_media_selector, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalGalleryActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.confirmBtn = null;
    target.recyclerView = null;
  }
}
