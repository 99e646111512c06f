/*
 * Generated ButterKnife binding that assigns LiveFragment's two view fields from the inflated
 * layout and clears them on unbind.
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

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or its view has another class, so a faulty layout fails at
    // bind time.
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.onlineRefreshBtn = Utils.findRequiredViewAsType(source, R.id.online_refresh, "field 'onlineRefreshBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
    target.onlineRefreshBtn = null;
  }
}
