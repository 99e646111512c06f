/*
 * Connects MainTinyPostView's three annotated view fields to their views by id when
 * ButterKnife.bind runs in setupViews, and clears them again in unbind. findRequiredViewAsType
 * throws, naming the field, if a view is missing or has the wrong type.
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

public class MainTinyPostView_ViewBinding implements Unbinder {
  private MainTinyPostView target;

  @UiThread
  public MainTinyPostView_ViewBinding(MainTinyPostView target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.post_swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.tiny_post_collection, "field 'postRecyclerView'", AllPostTinyRecyclerView.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTinyPostView target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.postRecyclerView = null;
    target.loadingImage = null;
  }
}
