/*
 * Wires LogDetailStoryActivity's view fields and footer click handlers to the inflated layout,
 * then undoes that on unbind. The constructor looks up every view by resource ID from the given
 * root and assigns it to the activity's field. For the like, comment, share and close buttons it
 * also installs a debounced listener that calls the matching activity method. Those four views are
 * kept in this object's own fields, because unbind nulls the activity's fields first and still
 * needs them to detach the listeners. A binding can be unbound exactly once, and the activity
 * reference doubles as the bound/unbound flag.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.CombineReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.DiveSpotDetailLayout;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.WrapLayout;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LogDetailStoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it as the marker that bindings
   * are still live.
   */
  private LogDetailStoryActivity target;

  /**
   * Kept so unbind can detach the listener from the same view after the activity's likeButton
   * field has been cleared; the other three fields below serve their buttons the same way.
   */
  private View likeButtonView;
  private View commentButtonView;
  private View shareButtonView;
  private View closeButtonView;

  /**
   * Must run on the main thread with source being the inflated root that contains every ID below.
   * Each required lookup throws IllegalStateException, naming the field in its message, when the
   * ID is absent, and fields assigned before the failing lookup stay set on the activity.
   */
  @UiThread
  public LogDetailStoryActivity_ViewBinding(LogDetailStoryActivity target, View source) {
    this.target = target;

    // Reused for each clickable button, so the one found view is both cast into the activity field
    // and given the listener.
    View view;
    // Also fails if the view exists but is not a SimpleDraweeView; the same type check applies to
    // every typed lookup below.
    target.background = Utils.findRequiredViewAsType(source, R.id.log_story_background, "field 'background'", SimpleDraweeView.class);
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.log_story_blur_image, "field 'blurImageView'", ImageView.class);
    target.maskImageView = Utils.findRequiredViewAsType(source, R.id.log_story_mask_image, "field 'maskImageView'", ImageView.class);
    target.authorHeaderView = Utils.findRequiredViewAsType(source, R.id.log_story_dive_author_header, "field 'authorHeaderView'", DiveAuthorHeaderView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.log_story_scroll_view, "field 'scrollView'", NestedScrollView.class);
    // Containers are bound as plain View with no type check, so any view type in the layout is
    // accepted.
    target.headerContainer = Utils.findRequiredView(source, R.id.log_story_header_container, "field 'headerContainer'");
    target.headerDiveSpotName = Utils.findRequiredViewAsType(source, R.id.log_story_dive_spot_name, "field 'headerDiveSpotName'", AppCompatTextView.class);
    target.headerDiveRegionCountry = Utils.findRequiredViewAsType(source, R.id.log_story_dive_region_country, "field 'headerDiveRegionCountry'", AppCompatTextView.class);
    target.headerDiveDate = Utils.findRequiredViewAsType(source, R.id.log_story_dive_date, "field 'headerDiveDate'", AppCompatTextView.class);
    target.headerDiveTime = Utils.findRequiredViewAsType(source, R.id.log_story_dive_time, "field 'headerDiveTime'", AppCompatTextView.class);
    target.headerDiveMode = Utils.findRequiredViewAsType(source, R.id.log_story_dive_mode_image, "field 'headerDiveMode'", AppCompatImageView.class);
    target.headerDiveModeText = Utils.findRequiredViewAsType(source, R.id.log_story_dive_mode_text, "field 'headerDiveModeText'", AppCompatTextView.class);
    target.buddiesContainer = Utils.findRequiredView(source, R.id.log_story_buddies_container, "field 'buddiesContainer'");
    // Only the RecyclerView references are bound here; no adapter or layout manager is set by this
    // class.
    target.buddiesList = Utils.findRequiredViewAsType(source, R.id.log_story_buddies_list, "field 'buddiesList'", RecyclerView.class);
    target.instructorsContainer = Utils.findRequiredView(source, R.id.log_story_instructor_container, "field 'instructorsContainer'");
    target.instructorAvatar = Utils.findRequiredViewAsType(source, R.id.log_story_instructor, "field 'instructorAvatar'", AccountAvatarIcon.class);
    target.instructorAvatarOrg = Utils.findRequiredViewAsType(source, R.id.log_story_instructor_org, "field 'instructorAvatarOrg'", OrganizationAvatarIcon.class);
    target.entryTypeContainer = Utils.findRequiredView(source, R.id.log_story_entry_type_container, "field 'entryTypeContainer'");
    target.entryTypeValue = Utils.findRequiredViewAsType(source, R.id.log_story_entry_type_value, "field 'entryTypeValue'", TextView.class);
    target.diveFeatureContainer = Utils.findRequiredView(source, R.id.log_story_dive_feature_container, "field 'diveFeatureContainer'");
    target.diveFeatureLabel = Utils.findRequiredViewAsType(source, R.id.log_story_dive_feature_label, "field 'diveFeatureLabel'", WrapLayout.class);
    target.siteFeatureContainer = Utils.findRequiredView(source, R.id.log_story_site_feature_container, "field 'siteFeatureContainer'");
    target.siteFeatureLabel = Utils.findRequiredViewAsType(source, R.id.log_story_site_feature_label, "field 'siteFeatureLabel'", WrapLayout.class);
    target.noteContainer = Utils.findRequiredView(source, R.id.log_story_note_container, "field 'noteContainer'");
    target.noteContent = Utils.findRequiredViewAsType(source, R.id.log_story_note_content, "field 'noteContent'", AppCompatTextView.class);
    target.mediaContainer = Utils.findRequiredView(source, R.id.log_story_media_container, "field 'mediaContainer'");
    target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.log_story_media_title, "field 'mediaTitle'", AppCompatTextView.class);
    target.mediaList = Utils.findRequiredViewAsType(source, R.id.log_story_media_contents, "field 'mediaList'", RecyclerView.class);
    target.depthTimeContainer = Utils.findRequiredView(source, R.id.log_story_depth_time_container, "field 'depthTimeContainer'");
    target.maxDepth = Utils.findRequiredViewAsType(source, R.id.log_story_max_depth_value, "field 'maxDepth'", AppCompatTextView.class);
    target.avgDepth = Utils.findRequiredViewAsType(source, R.id.log_story_avg_depth_value, "field 'avgDepth'", AppCompatTextView.class);
    target.timeElapsed = Utils.findRequiredViewAsType(source, R.id.log_story_time_elapsed_value, "field 'timeElapsed'", AppCompatTextView.class);
    // Custom widgets are checked against their own classes, so the layout must declare those
    // classes or subclasses of them.
    target.depthChartContainer = Utils.findRequiredViewAsType(source, R.id.log_story_depth_chart_container, "field 'depthChartContainer'", DiveChartContainer.class);
    target.diveSpotContainer = Utils.findRequiredViewAsType(source, R.id.log_story_dive_spot_container, "field 'diveSpotContainer'", DiveSpotDetailLayout.class);
    target.diveSpotReviewContainer = Utils.findRequiredView(source, R.id.log_story_dive_spot_review_container, "field 'diveSpotReviewContainer'");
    target.reviewCommonLayout = Utils.findRequiredViewAsType(source, R.id.log_story_dive_spot_review_mine, "field 'reviewCommonLayout'", CombineReviewCommonLayout.class);
    target.conditionContainer = Utils.findRequiredView(source, R.id.log_story_condition_container, "field 'conditionContainer'");
    target.conditionGrid = Utils.findRequiredViewAsType(source, R.id.log_story_condition_list, "field 'conditionGrid'", GridLayout.class);
    target.airTankContainer = Utils.findRequiredView(source, R.id.log_story_air_tank_container, "field 'airTankContainer'");
    target.airTankGrid = Utils.findRequiredViewAsType(source, R.id.log_story_air_tank_list, "field 'airTankGrid'", GridLayout.class);
    target.diveGearContainer = Utils.findRequiredView(source, R.id.log_story_dive_gear_container, "field 'diveGearContainer'");
    target.diveGearLinearLayout = Utils.findRequiredViewAsType(source, R.id.log_story_dive_gear_list, "field 'diveGearLinearLayout'", LinearLayout.class);
    // The description names both the field and the handler, so a missing button's error points at
    // both.
    view = Utils.findRequiredView(source, R.id.log_story_footer_like_button, "field 'likeButton' and method 'onClickLikeByCheckBoxView'");
    // castView adds the type check that findRequiredView skipped, reusing the same description for
    // its error.
    target.likeButton = Utils.castView(view, R.id.log_story_footer_like_button, "field 'likeButton'", AppCompatCheckBox.class);
    likeButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
    // main thread has run, so a quick double tap reaches onClickLikeByCheckBoxView once. The
    // anonymous class captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLikeByCheckBoxView();
      }
    });
    // Same find, cast, remember and listen sequence as the like button, routed to onClickComment.
    view = Utils.findRequiredView(source, R.id.log_story_footer_comment_button, "field 'commentButton' and method 'onClickComment'");
    target.commentButton = Utils.castView(view, R.id.log_story_footer_comment_button, "field 'commentButton'", AppCompatCheckBox.class);
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    // Share follows the same sequence and calls onClickShare.
    view = Utils.findRequiredView(source, R.id.log_story_footer_share_button, "field 'shareButton' and method 'onClickShare'");
    target.shareButton = Utils.castView(view, R.id.log_story_footer_share_button, "field 'shareButton'", AppCompatCheckBox.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // Bookmark gets only a field and no listener here, so no view reference is kept for it and
    // unbind has nothing to detach.
    target.bookmarkButton = Utils.findRequiredViewAsType(source, R.id.log_story_footer_bookmark_button, "field 'bookmarkButton'", AppCompatCheckBox.class);
    // Close calls onClickCloseButton; closeButtonView is the fourth and last view that unbind
    // detaches.
    view = Utils.findRequiredView(source, R.id.log_story_footer_close_button, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = Utils.castView(view, R.id.log_story_footer_close_button, "field 'closeButton'", AppCompatCheckBox.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseButton();
      }
    });
    // The remaining four lookups set fields only, with no listener and no kept view.
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.verify_close, "field 'buttonClose'", ImageView.class);
    target.buttonDecline = Utils.findRequiredViewAsType(source, R.id.button_decline, "field 'buttonDecline'", Button.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'buttonAccept'", Button.class);
    // Bound as plain View, like the containers, so any view type with this ID is accepted.
    target.itemDiscoverVerify = Utils.findRequiredView(source, R.id.item_discover_verify, "field 'itemDiscoverVerify'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the instance field be cleared right away while the fields are still
    // nulled through it.
    LogDetailStoryActivity target = this.target;
    // A second call throws instead of passing silently, because target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the old view tree; the activity
    // must not use these fields again until it is bound again.
    target.background = null;
    target.blurImageView = null;
    target.maskImageView = null;
    target.authorHeaderView = null;
    target.scrollView = null;
    target.headerContainer = null;
    target.headerDiveSpotName = null;
    target.headerDiveRegionCountry = null;
    target.headerDiveDate = null;
    target.headerDiveTime = null;
    target.headerDiveMode = null;
    target.headerDiveModeText = null;
    target.buddiesContainer = null;
    target.buddiesList = null;
    target.instructorsContainer = null;
    target.instructorAvatar = null;
    target.instructorAvatarOrg = null;
    target.entryTypeContainer = null;
    target.entryTypeValue = null;
    target.diveFeatureContainer = null;
    target.diveFeatureLabel = null;
    target.siteFeatureContainer = null;
    target.siteFeatureLabel = null;
    target.noteContainer = null;
    target.noteContent = null;
    target.mediaContainer = null;
    target.mediaTitle = null;
    target.mediaList = null;
    target.depthTimeContainer = null;
    target.maxDepth = null;
    target.avgDepth = null;
    target.timeElapsed = null;
    target.depthChartContainer = null;
    target.diveSpotContainer = null;
    target.diveSpotReviewContainer = null;
    target.reviewCommonLayout = null;
    target.conditionContainer = null;
    target.conditionGrid = null;
    target.airTankContainer = null;
    target.airTankGrid = null;
    target.diveGearContainer = null;
    target.diveGearLinearLayout = null;
    // The footer buttons are nulled with the rest, but their listeners stay attached until the
    // block below runs.
    target.likeButton = null;
    target.commentButton = null;
    target.shareButton = null;
    target.bookmarkButton = null;
    target.closeButton = null;
    target.buttonClose = null;
    target.buttonDecline = null;
    target.buttonAccept = null;
    target.itemDiscoverVerify = null;

    // Listeners are removed through the saved views because the activity fields are already null.
    // Each listener captures the activity, so one left attached would let the view keep the
    // activity reachable.
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
