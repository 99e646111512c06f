/*
 * Connects a GroupFeedFragment's log preview and empty view fields to views in its inflated
 * layout, and clears them on unbind. The fields stay null until the constructor runs, and they are
 * null again after unbind.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class GroupFeedFragment_ViewBinding implements Unbinder {
  private GroupFeedFragment target;

  @UiThread
  public GroupFeedFragment_ViewBinding(GroupFeedFragment target, View source) {
    this.target = target;

    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFeedFragment target = this.target;
    // Only the first unbind succeeds, because it nulls target; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
    target.emptyView = null;
  }
}
