/*
 * Binds CommunityFragment's views for ButterKnife: the constructor finds each view by id in the
 * inflated layout and stores it in the matching fragment field. The lookups throw when a view is
 * missing or has the wrong type, and unbind nulls every field again.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.google.android.material.tabs.TabLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so the bindings cannot be cleared twice.
   */
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // findRequiredView only checks that the view exists; the AsType variant also casts it, and the
    // string names the field in the error message.
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mMainViewPager'", ViewPager.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'searchBtn'", ImageView.class);
    target.createGroupBtn = Utils.findRequiredViewAsType(source, R.id.button_create_group, "field 'createGroupBtn'", ImageView.class);
    target.mMainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mMainTab'", TabLayout.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close_search, "field 'buttonClose'", Button.class);
    target.searchGroup = Utils.findRequiredView(source, R.id.search_group, "field 'searchGroup'");
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'editTextSearch'", EditText.class);
    target.createGroupView = Utils.findRequiredView(source, R.id.creat_group_view, "field 'createGroupView'");
    target.buttonSearchClear = Utils.findRequiredViewAsType(source, R.id.button_search_clear, "field 'buttonSearchClear'", Button.class);
    target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.spinner_sort, "field 'spinnerSort'", Spinner.class);
    target.sortView = Utils.findRequiredView(source, R.id.sort_view, "field 'sortView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's references to the old view hierarchy.
    target.mMainViewPager = null;
    target.searchBtn = null;
    target.createGroupBtn = null;
    target.mMainTab = null;
    target.buttonClose = null;
    target.searchGroup = null;
    target.editTextSearch = null;
    target.createGroupView = null;
    target.buttonSearchClear = null;
    target.spinnerSort = null;
    target.sortView = null;
  }
}
