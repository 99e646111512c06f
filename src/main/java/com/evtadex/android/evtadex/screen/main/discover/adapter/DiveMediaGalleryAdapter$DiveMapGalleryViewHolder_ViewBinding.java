/*
 * Connects a map gallery view holder to the seven child views of its item layout and later
 * releases them. The constructor looks up each view under its resource id within the source view
 * and writes it into the matching holder field; the quoted field name goes into the error raised
 * when a view is missing. unbind reverses this by setting every field back to null. It works once
 * per binding, because the stored target is cleared first.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveMediaGalleryAdapter$DiveMapGalleryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DiveMediaGalleryAdapter.DiveMapGalleryViewHolder target;

  @UiThread
  public DiveMediaGalleryAdapter$DiveMapGalleryViewHolder_ViewBinding(
      DiveMediaGalleryAdapter.DiveMapGalleryViewHolder target, View source) {
    this.target = target;

    target.staticMap = Utils.findRequiredViewAsType(source, R.id.dive_spot_static_map, "field 'staticMap'", SimpleDraweeView.class);
    target.exploreInPlanetContainer = Utils.findRequiredViewAsType(source, R.id.dive_spot_explore_in_planet_container, "field 'exploreInPlanetContainer'", LinearLayout.class);
    target.exploreInPlanet = Utils.findRequiredViewAsType(source, R.id.dive_spot_explore_in_planet, "field 'exploreInPlanet'", AppCompatTextView.class);
    // No type is requested here, so the placeholder stays a plain View.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_placeholder, "field 'loadingView'");
    target.reviewContainer = Utils.findRequiredViewAsType(source, R.id.self_review_container, "field 'reviewContainer'", LinearLayout.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.self_review_rating, "field 'reviewRatingBar'", MaterialRatingBar.class);
    target.reviewComment = Utils.findRequiredViewAsType(source, R.id.self_review_comment, "field 'reviewComment'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveMediaGalleryAdapter.DiveMapGalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticMap = null;
    target.exploreInPlanetContainer = null;
    target.exploreInPlanet = null;
    target.loadingView = null;
    target.reviewContainer = null;
    target.reviewRatingBar = null;
    target.reviewComment = null;
  }
}
