/*
 * Five checkbox stars with a count of lit stars. setCountStarsOn checks the first N stars and
 * gives them the selected drawable, unchecks the rest and gives them the unselected drawable, then
 * records N. getCountStarsOn returns that recorded N.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindViews;

import com.evtadex.android.evtadex.R;

import java.util.List;

/**
 * 五星評價
 */
public class StarRatingGroupView extends LinearLayout {
    /**
     * Holds the number last passed, not clamped: 7 lights all five stars but stores 7, and 0 or
     * less lights none.
     */
    private               int         countStars = 0;
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    protected List<CheckBox> stars;

    protected StarRatingGroupView() {
        super(null);
    }

    public StarRatingGroupView(Context context) {
        super(context);
    }

    public StarRatingGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setCountStarsOn(int numberOfStarsOn) {
        // For 3, stars 0 to 2 are checked with the selected drawable and stars 3 and 4 are
        // unchecked; the drawable is swapped along with the checked state.
        for (int i = 0; i < 5; i++) {
            CheckBox thisStar = stars.get(i);
            if (i < numberOfStarsOn) {
                thisStar.setChecked(true);
                thisStar.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.starrating_selected));
            } else {
                thisStar.setChecked(false);
                thisStar.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.starrating_unselected));
            }
        }

        countStars = numberOfStarsOn;
    }

    /**
     * @return 已點亮的星星數目
     */
    public int getCountStarsOn() {
        return countStars;
    }
}
