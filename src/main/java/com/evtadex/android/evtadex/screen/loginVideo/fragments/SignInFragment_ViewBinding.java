/*
 * Connects the sign-in fragment's view fields to views in its inflated layout and clears them
 * again. The constructor looks up each view by resource id under the given root, casts it to the
 * field's type and stores it in the fragment. unbind drops the fragment reference first and then
 * nulls every field.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private SignInFragment target;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    // This is a required lookup: a missing id or a view of another class makes it throw with the
    // quoted field name in the message, rather than leave the field null.
    target.bannerGalleryRecycleView = Utils.findRequiredViewAsType(source, R.id.onboard_intro_gallery, "field 'bannerGalleryRecycleView'", BannerGalleryRecycleView.class);
    target.buttonSkip = Utils.findRequiredViewAsType(source, R.id.sign_in_button_skip, "field 'buttonSkip'", AppCompatButton.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_login, "field 'buttonLogin'", AppCompatButton.class);
    target.buttonSignUpWithEmail = Utils.findRequiredViewAsType(source, R.id.sing_in_tv_sign_up_with_email, "field 'buttonSignUpWithEmail'", AppCompatButton.class);
    target.buttonSignInFacebook = Utils.findRequiredViewAsType(source, R.id.sign_in_btn_sign_in_facebook, "field 'buttonSignInFacebook'", AppCompatButton.class);
    target.sliderIndicatorView = Utils.findRequiredViewAsType(source, R.id.sign_in_slider_indicator, "field 'sliderIndicatorView'", SliderIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // For example, after bind, unbind, unbind, the last call throws here because the first call
    // already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerGalleryRecycleView = null;
    target.buttonSkip = null;
    target.buttonLogin = null;
    target.buttonSignUpWithEmail = null;
    target.buttonSignInFacebook = null;
    target.sliderIndicatorView = null;
  }
}
