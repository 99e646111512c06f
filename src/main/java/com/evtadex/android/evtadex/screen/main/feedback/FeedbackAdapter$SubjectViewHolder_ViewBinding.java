/*
 * Looks up the subject box and its counter view in an inflated item view for a SubjectViewHolder,
 * and drops both references on unbind.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FeedbackAdapter$SubjectViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.SubjectViewHolder target;

  @UiThread
  public FeedbackAdapter$SubjectViewHolder_ViewBinding(FeedbackAdapter.SubjectViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: a layout lacking either id, or holding a view of another type
    // there, fails the constructor.
    target.subjectEditText = Utils.findRequiredViewAsType(source, R.id.subject_edit, "field 'subjectEditText'", EditText.class);
    target.subjectIndicatorText = Utils.findRequiredViewAsType(source, R.id.subject_counter_indicator, "field 'subjectIndicatorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.SubjectViewHolder target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectEditText = null;
    target.subjectIndicatorText = null;
  }
}
