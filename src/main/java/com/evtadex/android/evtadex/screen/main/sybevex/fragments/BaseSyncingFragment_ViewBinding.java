/*
 * Binds BaseSyncingFragment's five views: it finds each one by id in the inflated layout, assigns
 * it to the matching protected field, and clears those fields again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseSyncingFragment_ViewBinding implements Unbinder {
  private BaseSyncingFragment fragment;

  @UiThread
  public BaseSyncingFragment_ViewBinding(BaseSyncingFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    fragment.topProgressBar = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress_bar, "field 'topProgressBar'", ProgressBar.class);
    fragment.diveComputerBg = Utils.findRequiredViewAsType(source, R.id.sybevex_sybevex_body, "field 'diveComputerBg'", SimpleDraweeView.class);
    fragment.progressText = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress, "field 'progressText'", TextView.class);
    fragment.progressCircle = Utils.findRequiredViewAsType(source, R.id.sybevex_syncing_progress_bar_circle, "field 'progressCircle'", ProgressBar.class);
    fragment.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSyncingFragment target = fragment;
    // A second unbind throws, because the first call clears the fragment reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    // Nulling the fields drops the references to the views, so the fragment no longer holds the
    // destroyed view hierarchy.
    target.topProgressBar = null;
    target.diveComputerBg = null;
    target.progressText = null;
    target.progressCircle = null;
    target.loadingView = null;
  }
}
