/*
 * Connects UserGridGalleryActivity's toolbar field to the comment_toolbar view, looked up as a
 * required Toolbar. unbind clears the field and the target, and throws IllegalStateException if it
 * is called a second time.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class UserGridGalleryActivity_ViewBinding implements Unbinder {
  private UserGridGalleryActivity target;

  @UiThread
  public UserGridGalleryActivity_ViewBinding(UserGridGalleryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.comment_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGridGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
