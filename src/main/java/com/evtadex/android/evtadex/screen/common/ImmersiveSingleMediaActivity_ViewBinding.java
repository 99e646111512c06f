/*
 * Binds the activity's view fields by id and routes back and more icon taps to doBack and
 * onMoreClick through debouncing listeners. The constructor fills every field and fails if a view
 * is missing or of the wrong type. unbind clears those fields and detaches the two click
 * listeners, and throws if called twice. The icon views are kept in fields only so that unbind can
 * detach their listeners.
 */
package com.evtadex.android.evtadex.screen.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ImmersiveSingleMediaActivity_ViewBinding implements Unbinder {
  private ImmersiveSingleMediaActivity target;

  private View backIconView;

  private View moreIconView;

  @UiThread
  public ImmersiveSingleMediaActivity_ViewBinding(final ImmersiveSingleMediaActivity target,
      View source) {
    this.target = target;

    View view;
    target.topGroup = Utils.findRequiredView(source, R.id.top_group, "field 'topGroup'");
    target.captionGroup = Utils.findRequiredView(source, R.id.target_caption_container, "field 'captionGroup'");
    target.bottomGroup = Utils.findRequiredView(source, R.id.bottom_group, "field 'bottomGroup'");
    target.commentGroup = Utils.findRequiredView(source, R.id.comment_group, "field 'commentGroup'");
    target.commentCountText = Utils.findRequiredViewAsType(source, R.id.comment_count_text, "field 'commentCountText'", TextView.class);
    target.likeGroup = Utils.findRequiredViewAsType(source, R.id.like_group, "field 'likeGroup'", RelativeLayout.class);
    target.buttonLike = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'buttonLike'", CheckBox.class);
    target.likeCountText = Utils.findRequiredViewAsType(source, R.id.like_count_text, "field 'likeCountText'", TextView.class);
    // The back icon is found once as a plain view and then cast, because the same view both fills
    // backIcon and carries the click handler; the message names both, so a missing id reports the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.immersive_back_icon, "field 'backIcon' and method 'doBack'");
    target.backIcon = Utils.castView(view, R.id.immersive_back_icon, "field 'backIcon'", ImageButton.class);
    backIconView = view;
    // DebouncingOnClickListener ignores taps that come too close together, so a rapid double tap
    // on back calls doBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.immersive_more_icon, "field 'moreIcon' and method 'onMoreClick'");
    target.moreIcon = Utils.castView(view, R.id.immersive_more_icon, "field 'moreIcon'", ImageButton.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.caption = Utils.findRequiredViewAsType(source, R.id.target_caption, "field 'caption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveSingleMediaActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topGroup = null;
    target.captionGroup = null;
    target.bottomGroup = null;
    target.commentGroup = null;
    target.commentCountText = null;
    target.likeGroup = null;
    target.buttonLike = null;
    target.likeCountText = null;
    target.backIcon = null;
    target.moreIcon = null;
    target.caption = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
