/*
 * Connects a GroupAddMemberListAdapter.ViewHolder to its row layout. The constructor looks up six
 * views in the inflated row by id, casts each one to its type and stores it in the matching holder
 * field, and unbind later clears those fields. The holder is kept only so that unbind can reach
 * it, and unbind may run at most once per binding, after the constructor.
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

public class GroupAddMemberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupAddMemberListAdapter.ViewHolder holder;

  @UiThread
  public GroupAddMemberListAdapter$ViewHolder_ViewBinding(GroupAddMemberListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    holder.memberBlock = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_block, "field 'memberBlock'", RelativeLayout.class);
    holder.memberAvatarIcon = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_avatar, "field 'memberAvatarIcon'", AccountAvatarIcon.class);
    holder.memberName = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_name, "field 'memberName'", TextView.class);
    holder.memberOrgCertification = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_desc, "field 'memberOrgCertification'", TextView.class);
    holder.memeberVerifyStatus = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_verify_status, "field 'memeberVerifyStatus'", ImageView.class);
    holder.memberCheckedView = Utils.findRequiredViewAsType(source, R.id.item_group_add_member_list_checkImage, "field 'memberCheckedView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupAddMemberListAdapter.ViewHolder holder = this.holder;
    // A second unbind call ends up here, because the first call set the stored holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.memberBlock = null;
    holder.memberAvatarIcon = null;
    holder.memberName = null;
    holder.memberOrgCertification = null;
    holder.memeberVerifyStatus = null;
    holder.memberCheckedView = null;
  }
}
