/*
 * Binds seventeen view fields of the sign-up and log-in fragment to views found by id in its
 * layout, and clears them on unbind. The constructor must run after the layout has been inflated
 * under source, because every lookup is required. unbind runs only once and leaves each listed
 * field null, so the fragment holds none of these views afterwards.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SignUpLogInFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value afterwards marks the bindings as
   * cleared.
   */
  private SignUpLogInFragment target;

  @UiThread
  public SignUpLogInFragment_ViewBinding(SignUpLogInFragment target, View source) {
    // Stored before the lookups so that unbind can later reach the fragment whose fields are
    // written here.
    this.target = target;

    // Each call searches the view tree under source for the id, checks that the view has the given
    // class and casts it. A missing or mistyped view throws with the quoted field text in the
    // message, so a layout edit that drops or renames one of these ids fails at bind time rather
    // than later.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sign_up_scroller, "field 'scrollView'", ScrollView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.signUpFragmentButtonBack, "field 'buttonBack'", ImageButton.class);
    target.rlFacebookContainer = Utils.findRequiredViewAsType(source, R.id.rlFacebookContainer, "field 'rlFacebookContainer'", RelativeLayout.class);
    target.buttonLogInFacebook = Utils.findRequiredViewAsType(source, R.id.buttonLogInFacebook, "field 'buttonLogInFacebook'", Button.class);
    target.buttonSignUp = Utils.findRequiredViewAsType(source, R.id.buttonSignUp, "field 'buttonSignUp'", Button.class);
    target.buttonSkip = Utils.findRequiredViewAsType(source, R.id.buttonSkip, "field 'buttonSkip'", Button.class);
    target.editTextUserName = Utils.findRequiredViewAsType(source, R.id.editTextUserName, "field 'editTextUserName'", EditText.class);
    target.editTextUserNameError = Utils.findRequiredViewAsType(source, R.id.editTextUserNameError, "field 'editTextUserNameError'", TextView.class);
    // The email field is an AutoCompleteTextView, unlike the plain EditText fields around it, so
    // the layout view with this id must be of that class.
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", AutoCompleteTextView.class);
    target.editTextEmailError = Utils.findRequiredViewAsType(source, R.id.editTextEmailError, "field 'editTextEmailError'", TextView.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.editTextPasswordError = Utils.findRequiredViewAsType(source, R.id.editTextPasswordError, "field 'editTextPasswordError'", TextView.class);
    target.textViewSignUpTitle = Utils.findRequiredViewAsType(source, R.id.textViewSignUpTitle, "field 'textViewSignUpTitle'", TextView.class);
    // The field name and the id name differ here (textViewHint versus text_hint), so a rename has
    // to keep both sides in step.
    target.textViewHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textViewHint'", TextView.class);
    target.textViewTerms2 = Utils.findRequiredViewAsType(source, R.id.textTerms2, "field 'textViewTerms2'", TextView.class);
    target.accountInfoTitle = Utils.findRequiredViewAsType(source, R.id.signUpAccountInfoTitle, "field 'accountInfoTitle'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.signInImageViewLogo, "field 'logoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after the member reference has been
    // nulled.
    SignUpLogInFragment target = this.target;
    // A second unbind fails here. For example, bind, unbind, unbind throws on the last call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the fragment outlive its view hierarchy without keeping those views
    // reachable through these fields.
    target.scrollView = null;
    target.buttonBack = null;
    target.rlFacebookContainer = null;
    target.buttonLogInFacebook = null;
    target.buttonSignUp = null;
    target.buttonSkip = null;
    target.editTextUserName = null;
    target.editTextUserNameError = null;
    target.editTextEmail = null;
    target.editTextEmailError = null;
    target.editTextPassword = null;
    target.editTextPasswordError = null;
    target.textViewSignUpTitle = null;
    target.textViewHint = null;
    target.textViewTerms2 = null;
    target.accountInfoTitle = null;
    target.logoView = null;
  }
}
