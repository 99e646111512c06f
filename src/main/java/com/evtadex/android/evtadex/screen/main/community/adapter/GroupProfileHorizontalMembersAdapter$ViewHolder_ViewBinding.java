/*
 * Connects a horizontal member row's holder to its avatar and two name views by ID when the holder
 * is built, and clears those fields on unbind. findRequiredViewAsType throws if a view is missing
 * or has the wrong type. unbind may run only once: it nulls target first, so a second call throws
 * IllegalStateException.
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

public class GroupProfileHorizontalMembersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupProfileHorizontalMembersAdapter.ViewHolder target;

  @UiThread
  public GroupProfileHorizontalMembersAdapter$ViewHolder_ViewBinding(
      GroupProfileHorizontalMembersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_avatar, "field 'memberAvatar'", AccountAvatarIcon.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_first_name, "field 'firstName'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.item_group_create_member_last_name, "field 'lastName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProfileHorizontalMembersAdapter.ViewHolder target = this.target;
    // Guards against a double unbind; target is cleared before the holder's fields, so only the
    // first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatar = null;
    target.firstName = null;
    target.lastName = null;
  }
}
