/*
 * Shows one dive spot review: author avatar and name, relative timestamp, rating, quoted headline,
 * a collapsible comment, a helpful-vote toggle and an options menu. Construction reads the theme
 * attribute, inflates and binds widget_review_common, applies the theme and starts watching the
 * comment's line count. setReviewData then fills every part from one review and stores it for
 * later menu, vote and delete actions. Votes go out through sendHelpfulVote and come back through
 * updateHelpfulState, which keeps the checkbox listener from reacting to its own changes. Edit and
 * delete results reach the caller through the two listener interfaces.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.StyleableAttrs;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.HelpfulResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.divespotreview.adapter.BottomSheetOptionAdapter;
import com.evtadex.android.evtadex.screen.main.divespotreview.model.BottomSheetOption;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.util.Date;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class ReviewCommonLayout extends RelativeLayout {
    @BindView(R.id.widget_review_common_avatar)
    protected AccountAvatarIcon commentOwnerAvatar;
    @BindView(R.id.widget_review_common_name)
    protected AppCompatTextView userName;
    @BindView(R.id.widget_review_common_create_modified_time)
    protected AppCompatTextView timestamp;
    @BindView(R.id.widget_review_common_edited_label)
    protected AppCompatTextView editedLabel;
    @BindView(R.id.widget_review_common_rating_bar)
    protected MaterialRatingBar displayRatingBar;
    @BindView(R.id.widget_review_common_headline)
    protected AppCompatTextView headlineText;
    @BindView(R.id.widget_review_common_comment)
    protected AppCompatTextView commentText;
    @BindView(R.id.widget_review_show_more_indicator)
    protected AppCompatTextView showMoreIndicator;
    @BindView(R.id.widget_review_read_more_text_container)
    protected LinearLayout readmoreContainer;
    @BindView(R.id.widget_review_action_divider)
    protected View divider;
    @BindView(R.id.widget_review_helpful_container)
    protected LinearLayout helpfulContainer;
    @BindView(R.id.widget_review_helpful)
    protected AppCompatCheckBox helpful;
    @BindView(R.id.widget_review_helpful_count)
    protected AppCompatTextView helpfulCount;
    @BindView(R.id.widget_review_more)
    protected AppCompatImageView moreOption;
    @BindView(R.id.widget_review_common_verified)
    protected AppCompatImageView verified;
    @BindView(R.id.widget_review_your_or_diver_review_label)
    protected AppCompatTextView headerLabel;
    @BindView(R.id.widget_review_common_container)
    protected LinearLayout displayCommentViewContainer;
    @BindView(R.id.widget_review_action_container)
    protected RelativeLayout actionContainer;

    /**
     * Defaults to the light theme. In the constructors that take attributes, readThemeAttributes
     * overwrites it, because constructor bodies run after field initialisers.
     */
    private boolean lightTheme = true;
    /**
     * Starting value only. initView replaces it with the review_comment_display_max_line resource.
     */
    private int maxCommentLines = 5;
    /**
     * The comment starts collapsed. onClickShowMore flips this flag on each tap.
     */
    private boolean collapsed = true;

    /**
     * Remembered so that setReviewData can apply the header label again once the review's author
     * is known.
     */
    private boolean showLabel = false;

    private OnClickDeleteListener deleteListener;
    private OnClickEditListener editListener;

    /**
     * The last non-null review given to setReviewData. Menu actions, votes and deletes read their
     * ids from it.
     */
    private DiveSpotSingleReview reviewData;

    @Nullable
    public DiveSpotSingleReview getReviewData() {
        return reviewData;
    }

    public ReviewCommonLayout(Context context) {
        super(context);
        initView();
    }

    public ReviewCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The theme has to be read before initView, because initView calls applyTheme with the
        // current lightTheme value.
        readThemeAttributes(attrs, 0, 0);
        initView();
    }

    public ReviewCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readThemeAttributes(attrs, defStyleAttr, 0);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReviewCommonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readThemeAttributes(attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @OnClick({R.id.widget_review_show_more_indicator, R.id.widget_review_read_more_text_container})
    protected void onClickShowMore() {
        // Each tap switches between a cap of maxCommentLines and a cap of 1000 lines, and changes
        // the indicator text to match.
        collapsed = !collapsed;
        if (collapsed) {
            commentText.setMaxLines(maxCommentLines);

            showMoreIndicator.setText(R.string.btn_organization_profile_post_read_more);
        } else {
            commentText.setMaxLines(1000);

            showMoreIndicator.setText(R.string.show_less);
        }
    }

    public void setActionDisplay(boolean display) {
        // setReviewData also sets this row's visibility, so a later setReviewData call overrides
        // this one.
        actionContainer.setVisibility(display ? VISIBLE : GONE);
    }

    public void setOnClickDeleteListener(OnClickDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnClickEditListener(OnClickEditListener listener) {
        this.editListener = listener;
    }

    public void setReviewData(final DiveSpotSingleReview review) {
        // A null review is ignored, leaving the previous content and reviewData untouched.
        if (review != null) {
            this.reviewData = review;

            // Applies the current label setting again now that reviewData holds the author, so the
            // header can tell your own review from another diver's.
            setShowLabel(showLabel);

            final User user = review.getUser();
            // Without a user, the avatar, its click handler and the name keep whatever they showed
            // before.
            if (user != null) {
                /*
                 Profile
                  */
                commentOwnerAvatar.setUserDataByPicasso(user);
                commentOwnerAvatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // user is captured as a final local, so this click always opens the
                        // profile of this review's author.
                        UserProfileActivity.start(getContext(), user.getUserId());
                    }
                });

                /*
                 Name
                  */
                userName.setText(user.getUserName());

            }

            /*
             Created / Modified
              */
            if (!TextUtils.isEmpty(review.getUpdateTime())) {
                Date date = null;
                try {
                    // A parse failure leaves date null, which falls through to hiding the
                    // timestamp.
                    date = DateUtil.parseUtcIsoWithMillis(review.getUpdateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date != null) {
                    timestamp.setText(FormatUtil.formatRelativeTime(getContext(), date.getTime()));
                    timestamp.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the timestamp's space in the row.
                    timestamp.setVisibility(INVISIBLE);
                }

                // The edited label follows isEdited only when an update time exists; without a
                // time it is always hidden.
                editedLabel.setVisibility(review.isEdited() ? VISIBLE : GONE);
            } else {
                timestamp.setVisibility(INVISIBLE);
                editedLabel.setVisibility(GONE);
            }

            /*
             Rating
              */
            displayRatingBar.setRating(review.getRating());

            /*
             Headline
              */
            if (!TextUtils.isEmpty(review.getTitle())) {
                headlineText.setText("\"" + review.getTitle() + "\"");
                headlineText.setVisibility(VISIBLE);
            } else {
                // With no title, the headline falls back to the quoted star label for the rating,
                // so a headline is always visible.
                headlineText.setText("\"" + FormatUtil.getStarLabel(review.getRating()) + "\"");
                headlineText.setVisibility(VISIBLE);
            }

            /*
             Comment
              */
            if (!TextUtils.isEmpty(review.getComment())) {
                // The comment text is replaced only when the new comment is non-empty; otherwise
                // the whole read-more container is hidden.
                readmoreContainer.setVisibility(VISIBLE);
                commentText.setText(review.getComment());
            } else {
                readmoreContainer.setVisibility(GONE);
            }

            /*
             Helpful
              */
            if ((TextUtils.isEmpty(review.getComment()) && TextUtils.isEmpty(review.getTitle()))) {
                helpfulContainer.setVisibility(GONE);
                if (user != null) {
                    if (UserAccountManager.getInstance().getUserId().equals(user.getUserId())) {
                        actionContainer.setVisibility(VISIBLE);
                    } else {
                        actionContainer.setVisibility(GONE);
                    }
                } else {
                    actionContainer.setVisibility(GONE);
                }

                // The checkbox and count are still synced, so the view does not keep the vote
                // state of a review shown earlier.
                updateHelpfulState(review.isHelpful(), review.getHelpfulCount());
            } else {
                helpfulContainer.setVisibility(VISIBLE);
                actionContainer.setVisibility(VISIBLE);

                updateHelpfulState(review.isHelpful(), review.getHelpfulCount());
                // Only a logged-in user can vote. A tap anywhere in the row flips the checkbox,
                // and the checkbox listener then sends the vote. A user who is not logged in gets
                // no row click and an unclickable checkbox.
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    helpfulContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpful.setChecked(!helpful.isChecked());
                        }
                    });
                    helpful.setOnCheckedChangeListener(helpfulCheckListener);
                } else {
                    helpfulContainer.setOnClickListener(null);
                    helpful.setClickable(false);
                }
            }

            /*
             More options
             */
            moreOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author is read at click time, and with no author the tap does nothing. A
                    // logged-in user gets the report menu for someone else's review, or for one
                    // whose author has no id, and the edit/delete menu for their own. A user who
                    // is not logged in gets the login prompt.
                    User creator = review.getUser();
                    if (creator != null) {
                         if (UserAccountManager.getInstance().isLoggedIn()) {
                             if (TextUtils.isEmpty(creator.getUserId()) || !creator.getUserId().equals(UserAccountManager.getInstance().getUserId())) {
                                 showOtherReviewMenu();
                             } else {
                                 showOwnReviewMenu();
                             }
                         } else {
                             showLoginPrompt();
                         }
                    }
                }
            });
        }
    }

    /**
     * Fires when the user changes the checkbox. updateHelpfulState detaches this listener while it
     * sets the box, so changes made in code send nothing.
     */
    private CompoundButton.OnCheckedChangeListener helpfulCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (reviewData != null) {
                // The vote uses the ids of the stored review; if no review is stored, nothing is
                // sent.
                sendHelpfulVote(helpful.isChecked(), reviewData.getDiveSpotId(), reviewData.getReviewId());
            }
        }
    };

    /**
     * Visibility always follows showLabel, but the text is set only when a review is stored. A
     * call made before setReviewData gets its text when setReviewData applies the label again.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        headerLabel.setVisibility(showLabel ? VISIBLE : GONE);

        if (showLabel && reviewData != null) {
            User creator = reviewData.getUser();
            // The review counts as yours only when its author has a non-empty id equal to the
            // logged-in user's id.
            if (creator != null && !TextUtils.isEmpty(creator.getUserId()) && creator.getUserId().equals(UserAccountManager.getInstance().getUserId())) {
                headerLabel.setText(R.string.lbl_review_yours);
            } else {
                headerLabel.setText(R.string.lbl_log_diver_review);
            }
        }
    }

    public void setTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
        // Recolours every themed child immediately, so the theme can be changed after data has
        // been set.
        applyTheme();
    }

    private void showDeleteConfirmDialog() {
        Context context = getContext();
        if (context != null && reviewData != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.lbl_warning_delete_review)
                    .setMessage(R.string.msg_warning_delete_review)
                    .setPositiveButton(R.string.btn_common_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete request is sent only after the user confirms. The
                            // listener is told only in onSuccess, and it receives the stored
                            // review.
                            ApiRequester.request(ApiRequester.create(DiveSpotService.class).deleteReview(reviewData.getDiveSpotId(), reviewData.getReviewId()))
                                    .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                        @Override
                                        public void onSuccess(ApiResponse<String> response) {
                                            if (deleteListener != null) {
                                                deleteListener.onClickDelete(reviewData);
                                            }
                                        }
                                    });
                        }
                    }).setNegativeButton(R.string.btn_common_cancel, null);
            builder.show();
        }
    }

    private void showOtherReviewMenu() {
        Context context = getContext();
        if (context != null) {
            // The option list is inflated without a parent, then set as the bottom sheet's
            // content.
            View menu = LayoutInflater.from(context).inflate(R.layout.widget_recycler_list, null);
            RecyclerView optionList = menu.findViewById(R.id.review_list_all_review);
            optionList.setItemAnimator(new DefaultItemAnimator());
            optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The click handler looks the option up again by index in a fresh reportOptions()
            // list, so that list must come back in the same order every time.
            final BottomSheetOptionAdapter optionAdapter = new BottomSheetOptionAdapter(BottomSheetOption.reportOptions());
            optionList.setAdapter(optionAdapter);
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(menu);
            dialog.show();
            optionAdapter.setOnOptionClickListener(new BottomSheetOptionAdapter.OptionClickListener() {
                @Override
                public void onOptionClick(int index) {
                    BottomSheetOption option = BottomSheetOption.reportOptions().get(index);
                    // The sheet closes on any choice before the chosen action runs.
                    dialog.dismiss();
                    if (option.getId() == 873300) {
                        // only the dialog is dismissed
                    } else if (option.getId() == 873301) {
                        //report this review
                        if (UserAccountManager.getInstance().isLoggedIn()) {
                            // Reporting needs a stored review. Its spot id and review id go to
                            // ReportActivity as extras, with the action set to report.
                            if (reviewData != null) {
                                Intent intent = new Intent(getContext(), ReportActivity.class);
                                intent.putExtra("diveSpotId", reviewData.getDiveSpotId());
                                intent.putExtra("reviewId", reviewData.getReviewId());
                                intent.setAction("report");
                                getContext().startActivity(intent);
                            }
                        } else {
                            //prompt login dialog
                            showLoginPrompt();
                        }
                    } else {
                        option.getId();
                    }
                }
            });
        }
    }

    private void showLoginPrompt() {
        // When the user is not logged in, a guest popup with its confirm handler set up is shown
        // instead of the requested action.
        GuestAdPopup guestAdPopup = new GuestAdPopup(getContext());
        guestAdPopup.initConfirmListener();
        guestAdPopup.show();
    }

    private void showOwnReviewMenu() {
        Context context = getContext();
        if (context != null) {
            View menu = LayoutInflater.from(context).inflate(R.layout.widget_recycler_list, null);
            RecyclerView optionList = menu.findViewById(R.id.review_list_all_review);
            optionList.setItemAnimator(new DefaultItemAnimator());
            optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Same sheet as showOtherReviewMenu but with the author's own options, again looked up
            // by index in a fresh reviewOptions() list.
            final BottomSheetOptionAdapter optionAdapter = new BottomSheetOptionAdapter(BottomSheetOption.reviewOptions());
            optionList.setAdapter(optionAdapter);
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(menu);
            dialog.show();
            optionAdapter.setOnOptionClickListener(new BottomSheetOptionAdapter.OptionClickListener() {
                @Override
                public void onOptionClick(int index) {
                    BottomSheetOption option = BottomSheetOption.reviewOptions().get(index);
                    dialog.dismiss();
                    if (option.getId() == 873201) {
                        //send to edit review
                        if (editListener != null) {
                            editListener.onClickEdit(reviewData);
                        }
                    } else if (option.getId() == 873202) {
                        //show confirm delete
                        showDeleteConfirmDialog();
                    } else if (option.getId() != 873300) {
                        option.getId();
                    }
                }
            });
        }
    }

    private void applyTheme() {
        // The light branch uses the common_black_* colours and the normal text selector behind the
        // comment. The dark branch uses white or the white_*_alpha colours and a transparent
        // comment background.
        if (lightTheme) {
            userName.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
            timestamp.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
            editedLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
            headlineText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
            commentText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
            commentText.setBackgroundResource(R.drawable.selector_bg_text_normal);
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_black_e5));
            helpful.setButtonDrawable(R.drawable.selector_btn_review_upvote);
            helpfulCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
            moreOption.setImageResource(R.drawable.selector_ic_more);
        } else {
            userName.setTextColor(Color.WHITE);
            timestamp.setTextColor(ContextCompat.getColor(getContext(), R.color.white_75_alpha));
            editedLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white_75_alpha));
            headlineText.setTextColor(Color.WHITE);
            commentText.setTextColor(Color.WHITE);
            commentText.setBackgroundColor(Color.TRANSPARENT);
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_50_alpha));
            helpful.setButtonDrawable(R.drawable.selector_btn_review_upvote_white);
            helpfulCount.setTextColor(Color.WHITE);
            moreOption.setImageResource(R.drawable.selector_ic_more_white);
        }
    }

    private void readThemeAttributes(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Only index 0 of the WidgetTheme styleable is read, defaulting to the light theme when
        // the attribute is absent. The array is recycled right after.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.WidgetTheme);
        lightTheme = a.getBoolean(0, true);
        a.recycle();
    }

    private void initView() {
        // The children must be bound before applyTheme and the layout listener below touch those
        // fields.
        ButterKnife.bind(this, LayoutInflater.from(this.getContext()).inflate(R.layout.widget_review_common, this, true));

        applyTheme();

        maxCommentLines = getResources().getInteger(R.integer.review_comment_display_max_line);

        // Runs after every layout pass for as long as the view lives. The indicator is shown only
        // while commentText reports more lines than maxCommentLines: with a limit of 5, a count of
        // 3 hides it and a count of 8 shows it.
        commentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (commentText.getLineCount() <= maxCommentLines) {
                    showMoreIndicator.setVisibility(GONE);
                } else {
                    showMoreIndicator.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void sendHelpfulVote(final boolean voteHelpful, String diveSpotId, String reviewId) {
        // The checkbox has already flipped by the time this runs. true posts a helpful vote and
        // false deletes it. A user who is not logged in gets the login prompt instead.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            DiveSpotService diveSpotService = ApiRequester.create(DiveSpotService.class);
            ApiRequester.request(voteHelpful ? diveSpotService.postHelpful(diveSpotId, reviewId) : diveSpotService.deleteHelpful(diveSpotId, reviewId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<HelpfulResult>>() {

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // On failure the checkbox goes back to the opposite of the attempted
                            // vote. The count of -1 leaves the displayed count untouched.
                            updateHelpfulState(!voteHelpful, -1);
                        }

                        @Override
                        public void onSuccess(ApiResponse<HelpfulResult> data) {
                            HelpfulResult helpfulResult = data.getResult();
                            if (helpfulResult != null) {
                                // On success the server's count is shown; for example, a count of
                                // 4 becomes the text 4. A missing result is handled like a
                                // failure.
                                updateHelpfulState(voteHelpful, helpfulResult.getCount());
                            } else {
                                updateHelpfulState(!voteHelpful, -1);
                            }
                        }
                    });
        } else {
            showLoginPrompt();
        }
    }

    private void updateHelpfulState(boolean voted, int count) {
        //update UI
        if (voted) {
            //set text color
            if (lightTheme) {
                helpfulCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
            } else {
                helpfulCount.setTextColor(Color.WHITE);
            }
        } else {
            //set text color
            if (lightTheme) {
                helpfulCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
            } else {
                helpfulCount.setTextColor(Color.WHITE);
            }
        }

        // The listener is removed around setChecked so that restoring a state here does not send
        // another vote, then it is attached again.
        helpful.setOnCheckedChangeListener(null);
        helpful.setChecked(voted);
        helpful.setOnCheckedChangeListener(helpfulCheckListener);

        // A count of 0 shows the helpful prompt text and a positive count shows the number. A
        // negative count such as -1 keeps the current text.
        if (count == 0) {
            helpfulCount.setText(R.string.lbl_review_voting_helpful);
        } else if (count > 0) {
            helpfulCount.setText(String.valueOf(count));
        }
    }

    /**
     * Called after the server confirms a delete, with the deleted review.
     */
    public interface OnClickDeleteListener {
        void onClickDelete(DiveSpotSingleReview review);
    }

    /**
     * Called when the author picks edit from their own menu, with the stored review.
     */
    public interface OnClickEditListener {
        void onClickEdit(DiveSpotSingleReview review);
    }
}
