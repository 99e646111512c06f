/*
 * Binds the views of a dive package profile layout to the fields of a DivePackageProfileFragment,
 * wires the select button's clicks to that fragment, and releases everything again on unbind. The
 * constructor looks up each view by id in the source view, casts it to the field's type and
 * assigns it straight onto the fragment; a missing id or a wrong type makes the required lookup
 * throw, and the quoted field name appears in its message. Only the select button gets a listener,
 * so its view is also kept here for unbind to detach. unbind may run only once after construction.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.evtadex.android.evtadex.screen.main.profile.widget.DiveSpotsOverviewView;
import com.evtadex.android.evtadex.screen.main.profile.widget.SectionItemListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DivePackageProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and that null is also how a repeated
   * unbind is detected.
   */
  private DivePackageProfileFragment target;

  /**
   * Kept apart from target.selectButton because unbind nulls the fragment's field before removing
   * the click listener, so this reference is what still reaches the button.
   */
  private View selectButtonView;

  /**
   * Runs on the UI thread; source must contain every id below, since each lookup is required and
   * none is skipped.
   */
  @UiThread
  public DivePackageProfileFragment_ViewBinding(final DivePackageProfileFragment target,
      View source) {
    this.target = target;

    target.appBarLayout = Utils
        .findRequiredViewAsType(source, R.id.dive_spot_profile_app_bar, "field 'appBarLayout'",
            AppBarLayout.class);
    target.collapsingToolbarLayout = Utils
        .findRequiredViewAsType(source, R.id.dive_spot_profile_collapsing_toolbar,
            "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.ratingBar = Utils
        .findRequiredViewAsType(source, R.id.dive_spot_profile_rating_bar, "field 'ratingBar'",
            MaterialRatingBar.class);
    target.ratingValueText = Utils
        .findRequiredViewAsType(source, R.id.dive_spot_profile_rating_value, "field 'ratingValueText'",
            AppCompatTextView.class);
    target.toolbar = Utils
        .findRequiredViewAsType(source, R.id.dive_spot_profile_toolbar, "field 'toolbar'",
            Toolbar.class);
    target.refreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'",
            SwipeRefreshLayout.class);
    target.tvPrice = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_package_price, "field 'tvPrice'",
            AppCompatTextView.class);
    // Looked up once as a plain View so the same instance serves both the typed field and the
    // listener; the message names both the field and the method so a failure points at either.
    View view = Utils
        .findRequiredView(source, R.id.dive_package_select_button,
            "field 'selectButton' and method 'onClickSelectButton'");
    target.selectButton = Utils
        .castView(view, R.id.dive_package_select_button, "field 'selectButton'",
            AppCompatTextView.class);
    selectButtonView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // call onClickSelectButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter rather than this.target, so the call does not
        // depend on the field that unbind clears; unbind removes this listener instead.
        target.onClickSelectButton();
      }
    });
    target.tvName = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_package_name, "field 'tvName'",
            AppCompatTextView.class);
    target.shopIcon = Utils
        .findRequiredViewAsType(source, R.id.dive_shop_avatar_icon, "field 'shopIcon'",
            OrganizationAvatarIcon.class);
    target.tvShopName = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_shop_name, "field 'tvShopName'",
            AppCompatTextView.class);
    target.tvShopDescription = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_shop_description, "field 'tvShopDescription'",
            AppCompatTextView.class);
    target.tvPackageDescription = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_package_about_section_description,
            "field 'tvPackageDescription'", ExpandableTextView.class);
    target.whatIncludedView = Utils
        .findRequiredViewAsType(source, R.id.dive_package_what_included_view, "field 'whatIncludedView'",
            SectionItemListView.class);
    target.forWhomView = Utils
        .findRequiredViewAsType(source, R.id.dive_package_for_whom_view, "field 'forWhomView'",
            SectionItemListView.class);
    target.pricingView = Utils
        .findRequiredViewAsType(source, R.id.dive_package_pricing_view, "field 'pricingView'",
            SectionItemListView.class);
    target.diveSpotsOverviewView = Utils
        .findRequiredViewAsType(source, R.id.dive_spots_overview_view, "field 'diveSpotsOverviewView'",
            DiveSpotsOverviewView.class);
    target.similarDivePackages = Utils
        .findRequiredViewAsType(source, R.id.dive_package_similar_packages_view, "field 'similarDivePackages'",
            SimpleCardRecyclerView.class);
    target.breadcrumbView = Utils
        .findRequiredViewAsType(source, R.id.breadcrumb_view, "field 'breadcrumbView'",
            BreadcrumbView.class);
    target.packagePhotoNumberIndicator = Utils
        .findRequiredViewAsType(source, R.id.tv_dive_package_photo_number_indicator,
            "field 'packagePhotoNumberIndicator'", TextView.class);
    target.packagePhotoNumberIndicatorContainer = Utils
        .findRequiredViewAsType(source, R.id.dive_package_photo_number_indicator_container,
            "field 'packagePhotoNumberIndicatorContainer'", CardView.class);
    target.packagePhotoBanner = Utils
        .findRequiredViewAsType(source, R.id.rv_dive_package_photo_banner, "field 'packagePhotoBanner'",
            BannerGalleryRecycleView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.footerContainer = Utils.findRequiredView(source, R.id.dive_package_profile_footer, "field 'footerContainer'");
  }

  /**
   * Subclasses overriding this must call super so the fields and the listener are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    DivePackageProfileFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call, even if the steps
    // below fail.
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a layout that is being
    // torn down.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.ratingBar = null;
    target.ratingValueText = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.tvPrice = null;
    target.selectButton = null;
    target.tvName = null;
    target.shopIcon = null;
    target.tvShopName = null;
    target.tvShopDescription = null;
    target.tvPackageDescription = null;
    target.whatIncludedView = null;
    target.forWhomView = null;
    target.pricingView = null;
    target.diveSpotsOverviewView = null;
    target.similarDivePackages = null;
    target.breadcrumbView = null;
    target.packagePhotoNumberIndicator = null;
    target.packagePhotoNumberIndicatorContainer = null;
    target.packagePhotoBanner = null;
    target.footerContainer = null;

    // Removed last through the separate reference, since target.selectButton is already null by
    // this point.
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
  }
}
