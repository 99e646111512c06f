/*
 * Shows dive spot reviews in a list. New pages of reviews can be appended without duplicates, or
 * the whole list can be replaced. Both kinds of change hold a private lock while editing the list
 * and then notify the view.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.screen.main.divespotreview.widget.ReviewViewHolder;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewViewHolder> {

  private List<DiveSpotSingleReview> reviews;
  private final Object lock = new Object();

  public ReviewAdapter(List<DiveSpotSingleReview> reviews, String currentUser) {
    // Keeps the caller's list itself rather than a copy, so setReviews and addReviews change that
    // list too.
    this.reviews = reviews;
  }

  public void addReviews(List<DiveSpotSingleReview> reviews) {
    int start = this.reviews.size();
    int countItemAdded = 0;
    // Duplicates are found with contains, which relies on DiveSpotSingleReview equality. For
    // example, with 10 rows held, if 5 reviews arrive and 2 are already present, 3 are appended
    // and rows 10 to 12 are reported as inserted.
    for (DiveSpotSingleReview item : reviews) {
      synchronized (lock) {
        if (!this.reviews.contains(item)) {
          this.reviews.add(item);
          countItemAdded++;
        }
      }
    }

    notifyItemRangeInserted(start, countItemAdded);
  }

  public void setReviews(List<DiveSpotSingleReview> reviews) {
    synchronized (lock) {
      this.reviews.clear();
      this.reviews.addAll(reviews);
    }

    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return reviews.size();
  }

  @Override public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_review_common, parent, false);
    return new ReviewViewHolder(view);
  }

  @Override public void onBindViewHolder(ReviewViewHolder holder, int position) {

    holder.bind(reviews.get(position));
  }
}
