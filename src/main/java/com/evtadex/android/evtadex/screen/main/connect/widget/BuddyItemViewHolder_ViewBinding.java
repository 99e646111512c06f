/*
 * Fills BuddyItemViewHolder's annotated view fields from the views in a row layout and later
 * clears them. The constructor looks up each id under source and casts it, and
 * findRequiredViewAsType throws an exception naming the field when a view is missing or has the
 * wrong type. unbind nulls the same fields and drops the target.
 */
package com.evtadex.android.evtadex.screen.main.connect.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class BuddyItemViewHolder_ViewBinding implements Unbinder {
  private BuddyItemViewHolder target;

  @UiThread
  public BuddyItemViewHolder_ViewBinding(BuddyItemViewHolder target, View source) {
    this.target = target;

    target.buddyIcon = Utils.findRequiredViewAsType(source, R.id.buddy_icon, "field 'buddyIcon'", AccountAvatarIcon.class);
    target.buddyUserName = Utils.findRequiredViewAsType(source, R.id.buddy_user_name, "field 'buddyUserName'", TextView.class);
    target.buddyOrgCertificationTextView = Utils.findRequiredViewAsType(source, R.id.buddy_org_certification_text, "field 'buddyOrgCertificationTextView'", TextView.class);
    target.buddyVerifyStatus = Utils.findRequiredViewAsType(source, R.id.buddy_verify_status, "field 'buddyVerifyStatus'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.buddy_add_button, "field 'addButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyItemViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buddyIcon = null;
    target.buddyUserName = null;
    target.buddyOrgCertificationTextView = null;
    target.buddyVerifyStatus = null;
    target.addButton = null;
  }
}
