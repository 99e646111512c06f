/*
 * Fills the fragment's annotated view fields and wires its four click handlers to views found in
 * the inflated layout, and undoes all of this in unbind. Each lookup throws if its id is missing,
 * and the description string names the field or method in that message.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class TagLocationSearchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TagLocationSearchFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View clearView;
  private View cancelView;
  private View backView;
  private View actionView;

  @UiThread
  public TagLocationSearchFragment_ViewBinding(final TagLocationSearchFragment target, View source) {
    this.target = target;

    View view;
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.dive_spot_search_bar, "field 'searchEditText'", AppCompatEditText.class);
    target.searchResultRecycler = Utils.findRequiredViewAsType(source, R.id.recylcler_search_result, "field 'searchResultRecycler'", RecyclerView.class);
    target.gpsHintGroup = Utils.findRequiredView(source, R.id.gps_hint_group, "field 'gpsHintGroup'");
    view = Utils.findRequiredView(source, R.id.search_bar_cancel_container, "method 'onCancelClick'");
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_bar_clear, "method 'onSearchBarClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBarClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_toolbar_action, "method 'onToolBarActionClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_toolbar_back, "method 'onToolBarBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagLocationSearchFragment target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners means the views no longer point back to the fragment after
    // unbinding.
    target.searchEditText = null;
    target.searchResultRecycler = null;
    target.gpsHintGroup = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
