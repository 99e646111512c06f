/*
 * Connects MainLogListView's three annotated fields to views in the inflated layout and later
 * disconnects them. The constructor looks up each id in source, failing if a view is missing or of
 * the wrong type, and stores it in target; unbind nulls those fields and the held target.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AllPostListDisplayRecyclerView;

public class MainLogListView_ViewBinding implements Unbinder {
  private MainLogListView target;

  @UiThread
  public MainLogListView_ViewBinding(MainLogListView target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.log_list_swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_all_log_list, "field 'postRecyclerView'", AllPostListDisplayRecyclerView.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLogListView target = this.target;
    // target is nulled just below, so only the first unbind succeeds and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.postRecyclerView = null;
    target.loadingImage = null;
  }
}
