/*
 * Connects a DiveSpotViewHolder to its layout. The constructor finds six views by id and assigns
 * each to the matching holder field. unbind drops those references and detaches the binding from
 * its holder, which leaves the holder's view fields null until it is bound again.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveSpotViewHolder_ViewBinding implements Unbinder {
  private DiveSpotViewHolder target;

  @UiThread
  public DiveSpotViewHolder_ViewBinding(DiveSpotViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // row layout must contain all six views.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mDiveSpotName = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_name, "field 'mDiveSpotName'", AppCompatTextView.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDiveSpotCountryFlag = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_country_flag, "field 'mDiveSpotCountryFlag'", AppCompatImageView.class);
    target.mDiveSpotRegionCountry = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_region, "field 'mDiveSpotRegionCountry'", AppCompatTextView.class);
    target.distanceDisplay = Utils.findRequiredViewAsType(source, R.id.distance_display, "field 'distanceDisplay'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveSpotViewHolder target = this.target;
    // Unbinding works only once: the stored target is cleared immediately after this check, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the holder's view fields are null, so calling bind on the holder would fail
    // until it is bound again.
    target.mAvatar = null;
    target.mDiveSpotName = null;
    target.mDescriptionContainer = null;
    target.mDiveSpotCountryFlag = null;
    target.mDiveSpotRegionCountry = null;
    target.distanceDisplay = null;
  }
}
