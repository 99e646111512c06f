/*
 * Connects CreateLogActivity's four annotated view fields to views in an inflated layout and later
 * clears them. The constructor looks up each view by id in source and casts it to the field's
 * type. unbind sets the same fields to null and may run only once.
 */
package com.evtadex.android.evtadex.screen.main.logdraft;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;
import com.google.android.material.tabs.TabLayout;

public class CreateLogActivity_ViewBinding implements Unbinder {
  private CreateLogActivity target;

  @UiThread
  public CreateLogActivity_ViewBinding(CreateLogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field if the id is missing or
    // the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", AutoResizeTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.create_dive_log_main_pager, "field 'mMainViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.tabLayout = null;
    target.mMainViewPager = null;
  }
}
