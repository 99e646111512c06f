/*
 * Finds the buddy avatar view by id for the holder and releases it on unbind. A missing id or
 * wrong type makes the lookup throw, and a second unbind throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class LogStoryBuddiesAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private LogStoryBuddiesAdapter.UserViewHolder target;

  @UiThread
  public LogStoryBuddiesAdapter$UserViewHolder_ViewBinding(LogStoryBuddiesAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.item_buddy, "field 'avatarIcon'", AccountAvatarIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogStoryBuddiesAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIcon = null;
  }
}
