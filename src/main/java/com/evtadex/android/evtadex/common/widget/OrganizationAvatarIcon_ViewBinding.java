/*
 * Binds OrganizationAvatarIcon's image and badge fields by id from a source view; ButterKnife's
 * required-view lookup fails if either view is missing or has the wrong type. unbind clears both
 * fields and may be called only once.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrganizationAvatarIcon_ViewBinding implements Unbinder {
  private OrganizationAvatarIcon target;

  @UiThread
  public OrganizationAvatarIcon_ViewBinding(OrganizationAvatarIcon target, View source) {
    this.target = target;

    target.orgIcon = Utils.findRequiredViewAsType(source, R.id.org_icon, "field 'orgIcon'", SimpleDraweeView.class);
    target.avatarLevelImage = Utils.findRequiredViewAsType(source, R.id.org_level, "field 'avatarLevelImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationAvatarIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call throw.
    this.target = null;

    target.orgIcon = null;
    target.avatarLevelImage = null;
  }
}
