/*
 * Implements ButterKnife's Unbinder for FenveTixDisplayViewHolder. The constructor looks up each
 * annotated view in the item view, casts it and stores it in the holder's field. It also attaches
 * debouncing click listeners that call the holder's click methods. A required lookup throws if the
 * id is missing or the view has the wrong type, so a layout mismatch fails as soon as the holder
 * is created. unbind releases every field and listener and may be called only once.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.screen.main.discover.widget.CommentOutlineView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveDepthTimeInfoView;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainMediaInfoDisplayView;

public class FenveTixDisplayViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind is detected.
   */
  private FenveTixDisplayViewHolder target;

  /**
   * These are the clickable views, kept only so unbind can detach their listeners. The share view
   * has no matching field on the holder.
   */
  private View likeCountClickView;
  private View commentCountClickView;
  private View likeClickView;
  private View commentIconClickView;
  private View commentOutlineClickView;
  private View shareClickView;

  /**
   * A view that is both a field and a click target is found once with findRequiredView and then
   * cast with castView. That single lookup serves both the field assignment and the listener.
   */
  @UiThread
  public FenveTixDisplayViewHolder_ViewBinding(final FenveTixDisplayViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.photoDisplay = Utils.findRequiredViewAsType(source, R.id.dive_photo_display, "field 'photoDisplay'", MainMediaInfoDisplayView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", DiveAuthorHeaderView.class);
    target.depthTimeInfoView = Utils.findRequiredViewAsType(source, R.id.dive_depth_time_info, "field 'depthTimeInfoView'", DiveDepthTimeInfoView.class);
    target.diveChartView = Utils.findRequiredViewAsType(source, R.id.dive_depth_bar_view, "field 'diveChartView'", DiveChartContainer.class);
    target.diveSpotContainer = Utils.findRequiredView(source, R.id.dive_spot_container, "field 'diveSpotContainer'");
    target.diveSpotText = Utils.findRequiredViewAsType(source, R.id.dive_spot_text, "field 'diveSpotText'", AppCompatTextView.class);
    target.diveSpotRegion = Utils.findRequiredViewAsType(source, R.id.dive_region_text, "field 'diveSpotRegion'", AppCompatTextView.class);
    target.diveNoteContainer = Utils.findRequiredView(source, R.id.dive_note_container, "field 'diveNoteContainer'");
    target.diveNoteText = Utils.findRequiredViewAsType(source, R.id.dive_note_text, "field 'diveNoteText'", AppCompatTextView.class);
    target.diveNoteReadMoreText = Utils.findRequiredViewAsType(source, R.id.dive_note_read_more, "field 'diveNoteReadMoreText'", AppCompatTextView.class);
    // The description names both the field and the method, so an error for a missing id points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.like_count_text, "field 'likeCountText' and method 'onClickLikeByOtherView'");
    target.likeCountText = Utils.castView(view, R.id.like_count_text, "field 'likeCountText'", TextView.class);
    likeCountClickView = view;
    // The debouncing listener filters out rapid repeat taps before calling the holder method.
    // onClickLikeByOtherView still checks postData itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLikeByOtherView();
      }
    });
    target.countDotDivider = Utils.findRequiredViewAsType(source, R.id.dot_divider_text, "field 'countDotDivider'", TextView.class);
    // Three views lead to onClickComment: the comment count, the comment icon and the comment
    // outline. This matches the holder's multi-id click annotation.
    view = Utils.findRequiredView(source, R.id.comment_count_text, "field 'commentCountText' and method 'onClickComment'");
    target.commentCountText = Utils.castView(view, R.id.comment_count_text, "field 'commentCountText'", TextView.class);
    commentCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    // The like checkbox's click calls onClickLikeByCheckBox. The holder passes the same four views
    // to its like helper as the like-count path does.
    view = Utils.findRequiredView(source, R.id.social_btn_like, "field 'buttonLike' and method 'onClickLikeByCheckBox'");
    target.buttonLike = Utils.castView(view, R.id.social_btn_like, "field 'buttonLike'", CheckBox.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLikeByCheckBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.social_btn_comment, "field 'buttonComment' and method 'onClickComment'");
    target.buttonComment = Utils.castView(view, R.id.social_btn_comment, "field 'buttonComment'", ImageView.class);
    commentIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    // The divider is stored as a plain View with no cast, since the holder only changes its
    // visibility.
    target.commentOutlineDivider = Utils.findRequiredView(source, R.id.comment_outline_view_divider, "field 'commentOutlineDivider'");
    view = Utils.findRequiredView(source, R.id.comment_outline_view, "field 'commentOutline' and method 'onClickComment'");
    target.commentOutline = Utils.castView(view, R.id.comment_outline_view, "field 'commentOutline'", CommentOutlineView.class);
    commentOutlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AccountAvatarIcon.class);
    target.btnMoreMenu = Utils.findRequiredViewAsType(source, R.id.btn_more_menu, "field 'btnMoreMenu'", ImageView.class);
    // The share button has only a method binding, so it is found but neither cast nor stored on
    // the holder.
    view = Utils.findRequiredView(source, R.id.social_btn_share, "method 'onClickShare'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenveTixDisplayViewHolder target = this.target;
    // A second call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are released, so the binding counts as cleared from this
    // point on.
    this.target = null;

    // Every bound field on the holder is set back to null. The holder object then keeps no
    // references to the item's views.
    target.photoDisplay = null;
    target.header = null;
    target.depthTimeInfoView = null;
    target.diveChartView = null;
    target.diveSpotContainer = null;
    target.diveSpotText = null;
    target.diveSpotRegion = null;
    target.diveNoteContainer = null;
    target.diveNoteText = null;
    target.diveNoteReadMoreText = null;
    target.likeCountText = null;
    target.countDotDivider = null;
    target.commentCountText = null;
    target.buttonLike = null;
    target.buttonComment = null;
    target.commentOutlineDivider = null;
    target.commentOutline = null;
    target.userIcon = null;
    target.btnMoreMenu = null;

    // Each listener is removed so the views no longer reach the holder through the anonymous
    // listeners. The references are then dropped.
    likeCountClickView.setOnClickListener(null);
    likeCountClickView = null;
    commentCountClickView.setOnClickListener(null);
    commentCountClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    commentIconClickView.setOnClickListener(null);
    commentIconClickView = null;
    commentOutlineClickView.setOnClickListener(null);
    commentOutlineClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
