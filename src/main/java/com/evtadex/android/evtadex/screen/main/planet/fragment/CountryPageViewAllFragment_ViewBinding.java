/*
 * Binds and releases the views of CountryPageViewAllFragment for ButterKnife. The constructor
 * looks up each required view by id in the inflated source and casts it to the field's type.
 * Utils.findRequiredViewAsType fails when a view is missing or of the wrong type, naming the field
 * in its message. unbind clears every bound field so the fragment stops holding the views.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.DetailCardRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CountryPageViewAllFragment_ViewBinding implements Unbinder {
  private CountryPageViewAllFragment target;

  @UiThread
  public CountryPageViewAllFragment_ViewBinding(CountryPageViewAllFragment target, View source) {
    this.target = target;

    // Each lookup searches source, the root view passed to ButterKnife.bind, so every id must
    // exist in that layout.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.country_page_view_all_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.country_page_view_all_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.country_page_view_all_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_all_list, "field 'recyclerView'", DetailCardRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPageViewAllFragment target = this.target;
    // A second unbind call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    // After this the fragment's view fields are null, so any use after unbind fails with a null
    // reference.
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
