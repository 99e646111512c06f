/*
 * Generated ButterKnife binding that fills DiveLogsFragment's two view fields from the inflated
 * layout and clears them again on unbind.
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

public class DiveLogsFragment_ViewBinding implements Unbinder {
  private DiveLogsFragment target;

  @UiThread
  public DiveLogsFragment_ViewBinding(DiveLogsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking either view fails at bind time.
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.onlineRefreshBtn = Utils.findRequiredViewAsType(source, R.id.online_refresh, "field 'onlineRefreshBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveLogsFragment target = this.target;
    // unbind works once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
    target.onlineRefreshBtn = null;
  }
}
