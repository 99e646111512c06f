/*
 * Declares a view holder whose image and video indicator fields are filled by its matching binding
 * class, which also sends clicks on the media view to clickImage. Its constructor passes a null
 * item view.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleMediaAdapter$SimpleMediaViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.media_display)
  SimpleDraweeView image;

  @BindView(R.id.video_indicator)
  ImageView videoIndicator;

  @OnClick(R.id.media_display)
  void clickImage() {
    // Always throws a NullPointerException
    throw null;
  }

  protected SimpleMediaAdapter$SimpleMediaViewHolder() {
    super(null);
  }
}
