/*
 * Binds LogSearchViewActivity's toolbar and title fields to views found in the given root,
 * throwing if either ID is missing or has another type, and clears both fields on unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LogSearchViewActivity_ViewBinding implements Unbinder {
  private LogSearchViewActivity target;

  @UiThread
  public LogSearchViewActivity_ViewBinding(LogSearchViewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSearchViewActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolBarTitle = null;
  }
}
