/*
 * Connects ReportActivity's spinner, text box, counter and post button fields to views in the
 * activity layout. Clicks on button_post go to onClickSendReport and clicks on button_back go to
 * doBack. unbind reverses all of it: the fields become null and both click listeners are removed.
 */
package com.evtadex.android.evtadex.screen.main.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View postButtonView;

  private View backButtonView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.reportSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_report, "field 'reportSpinner'", Spinner.class);
    target.editTextReport = Utils.findRequiredViewAsType(source, R.id.edit_text_report, "field 'editTextReport'", EditText.class);
    target.countWordsTextView = Utils.findRequiredViewAsType(source, R.id.count_words_text_view, "field 'countWordsTextView'", TextView.class);
    View view;
    // The post view is looked up once and serves both the buttonPost field and the click handler,
    // so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.button_post, "field 'buttonPost' and method 'onClickSendReport'");
    target.buttonPost = Utils.castView(view, R.id.button_post, "field 'buttonPost'", Button.class);
    postButtonView = view;
    // DebouncingOnClickListener drops taps that arrive before its reset runs on the main thread,
    // so a fast double tap on post normally triggers onClickSendReport only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendReport();
      }
    });
    // The back button has a handler but no field, so backButtonView is held only to remove the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'doBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportSpinner = null;
    target.editTextReport = null;
    target.countWordsTextView = null;
    target.buttonPost = null;

    // Removing the listeners stops a late click from reaching a target that unbind has already
    // detached.
    postButtonView.setOnClickListener(null);
    postButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
