/*
 * Binds and unbinds the image view of a gallery group item holder. The constructor looks up
 * user_gallery_item in the source view and stores it in the holder's mediaItem field; unbind
 * clears that field and this object's reference to the holder.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserGridGalleryAdapter$GalleryGroupItemViewHolder_ViewBinding implements Unbinder {
  private UserGridGalleryAdapter.GalleryGroupItemViewHolder target;

  @UiThread
  public UserGridGalleryAdapter$GalleryGroupItemViewHolder_ViewBinding(
      UserGridGalleryAdapter.GalleryGroupItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // or the view is not a SimpleDraweeView.
    target.mediaItem = Utils.findRequiredViewAsType(source, R.id.user_gallery_item, "field 'mediaItem'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGridGalleryAdapter.GalleryGroupItemViewHolder target = this.target;
    // A second unbind throws, because the first call cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaItem = null;
  }
}
