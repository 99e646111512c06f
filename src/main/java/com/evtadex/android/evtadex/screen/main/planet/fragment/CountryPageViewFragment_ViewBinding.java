/*
 * Connects CountryPageViewFragment's annotated fields and click methods to the views of an
 * inflated layout, and later detaches them. The constructor finds each view by id in source, casts
 * it to the field's type, and wires the back and search-bar views to the fragment's handlers.
 * unbind reverses this by clearing the fields and listeners. It can run only once for each
 * binding.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Keeps the target and the two clickable views so that unbind can clear them later.
 */
public class CountryPageViewFragment_ViewBinding implements Unbinder {
  private CountryPageViewFragment target;

  private View backView;

  private View searchBarView;

  @UiThread
  public CountryPageViewFragment_ViewBinding(final CountryPageViewFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the quoted description in the message, when the id is
    // missing or the view has another type, so layout ids and field types must stay in step.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.exploreTheWorld = Utils.findRequiredViewAsType(source, R.id.landing_explore_the_world, "field 'exploreTheWorld'", SimpleDraweeView.class);
    target.asiaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_asia_list, "field 'asiaRecyclerView'", SimpleCardRecyclerView.class);
    target.northAmericaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_north_america_list, "field 'northAmericaRecyclerView'", SimpleCardRecyclerView.class);
    target.southAmericaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_south_america_list, "field 'southAmericaRecyclerView'", SimpleCardRecyclerView.class);
    target.centralAmericaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_central_america_list, "field 'centralAmericaRecyclerView'", SimpleCardRecyclerView.class);
    target.caribbeanRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_caribbean_list, "field 'caribbeanRecyclerView'", SimpleCardRecyclerView.class);
    target.europeRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_europe_list, "field 'europeRecyclerView'", SimpleCardRecyclerView.class);
    target.redSeaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_red_sea_list, "field 'redSeaRecyclerView'", SimpleCardRecyclerView.class);
    target.oceaniaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_oceania_list, "field 'oceaniaRecyclerView'", SimpleCardRecyclerView.class);
    target.africaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_africa_list, "field 'africaRecyclerView'", SimpleCardRecyclerView.class);
    target.antarcticaRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_page_view_antarctica_list, "field 'antarcticaRecyclerView'", SimpleCardRecyclerView.class);
    // The description names the handler method, so a missing back view is reported against
    // onClickBack.
    view = Utils.findRequiredView(source, R.id.country_page_view_back, "method 'onClickBack'");
    backView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap cannot finish the activity or open search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_page_view_search_bar, "method 'onClickSearch'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPageViewFragment target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of the discarded layout; the fragment must not use
    // these fields after unbind.
    target.refreshLayout = null;
    target.exploreTheWorld = null;
    target.asiaRecyclerView = null;
    target.northAmericaRecyclerView = null;
    target.southAmericaRecyclerView = null;
    target.centralAmericaRecyclerView = null;
    target.caribbeanRecyclerView = null;
    target.europeRecyclerView = null;
    target.redSeaRecyclerView = null;
    target.oceaniaRecyclerView = null;
    target.africaRecyclerView = null;
    target.antarcticaRecyclerView = null;

    // The listeners capture the target, so they are removed to stop the views from keeping the
    // fragment reachable.
    backView.setOnClickListener(null);
    backView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
