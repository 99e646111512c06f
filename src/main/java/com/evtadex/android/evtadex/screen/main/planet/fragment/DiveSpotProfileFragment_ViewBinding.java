/*
 * Wires a DiveSpotProfileFragment to its inflated layout. The constructor looks up each view by
 * resource id, casts it to the declared type and stores it straight into the fragment's fields. It
 * then attaches click listeners that forward to the fragment's handler methods. Views that carry a
 * listener are also kept in this object's own fields so unbind can detach those listeners later.
 * The constructor runs once on the UI thread after inflation, and unbind may run at most once
 * afterwards, clearing both the fragment's fields and the listeners.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.ReviewsAllOverviewLayout;
import com.evtadex.android.evtadex.screen.main.planet.widget.FenveTixCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.MediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveSpotProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views; set in the constructor and nulled by unbind, so null
   * here means the bindings were already cleared.
   */
  private DiveSpotProfileFragment target;

  /**
   * This and the other View fields below hold only the views that got a click listener, so unbind
   * can remove exactly those listeners; each is set once in the constructor.
   */
  private View viewLogDiveButton;

  private View viewFooterShare;

  private View viewWhoDiveHereContainer;

  private View viewStaticMap;

  private View viewWeatherShowAll;

  private View viewReviewOverall;

  private View viewReviewViewAll;

  private View viewFooterReviewCount;

  /**
   * Every lookup below is "required": Butter Knife's Utils fails with an exception naming the
   * quoted description if the id is missing from source or the view has the wrong type. So the
   * layout must contain all of these ids before this runs.
   */
  @UiThread
  public DiveSpotProfileFragment_ViewBinding(final DiveSpotProfileFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener, so the found
    // view can be cast, retained and given its listener without looking it up again.
    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_cover, "field 'cover'", SimpleDraweeView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.ratingValueText = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_rating_value, "field 'ratingValueText'", AppCompatTextView.class);
    target.diveSpotName = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_dive_spot_name, "field 'diveSpotName'", AppCompatTextView.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_country_flag, "field 'countryFlag'", SimpleDraweeView.class);
    target.breadcrumbView = Utils.findRequiredViewAsType(source, R.id.breadcrumb_view, "field 'breadcrumbView'", BreadcrumbView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.gpsContainer = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_gps_container, "field 'gpsContainer'", LinearLayout.class);
    target.gpsDmsText = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_gps_dms, "field 'gpsDmsText'", AppCompatTextView.class);
    target.gpsDdText = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_gps_dd, "field 'gpsDdText'", AppCompatTextView.class);
    target.getDirection = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_gps_get_direction, "field 'getDirection'", AppCompatButton.class);
    // Looked up as plain View with no cast, so these fields accept any view class the layout uses
    // for these ids.
    target.diveSpotCountContainer = Utils.findRequiredView(source, R.id.dive_spot_profile_count_information_container, "field 'diveSpotCountContainer'");
    target.serviceCountView = Utils.findRequiredView(source, R.id.country_profile_service_count, "field 'serviceCountView'");
    target.serviceCountDivider = Utils.findRequiredView(source, R.id.country_profile_service_count_divider, "field 'serviceCountDivider'");
    target.logCountView = Utils.findRequiredView(source, R.id.dive_spot_profile_log_count, "field 'logCountView'");
    target.logCountDivider = Utils.findRequiredView(source, R.id.dive_spot_profile_log_count_divider, "field 'logCountDivider'");
    target.businessCountView = Utils.findRequiredView(source, R.id.dive_spot_profile_business_count, "field 'businessCountView'");
    // Pattern for clickable views: find once as a plain View with a description naming both the
    // field and the handler, cast it into the fragment field, keep it in a local field for unbind,
    // then attach the listener.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_log_a_dive_button, "field 'logDiveButton' and method 'onClickLogDive'");
    target.logDiveButton = Utils.castView(view, R.id.dive_spot_profile_log_a_dive_button, "field 'logDiveButton'", AppCompatButton.class);
    viewLogDiveButton = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive before its posted reset
    // runs, so a rapid double tap calls the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogDive();
      }
    });
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_gallery_list, "field 'galleryRecyclerView'", MediaRecyclerView.class);
    // The whole who-dived-here container is clickable, not just a button, so a tap anywhere in it
    // opens the full list via onClickViewAllWhoDivedHere.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_who_dived_here_container, "field 'whoDiveHereContainer' and method 'onClickViewAllWhoDivedHere'");
    target.whoDiveHereContainer = Utils.castView(view, R.id.dive_spot_profile_who_dived_here_container, "field 'whoDiveHereContainer'", LinearLayout.class);
    viewWhoDiveHereContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllWhoDivedHere();
      }
    });
    target.whoDiveHereRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_who_dived_here_recycler, "field 'whoDiveHereRecyclerView'", RecyclerView.class);
    target.fenveTixRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_dive_log_list, "field 'fenveTixRecyclerView'", FenveTixCardRecyclerView.class);
    // The static map image doubles as a button; tapping it calls onClickStaticMap, while its
    // content is loaded through the SimpleDraweeView field.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_static_map, "field 'diveSpotStaticMap' and method 'onClickStaticMap'");
    target.diveSpotStaticMap = Utils.castView(view, R.id.dive_spot_profile_static_map, "field 'diveSpotStaticMap'", SimpleDraweeView.class);
    viewStaticMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStaticMap();
      }
    });
    target.landscapeFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_landscape_features_container, "field 'landscapeFeaturesContainer'", LinearLayout.class);
    target.landscapeFeaturesRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_landscape_features_content, "field 'landscapeFeaturesRecyclerView'", RecyclerView.class);
    // weatherTitle and weatherCurrentSummary are bound as plain View while their neighbours are
    // cast to concrete types, so code using them can only call View methods without its own cast.
    target.weatherTitle = Utils.findRequiredView(source, R.id.dive_spot_profile_weather, "field 'weatherTitle'");
    target.weatherCurrent = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_weather_current, "field 'weatherCurrent'", RelativeLayout.class);
    target.weatherCurrentIcon = Utils.findRequiredViewAsType(source, R.id.weather_current_icon, "field 'weatherCurrentIcon'", ImageView.class);
    target.weatherCurrentTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_temp, "field 'weatherCurrentTemp'", TextView.class);
    target.weatherMinMaxTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_min_max_temp, "field 'weatherMinMaxTemp'", TextView.class);
    target.weatherFeelsLikeTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_feels_like_temp, "field 'weatherFeelsLikeTemp'", TextView.class);
    target.weatherCurrentSummary = Utils.findRequiredView(source, R.id.weather_current_summary, "field 'weatherCurrentSummary'");
    // The weather show-all row forwards to the fragment's generically named onClick(), so that
    // method is the handler for this row.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_weather_show_all, "field 'weatherShowAll' and method 'onClick'");
    target.weatherShowAll = Utils.castView(view, R.id.dive_spot_profile_weather_show_all, "field 'weatherShowAll'", RelativeLayout.class);
    viewWeatherShowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.reviewContainer = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_review_container, "field 'reviewContainer'", LinearLayout.class);
    // Three separate views route to onClickViewAllReview: the overall layout, the view-all
    // container and the footer review count. Each keeps its own retained field because each gets
    // its own listener instance.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_review_overall, "field 'overviewLayout' and method 'onClickViewAllReview'");
    target.overviewLayout = Utils.castView(view, R.id.dive_spot_profile_review_overall, "field 'overviewLayout'", ReviewsAllOverviewLayout.class);
    viewReviewOverall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllReview();
      }
    });
    // The single review preview has no listener of its own here; only the surrounding overall and
    // view-all views open the review list.
    target.singleReview = Utils.findRequiredViewAsType(source, R.id.review_layout, "field 'singleReview'", ReviewCommonLayout.class);
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_review_view_all_container, "field 'reviewViewAllContainer' and method 'onClickViewAllReview'");
    target.reviewViewAllContainer = Utils.castView(view, R.id.dive_spot_profile_review_view_all_container, "field 'reviewViewAllContainer'", RelativeLayout.class);
    viewReviewViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllReview();
      }
    });
    target.reviewViewAllText = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_read_all_review_text, "field 'reviewViewAllText'", AppCompatTextView.class);
    target.nearByRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_spot_profile_near_by_list, "field 'nearByRecyclerView'", SimpleCardRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_footer_review_count, "field 'footerReviewCount' and method 'onClickViewAllReview'");
    target.footerReviewCount = Utils.castView(view, R.id.dive_spot_profile_footer_review_count, "field 'footerReviewCount'", AppCompatTextView.class);
    viewFooterReviewCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllReview();
      }
    });
    // The footer share view is bound only for its click; the fragment has no field for it, so this
    // binding's viewFooterShare is the only reference kept.
    view = Utils.findRequiredView(source, R.id.dive_spot_profile_footer_share, "method 'onClickShare'");
    viewFooterShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  /**
   * Releases every reference taken by the constructor. It must be called at most once: the first
   * call clears target, and any later call throws IllegalStateException at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiveSpotProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference before touching the fragment's fields is what makes a
    // repeated unbind fail fast instead of silently redoing the work.
    this.target = null;

    // Nulls every view field set in the constructor so the fragment keeps no views after its
    // layout is gone; any fragment code reading these fields after unbind sees null.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.cover = null;
    target.ratingBar = null;
    target.ratingValueText = null;
    target.diveSpotName = null;
    target.countryFlag = null;
    target.breadcrumbView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.gpsContainer = null;
    target.gpsDmsText = null;
    target.gpsDdText = null;
    target.getDirection = null;
    target.diveSpotCountContainer = null;
    target.serviceCountView = null;
    target.serviceCountDivider = null;
    target.logCountView = null;
    target.logCountDivider = null;
    target.businessCountView = null;
    target.logDiveButton = null;
    target.galleryRecyclerView = null;
    target.whoDiveHereContainer = null;
    target.whoDiveHereRecyclerView = null;
    target.fenveTixRecyclerView = null;
    target.diveSpotStaticMap = null;
    target.landscapeFeaturesContainer = null;
    target.landscapeFeaturesRecyclerView = null;
    target.weatherTitle = null;
    target.weatherCurrent = null;
    target.weatherCurrentIcon = null;
    target.weatherCurrentTemp = null;
    target.weatherMinMaxTemp = null;
    target.weatherFeelsLikeTemp = null;
    target.weatherCurrentSummary = null;
    target.weatherShowAll = null;
    target.reviewContainer = null;
    target.overviewLayout = null;
    target.singleReview = null;
    target.reviewViewAllContainer = null;
    target.reviewViewAllText = null;
    target.nearByRecyclerView = null;
    target.footerReviewCount = null;

    // Each anonymous listener captures the fragment, so removing it breaks the link from the view
    // back to the fragment; the retained fields are then nulled so this binding holds no views
    // either.
    viewLogDiveButton.setOnClickListener(null);
    viewLogDiveButton = null;
    viewWhoDiveHereContainer.setOnClickListener(null);
    viewWhoDiveHereContainer = null;
    viewStaticMap.setOnClickListener(null);
    viewStaticMap = null;
    viewWeatherShowAll.setOnClickListener(null);
    viewWeatherShowAll = null;
    viewReviewOverall.setOnClickListener(null);
    viewReviewOverall = null;
    viewReviewViewAll.setOnClickListener(null);
    viewReviewViewAll = null;
    viewFooterReviewCount.setOnClickListener(null);
    viewFooterReviewCount = null;
    viewFooterShare.setOnClickListener(null);
    viewFooterShare = null;
  }
}
