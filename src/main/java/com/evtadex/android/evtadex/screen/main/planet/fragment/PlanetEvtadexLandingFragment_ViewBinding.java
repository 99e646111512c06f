/*
 * Wires PlanetEvtadexLandingFragment to its layout: the constructor looks up each required view,
 * assigns the fragment's view fields and attaches debounced click listeners that call the
 * fragment's click methods. It keeps the clickable views so unbind can detach their listeners and
 * null every field it set. This is the Unbinder that ButterKnife.bind returns in the fragment's
 * onCreateView, and unbind may run only once.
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
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlanetEvtadexLandingFragment_ViewBinding implements Unbinder {
  private PlanetEvtadexLandingFragment target;

  private View exploreWorldView;

  private View mapButtonView;

  private View searchBarView;

  @UiThread
  public PlanetEvtadexLandingFragment_ViewBinding(final PlanetEvtadexLandingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the inflated layout or the view
    // has another type, so each of these ids must exist in the fragment's layout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.landing_banner, "field 'bannerView'", BannerView.class);
    target.countryRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_country_list, "field 'countryRecyclerView'", SimpleCardRecyclerView.class);
    target.regionRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_region_list, "field 'regionRecyclerView'", SimpleCardRecyclerView.class);
    target.spotRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_dive_spot_list, "field 'spotRecyclerView'", SimpleCardRecyclerView.class);
    // The explore view is both a field and a click target, so it is found once and reused for the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.landing_explore_the_world, "field 'exploreTheWorld' and method 'onClickExploreWorld'");
    target.exploreTheWorld = Utils.castView(view, R.id.landing_explore_the_world, "field 'exploreTheWorld'", SimpleDraweeView.class);
    exploreWorldView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps starts only
    // one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickExploreWorld();
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_banner_map_view, "method 'onClickMapButton'");
    mapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMapButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.dive_spot_search_bar, "method 'onClickSearch'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanetEvtadexLandingFragment target = this.target;
    // The target is cleared right after this check, so a second unbind call reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.bannerView = null;
    target.countryRecyclerView = null;
    target.regionRecyclerView = null;
    target.spotRecyclerView = null;
    target.exploreTheWorld = null;

    // Each listener holds the fragment through target; detaching them drops that reference from
    // the views.
    exploreWorldView.setOnClickListener(null);
    exploreWorldView = null;
    mapButtonView.setOnClickListener(null);
    mapButtonView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
