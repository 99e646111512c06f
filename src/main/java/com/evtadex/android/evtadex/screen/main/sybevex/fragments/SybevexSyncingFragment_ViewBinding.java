/*
 * Fills the syncing fragment's two progress bars and its progress text from the layout by id, each
 * as a required view of the stated type, and clears the same three fields in unbind.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SybevexSyncingFragment_ViewBinding implements Unbinder {
  private SybevexSyncingFragment target;

  /**
   * The target type is the abstract base, so any instance of a subclass can be passed in.
   */
  @UiThread
  public SybevexSyncingFragment_ViewBinding(SybevexSyncingFragment target, View source) {
    this.target = target;

    target.topProgressBar = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress_bar, "field 'topProgressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress, "field 'progressText'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress_bar_circle, "field 'progressCircle'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexSyncingFragment target = this.target;
    // Throws on a second call, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topProgressBar = null;
    target.progressText = null;
    target.progressCircle = null;
  }
}
