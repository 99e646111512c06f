/*
 * Connects the fields of an EditorDiveSpotDisplayView to child views found under a source view,
 * and clears them again on unbind. The constructor looks up every id at once, so the fields are
 * usable as soon as it returns. unbind may be called only once per binding object; the target
 * reference doubles as the flag that says whether the bindings are still live.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.WrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class EditorDiveSpotDisplayView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private EditorDiveSpotDisplayView target;

  @UiThread
  public EditorDiveSpotDisplayView_ViewBinding(EditorDiveSpotDisplayView target, View source) {
    this.target = target;

    // These five are looked up as plain View with no cast; the quoted string names the field in
    // the exception raised when the id is not found under source.
    target.diveMapGroup = Utils.findRequiredView(source, R.id.group_dive_map, "field 'diveMapGroup'");
    target.networkHintGroup = Utils.findRequiredView(source, R.id.network_hint_group, "field 'networkHintGroup'");
    target.hintGroup = Utils.findRequiredView(source, R.id.hint_group, "field 'hintGroup'");
    target.diveSpotInfoGroup = Utils.findRequiredView(source, R.id.dive_spot_info_group, "field 'diveSpotInfoGroup'");
    target.blockMask = Utils.findRequiredView(source, R.id.dive_spot_block_mask, "field 'blockMask'");
    // Typed lookups also cast to the given class, so a layout whose view under this id has another
    // type fails here rather than at first use.
    target.spotMapImage = Utils.findRequiredViewAsType(source, R.id.dive_spot_map_image, "field 'spotMapImage'", SimpleDraweeView.class);
    target.diveSpotNameText = Utils.findRequiredViewAsType(source, R.id.dive_spot_name_text, "field 'diveSpotNameText'", AppCompatTextView.class);
    target.diveSpotDetailLayout = Utils.findRequiredViewAsType(source, R.id.widget_dive_spot_detail_region_site_country, "field 'diveSpotDetailLayout'", WrapLayout.class);
    target.diveSpotRatingBar = Utils.findRequiredViewAsType(source, R.id.dive_spot_rating_bar, "field 'diveSpotRatingBar'", MaterialRatingBar.class);
    target.diveSpotRatingText = Utils.findRequiredViewAsType(source, R.id.dive_spot_rating_text, "field 'diveSpotRatingText'", AppCompatTextView.class);
    target.currentLocationButton = Utils.findRequiredViewAsType(source, R.id.btn_current_location, "field 'currentLocationButton'", AppCompatImageButton.class);
    target.lockSpotHintButton = Utils.findRequiredViewAsType(source, R.id.btn_lock_spot_hint, "field 'lockSpotHintButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorDiveSpotDisplayView target = this.target;
    // A second unbind on the same object ends here with an exception instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, which is what makes the check above fire on any
    // repeated call.
    this.target = null;

    // Each field set in the constructor is nulled, so the target no longer holds its child views
    // after unbind.
    target.diveMapGroup = null;
    target.networkHintGroup = null;
    target.hintGroup = null;
    target.diveSpotInfoGroup = null;
    target.blockMask = null;
    target.spotMapImage = null;
    target.diveSpotNameText = null;
    target.diveSpotDetailLayout = null;
    target.diveSpotRatingBar = null;
    target.diveSpotRatingText = null;
    target.currentLocationButton = null;
    target.lockSpotHintButton = null;
  }
}
