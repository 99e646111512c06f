/*
 * Connects a video gallery view holder to six child views found by resource id: the WebView
 * player, the error image, the still image, the video indicator, the loading placeholder and the
 * group wrapping the photo. Every lookup happens in the constructor, and unbind sets all six
 * fields back to null. unbind can run only once per binding; it clears the stored target first, so
 * a later call throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveMediaGalleryAdapter$DiveVideoGalleryViewHolder_ViewBinding implements Unbinder {
  private DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder target;

  @UiThread
  public DiveMediaGalleryAdapter$DiveVideoGalleryViewHolder_ViewBinding(
      DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder target, View source) {
    this.target = target;

    target.videoItem = Utils.findRequiredViewAsType(source, R.id.dive_video_item, "field 'videoItem'", WebView.class);
    target.videoErrorItem = Utils.findRequiredViewAsType(source, R.id.dive_video_error_item, "field 'videoErrorItem'", ImageView.class);
    target.photoItem = Utils.findRequiredViewAsType(source, R.id.dive_photo_item, "field 'photoItem'", SimpleDraweeView.class);
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_placeholder, "field 'loadingView'");
    // The photo group is taken as a plain View because the adapter only switches its visibility.
    target.photoGroup = Utils.findRequiredView(source, R.id.photo_workaround, "field 'photoGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoItem = null;
    target.videoErrorItem = null;
    target.photoItem = null;
    target.videoIndicator = null;
    target.loadingView = null;
    target.photoGroup = null;
  }
}
