/*
 * Links a GroupInviteBuddyListAdapter.ViewHolder to its row layout. The constructor finds six
 * views in the inflated row by id, checks and casts each one to its type, and puts it into the
 * matching holder field; unbind sets them all back to null. The holder reference exists so that
 * unbind can reach it, and clearing it allows only one unbind per binding.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class GroupInviteBuddyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupInviteBuddyListAdapter.ViewHolder holder;

  @UiThread
  public GroupInviteBuddyListAdapter$ViewHolder_ViewBinding(GroupInviteBuddyListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Any id not found in source, or bound to a view of another type, makes the lookup throw; the
    // quoted string names the field in that message.
    holder.memberBlock = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_block, "field 'memberBlock'", RelativeLayout.class);
    holder.memberAvatarIcon = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_avatar, "field 'memberAvatarIcon'", AccountAvatarIcon.class);
    holder.memberName = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_name, "field 'memberName'", TextView.class);
    holder.memberOrgCertification = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_desc, "field 'memberOrgCertification'", TextView.class);
    holder.memberVerifyStatus = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_verify_status, "field 'memberVerifyStatus'", ImageView.class);
    holder.memberCheckedView = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_checkImage, "field 'memberCheckedView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupInviteBuddyListAdapter.ViewHolder holder = this.holder;
    // Reached when unbind is called again after an earlier call cleared the holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.memberBlock = null;
    holder.memberAvatarIcon = null;
    holder.memberName = null;
    holder.memberOrgCertification = null;
    holder.memberVerifyStatus = null;
    holder.memberCheckedView = null;
  }
}
