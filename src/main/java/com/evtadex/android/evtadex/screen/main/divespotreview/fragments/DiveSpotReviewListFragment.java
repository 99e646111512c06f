/*
 * Runs a dive spot's review screen: a summary of the spot, the viewer's own review and a diver
 * review, an editor for writing or editing the viewer's review, and a paged list of all reviews in
 * a saved sort order. onCreate reads the spot and user ids from the arguments and the stored sort
 * choice. onCreateView binds the views, wires the editor, then starts two independent requests:
 * loadDiveSpotReview fills the summary sections, and loadReviews(true) fills the list. Paging
 * state lives in loadOffset, which only a successful page advances. Submitting a review and
 * deleting one both end by calling loadDiveSpotReview again, while a new sort choice restarts the
 * list from offset zero.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReviewResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.review.ReviewSort;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.DiveSpotDetailLayout;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.ReviewsAllOverviewLayout;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.divespotreview.adapter.BottomSheetOptionAdapter;
import com.evtadex.android.evtadex.screen.main.divespotreview.adapter.ReviewAdapter;
import com.evtadex.android.evtadex.screen.main.divespotreview.model.BottomSheetOption;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class DiveSpotReviewListFragment extends BaseFragment implements Selectable {

    @BindView(R.id.review_list_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.review_list_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.review_list_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.review_list_scroll_view_container)
    protected NestedScrollView scrollView;

    @BindView(R.id.review_list_dive_spot_map_detail)
    protected DiveSpotDetailLayout diveSpotDetailLayout;

    @BindView(R.id.review_list_review_overall)
    protected ReviewsAllOverviewLayout overviewLayout;

    @BindView(R.id.review_list_diver_review_container)
    protected LinearLayout diverReviewContainer;

    @BindView(R.id.review_list_diver_review)
    protected ReviewCommonLayout diverReviewLayout;

    @BindView(R.id.review_list_my_review_container)
    protected LinearLayout myReviewContainer;

    @BindView(R.id.review_list_my_review)
    protected ReviewCommonLayout myReviewLayout;

    /**
     * Holds the editor's send action; it is shown only while the headline or comment field has
     * focus.
     */
    @BindView(R.id.widget_owner_review_action_container)
    protected RelativeLayout actionContainer;

    @BindView(R.id.widget_owner_review_rating_bar)
    protected MaterialRatingBar ratingBar;

    @BindView(R.id.widget_owner_review_avatar)
    protected AccountAvatarIcon writingOwnerAvatar;

    @BindView(R.id.widget_owner_review_container)
    protected LinearLayout writingCommentViewContainer;

    /**
     * Wraps the headline and comment fields, which stay collapsed until the rating bar holds a
     * non-zero rating.
     */
    @BindView(R.id.widget_owner_review_container_all)
    protected LinearLayout reviewContainer;

    @BindView(R.id.widget_owner_review_headline)
    protected AppCompatEditText headlineEditText;

    @BindView(R.id.widget_owner_review_comment)
    protected AppCompatEditText commentEditText;

    @BindView(R.id.widget_owner_review_comment_length_indicator)
    protected AppCompatTextView commentLengthIndicator;

    @BindView(R.id.widget_owner_review_send)
    protected AppCompatTextView sendTextView;

    @BindView(R.id.review_list_sort)
    protected AppCompatTextView sortTextView;

    @BindView(R.id.review_list_all_review_header_container)
    protected LinearLayout allReviewHeaderContainer;

    @BindView(R.id.review_list_all_review)
    protected RecyclerView allReviewRecyclerView;

    @BindView(R.id.loading_progressbar)
    protected LottieAnimationView progress;


    /**
     * Read from the arguments and sent with both the summary request and the list request.
     */
    private String userId;


    private View.OnFocusChangeListener focusChangeListener;

    private ReviewAdapter reviewAdapter;

    /**
     * Upper bound shown in the comment counter, read from an integer resource in setupInputViews
     * before the counter is first written.
     */
    private int maxCommentLength;

    private String diveSpotId;

    /**
     * Option id of the current sort, kept in step with the stored preference so the sort dialog
     * can skip reloading when the same option is picked again.
     */
    private int sortCriteria;

    private SharedPreferences preferences;

    /**
     * Last summary shown, cached so the send button can restore the sections when an edit changed
     * nothing.
     */
    private DiveSpotReview diveSpotReview;

    /**
     * Offset of the next page to request; reset to 0 on a fresh load and raised by 20 after each
     * successful page.
     */
    private int loadOffset = 0;

    /**
     * Latest list request, disposed on a fresh load so an older page cannot land after the list
     * has been restarted.
     */
    private Disposable reviewsDisposable;

    /**
     * Creation time, used to work out how long the page stayed open when the end event is logged.
     */
    private long startTimeMillis;

    public static DiveSpotReviewListFragment newInstance() {
        return new DiveSpotReviewListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            diveSpotId = bundle.getString("key.dive.spot.id");
            userId = bundle.getString("key.user.id");
        } else {
            // Without arguments there are no ids to load, so the host activity is closed; the rest
            // of onCreate still runs.
            getActivity().finish();
        }
        preferences = PrefsUtils.appConfigPreferences();
        // The stored sort choice is shared across screens through app preferences; most helpful is
        // the default used when no choice has been saved yet.
        sortCriteria = preferences.getInt("app.dive.spot.review.sort.criteria", BottomSheetOption.OPT_SORT_MOST_HELPFUL);

        // Marks the start of the viewing time reported by logEndReviewListEvent.
        startTimeMillis = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_review_list, container, false);
        // Binding has to come before the setup calls below, because they all use the bound view
        // fields.
        ButterKnife.bind(this, view);
        setupToolbar();
        // Passing true gives the editor a white background instead of a transparent one.
        setupInputViews(true);
        // The adapter starts empty; the first page from loadReviews replaces its contents.
        reviewAdapter = new ReviewAdapter(new ArrayList<>(), diveSpotId);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        allReviewRecyclerView.setLayoutManager(layoutManager);
        allReviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once scrolling settles with the last adapter item visible.
                // With an empty adapter, getItemCount() - 1 is -1, the same value
                // findLastVisibleItemPosition returns when nothing is visible, so an idle scroll
                // then asks for a page too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (((LinearLayoutManager) allReviewRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == allReviewRecyclerView.getAdapter().getItemCount() - 1) {
                        loadReviews(false);
                    }
                }
            }
        });
        allReviewRecyclerView.setAdapter(reviewAdapter);
        // These two requests do not depend on each other, and their responses may arrive in either
        // order.
        loadDiveSpotReview();
        loadReviews(true);
        return view;
    }

    @Override
    public boolean isSelected() {
        logEndReviewListEvent();
        finishActivity();
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.title_review);
    }

    @Override
    public String getPageName() {
        return "reviewListPage";
    }

    /**
     * Fetches the spot summary for this spot and user. Any error closes the screen. On success it
     * builds the toolbar title from the name plus any non-empty region and country; for example
     * "Blue Hole", "Dahab" and "Egypt" give "Blue Hole, Dahab, Egypt", and an empty region gives
     * "Blue Hole, Egypt". It is called again after a submit and after a delete, so the sections
     * redraw from fresh data.
     */
    private void loadDiveSpotReview() {
        ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                .getUserReview(diveSpotId, userId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpot2>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishActivity();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(ApiResponse<DiveSpot2> apiResponse) {
                        final DiveSpotReview diveSpotReview = apiResponse.getResult();
                        if (diveSpotReview != null) {
                            String title = diveSpotReview.getDiveSpotName();
                            if (!TextUtils.isEmpty(diveSpotReview.getSiteAndRegion())) {
                                title += ", " + diveSpotReview.getSiteAndRegion();
                            }
                            if (!TextUtils.isEmpty(diveSpotReview.getCountry())) {
                                title += ", " + diveSpotReview.getCountry();
                            }
                            setToolbarTitle(title);
                            diveSpotDetailLayout.bindReview(diveSpotReview, false);
                            // The rating overview is shown only when the spot has at least one
                            // rating; with none it is removed from the layout.
                            if (diveSpotReview.getRatingCount() > 0) {
                                overviewLayout.setVisibility(View.VISIBLE);
                                overviewLayout.setDiveSpotReview(diveSpotReview);
                            } else {
                                overviewLayout.setVisibility(View.GONE);
                            }
                            showMyReviewSection(diveSpotReview);
                        } else {
                            // A response without a result counts as an unknown error. The toast
                            // and close happen only while the fragment is still attached to an
                            // activity.
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                Toast.makeText(activity, R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
                                finishActivity();
                            }

                        }
                    }
                });
    }

    /**
     * Decides which review sections show. A diver review is shown only if it carries a review id.
     * An own review with an id is shown as a card with delete and edit actions, and the editor is
     * hidden. Without one, the editor and its container appear only when the summary says the spot
     * is reviewable. A null summary hides the review layouts and the editor.
     */
    private void showMyReviewSection(DiveSpotReview diveSpotReview) {
        if (diveSpotReview != null) {
            // Caches the summary for the send button's no-change path.
            this.diveSpotReview = diveSpotReview;
            final DiveSpotSingleReview myReview = diveSpotReview.getSelfReview();
            final DiveSpotSingleReview diverReview = diveSpotReview.getDiverReview();
            if (diverReview != null && diverReview.hasReviewId()) {
                diverReviewLayout.setReviewData(diverReview);
                diverReviewContainer.setVisibility(View.VISIBLE);
            } else {
                diverReviewContainer.setVisibility(View.GONE);
            }
            if (myReview != null && myReview.hasReviewId()) {
                myReviewLayout.setReviewData(myReview);
                myReviewLayout.setOnClickDeleteListener(new ReviewCommonLayout.OnClickDeleteListener() {
                    @Override
                    public void onClickDelete(DiveSpotSingleReview review) {
                        // Reloads only the summary, so the own-review card goes and the editor can
                        // come back; the list of all reviews is not reloaded here.
                        loadDiveSpotReview();
                    }
                });
                myReviewLayout.setOnClickEditListener(new ReviewCommonLayout.OnClickEditListener() {
                    @Override
                    public void onClickEdit(DiveSpotSingleReview review) {
                        // Swaps the card for the editor, filled with the current review's values.
                        fillEditorWithMyReview();
                    }
                });
                myReviewContainer.setVisibility(View.VISIBLE);
                myReviewLayout.setVisibility(View.VISIBLE);
                writingCommentViewContainer.setVisibility(View.GONE);
            } else {
                myReviewLayout.setVisibility(View.GONE);
                if (diveSpotReview.isReviewable()) {
                    myReviewContainer.setVisibility(View.VISIBLE);
                    writingCommentViewContainer.setVisibility(View.VISIBLE);
                } else {
                    myReviewContainer.setVisibility(View.GONE);
                    writingCommentViewContainer.setVisibility(View.GONE);
                }
            }
        } else {
            diverReviewLayout.setVisibility(View.GONE);
            myReviewLayout.setVisibility(View.GONE);
            writingCommentViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of 20 reviews, doing nothing when offline or when the spot id is empty. A
     * first-time load resets the offset and disposes any pending request, so a late page from the
     * old sort cannot be added to the new list. Example: the first load asks at 0, replaces the
     * list and moves the offset to 20; reaching the end asks at 20, appends and moves it to 40; a
     * sort change starts again at 0.
     */
    private void loadReviews(boolean firstTime) {
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(diveSpotId)) {
                if (firstTime) {
                    loadOffset = 0;
                    if (reviewsDisposable != null) {
                        reviewsDisposable.dispose();
                    }
                }
                ApiRequester.request(ApiRequester.create(DiveSpotService.class)
                        .getReviewList(diveSpotId, loadOffset, 20,
                                BottomSheetOption.sortKeyFor(sortCriteria), userId))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotReviewResult>>() {
                            @Override
                            public void onError(Throwable e) {
                                // Only the spinner is hidden; the offset is unchanged, so the next
                                // end-of-list scroll asks for the same page again.
                                super.onError(e);
                                progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Kept so a later first-time load can cancel this request.
                                reviewsDisposable = d;
                                progress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<DiveSpotReviewResult> apiResponse) {
                                progress.setVisibility(View.GONE);
                                final ApiPager pagerResult = apiResponse.getResult();
                                if (pagerResult != null) {
                                    // The check reads the offset when the response arrives. Offset
                                    // 0 replaces the adapter's items and any other offset appends
                                    // to them.
                                    if (loadOffset == 0) {
                                        reviewAdapter.setReviews(pagerResult.getItems());
                                    } else {
                                        reviewAdapter.addReviews(pagerResult.getItems());
                                    }
                                    // The sort button, the header and the list all turn INVISIBLE
                                    // rather than GONE when there are no reviews, so the space
                                    // they take in the layout is kept.
                                    sortTextView.setVisibility(reviewAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    allReviewHeaderContainer.setVisibility(reviewAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    allReviewRecyclerView.setVisibility(reviewAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    // The offset moves by the page size even when the page returns
                                    // fewer than 20 items.
                                    loadOffset += 20;
                                }
                            }
                        });
            }
        }

    }

    /**
     * Sets up the review editor; {@code light} gives it a white background.
     */
    private void setupInputViews(boolean light) {
        // The editor's avatar shows the signed-in user's profile.
        writingOwnerAvatar.setDUser(UserAccountManager.getInstance().getRawUserProfile());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only a user who drags the rating to zero collapses the headline and comment. Any
                // other change shows them and sets the headline hint to the star label for the
                // whole-star rating; for example, 3.5 is cast to 3.
                if (fromUser && rating == 0) {
                    reviewContainer.setVisibility(View.GONE);
                } else {
                    headlineEditText.setHint(FormatUtil.getStarLabel((int) ratingBar.getRating()));
                    reviewContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the starting visibility from whatever rating the bar already holds.
        if (ratingBar.getRating() > 0) {
            reviewContainer.setVisibility(View.VISIBLE);
        } else {
            reviewContainer.setVisibility(View.GONE);
        }

        headlineEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any extra focus listener is told first, then the send action is shown on focus.
                // On focus loss the keyboard is hidden and the action is hidden again.
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    actionContainer.setVisibility(View.VISIBLE);
                } else {
                    final InputMethodManager imm = (InputMethodManager) v.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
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
                // Rewrites the counter after every edit, for example "12 / 500" for a 12-character
                // comment when the limit is 500. Locale.US keeps the digits in ASCII whatever the
                // device locale.
                commentLengthIndicator.setText(String.format(Locale.US, "%d / %d", s.length(), maxCommentLength));
            }
        });

        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    actionContainer.setVisibility(View.VISIBLE);
                } else {
                    // Same focus rules as the headline field, so the send action stays visible
                    // while either field has focus.
                    actionContainer.setVisibility(View.GONE);
                    final InputMethodManager imm = (InputMethodManager) v.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // initially hide the action container
        actionContainer.setVisibility(View.GONE);

        // The limit has to be set before the first counter text is written; the text watcher above
        // only fires on later edits, by which time this value is in place.
        maxCommentLength = EvtadexApplication.getInstance().getResources().getInteger(R.integer.review_comment_max_length);
        // Writes the counter's first text from the field's current length.
        commentLengthIndicator.setText(String.format(Locale.US, "%d / %d", commentEditText.length(), maxCommentLength));

        if (light) {
            writingCommentViewContainer.setBackgroundColor(Color.WHITE);
        } else {
            writingCommentViewContainer.setBackgroundResource(R.color.transparent);
        }

        sendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The update event is logged on every tap, including taps that end up sending
                // nothing.
                logUpdateReviewEvent();
                // if the there is existing review, check if there are any change
                final DiveSpotSingleReview diveSpotSingleReview = myReviewLayout.getReviewData();
                // With an existing own review, the headline, the comment and the integer rating
                // are all compared. Only when all three match does it skip the request, dropping
                // focus and redrawing the sections from the cached summary. That hides the editor
                // again, because the own review still has an id.
                if (diveSpotSingleReview != null) {
                    final String headline = headlineEditText.getEditableText().toString();
                    final String comment = commentEditText.getEditableText().toString();
                    final int rating = (int) ratingBar.getRating();
                    if (headline.equals(diveSpotSingleReview.getTitle())
                            && comment.equals(diveSpotSingleReview.getComment())
                            && rating == diveSpotSingleReview.getRating()) {
                        // there are no changes, just return
                        actionContainer.setVisibility(View.GONE);
                        commentEditText.clearFocus();
                        headlineEditText.clearFocus();
                        showMyReviewSection(diveSpotReview);
                        return;
                    } else {
                        // there are changes, just do the submit review
                        submitReview();
                    }
                } else {
                    // there is no existing review
                    // just do the submit review
                    submitReview();
                }
            }
        });
    }

    private void logUpdateReviewEvent() {
        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.updateReviewEvent);
    }

    /**
     * Posts the editor's rating, headline and comment for this spot. Nothing is sent without a
     * spot id or with a rating below one star, and the rating is truncated, so 4.5 is sent as 4.
     * On a non-null result it clears the editor and reloads the summary; the list of all reviews
     * is not reloaded. Errors show a toast only while a context is still available.
     */
    private void submitReview() {
        if (!TextUtils.isEmpty(diveSpotId)) {
            // get review
            final String headline = headlineEditText.getEditableText().toString();
            final String comment = commentEditText.getEditableText().toString();
            final int rating = (int) ratingBar.getRating();
            if (rating < 1) {
                return;
            }
            final DiveSpotService service = ApiRequester.create(DiveSpotService.class);
            final DiveSpotService.CreateReviewRequestBody body = new DiveSpotService.CreateReviewRequestBody(rating, headline, comment);
            ApiRequester.request(service
                    .postReview(diveSpotId, body))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotSingleReview>>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            final Context context = getContext();
                            if (context != null) {
                                Toast.makeText(context, R.string.lbl_common_unknown_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(ApiResponse<DiveSpotSingleReview> response) {
                            final DiveSpotSingleReview review = response.getResult();
                            if (review != null && !TextUtils.isEmpty(diveSpotId)) {
                                headlineEditText.setText("");
                                commentEditText.setText("");
                                // Resetting the rating to 0 from code does not count as a user
                                // change.
                                ratingBar.setRating(0);
                                loadDiveSpotReview();
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.review_list_sort)
    protected void onClickSort() {
        showSortDialog();
    }

    private void showSortDialog() {
        // The dialog opens only when the list has at least one review, matching the sort button
        // being visible only in that case.
        if (reviewAdapter.getItemCount() > 0) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // The bottom sheet reuses a generic list layout, so its title view is filled in
                // and made visible here.
                final View sheetView = LayoutInflater.from(activity).inflate(R.layout.widget_recycler_list, null);
                final TextView titleTextView = sheetView.findViewById(R.id.review_list_title);
                titleTextView.setText(R.string.list_sort_by);
                titleTextView.setVisibility(View.VISIBLE);
                final RecyclerView recyclerView = sheetView.findViewById(R.id.review_list_all_review);
                final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(itemAnimator);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                final BottomSheetOptionAdapter adapter = new BottomSheetOptionAdapter(BottomSheetOption.sortOptions());
                // Marks the current sort option as selected in the sheet.
                adapter.setSelection(true, sortCriteria);
                recyclerView.setAdapter(adapter);
                final BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(sheetView);
                dialog.show();
                adapter.setOnOptionClickListener(new BottomSheetOptionAdapter.OptionClickListener() {

                    @Override
                    public void onOptionClick(int position) {
                        dialog.dismiss();
                        // The clicked position is looked up in a fresh sortOptions() list, so this
                        // lookup depends on that list having the same order as the one given to
                        // the adapter.
                        final BottomSheetOption option = BottomSheetOption.sortOptions().get(position);
                        // if selection is change
                        if (sortCriteria != option.getId()) {
                            // log the sort review event
                            logSortEvent(ReviewSort.fromOptionId(option.getId()));

                            // update the sort criteria
                            preferences.edit().putInt("app.dive.spot.review.sort.criteria", option.getId()).apply();

                            sortCriteria = option.getId();

                            // reload reviews
                            loadReviews(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Logs how long the page was open. A negative duration, possible if the wall clock moved
     * backwards, is reported as 0; for example, a start at 1000 and an end at 4500 give "3500".
     */
    private void logEndReviewListEvent() {
        final long endTimestamp = System.currentTimeMillis();
        final long durationMillis = endTimestamp - startTimeMillis;
        final String durationStr = String.valueOf((durationMillis < 0) ? 0 : durationMillis);

        // The map is an anonymous HashMap subclass filled in its instance initializer; diveSpotId
        // and durationStr are read when it is built.
        final HashMap<String, String> eventMap = new HashMap<String, String>() {
            {
                put("type", "divespot");
                put("identifier", diveSpotId);
                put("duration", durationStr);
            }
        };
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.endReviewListEvent, eventMap);
    }

    private void logSortEvent(ReviewSort method) {
        // A null sort method logs nothing; otherwise its value is sent as the "method" parameter.
        if (method != null) {
            final HashMap<String, String> eventMap = new HashMap<String, String>() {
                {
                    put("method", method.value);
                }
            };
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sortReviewEvent, eventMap);
        }
    }

    private void setupToolbar() {
        // The back icon closes the host activity.
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The collapsing title is turned off so the toolbar's own title is shown. The generic
        // title set here is replaced by the spot title once the summary loads.
        collapsingToolbarLayout.setTitleEnabled(false);
        setToolbarTitle(getString(R.string.title_review));
    }

    private void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * The null check matters because network callbacks call this method and can run after the
     * fragment has left its activity.
     */
    private void finishActivity() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Does nothing unless the own-review card holds data. Otherwise it shows the editor in place
     * of the card and copies in the review's rating, headline and comment, so the send button's
     * change check starts with all three matching.
     */
    private void fillEditorWithMyReview() {
        final DiveSpotSingleReview myReview = myReviewLayout.getReviewData();
        if (myReview != null) {
            writingCommentViewContainer.setVisibility(View.VISIBLE);
            myReviewLayout.setVisibility(View.GONE);
            ratingBar.setRating(myReview.getRating());
            headlineEditText.setText(myReview.getTitle());
            commentEditText.setText(myReview.getComment());
        }
    }
}
