/*
 * Copies the content box and its counter view out of an inflated item view into an
 * EditTextViewHolder's fields, and clears them again on unbind.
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

public class FeedbackAdapter$EditTextViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.EditTextViewHolder target;

  @UiThread
  public FeedbackAdapter$EditTextViewHolder_ViewBinding(FeedbackAdapter.EditTextViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the quoted field text in
    // the message.
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEditText'", EditText.class);
    target.contentIndicatorText = Utils.findRequiredViewAsType(source, R.id.content_counter_indicator, "field 'contentIndicatorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.EditTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.contentEditText = null;
    target.contentIndicatorText = null;
  }
}
