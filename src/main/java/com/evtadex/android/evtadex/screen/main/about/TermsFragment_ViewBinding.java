/*
 * Binds TermsFragment's web view field to the view with the terms id in the given layout, failing
 * if that view is missing or not a WebView; unbind nulls the field again.
 */
package com.evtadex.android.evtadex.screen.main.about;

import android.view.View;
import android.webkit.WebView;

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

    target.mWebViewTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.web_view_terms_and_conditions, "field 'mWebViewTermsAndConditions'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewTermsAndConditions = null;
  }
}
