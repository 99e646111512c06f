/*
 * Wires a GroupProfileFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the fragment. It also
 * attaches debounced click handlers to the join button, the members "view all" text and the
 * description bar, and each handler forwards to a method on the fragment. Those three clickable
 * views are also kept here so that unbind can detach their listeners. The constructor runs on the
 * UI thread after inflation, and unbind may be called only once, after which every bound field on
 * the fragment is null.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class GroupProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields receive the views; null once unbind has run, which is how a second
   * unbind is detected.
   */
  private GroupProfileFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the two
   * fields below.
   */
  private View descBarView;

  private View memberViewAllView;

  private View joinBtnView;

  @UiThread
  public GroupProfileFragment_ViewBinding(final GroupProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in the message, so a layout change fails here at bind
    // time rather than later.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.groupCoverImg = Utils.findRequiredViewAsType(source, R.id.group_profile_background, "field 'groupCoverImg'", SimpleDraweeView.class);
    target.groupImg = Utils.findRequiredViewAsType(source, R.id.group_profile_group_image, "field 'groupImg'", SimpleDraweeView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_profile_name, "field 'groupName'", AutoResizeTextView.class);
    // A clickable view is found once, cast into its field, remembered and given a listener; the
    // description names both the field and the method so a failed lookup points at both.
    view = Utils.findRequiredView(source, R.id.group_profile_join_btn, "field 'groupJoinBtn' and method 'onClickJoinEditBtn'");
    target.groupJoinBtn = Utils.castView(view, R.id.group_profile_join_btn, "field 'groupJoinBtn'", LinearLayout.class);
    joinBtnView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap calls
    // onClickJoinEditBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickJoinEditBtn();
      }
    });
    target.groupJoinBtnText = Utils.findRequiredViewAsType(source, R.id.group_profile_join_btn_text, "field 'groupJoinBtnText'", TextView.class);
    target.memberContainer = Utils.findRequiredViewAsType(source, R.id.group_profile_members_container, "field 'memberContainer'", LinearLayout.class);
    target.memberTitle = Utils.findRequiredViewAsType(source, R.id.group_profile_members_title, "field 'memberTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_profile_members_view_all, "field 'memberViewAll' and method 'onClickMemberViewAllBtn'");
    target.memberViewAll = Utils.castView(view, R.id.group_profile_members_view_all, "field 'memberViewAll'", TextView.class);
    memberViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMemberViewAllBtn();
      }
    });
    target.memberList = Utils.findRequiredViewAsType(source, R.id.group_profile_members_list, "field 'memberList'", RecyclerView.class);
    target.groupDesc = Utils.findRequiredViewAsType(source, R.id.group_profile_desc, "field 'groupDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_profile_desc_container, "field 'groupDescBar' and method 'onClickDescViewAllBtn'");
    target.groupDescBar = Utils.castView(view, R.id.group_profile_desc_container, "field 'groupDescBar'", LinearLayout.class);
    descBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDescViewAllBtn();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.group_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainViewPager'", InterruptibleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProfileFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields so that any later call trips the check above.
    this.target = null;

    target.appBarLayout = null;
    target.groupCoverImg = null;
    target.groupImg = null;
    target.groupName = null;
    target.groupJoinBtn = null;
    target.groupJoinBtnText = null;
    target.memberContainer = null;
    target.memberTitle = null;
    target.memberViewAll = null;
    target.memberList = null;
    target.groupDesc = null;
    target.groupDescBar = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.mainViewPager = null;

    // Removing the listeners means the anonymous handlers, which capture the fragment, are no
    // longer reachable from the views.
    joinBtnView.setOnClickListener(null);
    joinBtnView = null;
    memberViewAllView.setOnClickListener(null);
    memberViewAllView = null;
    descBarView.setOnClickListener(null);
    descBarView = null;
  }
}
