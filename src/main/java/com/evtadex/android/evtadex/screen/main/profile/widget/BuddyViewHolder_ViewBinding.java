/*
 * Connects BuddyViewHolder's avatar, first-name and last-name fields to views found by id in an
 * inflated row; each view must exist and have the field's type. unbind nulls them and throws if it
 * is called a second time.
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

public class BuddyViewHolder_ViewBinding implements Unbinder {
  private BuddyViewHolder target;

  @UiThread
  public BuddyViewHolder_ViewBinding(BuddyViewHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_user_profile_buddy_avatar, "field 'mAvatar'", AccountAvatarIcon.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.item_user_profile_buddy_first_name, "field 'mFirstName'", TextView.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.item_user_profile_buddy_last_name, "field 'mLastName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local first, so the fields can still be cleared after this.target is
    // set to null.
    BuddyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mFirstName = null;
    target.mLastName = null;
  }
}
