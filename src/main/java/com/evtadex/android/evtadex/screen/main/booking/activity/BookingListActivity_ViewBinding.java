/*
 * Assigns BookingListActivity's back button, tab layout and pager fields from the given root view,
 * each lookup failing if its id is absent or has the wrong type; unbind nulls all three fields and
 * throws if the binding was already cleared.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.google.android.material.tabs.TabLayout;

public class BookingListActivity_ViewBinding implements Unbinder {
  private BookingListActivity target;

  @UiThread
  public BookingListActivity_ViewBinding(BookingListActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_back, "field 'backButton'", ImageView.class);
    target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mainTabLayout'", TabLayout.class);
    // The pager is looked up as InterruptibleViewPager, so a plain ViewPager with this id would
    // fail the type check.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainViewPager'", InterruptibleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.mainTabLayout = null;
    target.mainViewPager = null;
  }
}
