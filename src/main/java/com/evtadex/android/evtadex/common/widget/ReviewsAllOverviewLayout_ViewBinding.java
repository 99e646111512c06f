/*
 * Fills the view fields of a ReviewsAllOverviewLayout. The constructor finds each required child
 * of source by id, checks its type and assigns it to the target, and unbind sets every field back
 * to null. No listeners are attached, so unbinding only clears references. unbind may run once,
 * after construction; a second call throws.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewsAllOverviewLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard in unbind checks for that null.
   */
  private ReviewsAllOverviewLayout target;

  @UiThread
  public ReviewsAllOverviewLayout_ViewBinding(ReviewsAllOverviewLayout target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not of the given class, so a mismatched layout fails during binding.
    target.allContainer = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_container, "field 'allContainer'", LinearLayout.class);
    target.ratingValueText = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_value, "field 'ratingValueText'", AppCompatTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating, "field 'ratingBar'", MaterialRatingBar.class);
    target.reviewCountText = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_reviews_count, "field 'reviewCountText'", AppCompatTextView.class);
    // The five rows are bound as plain LinearLayouts; the layout later finds their inner label,
    // bar and count views by id within each row.
    target.ratingBarFive = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_bar_five, "field 'ratingBarFive'", LinearLayout.class);
    target.ratingBarFour = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_bar_four, "field 'ratingBarFour'", LinearLayout.class);
    target.ratingBarThree = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_bar_three, "field 'ratingBarThree'", LinearLayout.class);
    target.ratingBarTwo = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_bar_two, "field 'ratingBarTwo'", LinearLayout.class);
    target.ratingBarOne = Utils.findRequiredViewAsType(source, R.id.widget_review_all_overview_all_rating_bar_one, "field 'ratingBarOne'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsAllOverviewLayout target = this.target;
    // A repeat unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // applyTheme, setPressable and setDiveSpotReview dereference these fields, so calling them
    // after unbind throws NullPointerException.
    target.allContainer = null;
    target.ratingValueText = null;
    target.ratingBar = null;
    target.reviewCountText = null;
    target.ratingBarFive = null;
    target.ratingBarFour = null;
    target.ratingBarThree = null;
    target.ratingBarTwo = null;
    target.ratingBarOne = null;
  }
}
