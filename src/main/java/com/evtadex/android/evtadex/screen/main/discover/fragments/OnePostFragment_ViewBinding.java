/*
 * Connects OnePostFragment's mainLogPreviewView field to the view with id main_discover_log. The
 * constructor finds that view in source, failing if it is missing or of the wrong type. unbind
 * clears the field.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class OnePostFragment_ViewBinding implements Unbinder {
  private OnePostFragment target;

  @UiThread
  public OnePostFragment_ViewBinding(OnePostFragment target, View source) {
    this.target = target;

    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnePostFragment target = this.target;
    // target is cleared below, so calling unbind a second time throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
  }
}
