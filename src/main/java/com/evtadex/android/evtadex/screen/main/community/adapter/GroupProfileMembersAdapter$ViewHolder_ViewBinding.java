/*
 * Connects a member list row's holder to its avatar, name, certification text and verify-status
 * icon by ID when the holder is built, and clears them on unbind. findRequiredViewAsType throws if
 * any of the four views is missing or has the wrong type. unbind works once; target is nulled
 * before the fields, so a second call throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class GroupProfileMembersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupProfileMembersAdapter.ViewHolder target;

  @UiThread
  public GroupProfileMembersAdapter$ViewHolder_ViewBinding(GroupProfileMembersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.memberAvatarIcon = Utils.findRequiredViewAsType(source, R.id.item_group_profile_member_list_avatar, "field 'memberAvatarIcon'", AccountAvatarIcon.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.item_group_profile_member_list_name, "field 'memberName'", TextView.class);
    target.memberOrgCertification = Utils.findRequiredViewAsType(source, R.id.item_group_profile_member_list_desc, "field 'memberOrgCertification'", TextView.class);
    target.memeberVerifyStatus = Utils.findRequiredViewAsType(source, R.id.item_group_profile_member_list_verify_status, "field 'memeberVerifyStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProfileMembersAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatarIcon = null;
    target.memberName = null;
    target.memberOrgCertification = null;
    target.memeberVerifyStatus = null;
  }
}
