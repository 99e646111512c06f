/*
 * Binds and unbinds the two views of a gallery item holder: the constructor stores the image view
 * and the video indicator found in the source view into mediaItem and videoIndicator, and unbind
 * clears both fields and this object's reference to the holder.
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

public class UserGridGalleryAdapter$GalleryItemViewHolder_ViewBinding implements Unbinder {
  private UserGridGalleryAdapter.GalleryItemViewHolder target;

  @UiThread
  public UserGridGalleryAdapter$GalleryItemViewHolder_ViewBinding(UserGridGalleryAdapter.GalleryItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming its field if the id is absent or the view
    // has the wrong type, so the second is reached only after the first succeeds.
    target.mediaItem = Utils.findRequiredViewAsType(source, R.id.user_gallery_item, "field 'mediaItem'", SimpleDraweeView.class);
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGridGalleryAdapter.GalleryItemViewHolder target = this.target;
    // A repeated unbind throws, because the first call cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaItem = null;
    target.videoIndicator = null;
  }
}
