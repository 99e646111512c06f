/*
 * Binds a GroupProfileMemberFragment to its inflated layout by looking up six required views by
 * id, casting each to its field type and assigning it on the fragment; unbind nulls those fields
 * and can run only once. No click listeners are attached here, because the fragment sets its own
 * in onCreateView.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class GroupProfileMemberFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null so a repeated call is caught.
   */
  private GroupProfileMemberFragment target;

  @UiThread
  public GroupProfileMemberFragment_ViewBinding(GroupProfileMemberFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, and the message names the
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", TextView.class);
    target.membersRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_group_profile_member_list, "field 'membersRecycleView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
    target.addMembersBtn = Utils.findRequiredViewAsType(source, R.id.fragment_group_profile_member, "field 'addMembersBtn'", TextView.class);
    target.addMembersBtnBlock = Utils.findRequiredViewAsType(source, R.id.fragment_group_profile_member_block, "field 'addMembersBtnBlock'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProfileMemberFragment target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.membersRecycleView = null;
    target.loadingView = null;
    target.addMembersBtn = null;
    target.addMembersBtnBlock = null;
  }
}
