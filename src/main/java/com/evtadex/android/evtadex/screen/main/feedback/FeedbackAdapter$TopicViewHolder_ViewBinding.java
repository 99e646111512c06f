/*
 * Binds the topic spinner of an inflated item view to a TopicViewHolder and nulls it on unbind.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FeedbackAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.TopicViewHolder target;

  @UiThread
  public FeedbackAdapter$TopicViewHolder_ViewBinding(FeedbackAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a Spinner.
    target.mSpinnerFeedback = Utils.findRequiredViewAsType(source, R.id.spinner_feedback, "field 'mSpinnerFeedback'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field means only the first unbind succeeds.
    this.target = null;

    target.mSpinnerFeedback = null;
  }
}
