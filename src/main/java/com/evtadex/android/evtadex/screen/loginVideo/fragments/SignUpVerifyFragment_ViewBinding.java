/*
 * Connects the verification fragment's ten view fields to their layout views by id and clears them
 * again. The constructor fills each field from the inflated root, so it has to run before the
 * fragment's listener setup reads those fields. unbind nulls the target reference and every field,
 * and a second unbind throws.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

public class SignUpVerifyFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what the state check in unbind tests.
   */
  private SignUpVerifyFragment target;

  @UiThread
  public SignUpVerifyFragment_ViewBinding(SignUpVerifyFragment target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these calls does not matter. Every one of them
    // throws if its id is missing or the view has another class.
    target.inputGroup = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_input_group, "field 'inputGroup'", LinearLayout.class);
    target.codeInput1 = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_input_1, "field 'codeInput1'", EditText.class);
    target.codeInput2 = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_input_2, "field 'codeInput2'", EditText.class);
    target.codeInput3 = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_input_3, "field 'codeInput3'", EditText.class);
    target.codeInput4 = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_input_4, "field 'codeInput4'", EditText.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_status_text, "field 'statusText'", TextView.class);
    // Both action links are AutoResizeTextView, so the layout views with these ids must be of that
    // class or binding throws.
    target.resendEmailBtn = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_resend, "field 'resendEmailBtn'", AutoResizeTextView.class);
    target.changeEmailBtn = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_change, "field 'changeEmailBtn'", AutoResizeTextView.class);
    target.sentText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_sent_text, "field 'sentText'", TextView.class);
    target.skipText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_verify_skip_text, "field 'skipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpVerifyFragment target = this.target;
    // For example, when unbind is called twice, the first call nulls target and the second throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the fragment no longer holds its views.
    target.inputGroup = null;
    target.codeInput1 = null;
    target.codeInput2 = null;
    target.codeInput3 = null;
    target.codeInput4 = null;
    target.statusText = null;
    target.resendEmailBtn = null;
    target.changeEmailBtn = null;
    target.sentText = null;
    target.skipText = null;
  }
}
