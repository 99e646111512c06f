/*
 * Binds a ShortBioFragment to its layout. It assigns the full-bio text view and attaches a
 * debounced click listener to the back button that calls onClickBackButton. The button view is
 * kept in a field so unbind can detach that listener.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ShortBioFragment_ViewBinding implements Unbinder {
  private ShortBioFragment target;

  private View backButtonView;

  @UiThread
  public ShortBioFragment_ViewBinding(final ShortBioFragment target, View source) {
    this.target = target;

    View view;
    target.mShortBioFull = Utils.findRequiredViewAsType(source, R.id.item_user_profile_short_bio_full, "field 'mShortBioFull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.short_bio_full_back, "method 'onClickBackButton'");
    backButtonView = view;
    // The debouncing listener ignores a click that comes right after another one, so quick
    // repeated taps do not cause several back presses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortBioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShortBioFull = null;

    // Clearing the listener drops the anonymous class's reference to the fragment, which it
    // captured through the final target parameter.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
