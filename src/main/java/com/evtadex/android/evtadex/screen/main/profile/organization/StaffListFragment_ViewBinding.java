/*
 * Binds StaffListFragment's toolbar, spinner and list fields to views found by id in the inflated
 * layout, and nulls them again on unbind. A missing view or a view of the wrong type makes
 * ButterKnife throw while binding.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class StaffListFragment_ViewBinding implements Unbinder {
  private StaffListFragment target;

  @UiThread
  public StaffListFragment_ViewBinding(StaffListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.follow_list_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.follow_list_loading, "field 'mLoading'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.entity_staff, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffListFragment target = this.target;
    // Unbinding is one-shot: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLoading = null;
    target.mRecyclerView = null;
  }
}
