/*
 * Looks up the avatar, name and job-title views of a StaffViewHolder by id and writes them into
 * its fields; unbind nulls them once. Missing ids or wrong view types make the constructor throw.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class StaffViewHolder_ViewBinding implements Unbinder {
  private StaffViewHolder target;

  @UiThread
  public StaffViewHolder_ViewBinding(StaffViewHolder target, View source) {
    this.target = target;
    target.staffAvatar = Utils.findRequiredViewAsType(source, R.id.entity_staff_avatar, "field 'staffAvatar'".toString(), AccountAvatarIcon.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.entity_staff_user_name, "field 'staffName'".toString(), TextView.class);
    target.staffJobTitle = Utils.findRequiredViewAsType(source, R.id.entity_staff_job_title, "field 'staffJobTitle'".toString(), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffViewHolder target = this.target;
    // target is cleared just below, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.staffAvatar = null;
    target.staffName = null;
    target.staffJobTitle = null;
  }
}
