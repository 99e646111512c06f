/*
 * Assigns InviteFriendFragment's three bound fields from its inflated layout and clears them on
 * unbind; the mask is taken as a plain View and both buttons are cast to RelativeLayout.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class InviteFriendFragment_ViewBinding implements Unbinder {
  private InviteFriendFragment target;

  @UiThread
  public InviteFriendFragment_ViewBinding(InviteFriendFragment target, View source) {
    this.target = target;

    // The lookup throws if an id is absent or its view has another type.
    target.inviteFriendMaskLayout = Utils.findRequiredView(source, R.id.invite_friend_mask_layout, "field 'inviteFriendMaskLayout'");
    target.buttonInviteViaFriend = Utils.findRequiredViewAsType(source, R.id.button_invite_via_email, "field 'buttonInviteViaFriend'", RelativeLayout.class);
    target.buttonInviteViaOther = Utils.findRequiredViewAsType(source, R.id.button_invite_via_other, "field 'buttonInviteViaOther'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendFragment target = this.target;
    // Unbinding twice throws because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteFriendMaskLayout = null;
    target.buttonInviteViaFriend = null;
    target.buttonInviteViaOther = null;
  }
}
