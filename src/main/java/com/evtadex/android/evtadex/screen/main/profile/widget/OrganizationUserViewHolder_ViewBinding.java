/*
 * Looks up the four views an OrganizationUserViewHolder displays by id in its row view and stores
 * them in the holder's fields; unbind nulls them again. All four ids must be present with matching
 * types or the constructor throws, and unbind may run only once.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class OrganizationUserViewHolder_ViewBinding implements Unbinder {
  private OrganizationUserViewHolder target;

  @UiThread
  public OrganizationUserViewHolder_ViewBinding(OrganizationUserViewHolder target, View source) {
    this.target = target;
    target.staffAvatar = Utils.findRequiredViewAsType(source, R.id.entity_staff_avatar, "field 'staffAvatar'".toString(), AccountAvatarIcon.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.entity_staff_user_name, "field 'staffName'".toString(), TextView.class);
    target.staffJobTitle = Utils.findRequiredViewAsType(source, R.id.entity_staff_job_title, "field 'staffJobTitle'".toString(), TextView.class);
    target.staffVerifyStatus = Utils.findRequiredViewAsType(source, R.id.entity_staff_verify_status, "field 'staffVerifyStatus'".toString(), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationUserViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.staffAvatar = null;
    target.staffName = null;
    target.staffJobTitle = null;
    target.staffVerifyStatus = null;
  }
}
