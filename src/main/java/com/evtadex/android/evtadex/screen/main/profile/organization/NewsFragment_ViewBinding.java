/*
 * Binds NewsFragment's empty-state view and feed view from its layout, failing on any missing id,
 * and nulls both fields on a single unbind().
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_entity_feed, "field 'mainLogPreviewView'", MainLogPreviewView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind() throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.mainLogPreviewView = null;
  }
}
