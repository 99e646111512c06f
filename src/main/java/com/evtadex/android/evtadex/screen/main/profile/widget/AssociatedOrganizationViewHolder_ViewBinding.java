/*
 * Connects AssociatedOrganizationViewHolder's four view fields to views found by id in an inflated
 * row; each view must exist and have the field's type. unbind clears the fields again.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AssociatedOrganizationViewHolder_ViewBinding implements Unbinder {
  private AssociatedOrganizationViewHolder target;

  @UiThread
  public AssociatedOrganizationViewHolder_ViewBinding(AssociatedOrganizationViewHolder target,
      View source) {
    // target is kept so unbind can reach the fields; its being non-null also marks the bindings as
    // still active.
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.item_user_profile_associated_organization_container, "field 'mContainer'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_user_profile_associated_organization_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mOrgName = Utils.findRequiredViewAsType(source, R.id.item_user_profile_associated_organization_name, "field 'mOrgName'", TextView.class);
    target.mOrgRole = Utils.findRequiredViewAsType(source, R.id.item_user_profile_associated_organization_role, "field 'mOrgRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociatedOrganizationViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mAvatar = null;
    target.mOrgName = null;
    target.mOrgRole = null;
  }
}
