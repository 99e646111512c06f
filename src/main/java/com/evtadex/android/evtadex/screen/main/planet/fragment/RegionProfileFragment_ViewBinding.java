/*
 * Binds a RegionProfileFragment to its inflated layout. The constructor looks up each required
 * view by resource id and stores it in the matching field of the fragment. It also attaches click
 * listeners that forward taps on the static map and on the footer share view to the fragment's
 * onClickStaticMap and onClickShare. The binder keeps the fragment and the two clickable views so
 * that unbind can later null every bound field and detach both listeners. The constructor is
 * marked to run on the UI thread, and unbind succeeds only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.MediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RegionProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, which is also how a second unbind
   * call is detected.
   */
  private RegionProfileFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the static map view; shareView below
   * is kept for the same reason.
   */
  private View staticMapView;

  private View shareView;

  @UiThread
  public RegionProfileFragment_ViewBinding(final RegionProfileFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.region_profile_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.region_profile_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.region_profile_cover, "field 'cover'", SimpleDraweeView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.region_profile_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.ratingValueText = Utils.findRequiredViewAsType(source, R.id.region_profile_rating_value, "field 'ratingValueText'", AppCompatTextView.class);
    target.regionName = Utils.findRequiredViewAsType(source, R.id.region_profile_region_name, "field 'regionName'", AppCompatTextView.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.region_profile_country_flag, "field 'countryFlag'", SimpleDraweeView.class);
    target.breadcrumbView = Utils.findRequiredViewAsType(source, R.id.breadcrumb_view, "field 'breadcrumbView'", BreadcrumbView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.region_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // These count and divider views are bound as plain View with no cast, so any view type at
    // these ids is accepted.
    target.regionContainer = Utils.findRequiredView(source, R.id.region_profile_count_information_container, "field 'regionContainer'");
    target.serviceCountView = Utils.findRequiredView(source, R.id.country_profile_service_count, "field 'serviceCountView'");
    target.serviceCountDivider = Utils.findRequiredView(source, R.id.country_profile_service_count_divider, "field 'serviceCountDivider'");
    target.diveSpots = Utils.findRequiredView(source, R.id.dive_spots_count, "field 'diveSpots'");
    target.diveSpotCountDivider = Utils.findRequiredView(source, R.id.dive_spots_count_divider, "field 'diveSpotCountDivider'");
    target.diveLogs = Utils.findRequiredView(source, R.id.dive_logs_count, "field 'diveLogs'");
    target.logsCountDivider = Utils.findRequiredView(source, R.id.dive_logs_count_divider, "field 'logsCountDivider'");
    target.diveBusinessCount = Utils.findRequiredView(source, R.id.dive_businesses_count, "field 'diveBusinessCount'");
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.region_profile_gallery_list, "field 'mediaRecyclerView'", MediaRecyclerView.class);
    target.spotRecycleView = Utils.findRequiredViewAsType(source, R.id.region_profile_top_dive_spots_list, "field 'spotRecycleView'", SimpleCardRecyclerView.class);
    View view;
    // One lookup serves both the regionStaticMap field and the click handler, so the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.region_profile_static_map, "field 'regionStaticMap' and method 'onClickStaticMap'");
    // castView checks that this same view is a SimpleDraweeView; a different view type at this id
    // fails here.
    target.regionStaticMap = Utils.castView(view, R.id.region_profile_static_map, "field 'regionStaticMap'", SimpleDraweeView.class);
    staticMapView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a burst of
    // taps does not each reach onClickStaticMap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStaticMap();
      }
    });
    target.landscapeFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.region_profile_landscape_features_container, "field 'landscapeFeaturesContainer'", LinearLayout.class);
    target.landscapeFeaturesContent = Utils.findRequiredViewAsType(source, R.id.region_profile_landscape_features_content, "field 'landscapeFeaturesContent'", RecyclerView.class);
    target.nearByRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.region_profile_near_by_list, "field 'nearByRecommendRecyclerView'", SimpleCardRecyclerView.class);
    // The share footer has no field in the fragment; it is looked up only to attach onClickShare.
    view = Utils.findRequiredView(source, R.id.region_profile_footer_share, "method 'onClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionProfileFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before any field is reset.
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.cover = null;
    target.ratingBar = null;
    target.ratingValueText = null;
    target.regionName = null;
    target.countryFlag = null;
    target.breadcrumbView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.regionContainer = null;
    target.serviceCountView = null;
    target.serviceCountDivider = null;
    target.diveSpots = null;
    target.diveSpotCountDivider = null;
    target.diveLogs = null;
    target.logsCountDivider = null;
    target.diveBusinessCount = null;
    target.mediaRecyclerView = null;
    target.spotRecycleView = null;
    target.regionStaticMap = null;
    target.landscapeFeaturesContainer = null;
    target.landscapeFeaturesContent = null;
    target.nearByRecommendRecyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the fragment.
    staticMapView.setOnClickListener(null);
    staticMapView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
