/*
 * Wires a media view holder to its item layout. The constructor looks up the required media and
 * video indicator views in the given root and assigns them to the holder's fields. It also routes
 * clicks on the media view to the holder's click handler. unbind reverses all of this and may run
 * only once.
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

public class SimpleDbMediaAdapter$SimpleDbMediaViewHolder_ViewBinding implements Unbinder {
  private SimpleDbMediaAdapter.SimpleDbMediaViewHolder target;

  private View mediaDisplayView;

  @UiThread
  public SimpleDbMediaAdapter$SimpleDbMediaViewHolder_ViewBinding(
      final SimpleDbMediaAdapter.SimpleDbMediaViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.media_display, "field 'image' and method 'clickImage'");
    target.image = Utils.castView(view, R.id.media_display, "field 'image'", SimpleDraweeView.class);
    // Kept so unbind can detach the click listener after the holder's field is cleared.
    mediaDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImage();
      }
    });
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleDbMediaAdapter.SimpleDbMediaViewHolder target = this.target;
    // A cleared target marks a completed unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoIndicator = null;

    mediaDisplayView.setOnClickListener(null);
    mediaDisplayView = null;
  }
}
