/*
 * Binds the date label of a header row into TimeBarViewHolder.timeTextView and clears it on
 * unbind. A second unbind throws IllegalStateException because the stored target is already null.
 */
package com.evtadex.android.evtadex.screen.main.notifications.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class NotificationAdapter$TimeBarViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.TimeBarViewHolder target;

  @UiThread
  public NotificationAdapter$TimeBarViewHolder_ViewBinding(NotificationAdapter.TimeBarViewHolder target,
      View source) {
    this.target = target;

    // A layout without timeTextView makes this lookup fail while the holder is being built.
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.TimeBarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTextView = null;
  }
}
