/*
 * Attaches MainSearchFragment's view fields and click handlers to views found in an inflated
 * layout, and unbind detaches them again. The constructor looks up each view by id and stores the
 * search field, clear button, tab layout and pager on the fragment. It also keeps the two
 * clickable views so their listeners can be removed later.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.google.android.material.tabs.TabLayout;

public class MainSearchFragment_ViewBinding implements Unbinder {
  private MainSearchFragment target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View viewClearButton;

  private View viewCancelButton;

  @UiThread
  public MainSearchFragment_ViewBinding(final MainSearchFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the layout has no view with this
    // id.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.dive_spot_search_bar, "field 'searchEditText'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", AppCompatTextView.class);
    viewClearButton = view;
    // The debounced listener drops a click that arrives before an earlier one has been handled, so
    // a double tap clears or cancels only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mainTabLayout'", TabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainViewPager'", InterruptibleViewPager.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClickCancel'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the fragment holds no views after its view is gone.
    target.searchEditText = null;
    target.clearButton = null;
    target.mainTabLayout = null;
    target.mainViewPager = null;

    viewClearButton.setOnClickListener(null);
    viewClearButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
