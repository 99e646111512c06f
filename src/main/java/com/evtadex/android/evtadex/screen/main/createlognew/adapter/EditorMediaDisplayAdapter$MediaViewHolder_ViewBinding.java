/*
 * ButterKnife binding for EditorMediaDisplayAdapter.MediaViewHolder. The constructor looks up the
 * required SimpleDraweeView and ImageView by id, checks their types, and assigns them to the
 * holder's photo and videoIndicator fields. A missing view fails the binding. unbind() nulls both
 * fields and the target reference.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditorMediaDisplayAdapter$MediaViewHolder_ViewBinding implements Unbinder {
  private EditorMediaDisplayAdapter.MediaViewHolder target;

  @UiThread
  public EditorMediaDisplayAdapter$MediaViewHolder_ViewBinding(EditorMediaDisplayAdapter.MediaViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.media_display, "field 'photo'", SimpleDraweeView.class);
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorMediaDisplayAdapter.MediaViewHolder target = this.target;
    // After the first unbind() the target is null, so a repeated call throws rather than passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.videoIndicator = null;
  }
}
