/*
 * Binds a plain media view holder to its layout in the same way as the database media binding. The
 * media view and video indicator are looked up as required views and set on the holder. Clicks on
 * the media view are debounced and passed to clickImage, and unbind clears the fields and the
 * listener.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleMediaAdapter$SimpleMediaViewHolder_ViewBinding implements Unbinder {
  private SimpleMediaAdapter$SimpleMediaViewHolder target;

  private View mediaDisplayView;

  @UiThread
  public SimpleMediaAdapter$SimpleMediaViewHolder_ViewBinding(
      final SimpleMediaAdapter$SimpleMediaViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.media_display, "field 'image' and method 'clickImage'");
    target.image = Utils.castView(view, R.id.media_display, "field 'image'", SimpleDraweeView.class);
    // Stored for unbind, which needs the view to remove its click listener.
    mediaDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImage();
        throw null;
      }
    });
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleMediaAdapter$SimpleMediaViewHolder target = this.target;
    // A null target means the bindings were already released, so unbind can be used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoIndicator = null;

    mediaDisplayView.setOnClickListener(null);
    mediaDisplayView = null;
  }
}
