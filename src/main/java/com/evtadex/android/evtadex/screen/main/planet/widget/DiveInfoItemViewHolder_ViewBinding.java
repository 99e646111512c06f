/*
 * Links the DiveInfoItemViewHolder to its views: ButterKnife.bind finds this class by the holder's
 * class name plus _ViewBinding and calls its constructor. The constructor stores each view found
 * by id into the matching protected field, and unbind clears them all. unbind works only once; a
 * second call throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveInfoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, kept so unbind can clear its fields; null once unbind has run.
   */
  private DiveInfoItemViewHolder target;

  @UiThread
  public DiveInfoItemViewHolder_ViewBinding(DiveInfoItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of another type;
    // item_description feeds mReviewLogCount and item_category feeds mDiveSpotRegionCountry, so
    // layout ids and field names differ here.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTypeIcon = Utils.findRequiredViewAsType(source, R.id.item_type_icon, "field 'mTypeIcon'", AppCompatImageView.class);
    target.mDiveSpotName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mDiveSpotName'", AppCompatTextView.class);
    target.mRatingBarContainer = Utils.findRequiredViewAsType(source, R.id.rating_bar_container, "field 'mRatingBarContainer'", LinearLayout.class);
    target.mDiveSpotRatingBar = Utils.findRequiredViewAsType(source, R.id.item_rating_bar, "field 'mDiveSpotRatingBar'", MaterialRatingBar.class);
    target.mDiveSpotRatingValue = Utils.findRequiredViewAsType(source, R.id.item_rating_value, "field 'mDiveSpotRatingValue'", AppCompatTextView.class);
    target.mDiveSpotRegionCountry = Utils.findRequiredViewAsType(source, R.id.item_category, "field 'mDiveSpotRegionCountry'", AppCompatTextView.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.item_favorite_button, "field 'mFavoriteButton'", AppCompatButton.class);
    target.mReviewLogCount = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'mReviewLogCount'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveInfoItemViewHolder target = this.target;
    // Detects a repeated unbind by the target already being null and throws instead of ignoring
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder holds no view references and its bindItem can no longer be used.
    target.mAvatar = null;
    target.mTypeIcon = null;
    target.mDiveSpotName = null;
    target.mRatingBarContainer = null;
    target.mDiveSpotRatingBar = null;
    target.mDiveSpotRatingValue = null;
    target.mDiveSpotRegionCountry = null;
    target.mFavoriteButton = null;
    target.mReviewLogCount = null;
  }
}
