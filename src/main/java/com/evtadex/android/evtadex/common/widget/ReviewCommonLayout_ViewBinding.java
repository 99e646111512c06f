/*
 * Wires a ReviewCommonLayout to its inflated views. The constructor looks up each required child
 * of the source view by id, casts it to the field's type, stores it on the target and attaches
 * debounced click handlers. Both the comment text and the show-more indicator send clicks to the
 * target's onClickShowMore. The binder keeps the target and the two clickable views so that unbind
 * can clear every field and detach both listeners. unbind must come after construction and may run
 * only once.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewCommonLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared.
   */
  private ReviewCommonLayout target;

  /**
   * Kept only so unbind can remove the listener attached to the comment text.
   */
  private View commentTextClickView;

  private View showMoreIndicatorClickView;

  @UiThread
  public ReviewCommonLayout_ViewBinding(final ReviewCommonLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view has another type, so a layout mismatch fails at bind time
    // rather than on first use.
    target.displayCommentViewContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_common_container, "field 'displayCommentViewContainer'", LinearLayout.class);
    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.widget_review_your_or_diver_review_label, "field 'headerLabel'", AppCompatTextView.class);
    target.commentOwnerAvatar = Utils.findRequiredViewAsType(source, R.id.widget_review_common_avatar, "field 'commentOwnerAvatar'", AccountAvatarIcon.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.widget_review_common_name, "field 'userName'", AppCompatTextView.class);
    target.verified = Utils.findRequiredViewAsType(source, R.id.widget_review_common_verified, "field 'verified'", AppCompatImageView.class);
    target.editedLabel = Utils.findRequiredViewAsType(source, R.id.widget_review_common_edited_label, "field 'editedLabel'", AppCompatTextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.widget_review_common_create_modified_time, "field 'timestamp'", AppCompatTextView.class);
    target.displayRatingBar = Utils.findRequiredViewAsType(source, R.id.widget_review_common_rating_bar, "field 'displayRatingBar'", MaterialRatingBar.class);
    target.headlineText = Utils.findRequiredViewAsType(source, R.id.widget_review_common_headline, "field 'headlineText'", AppCompatTextView.class);
    target.readmoreContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_read_more_text_container, "field 'readmoreContainer'", LinearLayout.class);
    // The lookup and the cast are split so the raw view can also be kept for its listener. The
    // quoted description names both the field and the click method for the error message.
    view = Utils.findRequiredView(source, R.id.widget_review_common_comment, "field 'commentText' and method 'onClickShowMore'");
    target.commentText = Utils.castView(view, R.id.widget_review_common_comment, "field 'commentText'", AppCompatTextView.class);
    commentTextClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap calls onClickShowMore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_review_show_more_indicator, "field 'showMoreIndicator' and method 'onClickShowMore'");
    target.showMoreIndicator = Utils.castView(view, R.id.widget_review_show_more_indicator, "field 'showMoreIndicator'", AppCompatTextView.class);
    showMoreIndicatorClickView = view;
    // Same handler as the comment text, so tapping either view has the same effect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowMore();
      }
    });
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_action_container, "field 'actionContainer'", RelativeLayout.class);
    target.helpfulContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_helpful_container, "field 'helpfulContainer'", LinearLayout.class);
    target.helpful = Utils.findRequiredViewAsType(source, R.id.widget_review_helpful, "field 'helpful'", AppCompatCheckBox.class);
    target.helpfulCount = Utils.findRequiredViewAsType(source, R.id.widget_review_helpful_count, "field 'helpfulCount'", AppCompatTextView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.widget_review_more, "field 'moreOption'", AppCompatImageView.class);
    // divider is bound as a plain View, so no cast or type check applies.
    target.divider = Utils.findRequiredView(source, R.id.widget_review_action_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCommonLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.displayCommentViewContainer = null;
    target.headerLabel = null;
    target.commentOwnerAvatar = null;
    target.userName = null;
    target.verified = null;
    target.editedLabel = null;
    target.timestamp = null;
    target.displayRatingBar = null;
    target.headlineText = null;
    target.readmoreContainer = null;
    target.commentText = null;
    target.showMoreIndicator = null;
    target.actionContainer = null;
    target.helpfulContainer = null;
    target.helpful = null;
    target.helpfulCount = null;
    target.moreOption = null;
    target.divider = null;

    // Listeners are removed so these views no longer hold handlers that reference the target; the
    // saved views are then dropped.
    commentTextClickView.setOnClickListener(null);
    commentTextClickView = null;
    showMoreIndicatorClickView.setOnClickListener(null);
    showMoreIndicatorClickView = null;
  }
}
