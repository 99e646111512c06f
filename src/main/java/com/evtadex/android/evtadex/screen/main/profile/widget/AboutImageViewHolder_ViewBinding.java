/*
 * Connects AboutImageViewHolder's three view fields to the views of an inflated row, then clears
 * them later. Each view is looked up by id in source and must exist and have the field's type.
 * unbind nulls the fields and may run only once.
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

public class AboutImageViewHolder_ViewBinding implements Unbinder {
  private AboutImageViewHolder target;

  @UiThread
  public AboutImageViewHolder_ViewBinding(AboutImageViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.item_organization_about_image_container, "field 'mContainer'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_organization_about_image_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.item_organization_about_image_description, "field 'mGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutImageViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mAvatar = null;
    target.mGroupName = null;
  }
}
