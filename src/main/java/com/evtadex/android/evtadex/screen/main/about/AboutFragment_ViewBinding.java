/*
 * Connects an AboutFragment to its inflated layout: the constructor finds each required view by
 * id, casts it and stores it in the fragment's fields, and wires the guideline container's clicks
 * to onClickGuideline. unbind reverses this by nulling those fields and detaching the click
 * listener, and may run only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AboutFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View guidelineView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // the message.
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.about_version_container, "field 'mActionContainer'", LinearLayout.class);
    target.mTextViewVersion = Utils.findRequiredViewAsType(source, R.id.about_version_primary_text, "field 'mTextViewVersion'", TextView.class);
    target.mTextViewLastUpdate = Utils.findRequiredViewAsType(source, R.id.about_version_secondary_text, "field 'mTextViewLastUpdate'", TextView.class);
    target.mTermsAndConditionContainer = Utils.findRequiredViewAsType(source, R.id.about_terms_and_condition_container, "field 'mTermsAndConditionContainer'", LinearLayout.class);
    target.mWhatsNew = Utils.findRequiredViewAsType(source, R.id.about_whats_new_container, "field 'mWhatsNew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.about_guideline_container, "method 'onClickGuideline'");
    guidelineView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps do not stack up calls to onClickGuideline.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGuideline(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionContainer = null;
    target.mTextViewVersion = null;
    target.mTextViewLastUpdate = null;
    target.mTermsAndConditionContainer = null;
    target.mWhatsNew = null;

    guidelineView.setOnClickListener(null);
    guidelineView = null;
  }
}
