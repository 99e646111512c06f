/*
 * ButterKnife binding for InviteFriendInputEmailAdapter.ViewHolder. The constructor looks up the
 * background, text field and delete icon by id in the item view and assigns them to the holder's
 * fields, and unbind sets them back to null. findRequiredViewAsType fails when a view is missing
 * or has another type.
 */
package com.evtadex.android.evtadex.screen.main.connect.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class InviteFriendInputEmailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InviteFriendInputEmailAdapter.ViewHolder target;

  @UiThread
  public InviteFriendInputEmailAdapter$ViewHolder_ViewBinding(
      InviteFriendInputEmailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.emailBg = Utils.findRequiredViewAsType(source, R.id.invite_friend_input_email_bg, "field 'emailBg'", LinearLayout.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.invite_friend_input_email_text, "field 'emailEdit'", EditText.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.invite_friend_input_email_delete, "field 'deleteIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendInputEmailAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailBg = null;
    target.emailEdit = null;
    target.deleteIcon = null;
  }
}
