/*
 * ButterKnife binder that ButterKnife.bind in AccountAvatarIcon reaches. Its constructor looks up
 * the two views by id in the inflated layout and stores them in the target's fields.
 * findRequiredViewAsType throws if a view with that id is missing or has another type.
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

public class AccountAvatarIcon_ViewBinding implements Unbinder {
  private AccountAvatarIcon target;

  @UiThread
  public AccountAvatarIcon_ViewBinding(AccountAvatarIcon target, View source) {
    this.target = target;

    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'accountIcon'", SimpleDraweeView.class);
    target.avatarLevelImage = Utils.findRequiredViewAsType(source, R.id.account_level, "field 'avatarLevelImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAvatarIcon target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountIcon = null;
    target.avatarLevelImage = null;
  }
}
