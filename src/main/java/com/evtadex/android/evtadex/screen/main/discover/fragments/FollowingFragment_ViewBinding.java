/*
 * Generated ButterKnife binding for FollowingFragment. The constructor assigns the three view
 * fields and attaches debounced click listeners that call clickTipsExplore and
 * clickTipsFindFriends. unbind reverses all of this. The two button views are kept in fields only
 * so unbind can detach their listeners.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class FollowingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to detect a repeated call.
   */
  private FollowingFragment target;

  private View tipsExploreView;

  private View tipsFindFriendsView;

  /**
   * target is final because the anonymous click listeners capture it; binding is marked for the UI
   * thread.
   */
  @UiThread
  public FollowingFragment_ViewBinding(final FollowingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, and the typed lookups also throw
    // when the view has another class.
    target.emptyTips = Utils.findRequiredView(source, R.id.empty_follow_tip, "field 'emptyTips'");
    target.mainLogPreviewView = Utils.findRequiredViewAsType(source, R.id.main_discover_log, "field 'mainLogPreviewView'", MainLogPreviewView.class);
    target.onlineRefreshBtn = Utils.findRequiredViewAsType(source, R.id.online_refresh, "field 'onlineRefreshBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tips_explore, "method 'clickTipsExplore'");
    tipsExploreView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap triggers
    // clickTipsExplore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTipsExplore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tips_find_friends, "method 'clickTipsFindFriends'");
    tipsFindFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTipsFindFriends();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTips = null;
    target.mainLogPreviewView = null;
    target.onlineRefreshBtn = null;

    // Removing the listeners drops the anonymous classes that capture target, so the buttons no
    // longer reference the fragment.
    tipsExploreView.setOnClickListener(null);
    tipsExploreView = null;
    tipsFindFriendsView.setOnClickListener(null);
    tipsFindFriendsView = null;
  }
}
