/*
 * Connects a photo gallery view holder to its image view and loading placeholder, both looked up
 * by resource id in the item view, and nulls both fields on unbind. A second unbind throws
 * IllegalStateException, since the first one clears the stored target before touching the fields.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveMediaGalleryAdapter$DivePhotoGalleryViewHolder_ViewBinding implements Unbinder {
  private DiveMediaGalleryAdapter.DivePhotoGalleryViewHolder target;

  @UiThread
  public DiveMediaGalleryAdapter$DivePhotoGalleryViewHolder_ViewBinding(
      DiveMediaGalleryAdapter.DivePhotoGalleryViewHolder target, View source) {
    this.target = target;

    target.photoItem = Utils.findRequiredViewAsType(source, R.id.dive_photo_item, "field 'photoItem'", SimpleDraweeView.class);
    // Kept as an untyped View, as the adapter only changes its visibility.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_placeholder, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveMediaGalleryAdapter.DivePhotoGalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoItem = null;
    target.loadingView = null;
  }
}
