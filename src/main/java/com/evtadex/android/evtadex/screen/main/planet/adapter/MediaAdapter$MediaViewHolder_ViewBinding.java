/*
 * Connects the media holder's thumbnail and video-indicator fields to views inside a given item
 * view. It fails if either id is missing or has the wrong type, and it clears both fields on
 * unbind. A second unbind finds the holder reference already null and throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MediaAdapter$MediaViewHolder_ViewBinding implements Unbinder {
  private MediaAdapter.MediaViewHolder target;

  @UiThread
  public MediaAdapter$MediaViewHolder_ViewBinding(MediaAdapter.MediaViewHolder target,
      View source) {
    this.target = target;

    target.mediaThumbnail = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'mediaThumbnail'", SimpleDraweeView.class);
    target.mediaVideoIndicator = Utils.findRequiredViewAsType(source, R.id.item_media_video_indicator, "field 'mediaVideoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaAdapter.MediaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    target.mediaThumbnail = null;
    target.mediaVideoIndicator = null;
  }
}
