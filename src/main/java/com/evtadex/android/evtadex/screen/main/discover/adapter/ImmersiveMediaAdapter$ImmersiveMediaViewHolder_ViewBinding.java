/*
 * Looks up each view of the immersive photo row by id, assigns it to the holder's fields, and
 * clears them again on unbind. The constructor fills every field in one pass; a missing id or
 * wrong view type makes the lookup throw, so the layout must contain all nine views. unbind may
 * run only once: it drops the target and nulls each field, and a second call throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ImmersiveMediaAdapter$ImmersiveMediaViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks bindings that were already released.
   */
  private ImmersiveMediaAdapter.ImmersiveMediaViewHolder target;

  @UiThread
  public ImmersiveMediaAdapter$ImmersiveMediaViewHolder_ViewBinding(
      ImmersiveMediaAdapter.ImmersiveMediaViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is missing from the
    // layout.
    target.mediaItem = Utils.findRequiredViewAsType(source, R.id.media_item, "field 'mediaItem'", ImageView.class);
    target.bottomGroup = Utils.findRequiredView(source, R.id.group_bottom, "field 'bottomGroup'");
    target.commentGroup = Utils.findRequiredView(source, R.id.comment_group, "field 'commentGroup'");
    target.commentCountText = Utils.findRequiredViewAsType(source, R.id.comment_count_text, "field 'commentCountText'", TextView.class);
    target.likeGroup = Utils.findRequiredViewAsType(source, R.id.like_group, "field 'likeGroup'", RelativeLayout.class);
    target.buttonLike = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'buttonLike'", CheckBox.class);
    target.likeCountText = Utils.findRequiredViewAsType(source, R.id.like_count_text, "field 'likeCountText'", TextView.class);
    target.captionContainer = Utils.findRequiredViewAsType(source, R.id.media_caption_container, "field 'captionContainer'", ScrollView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.media_caption, "field 'caption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveMediaAdapter.ImmersiveMediaViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view so the holder keeps no references to the released layout.
    target.mediaItem = null;
    target.bottomGroup = null;
    target.commentGroup = null;
    target.commentCountText = null;
    target.likeGroup = null;
    target.buttonLike = null;
    target.likeCountText = null;
    target.captionContainer = null;
    target.caption = null;
  }
}
