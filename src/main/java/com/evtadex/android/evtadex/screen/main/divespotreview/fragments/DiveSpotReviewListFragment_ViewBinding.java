/*
 * Connects a DiveSpotReviewListFragment to the views of its inflated layout and later releases
 * them. The constructor looks up each required view by id in the given root view, casts it to the
 * field's type and stores it in the fragment. It also attaches a click handler that forwards taps
 * on the sort view to onClickSort. unbind reverses this: it clears every field the constructor
 * set, detaches that click handler, and may succeed only once per binding object.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.DiveSpotDetailLayout;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;
import com.evtadex.android.evtadex.common.widget.ReviewsAllOverviewLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveSpotReviewListFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. unbind sets this to null, which is how a second
     * unbind is detected.
     */
    private DiveSpotReviewListFragment target;

    /**
     * Kept only so that unbind can remove the click listener from the sort view after the
     * fragment's own field has been cleared.
     */
    private View sortView;

    /**
     * Must be called on the main thread with the root view of the fragment's layout. Every lookup
     * is required: if an id is absent or the view has a different type, ButterKnife throws an
     * IllegalStateException whose message names the field from the description string, and fields
     * after that one stay unset.
     */
    @UiThread
    public DiveSpotReviewListFragment_ViewBinding(final DiveSpotReviewListFragment target, View source) {
        this.target = target;

        // Holds the sort view between finding it and casting it, because that one view needs both
        // a field and a click listener.
        View view;
        // The widget_owner_review ids below are searched in the same source view as the
        // review_list ids, so they must occur somewhere in its hierarchy.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.review_list_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.review_list_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.review_list_toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.review_list_scroll_view_container, "field 'scrollView'", NestedScrollView.class);
        target.diveSpotDetailLayout = Utils.findRequiredViewAsType(source, R.id.review_list_dive_spot_map_detail, "field 'diveSpotDetailLayout'", DiveSpotDetailLayout.class);
        target.overviewLayout = Utils.findRequiredViewAsType(source, R.id.review_list_review_overall, "field 'overviewLayout'", ReviewsAllOverviewLayout.class);
        target.diverReviewContainer = Utils.findRequiredViewAsType(source, R.id.review_list_diver_review_container, "field 'diverReviewContainer'", LinearLayout.class);
        target.diverReviewLayout = Utils.findRequiredViewAsType(source, R.id.review_list_diver_review, "field 'diverReviewLayout'", ReviewCommonLayout.class);
        target.myReviewContainer = Utils.findRequiredViewAsType(source, R.id.review_list_my_review_container, "field 'myReviewContainer'", LinearLayout.class);
        target.myReviewLayout = Utils.findRequiredViewAsType(source, R.id.review_list_my_review, "field 'myReviewLayout'", ReviewCommonLayout.class);
        target.writingCommentViewContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_container, "field 'writingCommentViewContainer'", LinearLayout.class);
        target.writingOwnerAvatar = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_avatar, "field 'writingOwnerAvatar'", AccountAvatarIcon.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
        target.reviewContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_container_all, "field 'reviewContainer'", LinearLayout.class);
        target.headlineEditText = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_headline, "field 'headlineEditText'", AppCompatEditText.class);
        target.commentEditText = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_comment, "field 'commentEditText'", AppCompatEditText.class);
        target.actionContainer = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_action_container, "field 'actionContainer'", RelativeLayout.class);
        target.commentLengthIndicator = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_comment_length_indicator, "field 'commentLengthIndicator'", AppCompatTextView.class);
        target.sendTextView = Utils.findRequiredViewAsType(source, R.id.widget_owner_review_send, "field 'sendTextView'", AppCompatTextView.class);
        target.allReviewHeaderContainer = Utils.findRequiredViewAsType(source, R.id.review_list_all_review_header_container, "field 'allReviewHeaderContainer'", LinearLayout.class);
        // Looked up as a plain View first. The description names both the field and the method, so
        // an error for a missing view reports both uses.
        view = Utils.findRequiredView(source, R.id.review_list_sort, "field 'sortTextView' and method 'onClickSort'");
        // castView checks that the same view is an AppCompatTextView before storing it in the
        // fragment.
        target.sortTextView = Utils.castView(view, R.id.review_list_sort, "field 'sortTextView'", AppCompatTextView.class);
        sortView = view;
        // The debouncing listener drops a tap that arrives before the previous one has been
        // processed, so two very fast taps call onClickSort once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Uses the captured constructor parameter, not this.target, so the call would
                // still reach the fragment after unbind nulls the field; unbind removes this
                // listener for that reason.
                target.onClickSort();
            }
        });
        target.allReviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.review_list_all_review, "field 'allReviewRecyclerView'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'progress'", LottieAnimationView.class);
    }

    /**
     * Subclasses that override unbind must call the super implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        DiveSpotReviewListFragment target = this.target;
        // A second call finds target already null and throws, so each binding object can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the check above fails for any later call.
        this.target = null;

        // Each field set in the constructor is nulled, so the fragment keeps no references to
        // these views after unbinding.
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.scrollView = null;
        target.diveSpotDetailLayout = null;
        target.overviewLayout = null;
        target.diverReviewContainer = null;
        target.diverReviewLayout = null;
        target.myReviewContainer = null;
        target.myReviewLayout = null;
        target.writingCommentViewContainer = null;
        target.writingOwnerAvatar = null;
        target.ratingBar = null;
        target.reviewContainer = null;
        target.headlineEditText = null;
        target.commentEditText = null;
        target.actionContainer = null;
        target.commentLengthIndicator = null;
        target.sendTextView = null;
        target.allReviewHeaderContainer = null;
        target.sortTextView = null;
        target.allReviewRecyclerView = null;
        target.progress = null;

        // No null check is needed here: if the constructor completed, sortView is set, because the
        // required lookup throws rather than returning null.
        sortView.setOnClickListener(null);
        sortView = null;
    }
}
