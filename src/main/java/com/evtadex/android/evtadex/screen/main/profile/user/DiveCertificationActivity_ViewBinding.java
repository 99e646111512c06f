/*
 * Binds the toolbar and its title view into DiveCertificationActivity and nulls them on unbind;
 * each lookup fails at once, naming the field, if the layout lacks the id or the view has the
 * wrong type.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveCertificationActivity_ViewBinding implements Unbinder {
  private DiveCertificationActivity target;

  @UiThread
  public DiveCertificationActivity_ViewBinding(DiveCertificationActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveCertificationActivity target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
  }
}
