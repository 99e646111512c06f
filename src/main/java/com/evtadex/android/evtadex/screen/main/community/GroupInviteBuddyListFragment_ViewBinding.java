/*
 * Connects the invite fragment's toolbar, title, buddy list, loading image and invite button
 * fields to views in its inflated layout, and nulls them on unbind. Each lookup is required, so a
 * missing id or a wrong view type fails during binding rather than later.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class GroupInviteBuddyListFragment_ViewBinding implements Unbinder {
  private GroupInviteBuddyListFragment target;

  @UiThread
  public GroupInviteBuddyListFragment_ViewBinding(GroupInviteBuddyListFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", TextView.class);
    target.membersRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_group_invite_buddy_list, "field 'membersRecycleView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
    target.inviteMembersBtn = Utils.findRequiredViewAsType(source, R.id.fragment_group_invite_buddy, "field 'inviteMembersBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInviteBuddyListFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.toolbar = null;
    target.title = null;
    target.membersRecycleView = null;
    target.loadingView = null;
    target.inviteMembersBtn = null;
  }
}
