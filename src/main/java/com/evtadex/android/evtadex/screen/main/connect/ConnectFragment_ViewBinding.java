/*
 * Connects ConnectFragment's annotated fields to views in its inflated layout. The constructor
 * looks up each id under source, casting where a type is given, and assigns it to the fragment;
 * unbind nulls the same fields so the fragment holds no views afterwards.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SideBar;

public class ConnectFragment_ViewBinding implements Unbinder {
  private ConnectFragment target;

  /**
   * A missing id or a view of the wrong type makes the lookup throw, so the layout must contain
   * all six views.
   */
  @UiThread
  public ConnectFragment_ViewBinding(ConnectFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.buddyRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_buddy_list, "field 'buddyRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", LottieAnimationView.class);
    target.sideBarAlphabet = Utils.findRequiredViewAsType(source, R.id.sideBarAlphabet, "field 'sideBarAlphabet'", SideBar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refreshLayout = null;
    target.buddyRecyclerView = null;
    target.loadingView = null;
    target.sideBarAlphabet = null;
    target.emptyView = null;
  }
}
