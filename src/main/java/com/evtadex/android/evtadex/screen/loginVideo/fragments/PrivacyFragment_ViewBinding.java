/*
 * Attaches a PrivacyFragment's back button and WebView fields to views found by id in the given
 * root, failing at once if either is missing or of another type. unbind nulls both fields and may
 * be called only once.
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

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  @UiThread
  public PrivacyFragment_ViewBinding(PrivacyFragment target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.signUpFragmentButtonBack, "field 'backButton'", ImageButton.class);
    // The WebView must exist under this id in the fragment's layout, or construction throws.
    target.webViewTerms = Utils.findRequiredViewAsType(source, R.id.web_view_privacy, "field 'webViewTerms'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyFragment target = this.target;
    // Guards against a second unbind, since the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.webViewTerms = null;
  }
}
