/*
 * Binds a WhoDiveHereFragment's toolbar, toolbar title, buddy list and loading image to the views
 * found by id under the given root. unbind clears those four fields again.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.WhoDiveHereRecyclerView;

public class WhoDiveHereFragment_ViewBinding implements Unbinder {
  private WhoDiveHereFragment target;

  @UiThread
  public WhoDiveHereFragment_ViewBinding(WhoDiveHereFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a view of another class fails at bind
    // time with an IllegalStateException naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_toolbar_title, "field 'title'", TextView.class);
    target.rvBuddies = Utils.findRequiredViewAsType(source, R.id.fragment_who_dive_here_buddy_list, "field 'rvBuddies'", WhoDiveHereRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoDiveHereFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.rvBuddies = null;
    target.loadingView = null;
  }
}
