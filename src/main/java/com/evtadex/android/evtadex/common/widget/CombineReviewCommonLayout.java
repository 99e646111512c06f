/*
 * Compound view that fetches a dive spot's review summary and shows an overview of ratings, the
 * user's own review, another diver's read-only review, a first-to-review prompt, or an editor for
 * writing a review. Each constructor that takes attributes reads the theme flag, then inflates and
 * binds the views and attaches the listeners. bindDiveSpot, or the diveSpotIdSet binding adapter,
 * then calls loadDiveSpotReview, whose success passes the result to setDiveSpotReview to decide
 * which parts are visible. saveReview and the send button post a review only when a spot id is
 * set, the rating is at least one star and the editor differs from any displayed review, and they
 * reload afterwards only when enableRequestByDone is set. Flags such as isOwner,
 * fromCreatingFenveTix and showLabel are read inside setDiveSpotReview, so they take effect on the
 * next redraw after they are set.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.BindingAdapter;

import app.databinding.StyleableAttrs;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.divespotreview.DiveSpotReviewListActivity;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;

import java.util.Locale;

import io.reactivex.disposables.Disposable;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class CombineReviewCommonLayout extends RelativeLayout {
  private static final String TAG = CombineReviewCommonLayout.class.getSimpleName();
  @BindView(R.id.combine_review_layout) protected RelativeLayout wholeView;
  @BindView(R.id.widget_review_all_review_label) protected AppCompatTextView reviewsAllReviewLabel;
  @BindView(R.id.widget_review_all_container) protected ReviewsAllOverviewLayout
      reviewsAllOverviewContainer;
  @BindView(R.id.widget_review_show_all_reviews_container) protected LinearLayout
      showAllReviewsContainer;
  @BindView(R.id.widget_review_divider) protected View divider;
  @BindView(R.id.widget_review_display_container) protected ReviewCommonLayout
      displayCommentViewContainer;
  @BindView(R.id.widget_owner_review_container) protected LinearLayout writingCommentViewContainer;
  @BindView(R.id.widget_owner_review_your_review_label) protected AppCompatTextView
      writingYourReviewLabel;
  @BindView(R.id.widget_owner_review_avatar) protected AccountAvatarIcon writingOwnerAvatar;
  @BindView(R.id.widget_owner_review_rating_bar) protected MaterialRatingBar ratingBar;
  @BindView(R.id.widget_owner_review_container_all) protected LinearLayout reviewContainer;
  @BindView(R.id.widget_owner_review_headline) protected AppCompatEditText headlineEditText;
  @BindView(R.id.widget_owner_review_comment) protected AppCompatEditText commentEditText;
  @BindView(R.id.widget_owner_review_action_container) protected RelativeLayout actionContainer;
  @BindView(R.id.widget_owner_review_comment_length_indicator) protected AppCompatTextView
      commentLengthIndicator;
  @BindView(R.id.widget_owner_review_send) protected AppCompatTextView sendTextView;
  @BindView(R.id.widget_review_dive_spot_review_label_container) protected LinearLayout
      diveSpotReviewLabelContainer;
  @BindView(R.id.bg_loading) protected ImageView loading;

  /**
   * Optional outside listener that receives every focus change of both the headline and the
   * comment field; when it is null, nothing is forwarded.
   */
  private View.OnFocusChangeListener commentFocusListener;

  /**
   * Last summary passed to setDiveSpotReview; saveReview redraws from it when the editor content
   * is unchanged.
   */
  private DiveSpotReview diveSpotReview;
  /**
   * Read from the WidgetTheme attribute and true by default; it picks the display container theme
   * and a white or transparent editor background.
   */
  private boolean useLightTheme = true;
  // 0 shows the overview, any other value hides it
  private int overviewVisibility = 1;
  /**
   * True by default, which shows the user's own review or the editor; false shows only the diver
   * review, read-only.
   */
  private boolean isOwner = true;
  /**
   * When true, send saves the review and a successful post reloads the data and clears the editor;
   * when false, send only collapses the action row.
   */
  private boolean enableRequestByDone = false;

  /**
   * Remembered state of the "show all reviews" label, which setDiveSpotReview applies again only
   * when the spot has ratings.
   */
  private boolean showLabel = false;

  /**
   * Read from resources in initListeners and used only as the right-hand number of the length
   * indicator, e.g. 12 typed characters show "12 / " followed by this value.
   */
  private int maxCommentLength;

  /**
   * When set, an owner without a saved review always gets the editor, whatever the reviewability
   * or rating count; the binding adapter sets it.
   */
  private boolean fromCreatingFenveTix = false;

  /**
   * Spot this widget targets; bindDiveSpot sets it and setDiveSpotReview overwrites it with the
   * loaded summary's id.
   */
  private String diveSpotId;

  /**
   * User id sent with the review fetch and passed to the review list; only bindDiveSpot updates
   * it.
   */
  private String userId;

  /**
   * The constructors that take attributes read the theme before initView, because applyTheme and
   * initListeners inside initView already use useLightTheme.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CombineReviewCommonLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    readAttributes(attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public CombineReviewCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(attrs, defStyleAttr, 0);
    initView();
  }

  public CombineReviewCommonLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs, 0, 0);
    initView();
  }

  /**
   * Without attributes, the light theme default stays in effect.
   */
  public CombineReviewCommonLayout(Context context) {
    super(context);
    initView();
  }

  /**
   * Data binding entry point: marks the widget as coming from the creating flow, then loads
   * reviews for the given spot with the signed-in user's id. An empty id hides both review
   * containers instead of loading.
   */
  @BindingAdapter("diveSpotIdSet")
  public static void bindDiveSpotIdSet(CombineReviewCommonLayout view, String diveSpotId) {
    view.setFromCreatingFenveTix(true);
    view.bindDiveSpot(diveSpotId, UserAccountManager.getInstance().getUserId());
  }

  private String getComment() {
    return commentEditText.getEditableText().toString();
  }

  private float getRating() {
    return ratingBar.getRating();
  }

  private void sendUpdateReviewEvent() {
    final EvtadexApplication application = EvtadexApplication.getInstance();
    application.logEvent(AnalyticsEvent2.updateReviewEvent);
  }

  /**
   * Opens the list with the current diveSpotId and userId, and does nothing when there is no
   * context.
   */
  private void openReviewList() {
    final Context context = getContext();
    if (context != null) {
      DiveSpotReviewListActivity.start(context, diveSpotId, userId);
    }
  }

  /**
   * Runs when the review request is subscribed: it hides the saved-review display and shows the
   * editor with the spinner, so hideLoading must follow on both success and error.
   */
  private void showWritingLoading() {
    displayCommentViewContainer.setVisibility(View.GONE);
    writingCommentViewContainer.setVisibility(View.VISIBLE);
    loading.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    loading.setVisibility(View.GONE);
  }

  @OnClick(R.id.widget_owner_review_send)
  protected void onClickReviewSend() {
    sendUpdateReviewEvent();
    if (enableRequestByDone) {
      saveReview();
    } else {
      hideActionContainer();
    }
  }

  @OnClick(R.id.widget_review_be_the_first_to_review_label_container)
  protected void onClickToBeFirstToReview() {
    openReviewList();
  }

  /**
   * Redraws from a summary in two stages: the overview, only when overviewVisibility is VISIBLE,
   * then either the owner branch (own review or editor) or the read-only diver review. A null
   * argument throws at once, because getId is called on it.
   */
  public void setDiveSpotReview(DiveSpotReview newReview) {
    this.diveSpotReview = newReview;
    diveSpotId = diveSpotReview.getId();

    // set overview widget
    if (overviewVisibility == View.VISIBLE) {
      if (diveSpotReview.getRatingCount() > 0) {
        // With ratings present the stored label flag is re-applied; with none, the label is hidden
        // but the stored flag is kept, so a later review with ratings shows it again.
        setShowLabel(showLabel);
        reviewsAllOverviewContainer.setPressable(true);
        reviewsAllOverviewContainer.setDiveSpotReview(diveSpotReview);
        reviewsAllOverviewContainer.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            openReviewList();
          }
        });
        reviewsAllOverviewContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
      } else {
        final boolean storedShowLabel = showLabel;
        setShowLabel(false);
        showLabel = storedShowLabel;
        reviewsAllOverviewContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      }
      // The "your review" label shows whenever the overview is enabled, whatever the rating count.
      writingYourReviewLabel.setVisibility(View.VISIBLE);
    }

    // set comment indicator widget
    if (isOwner) {
      final DiveSpotSingleReview selfReview = diveSpotReview.getSelfReview();
      // A self review counts only if it has a review id; otherwise the editor and prompt rules
      // below apply.
      if (selfReview != null && selfReview.hasReviewId()) {
        displayCommentViewContainer.setReviewData(selfReview);
        displayCommentViewContainer.setOnClickDeleteListener(new ReviewCommonLayout.OnClickDeleteListener() {
          @Override
          public void onClickDelete(DiveSpotSingleReview review) {
            // On the delete callback the spot is fetched again, so the widget redraws from the
            // server's current data.
            bindDiveSpot(review.getDiveSpotId(), userId);
          }
        });
        displayCommentViewContainer.setOnClickEditListener(new ReviewCommonLayout.OnClickEditListener() {
          @Override
          public void onClickEdit(DiveSpotSingleReview review) {
            editReview();
          }
        });
        displayCommentViewContainer.setVisibility(VISIBLE);
        writingCommentViewContainer.setVisibility(View.GONE);
        setFirstToReviewLabelVisible(false);
      } else {
        displayCommentViewContainer.setVisibility(View.GONE);
        // Owner without a review: the creating flow gets the editor; reviewable with ratings gets
        // the editor; reviewable with zero ratings gets the first-to-review prompt; not reviewable
        // gets neither.
        if (fromCreatingFenveTix) {
          writingCommentViewContainer.setVisibility(View.VISIBLE);
          setFirstToReviewLabelVisible(false);
        } else if (diveSpotReview.isReviewable()) {
          if (diveSpotReview.getRatingCount() > 0) {
            writingCommentViewContainer.setVisibility(View.VISIBLE);
            setFirstToReviewLabelVisible(false);
          } else {
            setFirstToReviewLabelVisible(true);
            writingCommentViewContainer.setVisibility(View.GONE);
          }
        } else {
          setFirstToReviewLabelVisible(false);
          writingCommentViewContainer.setVisibility(View.GONE);
        }
      }
    } else {
      // Non-owners never see the editor or the prompt; the diver review shows only if it has an
      // id.
      final DiveSpotSingleReview diverReview = diveSpotReview.getDiverReview();
      if (diverReview != null && diverReview.hasReviewId()) {
        displayCommentViewContainer.setReviewData(diverReview);
        displayCommentViewContainer.setVisibility(VISIBLE);
      } else {
        displayCommentViewContainer.setVisibility(View.GONE);
      }
      writingCommentViewContainer.setVisibility(View.GONE);
      setFirstToReviewLabelVisible(false);
    }
  }

  /**
   * Visibility changes only when it differs from the current state, so the impression event is
   * logged once per hidden-to-visible change rather than on every redraw.
   */
  private void setFirstToReviewLabelVisible(boolean isVisible) {
    if ((diveSpotReviewLabelContainer.getVisibility() == View.VISIBLE) != isVisible) {
      diveSpotReviewLabelContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      if (isVisible) {
        EvtadexApplication.getInstance().logEvent(
            AnalyticsEvent2.impresssionOfSeeingAddFirstReviewHintEvent);
      }
    }
  }

  public void setEnableRequestByDone(boolean enable) {
    this.enableRequestByDone = enable;
  }

  public void setFromCreatingFenveTix(boolean fromCreatingFenveTix) {
    this.fromCreatingFenveTix = fromCreatingFenveTix;
  }

  public void setIsOwner(boolean isOwner) {
    this.isOwner = isOwner;
  }

  public void setOnCommentFocusChangeListener(
      View.OnFocusChangeListener onCommentFocusChangeListener) {
    this.commentFocusListener = onCommentFocusChangeListener;
  }

  /**
   * Each call also passes the flag to the display container and re-attaches the click listener
   * that opens the review list.
   */
  public void setShowLabel(boolean isShow) {
    this.showLabel = isShow;
    showAllReviewsContainer.setVisibility(isShow ? VISIBLE : GONE);
    showAllReviewsContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        openReviewList();
      }
    });
    reviewsAllReviewLabel.setVisibility(isShow ? VISIBLE : GONE);
    displayCommentViewContainer.setShowLabel(isShow);
  }

  /**
   * Only View.VISIBLE shows the overview; INVISIBLE, GONE or any other value collapse both the
   * overview and the divider to GONE.
   */
  private void updateOverviewVisibility(int visibility) {
    if (visibility == View.VISIBLE) {
      reviewsAllOverviewContainer.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
    } else {
      reviewsAllOverviewContainer.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
  }

  private void hideReviewViews() {
    displayCommentViewContainer.setVisibility(View.GONE);
    writingCommentViewContainer.setVisibility(View.GONE);
  }

  /**
   * If either field had focus, clearing it runs that field's focus listener, which also hides the
   * keyboard and notifies commentFocusListener.
   */
  private void hideActionContainer() {
    actionContainer.setVisibility(View.GONE);
    commentEditText.clearFocus();
    headlineEditText.clearFocus();
  }

  private void applyTheme() {
    displayCommentViewContainer.setTheme(useLightTheme);
  }

  /**
   * Must run after ButterKnife.bind because it touches bound views.
   */
  private void initListeners() {
    writingOwnerAvatar.setDUser(UserAccountManager.getInstance().getRawUserProfile());
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only a user clearing the rating to zero hides the headline and comment block; a
        // setRating(0) made in code, as after a successful post, takes the else branch and keeps
        // the block visible.
        if (fromUser && rating == 0.0f) {
          reviewContainer.setVisibility(View.GONE);
        } else {
          // The hint follows the whole-star count, e.g. a rating of 3.5 is cast to 3.
          headlineEditText.setHint(FormatUtil.getStarLabel((int) ratingBar.getRating()));
          reviewContainer.setVisibility(View.VISIBLE);
        }
      }
    });

    // Sets the starting visibility, because the listener fires only on later changes.
    if (ratingBar.getRating() > 0.0f) {
      reviewContainer.setVisibility(View.VISIBLE);
    } else {
      reviewContainer.setVisibility(View.GONE);
    }

    headlineEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (commentFocusListener != null) {
          commentFocusListener.onFocusChange(v, hasFocus);
        }
        // Gaining focus shows the send row; losing it hides the keyboard for this field's window
        // and hides the row.
        if (hasFocus) {
          actionContainer.setVisibility(View.VISIBLE);
        } else {
          final InputMethodManager imm = (InputMethodManager) v.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          actionContainer.setVisibility(View.GONE);
        }
      }
    });
    commentEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Locale.US keeps the digits the same whatever the device locale.
        commentLengthIndicator.setText(
            String.format(Locale.US, "%d / %d", s.length(), maxCommentLength));
      }
    });
    commentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (commentFocusListener != null) {
          commentFocusListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
          actionContainer.setVisibility(View.VISIBLE);
        } else {
          actionContainer.setVisibility(View.GONE);
          final InputMethodManager imm = (InputMethodManager) v.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });
    // Starts hidden; only a focused editor shows the send row.
    actionContainer.setVisibility(View.GONE);

    maxCommentLength = EvtadexApplication.getInstance().getResources()
        .getInteger(R.integer.review_comment_max_length);
    // Starting indicator text, e.g. "0 / " followed by the limit for an empty field; the text
    // watcher keeps it current afterwards.
    commentLengthIndicator.setText(
        String.format(Locale.US, "%d / %d", commentEditText.length(), maxCommentLength));

    if (useLightTheme) {
      writingCommentViewContainer.setBackgroundColor(Color.WHITE);
    } else {
      writingCommentViewContainer.setBackgroundResource(R.color.transparent);
    }
  }

  /**
   * Order matters: the views must be bound before containers are hidden, the theme applied or
   * listeners attached; review containers stay hidden until data loads.
   */
  private void initView() {
    final View rootView =
        LayoutInflater.from(getContext()).inflate(R.layout.widget_combine_review_common, this, true);
    ButterKnife.bind(this, rootView);

    hideReviewViews();
    updateOverviewVisibility(overviewVisibility);
    applyTheme();

    initListeners();
  }

  /**
   * Posts a new review through postReview. With no spot id, or a rating under one star (e.g. 0.5
   * cast to 0), nothing is sent and no message is shown.
   */
  private void submitReview() {
    if (!TextUtils.isEmpty(diveSpotId)) {
      final String headline = headlineEditText.getEditableText().toString();
      final String comment = commentEditText.getEditableText().toString();
      final int rating = (int) ratingBar.getRating();

      if (rating >= 1) {
        final DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);
        final DiveSpotService.CreateReviewRequestBody requestBody =
            new DiveSpotService.CreateReviewRequestBody(rating, headline, comment);
        ApiRequester.request(diveSpotService.postReview(diveSpotId, requestBody))
            .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotSingleReview>>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                final Context context = getContext();
                if (context != null) {
                  Toast.makeText(context, R.string.lbl_common_unknown_error, Toast.LENGTH_SHORT)
                      .show();
                }
              }

              @Override
              public void onSuccess(ApiResponse<DiveSpotSingleReview> response) {
                final DiveSpotSingleReview reviewChanged = response.getResult();

                // A null result does nothing; a non-null one reloads and clears the editor only
                // when enableRequestByDone is set, and otherwise the editor keeps its text.
                if (reviewChanged != null) {
                  if (enableRequestByDone && !TextUtils.isEmpty(diveSpotId)) {
                    loadDiveSpotReview(diveSpotId);
                    headlineEditText.setText("");
                    commentEditText.setText("");
                    ratingBar.setRating(0);
                  }
                }
              }
            });
      }
    }
  }

  /**
   * Compares the editor with the displayed review: any change in title, comment or whole-star
   * rating posts it, while identical content collapses the action row and redraws from the cached
   * summary. Example: stored rating 4 and editor 4.5, cast to 4, count as unchanged. With no
   * displayed review it posts directly.
   */
  public void saveReview() {
    final DiveSpotSingleReview reviewData = displayCommentViewContainer.getReviewData();
    if (reviewData != null) {
      final String headline = headlineEditText.getEditableText().toString();
      final String comment = commentEditText.getEditableText().toString();
      final int rating = (int) ratingBar.getRating();
      if (!headline.equals(reviewData.getTitle()) ||
          !comment.equals(reviewData.getComment()) ||
          rating != reviewData.getRating()) {
        submitReview();
      } else {
        hideActionContainer();
        setDiveSpotReview(diveSpotReview);
      }
    } else {
      submitReview();
    }
  }

  /**
   * Reads index 0 of the WidgetTheme styleable as the light-theme flag, true by default, then
   * recycles the TypedArray.
   */
  private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    final TypedArray a =
        getContext().obtainStyledAttributes(attrs, StyleableAttrs.WidgetTheme, defStyleAttr,
            defStyleRes);
    final boolean useLightTheme = a.getBoolean(0, true);
    this.useLightTheme = useLightTheme;
    a.recycle();
  }

  /**
   * Stores the value for later setDiveSpotReview calls and applies it to the overview and divider
   * at once.
   */
  public void setOverviewVisibility(int visibility) {
    this.overviewVisibility = visibility;
    updateOverviewVisibility(overviewVisibility);
  }

  /**
   * Acts only when a review is displayed: it switches to the editor filled with that review's
   * rating, title and comment, so a later saveReview can detect edits.
   */
  public void editReview() {
    final DiveSpotSingleReview reviewData = displayCommentViewContainer.getReviewData();
    if (reviewData != null) {
      writingCommentViewContainer.setVisibility(View.VISIBLE);
      displayCommentViewContainer.setVisibility(View.GONE);
      ratingBar.setRating(reviewData.getRating());
      headlineEditText.setText(reviewData.getTitle());
      commentEditText.setText(reviewData.getComment());
    }
  }

  /**
   * userId is stored even when the spot id is empty; in that case the previous diveSpotId is kept
   * and the review containers are hidden.
   */
  public void bindDiveSpot(String diveSpotId, String userId) {
    AppLogger.logValues(TAG, "set dive spot id as ", diveSpotId);
    this.userId = userId;
    if (!TextUtils.isEmpty(diveSpotId)) {
      this.diveSpotId = diveSpotId;
      loadDiveSpotReview(diveSpotId);
    } else {
      hideReviewViews();
    }
  }

  /**
   * onSubscribe shows the spinner and editor before the reply arrives; success makes the root
   * visible and redraws, and both outcomes hide the spinner.
   */
  private void loadDiveSpotReview(@NonNull String diveSpotId) {
    final DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);
    ApiRequester.request(diveSpotService.getUserReview(diveSpotId, userId))
        .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpot2>>() {
          @Override
          public void onSuccess(ApiResponse<DiveSpot2> response) {
            // Shows the root again in case an earlier error had hidden it.
            wholeView.setVisibility(VISIBLE);
            final DiveSpot2 diveSpot = response.getResult();
            if (diveSpot != null) {
              setDiveSpotReview(diveSpot);
            } else {
              // A null result hides all four content parts but keeps the root visible.
              reviewsAllOverviewContainer.setVisibility(View.GONE);
              divider.setVisibility(View.GONE);
              displayCommentViewContainer.setVisibility(View.GONE);
              writingCommentViewContainer.setVisibility(View.GONE);
            }
            hideLoading();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            hideLoading();
            // Any load error hides the whole widget until a later load succeeds.
            wholeView.setVisibility(GONE);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            showWritingLoading();
          }
        });
  }
}
