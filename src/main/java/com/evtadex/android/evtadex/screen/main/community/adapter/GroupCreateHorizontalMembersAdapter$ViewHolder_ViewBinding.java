/*
 * Attaches a GroupCreateHorizontalMembersAdapter.ViewHolder to its row: the constructor finds the
 * avatar and both name views by id and stores them in the holder, and unbind sets them back to
 * null. The stored target is cleared on unbind, so a second call throws instead of passing
 * silently.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class GroupCreateHorizontalMembersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupCreateHorizontalMembersAdapter.ViewHolder target;

  @UiThread
  public GroupCreateHorizontalMembersAdapter$ViewHolder_ViewBinding(
      GroupCreateHorizontalMembersAdapter.ViewHolder target, View source) {
    this.target = target;

    // A view that is absent from source or has the wrong type makes the lookup throw, with the
    // quoted field name in the message.
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_avatar, "field 'memberAvatar'", AccountAvatarIcon.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_first_name, "field 'firstName'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_last_name, "field 'lastName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupCreateHorizontalMembersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatar = null;
    target.firstName = null;
    target.lastName = null;
  }
}
