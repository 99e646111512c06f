/*
 * Connects MsgView's @BindView fields to views in the inflated layout. ButterKnife.bind in
 * MsgView.initViews locates this class and runs its constructor, and unbind clears the fields
 * again.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public class MsgView_ViewBinding implements Unbinder {
  private MsgView target;

  @UiThread
  public MsgView_ViewBinding(MsgView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails the bind with an
    // exception that names the field. Every layout MsgView inflates must therefore contain all
    // eight ids.
    target.mainLinearContainer = Utils.findRequiredViewAsType(source, R.id.main_message_container, "field 'mainLinearContainer'", LinearLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.im_msg_error, "field 'ivError'", AppCompatImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.im_msg_time, "field 'tvTime'", AppCompatTextView.class);
    target.linearContainer = Utils.findRequiredViewAsType(source, R.id.im_msg_container, "field 'linearContainer'", LinearLayout.class);
    target.sendingIndicator = Utils.findRequiredViewAsType(source, R.id.im_msg_sending, "field 'sendingIndicator'", ProgressBar.class);
    target.ivSeen = Utils.findRequiredViewAsType(source, R.id.im_msg_seen, "field 'ivSeen'", ImageView.class);
    target.userAvatarIcon = Utils.findRequiredViewAsType(source, R.id.im_user_avatar, "field 'userAvatarIcon'", AccountAvatarIcon.class);
    target.organizationAvatarIcon = Utils.findRequiredViewAsType(source, R.id.im_organization_avatar, "field 'organizationAvatarIcon'", OrganizationAvatarIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgView target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the row no longer holds references to its views.
    target.mainLinearContainer = null;
    target.ivError = null;
    target.tvTime = null;
    target.linearContainer = null;
    target.sendingIndicator = null;
    target.ivSeen = null;
    target.userAvatarIcon = null;
    target.organizationAvatarIcon = null;
  }
}
