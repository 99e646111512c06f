/*
 * ButterKnife binding for CombineReviewCommonLayout: the constructor finds each bound view in
 * source by id and assigns it to the target's fields, failing with an exception when a view is
 * missing or has the wrong type. It also connects the two click targets to their handlers through
 * debouncing listeners. unbind reverses this by setting the fields to null and removing the
 * listeners, and it may run only once.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CombineReviewCommonLayout_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private CombineReviewCommonLayout target;

  /**
   * Kept so that unbind can remove the click listeners later.
   */
  private View sendClickView;
  private View firstToReviewClickView;

  @UiThread
  public CombineReviewCommonLayout_ViewBinding(CombineReviewCommonLayout target, View source) {
    this.target = target;

    View view;
    target.wholeView = Utils.findRequiredViewAsType(source, R.id.combine_review_layout, "field 'wholeView'", RelativeLayout.class);
    target.reviewsAllReviewLabel = Utils.findRequiredViewAsType(source, R.id.widget_review_all_review_label, "field 'reviewsAllReviewLabel'", AppCompatTextView.class);
    target.reviewsAllOverviewContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_all_container, "field 'reviewsAllOverviewContainer'", ReviewsAllOverviewLayout.class);
    target.showAllReviewsContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_show_all_reviews_container, "field 'showAllReviewsContainer'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.widget_review_divider, "field 'divider'");
    target.displayCommentViewContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_display_container, "field 'displayCommentViewContainer'", ReviewCommonLayout.class);
    target.writingCommentViewContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_container, "field 'writingCommentViewContainer'", LinearLayout.class);
    target.writingYourReviewLabel = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_your_review_label, "field 'writingYourReviewLabel'", AppCompatTextView.class);
    target.writingOwnerAvatar = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_avatar, "field 'writingOwnerAvatar'", AccountAvatarIcon.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.reviewContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_container_all, "field 'reviewContainer'", LinearLayout.class);
    target.headlineEditText = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_headline, "field 'headlineEditText'", AppCompatEditText.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_comment, "field 'commentEditText'", AppCompatEditText.class);
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_action_container, "field 'actionContainer'", RelativeLayout.class);
    target.commentLengthIndicator = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_comment_length_indicator, "field 'commentLengthIndicator'", AppCompatTextView.class);
    // The send view is both a field and a click target, so it is found once, cast into the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.widget_owner_review_send, "field 'sendTextView' and method 'onClickReviewSend'");
    target.sendTextView = Utils.castView(view, R.id.widget_owner_review_send, "field 'sendTextView'", AppCompatTextView.class);
    sendClickView = view;
    // The debouncing listener drops clicks that arrive before its reset runs on the main thread,
    // so a rapid double tap calls onClickReviewSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReviewSend();
      }
    });
    target.diveSpotReviewLabelContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_dive_spot_review_label_container, "field 'diveSpotReviewLabelContainer'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loading'", ImageView.class);
    // This container has no field and is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.widget_review_be_the_first_to_review_label_container, "method 'onClickToBeFirstToReview'");
    firstToReviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBeFirstToReview();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Takes the target and clears it first, so a second call throws instead of clearing the fields
    // twice.
    CombineReviewCommonLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wholeView = null;
    target.reviewsAllReviewLabel = null;
    target.reviewsAllOverviewContainer = null;
    target.showAllReviewsContainer = null;
    target.divider = null;
    target.displayCommentViewContainer = null;
    target.writingCommentViewContainer = null;
    target.writingYourReviewLabel = null;
    target.writingOwnerAvatar = null;
    target.ratingBar = null;
    target.reviewContainer = null;
    target.headlineEditText = null;
    target.commentEditText = null;
    target.actionContainer = null;
    target.commentLengthIndicator = null;
    target.sendTextView = null;
    target.diveSpotReviewLabelContainer = null;
    target.loading = null;

    // Removing the listeners means the views no longer hold the target after unbind.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    firstToReviewClickView.setOnClickListener(null);
    firstToReviewClickView = null;
  }
}
