/*
 * Assigns BookingOrderingActivity's toolbar back button and title fields from the given root view,
 * failing on a missing or mistyped view, and unbind clears both fields once.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BookingOrderingActivity_ViewBinding implements Unbinder {
  private BookingOrderingActivity target;

  @UiThread
  public BookingOrderingActivity_ViewBinding(BookingOrderingActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_back, "field 'backButton'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingOrderingActivity target = this.target;
    // target doubles as the cleared flag, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
  }
}
