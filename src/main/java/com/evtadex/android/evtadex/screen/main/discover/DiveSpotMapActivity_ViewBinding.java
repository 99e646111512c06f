/*
 * Connects DiveSpotMapActivity's toolbar field to the view with the toolbar id in its layout, and
 * clears it again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveSpotMapActivity_ViewBinding implements Unbinder {
  private DiveSpotMapActivity target;

  @UiThread
  public DiveSpotMapActivity_ViewBinding(DiveSpotMapActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no toolbar view or the view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveSpotMapActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
