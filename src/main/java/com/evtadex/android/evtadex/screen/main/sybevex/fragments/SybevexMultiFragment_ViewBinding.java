/*
 * Fills the listView field of a SybevexMultiFragment with the SwipeMenuListView found by id, and
 * sets it back to null on unbind. A second unbind throws, because the target is cleared first.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView.SwipeMenuListView;

/**
 * Binds the swipe list of a SybevexMultiFragment and clears it on unbind.
 */
public class SybevexMultiFragment_ViewBinding implements Unbinder {
  private SybevexMultiFragment target;

  @UiThread
  public SybevexMultiFragment_ViewBinding(SybevexMultiFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a SwipeMenuListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.sybevex_multi_list, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexMultiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
