/*
 * Binds the app bar, collapsing toolbar, toolbar and log preview view of a LogsFeedFragment by
 * looking each one up by id in the given root view and storing it in the fragment's fields.
 * unbind() nulls all four fields and the stored fragment, so the views can be released after the
 * fragment's view is destroyed.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class LogsFeedFragment_ViewBinding implements Unbinder {
  private LogsFeedFragment target;

  @UiThread
  public LogsFeedFragment_ViewBinding(LogsFeedFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all four.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.dive_spot_log_feed_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.dive_spot_log_feed_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dive_spot_log_feed_toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.dive_spot_log_feed, "field 'mainLogPreviewView'", MainLogPreviewView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogsFeedFragment target = this.target;
    // target is cleared on the first unbind(), so a repeated call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.mainLogPreviewView = null;
  }
}
