/*
 * ButterKnife binding that fills the fragment's two view fields, mainLogPreviewView from
 * main_discover_log and onlineRefreshBtn from online_refresh. Both are required lookups checked
 * against their view types. unbind nulls both fields and drops the fragment reference so the views
 * are no longer held.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  @UiThread
  public TrendingFragment_ViewBinding(TrendingFragment target, View source) {
    this.target = target;

    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.onlineRefreshBtn = Utils.findRequiredViewAsType(source, R.id.online_refresh, "field 'onlineRefreshBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first call and later calls
    // would have nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
    target.onlineRefreshBtn = null;
  }
}
