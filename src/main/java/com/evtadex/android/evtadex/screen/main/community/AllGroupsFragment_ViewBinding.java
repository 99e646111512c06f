/*
 * A ButterKnife binding that sets the fragment's DiveGroupDisplayView field from its layout id and
 * clears it on unbind.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.community.widget.DiveGroupDisplayView;

public class AllGroupsFragment_ViewBinding implements Unbinder {
  private AllGroupsFragment target;

  @UiThread
  public AllGroupsFragment_ViewBinding(AllGroupsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a DiveGroupDisplayView.
    target.diveGroupDisplayView = Utils.findRequiredViewAsType(source, R.id.dive_group_display_view, "field 'diveGroupDisplayView'", DiveGroupDisplayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGroupsFragment target = this.target;
    // A second unbind call fails, because target is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diveGroupDisplayView = null;
  }
}
