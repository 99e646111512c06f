/*
 * Connects the scan fragment's seven annotated view fields to the views of an inflated layout and
 * later clears them. The constructor looks up each view by id and casts it, failing if a required
 * view is absent or of another type; unbind nulls the same fields and may run only once.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SybevexScanFragment_ViewBinding implements Unbinder {
  private SybevexScanFragment target;

  @UiThread
  public SybevexScanFragment_ViewBinding(SybevexScanFragment target, View source) {
    this.target = target;

    target.sybevexAnim = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_anim, "field 'sybevexAnim'", SimpleDraweeView.class);
    target.countdownBlock = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_countdown_block, "field 'countdownBlock'", LinearLayout.class);
    target.sybevexTimerText = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_countdown_text, "field 'sybevexTimerText'", TextView.class);
    target.topProgressBar = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress_bar, "field 'topProgressBar'", ProgressBar.class);
    target.reScanBlock = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_rescan_block, "field 'reScanBlock'", RelativeLayout.class);
    target.reScan = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_rescan, "field 'reScan'", TextView.class);
    target.scanTip = Utils.findRequiredViewAsType(source, R.id.sybevex_scan_tip, "field 'scanTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before the fields, so a second call finds null and throws; afterwards the
    // fragment's view fields stay null until bound again.
    SybevexScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sybevexAnim = null;
    target.countdownBlock = null;
    target.sybevexTimerText = null;
    target.topProgressBar = null;
    target.reScanBlock = null;
    target.reScan = null;
    target.scanTip = null;
  }
}
