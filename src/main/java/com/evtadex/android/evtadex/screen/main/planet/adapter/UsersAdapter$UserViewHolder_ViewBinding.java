/*
 * Connects the user holder's avatar field to the avatar view inside a given item view. It fails if
 * the id is missing or holds another type, and it clears the field on unbind, which throws if
 * called twice.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class UsersAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UsersAdapter.UserViewHolder target;

  @UiThread
  public UsersAdapter$UserViewHolder_ViewBinding(UsersAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.item_buddy, "field 'avatarIcon'", AccountAvatarIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIcon = null;
  }
}
