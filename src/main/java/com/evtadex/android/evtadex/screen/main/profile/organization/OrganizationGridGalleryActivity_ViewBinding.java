/*
 * Binds the gallery activity's toolbar from its content view, failing if the id is missing, and
 * releases it on unbind().
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class OrganizationGridGalleryActivity_ViewBinding implements Unbinder {
  private OrganizationGridGalleryActivity target;

  @UiThread
  public OrganizationGridGalleryActivity_ViewBinding(OrganizationGridGalleryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.comment_toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Calling this twice throws, since the first call clears target; afterward the activity's
   * toolbar field is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrganizationGridGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
