/*
 * Wires the submitted screen's OK button to FeedbackSubmittedActivity.onClickSubmittedButtonOk and
 * undoes that in unbind, which may run only once.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FeedbackSubmittedActivity_ViewBinding implements Unbinder {
  private FeedbackSubmittedActivity target;

  private View submittedButtonView;

  @UiThread
  public FeedbackSubmittedActivity_ViewBinding(final FeedbackSubmittedActivity target,
      View source) {
    this.target = target;

    View view;
    // No field is set; the view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.feedback_submitted_button, "method 'onClickSubmittedButtonOk'");
    submittedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmittedButtonOk();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    submittedButtonView.setOnClickListener(null);
    submittedButtonView = null;
  }
}
