/*
 * Binds a UserFeedFragment to its layout. It assigns the feed preview view and the own-feed and
 * other-user empty panels by id, and unbind clears those fields exactly once.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class UserFeedFragment_ViewBinding implements Unbinder {
  private UserFeedFragment target;

  @UiThread
  public UserFeedFragment_ViewBinding(UserFeedFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found is not a MainLogPreviewView.
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.myEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_my, "field 'myEmptyView'", LinearLayout.class);
    target.otherEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_other, "field 'otherEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedFragment target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLogPreviewView = null;
    target.myEmptyView = null;
    target.otherEmptyView = null;
  }
}
