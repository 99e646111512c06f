/*
 * Connects the video holder's four view fields to views inside a given item view: the web view,
 * the error image, the drawee photo and the photo group. It clears all four on unbind. Each lookup
 * fails if its id is missing, and the three typed lookups also fail if the view has a different
 * type. Unbind may run once, since a second call finds the reference already null and throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImmersiveMediaListAdapter$ImmersiveMediaListVideoViewHolder_ViewBinding implements Unbinder {
  private ImmersiveMediaListAdapter.ImmersiveMediaListVideoViewHolder target;

  @UiThread
  public ImmersiveMediaListAdapter$ImmersiveMediaListVideoViewHolder_ViewBinding(
      ImmersiveMediaListAdapter.ImmersiveMediaListVideoViewHolder target, View source) {
    this.target = target;

    target.videoItem = Utils.findRequiredViewAsType(source, R.id.dive_video_item, "field 'videoItem'", WebView.class);
    target.videoErrorItem = Utils.findRequiredViewAsType(source, R.id.dive_video_error_item, "field 'videoErrorItem'", ImageView.class);
    target.photoItem = Utils.findRequiredViewAsType(source, R.id.dive_photo_item, "field 'photoItem'", SimpleDraweeView.class);
    // The photo group is looked up without a type, so any View under this id is accepted.
    target.photoGroup = Utils.findRequiredView(source, R.id.photo_workaround, "field 'photoGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveMediaListAdapter.ImmersiveMediaListVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the four fields, which makes a repeat unbind fail at the check instead of
    // clearing twice.
    this.target = null;

    target.videoItem = null;
    target.videoErrorItem = null;
    target.photoItem = null;
    target.photoGroup = null;
  }
}
