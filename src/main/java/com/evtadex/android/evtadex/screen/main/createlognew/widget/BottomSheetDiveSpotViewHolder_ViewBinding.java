/*
 * Finds the nine views of a dive spot row by id in the given item view, casts each to its declared
 * type, and assigns it to the holder's field. unbind() sets every field back to null. A missing id
 * or a mismatched type fails at construction, with the quoted field name in the message, and the
 * binding can be cleared only once.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BottomSheetDiveSpotViewHolder_ViewBinding implements Unbinder {
  private BottomSheetDiveSpotViewHolder target;

  @UiThread
  public BottomSheetDiveSpotViewHolder_ViewBinding(BottomSheetDiveSpotViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so the item layout must contain all nine ids, including the avatar
    // and country-flag views that bindItem() leaves unfilled.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mDiveSpotName = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_name, "field 'mDiveSpotName'", AppCompatTextView.class);
    target.mDiveSpotRatingBar = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_rating_bar, "field 'mDiveSpotRatingBar'", AppCompatRatingBar.class);
    target.mDiveSpotRatingValue = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_rating_value, "field 'mDiveSpotRatingValue'", AppCompatTextView.class);
    target.mDiveSpotCountryFlag = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_country_flag, "field 'mDiveSpotCountryFlag'", AppCompatImageView.class);
    target.mDiveSpotRegionSite = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_region_site, "field 'mDiveSpotRegionSite'", AppCompatTextView.class);
    target.mDiveSpotCountry = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_country, "field 'mDiveSpotCountry'", AppCompatTextView.class);
    // Must be a LinearLayout in the layout, because the holder declares the field with that type.
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_action_button_container, "field 'actionContainer'", LinearLayout.class);
    target.selectButton = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_select_button, "field 'selectButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetDiveSpotViewHolder target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind() throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mDiveSpotName = null;
    target.mDiveSpotRatingBar = null;
    target.mDiveSpotRatingValue = null;
    target.mDiveSpotCountryFlag = null;
    target.mDiveSpotRegionSite = null;
    target.mDiveSpotCountry = null;
    // Once this runs, bindItem() and any reveal task still pending would reach null fields, so the
    // holder must not be used after unbinding.
    target.actionContainer = null;
    target.selectButton = null;
  }
}
