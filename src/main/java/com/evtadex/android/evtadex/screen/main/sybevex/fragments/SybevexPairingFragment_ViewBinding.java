/*
 * Finds the device image and progress bar by id and stores them in a SybevexPairingFragment.
 * unbind nulls both fields and the target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the progress bar and device image of a SybevexPairingFragment, and clears them on unbind.
 */
public class SybevexPairingFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and its null value is what the check in unbind detects.
   */
  private SybevexPairingFragment target;

  @UiThread
  public SybevexPairingFragment_ViewBinding(SybevexPairingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another class.
    target.diveComputerBg = Utils.findRequiredViewAsType(source, R.id.sybevex_pairing_sync_anim, "field 'diveComputerBg'", SimpleDraweeView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sybevex_pairing_progress_bar_top, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexPairingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diveComputerBg = null;
    target.progressBar = null;
  }
}
