/*
 * Butter Knife binding for DiscoverLandingFragment. The constructor finds the pager, search
 * button, create-post button and tab layout in the inflated view and fails if any is missing or of
 * the wrong type. It also routes create-post clicks to clickCreatePost. unbind() clears the fields
 * and the listener again.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.google.android.material.tabs.TabLayout;

public class DiscoverLandingFragment_ViewBinding implements Unbinder {
  private DiscoverLandingFragment target;

  private View createPostView;

  @UiThread
  public DiscoverLandingFragment_ViewBinding(final DiscoverLandingFragment target, View source) {
    this.target = target;

    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mMainViewPager'", ViewPager.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchBtn'", ImageView.class);
    View view;
    // The view is kept in createPostView so unbind() can detach the click listener; the debouncing
    // listener drops repeated rapid clicks.
    view = Utils.findRequiredView(source, R.id.create_post_button, "field 'postBtn' and method 'clickCreatePost'");
    target.postBtn = Utils.castView(view, R.id.create_post_button, "field 'postBtn'", ImageView.class);
    createPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCreatePost();
      }
    });
    target.mMainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mMainTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverLandingFragment target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.searchBtn = null;
    target.postBtn = null;
    target.mMainTab = null;

    // Detaching the listener drops the view's reference to the fragment through clickCreatePost.
    createPostView.setOnClickListener(null);
    createPostView = null;
  }
}
