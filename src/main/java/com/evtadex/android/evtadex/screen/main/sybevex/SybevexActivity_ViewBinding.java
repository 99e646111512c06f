/*
 * Sets SybevexActivity's toolbar and title fields from the views under source, throwing an
 * exception if either id is missing or has another type. unbind nulls both fields and may run only
 * once: a second call throws IllegalStateException because target is already null.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SybevexActivity_ViewBinding implements Unbinder {
  private SybevexActivity target;

  @UiThread
  public SybevexActivity_ViewBinding(SybevexActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.sybevex_activity_toolbar_title, "field 'toolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolBarTitle = null;
  }
}
