/*
 * Binds the three required child views of MainLogPreviewView (the swipe refresh layout, the post
 * list and the loading image) from the inflated source view into the target's fields; unbind()
 * sets them back to null.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MainLogPreviewView_ViewBinding implements Unbinder {
  private MainLogPreviewView target;

  @UiThread
  public MainLogPreviewView_ViewBinding(MainLogPreviewView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or its view has the wrong type. The quoted
    // string names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discover_swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.discover_main_recycler_view, "field 'postRecyclerView'", AllPostDisplayRecyclerView.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLogPreviewView target = this.target;
    // Only the first unbind() succeeds. A second call throws, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.postRecyclerView = null;
    target.loadingImage = null;
  }
}
