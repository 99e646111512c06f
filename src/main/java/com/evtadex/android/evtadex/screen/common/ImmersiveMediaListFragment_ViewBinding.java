/*
 * Connects an ImmersiveMediaListFragment to its layout. Each view field is looked up by id in the
 * source view and cast to its declared type. Five of those views get click listeners that call the
 * fragment's handler methods. The clickable views are also kept in this binder's own fields, so
 * unbind can detach their listeners after it clears every view field on the fragment. Binding
 * needs the fragment's view to exist, and unbind may run only once.
 */
package com.evtadex.android.evtadex.screen.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.google.android.material.appbar.AppBarLayout;

public class ImmersiveMediaListFragment_ViewBinding implements Unbinder {
  private ImmersiveMediaListFragment target;

  /**
   * Kept only so unbind can remove the listeners; by then the fragment's fields are nulled and
   * would no longer reach these views.
   */
  private View moreClickTarget;
  private View likeClickTarget;
  private View commentClickTarget;
  private View shareClickTarget;
  private View viewLogClickTarget;

  @UiThread
  public ImmersiveMediaListFragment_ViewBinding(ImmersiveMediaListFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.immersive_media_list_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.immersive_media_list_toolbar, "field 'toolbar'", Toolbar.class);
    target.authorHeaderArea = Utils.findRequiredViewAsType(source, R.id.log_story_dive_author_area, "field 'authorHeaderArea'", LinearLayout.class);
    target.authorHeaderView = Utils.findRequiredViewAsType(source, R.id.log_story_dive_author_header, "field 'authorHeaderView'", DiveAuthorHeaderView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Reused for each clickable view: it is found as a plain View, stored for later listener
    // removal, then cast into the fragment's field.
    View view;
    // The description names both the field and the handler, and it appears in the error
    // ButterKnife throws when the id is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'moreView' and method 'onMoreClick'");
    target.moreView = Utils.castView(view, R.id.toolbar_more, "field 'moreView'", ImageView.class);
    moreClickTarget = view;
    // The debouncing listener drops a repeated click that arrives before the first has gone
    // through, so a quick double tap calls onMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_list_horizontal_review, "field 'mediaView'", RecyclerView.class);
    target.captionArea = Utils.findRequiredViewAsType(source, R.id.caption_area, "field 'captionArea'", RelativeLayout.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption_text, "field 'caption'", TextView.class);
    // bottomGroup is only looked up, not cast, because its field holds a plain View.
    target.bottomGroup = Utils.findRequiredView(source, R.id.bottom_group, "field 'bottomGroup'");
    view = Utils.findRequiredView(source, R.id.like_button, "field 'buttonLike' and method 'onLikeClick'");
    target.buttonLike = Utils.castView(view, R.id.like_button, "field 'buttonLike'", CheckBox.class);
    likeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    // The comment button calls onCommendClick through the same debouncing listener.
    view = Utils.findRequiredView(source, R.id.comment_button, "field 'buttonCommon' and method 'onCommendClick'");
    target.buttonCommon = Utils.castView(view, R.id.comment_button, "field 'buttonCommon'", ImageView.class);
    commentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'buttonShare' and method 'onShareClick'");
    target.buttonShare = Utils.castView(view, R.id.share_button, "field 'buttonShare'", ImageView.class);
    shareClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // viewLogView is the click area for onViewLogClick; viewLogText below is bound without a
    // listener.
    view = Utils.findRequiredView(source, R.id.view_log_view, "field 'viewLogView' and method 'onViewLogClick'");
    target.viewLogView = Utils.castView(view, R.id.view_log_view, "field 'viewLogView'", LinearLayout.class);
    viewLogClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewLogClick();
      }
    });
    target.viewLogText = Utils.findRequiredViewAsType(source, R.id.view_log_text, "field 'viewLogText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmersiveMediaListFragment target = this.target;
    // Read into a local before this.target is nulled, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the destroyed view hierarchy be collected while the fragment
    // itself lives on.
    target.appBarLayout = null;
    target.toolbar = null;
    target.authorHeaderArea = null;
    target.authorHeaderView = null;
    target.toolbarTitle = null;
    target.moreView = null;
    target.mediaView = null;
    target.captionArea = null;
    target.caption = null;
    target.bottomGroup = null;
    target.buttonLike = null;
    target.buttonCommon = null;
    target.buttonShare = null;
    target.viewLogView = null;
    target.viewLogText = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener. The stored click targets are then dropped as well.
    moreClickTarget.setOnClickListener(null);
    moreClickTarget = null;
    likeClickTarget.setOnClickListener(null);
    likeClickTarget = null;
    commentClickTarget.setOnClickListener(null);
    commentClickTarget = null;
    shareClickTarget.setOnClickListener(null);
    shareClickTarget = null;
    viewLogClickTarget.setOnClickListener(null);
    viewLogClickTarget = null;
  }
}
