/*
 * Finds the country profile screen's views inside a given root view, stores them into the
 * fragment's fields, and connects two clickable views to fragment handlers. The constructor does
 * all lookups up front, and any missing or mistyped view stops binding with an exception. It keeps
 * the fragment and the two clickable views so that unbind can later clear every field and detach
 * both listeners. The intended order is construct once, then unbind once; a second unbind is
 * rejected.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.screen.main.planet.widget.MediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Implements Butter Knife's Unbinder, so the owner can hold the result of binding and release all
 * view references through one unbind call.
 */
public class CountryProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private CountryProfileFragment target;

  /**
   * Kept only so unbind can remove the click listener from the static map view; the fragment field
   * alone is cleared before that step.
   */
  private View staticMapView;

  /**
   * The share footer has no fragment field, so this reference is the only way unbind can reach it
   * to detach its listener.
   */
  private View footerShareView;

  /**
   * Must run on the UI thread with a source view whose hierarchy contains every id below. Each
   * required lookup throws as soon as an id is absent, so a layout change that drops a view fails
   * here rather than later with a null field.
   */
  @UiThread
  public CountryProfileFragment_ViewBinding(final CountryProfileFragment target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message, so a missing or wrongly typed
    // view reports which fragment field it was meant for.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.country_page_view_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.country_profile_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.country_profile_cover, "field 'cover'", SimpleDraweeView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.country_profile_country_name, "field 'countryName'", AppCompatTextView.class);
    target.continentName = Utils.findRequiredViewAsType(source, R.id.country_profile_continent_name, "field 'continentName'", AppCompatTextView.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.country_profile_country_flag, "field 'countryFlag'", SimpleDraweeView.class);
    target.breadcrumbView = Utils.findRequiredViewAsType(source, R.id.breadcrumb_view, "field 'breadcrumbView'", BreadcrumbView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.country_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The count views and dividers are bound as plain View with no cast, so the layout may use any
    // view class for them.
    target.countContainer = Utils.findRequiredView(source, R.id.country_profile_count_information_container, "field 'countContainer'");
    target.serviceCountView = Utils.findRequiredView(source, R.id.country_profile_service_count, "field 'serviceCountView'");
    target.serviceCountDivider = Utils.findRequiredView(source, R.id.country_profile_service_count_divider, "field 'serviceCountDivider'");
    target.regionCountView = Utils.findRequiredView(source, R.id.country_profile_region_count, "field 'regionCountView'");
    target.regionCountDivider = Utils.findRequiredView(source, R.id.country_profile_region_count_divider, "field 'regionCountDivider'");
    target.spotCountView = Utils.findRequiredView(source, R.id.country_profile_spot_count, "field 'spotCountView'");
    target.spotCountDivider = Utils.findRequiredView(source, R.id.country_profile_spot_count_divider, "field 'spotCountDivider'");
    target.logCountView = Utils.findRequiredView(source, R.id.country_profile_log_count, "field 'logCountView'");
    target.logCountDivider = Utils.findRequiredView(source, R.id.country_profile_log_count_divider, "field 'logCountDivider'");
    target.businessCountView = Utils.findRequiredView(source, R.id.country_profile_business_count, "field 'businessCountView'");
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_profile_gallery_list, "field 'galleryRecyclerView'", MediaRecyclerView.class);
    target.regionRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_profile_region_list, "field 'regionRecyclerView'", SimpleCardRecyclerView.class);
    // One lookup serves both the field and the click handler, and the description names both, so
    // the error message covers either use.
    View view = Utils.findRequiredView(source, R.id.country_profile_static_map, "field 'countrySummaryStaticMap' and method 'onClickStaticMap'");
    // Casts the view already found instead of searching again, so the field and the listener are
    // attached to the same instance.
    target.countrySummaryStaticMap = Utils.castView(view, R.id.country_profile_static_map, "field 'countrySummaryStaticMap'", SimpleDraweeView.class);
    // Stores the view before the listener is attached so that unbind can always find and detach
    // it.
    staticMapView = view;
    // The debouncing listener drops a click that arrives straight after another one, so a fast
    // double tap calls onClickStaticMap once. The listener calls the constructor's final target
    // parameter, not this.target, so it does not depend on the binding's own field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStaticMap();
      }
    });
    // The note block has two containers: one shows an existing note with its author and a more
    // option, and one invites the user to write a note.
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_diving_summary_container, "field 'noteContainer'", LinearLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.country_profile_note, "field 'note'", ExpandableTextView.class);
    target.writtenByWhom = Utils.findRequiredViewAsType(source, R.id.country_profile_written_by_whom, "field 'writtenByWhom'", AppCompatTextView.class);
    target.noteMoreOption = Utils.findRequiredViewAsType(source, R.id.country_profile_note_more, "field 'noteMoreOption'", AppCompatImageView.class);
    target.writeNoteContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_write_note_container, "field 'writeNoteContainer'", LinearLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.country_profile_user_avatar, "field 'userAvatar'", AccountAvatarIcon.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.country_profile_user_name, "field 'userName'", AppCompatTextView.class);
    target.writeNoteText = Utils.findRequiredViewAsType(source, R.id.country_profile_write_note, "field 'writeNoteText'", AppCompatTextView.class);
    // The summary fields come in pairs, a LinearLayout container and the ExpandableTextView inside
    // it, so the fragment can hide a whole section as well as fill its text.
    target.summaryLanguageContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_language_container, "field 'summaryLanguageContainer'", LinearLayout.class);
    target.summaryLanguage = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_language, "field 'summaryLanguage'", ExpandableTextView.class);
    target.summaryCurrencyContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_currency_container, "field 'summaryCurrencyContainer'", LinearLayout.class);
    target.summaryCurrency = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_currency, "field 'summaryCurrency'", ExpandableTextView.class);
    target.summaryClimateContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_climate_container, "field 'summaryClimateContainer'", LinearLayout.class);
    target.summaryClimate = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_climate, "field 'summaryClimate'", ExpandableTextView.class);
    target.summaryWhenToGoContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_when_to_go_container, "field 'summaryWhenToGoContainer'", LinearLayout.class);
    target.summaryWhenToGo = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_when_to_go, "field 'summaryWhenToGo'", ExpandableTextView.class);
    target.summaryBiodivesitySampleContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_biodiversity_sample_container, "field 'summaryBiodivesitySampleContainer'", LinearLayout.class);
    target.summaryBiodiversitySample = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_biodiversity_sample, "field 'summaryBiodiversitySample'", ExpandableTextView.class);
    target.summaryHealthAndSafetyContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_health_and_safety_container, "field 'summaryHealthAndSafetyContainer'", LinearLayout.class);
    target.summaryHealthAndSafety = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_health_and_safety, "field 'summaryHealthAndSafety'", ExpandableTextView.class);
    target.summaryBeAwareContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_be_aware_container, "field 'summaryBeAwareContainer'", LinearLayout.class);
    target.summaryBeAware = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_be_aware, "field 'summaryBeAware'", ExpandableTextView.class);
    target.summaryCostsContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_costs_container, "field 'summaryCostsContainer'", LinearLayout.class);
    target.summaryCosts = Utils.findRequiredViewAsType(source, R.id.country_profile_summary_costs, "field 'summaryCosts'", ExpandableTextView.class);
    target.landscapeFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.country_profile_landscape_features_container, "field 'landscapeFeaturesContainer'", LinearLayout.class);
    // Landscape features use a plain RecyclerView, while the region and nearby lists use
    // SimpleCardRecyclerView.
    target.landscapeFeaturesRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_profile_landscape_features_content, "field 'landscapeFeaturesRecyclerView'", RecyclerView.class);
    target.nearByRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_profile_near_by_list, "field 'nearByRecyclerView'", SimpleCardRecyclerView.class);
    // Reuses the local view variable; this view is bound only for its click handler and sets no
    // fragment field.
    view = Utils.findRequiredView(source, R.id.country_profile_footer_share, "method 'onClickShare'");
    footerShareView = view;
    // Debounced in the same way as the static map, and routed to onClickShare.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  /**
   * Releases every view reference the constructor set, so the fragment does not keep a destroyed
   * view hierarchy alive. Call it once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is set to null, so the fragment's fields can still be
    // cleared after the binding has marked itself cleared.
    CountryProfileFragment target = this.target;
    // A second call finds null here and throws instead of clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment fields in the same order the constructor assigned them; any field added
    // to the constructor needs a matching line here.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.cover = null;
    target.countryName = null;
    target.continentName = null;
    target.countryFlag = null;
    target.breadcrumbView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.countContainer = null;
    target.serviceCountView = null;
    target.serviceCountDivider = null;
    target.regionCountView = null;
    target.regionCountDivider = null;
    target.spotCountView = null;
    target.spotCountDivider = null;
    target.logCountView = null;
    target.logCountDivider = null;
    target.businessCountView = null;
    target.galleryRecyclerView = null;
    target.regionRecyclerView = null;
    target.countrySummaryStaticMap = null;
    target.noteContainer = null;
    target.note = null;
    target.writtenByWhom = null;
    target.noteMoreOption = null;
    target.writeNoteContainer = null;
    target.userAvatar = null;
    target.userName = null;
    target.writeNoteText = null;
    target.summaryLanguageContainer = null;
    target.summaryLanguage = null;
    target.summaryCurrencyContainer = null;
    target.summaryCurrency = null;
    target.summaryClimateContainer = null;
    target.summaryClimate = null;
    target.summaryWhenToGoContainer = null;
    target.summaryWhenToGo = null;
    target.summaryBiodivesitySampleContainer = null;
    target.summaryBiodiversitySample = null;
    target.summaryHealthAndSafetyContainer = null;
    target.summaryHealthAndSafety = null;
    target.summaryBeAwareContainer = null;
    target.summaryBeAware = null;
    target.summaryCostsContainer = null;
    target.summaryCosts = null;
    target.landscapeFeaturesContainer = null;
    target.landscapeFeaturesRecyclerView = null;
    target.nearByRecyclerView = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment, so the views
    // no longer reference it.
    staticMapView.setOnClickListener(null);
    // Nulled after the listener is removed; reversing these two steps would cause a
    // NullPointerException.
    staticMapView = null;
    footerShareView.setOnClickListener(null);
    footerShareView = null;
  }
}
