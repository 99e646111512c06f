/*
 * Binds the album row's cover, title and date views from the inflated item view onto an
 * AlbumAdapter.AlbumItemViewHolder by resource id. unbind releases those references so the holder
 * stops pointing at the views.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumAdapter$AlbumItemViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.AlbumItemViewHolder target;

  @UiThread
  public AlbumAdapter$AlbumItemViewHolder_ViewBinding(AlbumAdapter.AlbumItemViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from the layout or the view is not of the requested
    // class, and the error names the quoted field.
    target.albumCover = Utils.findRequiredViewAsType(source, R.id.album_cover, "field 'albumCover'", SimpleDraweeView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumDate = Utils.findRequiredViewAsType(source, R.id.album_date, "field 'albumDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.AlbumItemViewHolder target = this.target;
    // The first unbind clears the target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumCover = null;
    target.albumTitle = null;
    target.albumDate = null;
  }
}
