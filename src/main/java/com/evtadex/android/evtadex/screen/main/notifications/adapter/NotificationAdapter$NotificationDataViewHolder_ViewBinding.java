/*
 * Binds the views of one notification row into the fields of a
 * NotificationAdapter.NotificationDataViewHolder, and clears those fields again on unbind. The
 * constructor looks each id up inside the inflated row and stores the result in the matching
 * holder field. It runs on the UI thread and must finish before the holder reads any of those
 * fields. unbind may be called once per binding; a second call throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.notifications.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class NotificationAdapter$NotificationDataViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private NotificationAdapter.NotificationDataViewHolder target;

  @UiThread
  public NotificationAdapter$NotificationDataViewHolder_ViewBinding(NotificationAdapter.NotificationDataViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails, naming the field in its message, when the id is absent, so every id
    // here must exist in item_notification_list. The row and the unread marker stay plain View;
    // the rest are cast to the declared class.
    target.notificaitonRow = Utils.findRequiredView(source, R.id.notifictionRow, "field 'notificaitonRow'");
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AccountAvatarIcon.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewNotifMessage = Utils.findRequiredViewAsType(source, R.id.textViewNotifMessage, "field 'textViewNotifMessage'", TextView.class);
    target.textViewTimeAgo = Utils.findRequiredViewAsType(source, R.id.textViewTimeAgo, "field 'textViewTimeAgo'", TextView.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.buttonAccept, "field 'buttonAccept'", TextView.class);
    target.buttonRemove = Utils.findRequiredViewAsType(source, R.id.buttonRemove, "field 'buttonRemove'", TextView.class);
    target.unreadReminder = Utils.findRequiredView(source, R.id.unread_reminder, "field 'unreadReminder'");
    target.instructorSignStatusText = Utils.findRequiredViewAsType(source, R.id.instructor_sign_status_text, "field 'instructorSignStatusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.NotificationDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call throws instead of
    // clearing again.
    this.target = null;

    target.notificaitonRow = null;
    target.userIcon = null;
    target.textViewName = null;
    target.textViewNotifMessage = null;
    target.textViewTimeAgo = null;
    target.buttonAccept = null;
    target.buttonRemove = null;
    target.unreadReminder = null;
    target.instructorSignStatusText = null;
  }
}
