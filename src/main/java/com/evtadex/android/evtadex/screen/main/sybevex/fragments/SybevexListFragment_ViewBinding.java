/*
 * Finds the list, the rescan block and the rescan text view by id in the inflated layout and
 * assigns them to SybevexListFragment's fields. unbind nulls them.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SybevexListFragment_ViewBinding implements Unbinder {
  private SybevexListFragment target;

  @UiThread
  public SybevexListFragment_ViewBinding(SybevexListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not of the given class. The
    // quoted text names the field in that error.
    target.scanList = Utils.findRequiredViewAsType(source, R.id.sybevex_list_listview, "field 'scanList'", ListView.class);
    target.reScanBlock = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_rescan_block, "field 'reScanBlock'", RelativeLayout.class);
    target.reScan = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_rescan, "field 'reScan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexListFragment target = this.target;
    // unbind may run only once. The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanList = null;
    target.reScanBlock = null;
    target.reScan = null;
  }
}
