/*
 * Connects a FollowListFragment to its inflated layout. The constructor finds the toolbar, the
 * loading image and the follow list by id and stores them in the fragment's fields, and unbind
 * clears those fields once.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FollowListFragment_ViewBinding implements Unbinder {
  private FollowListFragment target;

  @UiThread
  public FollowListFragment_ViewBinding(FollowListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source lacks the id or the view found
    // has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.follow_list_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.follow_list_loading, "field 'mLoading'", ImageView.class);
    target.mFollowRecyclerView = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'mFollowRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLoading = null;
    target.mFollowRecyclerView = null;
  }
}
