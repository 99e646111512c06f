/*
 * Connects UserGridGalleryFragment's grid, swipe layout and two empty-state containers to views in
 * the inflated fragment layout. Every lookup is required, so a missing id or a wrong view type
 * fails at bind time instead of leaving a null field. unbind nulls all four fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class UserGridGalleryFragment_ViewBinding implements Unbinder {
  private UserGridGalleryFragment target;

  @UiThread
  public UserGridGalleryFragment_ViewBinding(UserGridGalleryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.grid_media_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.myEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_my, "field 'myEmptyView'", LinearLayout.class);
    target.otherEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_other, "field 'otherEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGridGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later unbind call fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.myEmptyView = null;
    target.otherEmptyView = null;
  }
}
