/*
 * Copies the back button and terms WebView out of an inflated view into a TermsFragment's fields,
 * and nulls them again on unbind.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  @UiThread
  public TermsFragment_ViewBinding(TermsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is only used in that error message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.signUpFragmentButtonBack, "field 'backButton'", ImageButton.class);
    target.webViewTerms = Utils.findRequiredViewAsType(source, R.id.web_view_terms_and_conditions, "field 'webViewTerms'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsFragment target = this.target;
    // Unbind works once: clearing target first makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.webViewTerms = null;
  }
}
