/*
 * Connects a user row holder to its views. The constructor finds the required avatar icon and name
 * views by id and stores them in the holder. unbind clears both fields and releases the holder.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class MentionSelectAdapter$UserMentionViewHolder_ViewBinding implements Unbinder {
  private MentionSelectAdapter.UserMentionViewHolder target;

  @UiThread
  public MentionSelectAdapter$UserMentionViewHolder_ViewBinding(
      MentionSelectAdapter.UserMentionViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AccountAvatarIcon.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.mention_display, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentionSelectAdapter.UserMentionViewHolder target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.itemName = null;
  }
}
