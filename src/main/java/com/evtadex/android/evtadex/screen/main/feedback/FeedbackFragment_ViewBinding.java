/*
 * Binds FeedbackFragment's views from the inflated layout and forwards clicks on the pick and send
 * views to the fragment's handlers. The constructor fills the fragment's fields, and unbind clears
 * them and the click listeners; unbind works only once.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View pickAttachmentView;

  private View sendReportView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when an id is missing from the layout, so the layout must contain all
    // three views.
    target.mainFeedbackRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_feedback_recyclerview, "field 'mainFeedbackRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.main_feedback_action_pick, "field 'mIvFeedbackPickAttachment' and method 'onClickPickAttachment'");
    target.mIvFeedbackPickAttachment = Utils.castView(view, R.id.main_feedback_action_pick, "field 'mIvFeedbackPickAttachment'", ImageView.class);
    pickAttachmentView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPickAttachment();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_feedback_send_report, "field 'mBtnFeedbackSendReport' and method 'onClickSendReport'");
    target.mBtnFeedbackSendReport = Utils.castView(view, R.id.main_feedback_send_report, "field 'mBtnFeedbackSendReport'", Button.class);
    sendReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second call throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFeedbackRecyclerView = null;
    target.mIvFeedbackPickAttachment = null;
    target.mBtnFeedbackSendReport = null;

    // The views are kept so their listeners can be removed here, which drops the listeners'
    // references to the fragment.
    pickAttachmentView.setOnClickListener(null);
    pickAttachmentView = null;
    sendReportView.setOnClickListener(null);
    sendReportView = null;
  }
}
