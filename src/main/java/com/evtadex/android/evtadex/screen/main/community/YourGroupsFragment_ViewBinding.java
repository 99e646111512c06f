/*
 * Fills YourGroupsFragment's four view fields from the given root and fails if an id is missing or
 * a view has the wrong type. hint_layout is taken as a plain View, and the other three are cast to
 * their declared types. No click handlers are bound here, since the fragment sets its own in
 * setupListeners. unbind nulls the fields and drops the target.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.community.widget.DiveGroupDisplayView;

public class YourGroupsFragment_ViewBinding implements Unbinder {
  private YourGroupsFragment target;

  @UiThread
  public YourGroupsFragment_ViewBinding(YourGroupsFragment target, View source) {
    this.target = target;

    target.diveGroupDisplayView = Utils.findRequiredViewAsType(source, R.id.dive_group_display_view, "field 'diveGroupDisplayView'", DiveGroupDisplayView.class);
    target.hintLayout = Utils.findRequiredView(source, R.id.hint_layout, "field 'hintLayout'");
    target.buttonCreate = Utils.findRequiredViewAsType(source, R.id.button_create, "field 'buttonCreate'", Button.class);
    target.buttonExplore = Utils.findRequiredViewAsType(source, R.id.button_explore, "field 'buttonExplore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YourGroupsFragment target = this.target;
    // Because the target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diveGroupDisplayView = null;
    target.hintLayout = null;
    target.buttonCreate = null;
    target.buttonExplore = null;
  }
}
