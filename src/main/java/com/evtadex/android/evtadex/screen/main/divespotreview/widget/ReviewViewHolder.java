/*
 * Displays one review in a RecyclerView row: the row's ReviewCommonLayout is bound once in the
 * constructor, and bind hands each review to it.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.review_layout)
    protected ReviewCommonLayout reviewCommonLayout;

    public ReviewViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(final DiveSpotSingleReview review) {
        // All rendering is left to ReviewCommonLayout, including whatever happens for a null
        // review.
        reviewCommonLayout.setReviewData(review);
    }
}
