/*
 * Connects the fragment's four annotated view fields to an inflated layout and releases them
 * again. The constructor looks up each id in the source view and assigns the cast result to the
 * target's field. unbind nulls the same fields and forgets the target.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.ProgressView;

public class SybevexFwUpdateFragment_ViewBinding implements Unbinder {
  private SybevexFwUpdateFragment target;

  @UiThread
  public SybevexFwUpdateFragment_ViewBinding(SybevexFwUpdateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has a different type,
    // so a layout change surfaces at binding time.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fragment_fw_update_progress_view, "field 'progressView'", ProgressView.class);
    target.progressHint = Utils.findRequiredViewAsType(source, R.id.fragment_fw_update_progress_text, "field 'progressHint'", TextView.class);
    target.middleHint = Utils.findRequiredViewAsType(source, R.id.fragment_fw_update_middle_hint, "field 'middleHint'", TextView.class);
    target.bottomHint = Utils.findRequiredViewAsType(source, R.id.fragment_fw_update_bottom_hint, "field 'bottomHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexFwUpdateFragment target = this.target;
    // A second unbind finds target already cleared and throws, so unbinding works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.progressHint = null;
    target.middleHint = null;
    target.bottomHint = null;
  }
}
