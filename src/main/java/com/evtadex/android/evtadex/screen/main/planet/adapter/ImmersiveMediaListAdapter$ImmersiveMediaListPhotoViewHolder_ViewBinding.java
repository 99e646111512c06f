/*
 * Connects the photo holder's image field to its view inside a given item view, and clears it
 * again on unbind. The constructor finds the view by id and fails if the id is missing or the view
 * is not an ImageView. Unbind clears the field and may run only once, because a second call
 * throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ImmersiveMediaListAdapter$ImmersiveMediaListPhotoViewHolder_ViewBinding implements Unbinder {
  private ImmersiveMediaListAdapter.ImmersiveMediaListPhotoViewHolder target;

  @UiThread
  public ImmersiveMediaListAdapter$ImmersiveMediaListPhotoViewHolder_ViewBinding(
      ImmersiveMediaListAdapter.ImmersiveMediaListPhotoViewHolder target, View source) {
    this.target = target;

    target.mediaItem = Utils.findRequiredViewAsType(source, R.id.media_item, "field 'mediaItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveMediaListAdapter.ImmersiveMediaListPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the field, so any later unbind finds null in the
    // check above.
    this.target = null;

    target.mediaItem = null;
  }
}
