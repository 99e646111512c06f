/*
 * Binds InviteFriendSelectorActivity's divider, toolbar, title and fragment container fields from
 * the given root view, and sets them back to null on unbind. Utils fails the binding if any
 * required id is missing. No listeners are attached, so unbind only clears fields.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class InviteFriendSelectorActivity_ViewBinding implements Unbinder {
  private InviteFriendSelectorActivity target;

  @UiThread
  public InviteFriendSelectorActivity_ViewBinding(InviteFriendSelectorActivity target,
      View source) {
    this.target = target;

    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'toolbarTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fragmentContainerInviteGroup, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendSelectorActivity target = this.target;
    // unbind works only once: the first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.container = null;
  }
}
