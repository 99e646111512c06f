/*
 * Binds a gallery cell's image view and video indicator from the inflated cell layout onto an
 * OrganizationGridGalleryAdapter.GalleryItemViewHolder by resource id. unbind drops both
 * references.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrganizationGridGalleryAdapter$GalleryItemViewHolder_ViewBinding implements Unbinder {
  private OrganizationGridGalleryAdapter.GalleryItemViewHolder target;

  @UiThread
  public OrganizationGridGalleryAdapter$GalleryItemViewHolder_ViewBinding(OrganizationGridGalleryAdapter.GalleryItemViewHolder target,
      View source) {
    this.target = target;

    target.mediaItem = Utils.findRequiredViewAsType(source, R.id.user_gallery_item, "field 'mediaItem'", SimpleDraweeView.class);
    // The holder shows or hides this indicator for each media it binds.
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationGridGalleryAdapter.GalleryItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the target is null, a later unbind throws at the check just above.
    this.target = null;

    target.mediaItem = null;
    target.videoIndicator = null;
  }
}
