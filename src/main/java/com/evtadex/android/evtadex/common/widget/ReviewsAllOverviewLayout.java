/*
 * Shows a rating summary: the average as a number and as stars, a total review count, and five
 * rows, one per star level, each with a bar whose length is proportional to that level's count.
 * Construction reads a dark-theme flag from attributes, inflates and binds the layout, then
 * applies colors; setTheme can switch the colors later. setDiveSpotReview waits for the first
 * layout when needed, finds the largest star count and hands each row to bindRatingBar.
 * bindRatingBar turns count over largest into a pixel width. The usable bar width is measured once
 * and kept in barMaxWidth for all later bindings.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.databinding.StyleableAttrs;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.FormatUtil;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewsAllOverviewLayout extends RelativeLayout {

    /**
     * Outer container whose background setPressable switches.
     */
    @BindView(R.id.widget_review_all_overview_container)
    protected LinearLayout allContainer;
    @BindView(R.id.widget_review_all_overview_all_rating_value)
    protected AppCompatTextView ratingValueText;
    @BindView(R.id.widget_review_all_overview_all_rating)
    protected MaterialRatingBar ratingBar;
    @BindView(R.id.widget_review_all_overview_all_reviews_count)
    protected AppCompatTextView reviewCountText;
    /**
     * Each row is a LinearLayout holding a label, a ProgressBar and a count, which bindRatingBar
     * and setRatingBarColors find by id.
     */
    @BindView(R.id.widget_review_all_overview_all_rating_bar_five)
    protected LinearLayout ratingBarFive;
    @BindView(R.id.widget_review_all_overview_all_rating_bar_four)
    protected LinearLayout ratingBarFour;
    @BindView(R.id.widget_review_all_overview_all_rating_bar_three)
    protected LinearLayout ratingBarThree;
    @BindView(R.id.widget_review_all_overview_all_rating_bar_two)
    protected LinearLayout ratingBarTwo;
    @BindView(R.id.widget_review_all_overview_all_rating_bar_one)
    protected LinearLayout ratingBarOne;

    /**
     * Pixel width a row's bar gets at the highest count. It is -1 until the first bindRatingBar
     * measures it, and every later review reuses that value unchanged.
     */
    private int barMaxWidth = -1;

    /**
     * Picks the dark or light palette in applyTheme. It is false unless the attribute or setTheme
     * sets it.
     */
    private boolean darkTheme;

    /**
     * With no attributes, darkTheme stays false, so the light palette is used.
     */
    public ReviewsAllOverviewLayout(Context context) {
        super(context);
        init();
    }

    public ReviewsAllOverviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because init ends in applyTheme, which needs darkTheme.
        readAttributes(attrs, 0, 0);
        init();
    }

    public ReviewsAllOverviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
        init();
    }

    @TargetApi(21)
    public ReviewsAllOverviewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.WidgetTheme, defStyle, defStyleRes);

        // Index 0 of the WidgetTheme styleable is read as the dark-theme flag, defaulting to false
        // when absent.
        darkTheme = styledAttributes.getBoolean(0, false);

        // A TypedArray must be recycled after use and not read afterwards.
        styledAttributes.recycle();
    }

    private void init() {
        // attachToRoot true adds the inflated layout under this view, so binding against it
        // reaches all its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_review_all_overview, this, true);
        ButterKnife.bind(this, root);

        // Starts non-pressable, which gives the container a transparent background.
        setPressable(false);
        applyTheme();
    }

    public void setDiveSpotReview(final DiveSpotReview diveSpotReview) {
        // The bars are sized from their laid-out width, so a review set before the first layout
        // (right after inflation) is bound once that layout has run.
        if (barMaxWidth < 0 && getWidth() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed before the retry so it fires once, not on every later layout pass.
                    removeOnLayoutChangeListener(this);
                    setDiveSpotReview(diveSpotReview);
                }
            });
            return;
        }
        float avg = diveSpotReview.getRatingAvg();
        ratingBar.setRating(avg);
        // String.valueOf shows the float as is; for example, 4.5 displays as "4.5".
        ratingValueText.setText(String.valueOf(avg));

        reviewCountText.setText(getContext().getString(R.string.lbl_review_review_count, FormatUtil.formatCount(diveSpotReview.getRatingCount(), false)));

        int star5 = diveSpotReview.getRatingStar5();
        int star4 = diveSpotReview.getRatingStar4();
        int star3 = diveSpotReview.getRatingStar3();
        int star2 = diveSpotReview.getRatingStar2();
        int star1 = diveSpotReview.getRatingStar1();

        // barMax is the largest of the five counts, starting from zero. For counts 10, 4, 0, 1, 1
        // it ends at 10, so the five-star bar gets the full width.
        int barMax = 0;
        if (star5 > barMax) {
            barMax = star5;
        }
        if (star4 > barMax) {
            barMax = star4;
        }
        if (star3 > barMax) {
            barMax = star3;
        }
        if (star2 > barMax) {
            barMax = star2;
        }
        if (star1 > barMax) {
            barMax = star1;
        }

        bindRatingBar(ratingBarFive, "5", barMax, star5);
        bindRatingBar(ratingBarFour, "4", barMax, star4);
        bindRatingBar(ratingBarThree, "3", barMax, star3);
        bindRatingBar(ratingBarTwo, "2", barMax, star2);
        bindRatingBar(ratingBarOne, "1", barMax, star1);
    }

    private void bindRatingBar(View contentView, String label, int maxCount, int count) {
        AppCompatTextView titleView = contentView.findViewById(R.id.log_story_dive_spot_all_rating_bar_value);
        titleView.setText(label);

        ProgressBar progressBar = contentView.findViewById(R.id.log_story_dive_spot_all_rating_bar_progress);
        // Float division. When every count is zero this is 0/0, which is NaN; the int cast below
        // turns it into 0, so all bars get zero width.
        float ratio = (float) count / maxCount;

        // The width is read on the first call only; setDiveSpotReview binds only once the view has
        // been laid out, so getWidth() is the bar's laid-out width here.
        if (barMaxWidth < 0) {
            // Bar width minus 56dp. For example, a 300px bar at 2x density gives 300 − 112 =
            // 188px.
            barMaxWidth = progressBar.getWidth() - ConvertUtils.dpToPx(contentView.getContext(), 56);
        }
        // With 188px and a count of 4 out of 10, 188 × 0.4 = 75.2 truncates to 75px.
        int progress = (int) (barMaxWidth * ratio);

        // Clamps negative widths, such as one taken from a bar narrower than 56dp, to zero.
        if (progress < 0) {
            progress = 0;
        }

        // The cast requires the bar's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        parames.width = progress;

        progressBar.setLayoutParams(parames);
        // Max and progress are equal, so each bar is drawn full and its visible length comes only
        // from the width set above.
        progressBar.setMax(maxCount);
        progressBar.setProgress(maxCount);

        AppCompatTextView countView = contentView.findViewById(R.id.log_story_dive_spot_all_rating_bar_value_count);
        countView.setText(FormatUtil.formatCount(count, false));
    }

    /**
     * Can be called any time after construction; the colors are reapplied at once.
     */
    public void setTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        applyTheme();
    }

    /**
     * Colors one row: textColor for its star label and countColor for its count.
     */
    public void setRatingBarColors(View contentView, @ColorInt int textColor, @ColorInt int countColor) {
        AppCompatTextView titleView = contentView.findViewById(R.id.log_story_dive_spot_all_rating_bar_value);
        titleView.setTextColor(textColor);

        AppCompatTextView countView = contentView.findViewById(R.id.log_story_dive_spot_all_rating_bar_value_count);
        countView.setTextColor(countColor);
    }

    /**
     * Only the container background changes. A pressable container gets a selector drawable.
     */
    public void setPressable(boolean pressable) {
        if (pressable) {
            allContainer.setBackgroundResource(R.drawable.selector_bg_item_transparent_white_20);
        } else {
            allContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void applyTheme() {
        // Dark palette: the rating value sits on a yellow rounded background, the review count and
        // row counts use one black shade, and the row labels use another.
        if (darkTheme) {
            ratingValueText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rectangle_8dp_radius_common_yellow));
            ratingValueText.setTextColor(Color.WHITE);
            reviewCountText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
            int textColor = ContextCompat.getColor(getContext(), R.color.common_black_99);
            int countColor = ContextCompat.getColor(getContext(), R.color.common_black_33);
            setRatingBarColors(ratingBarFive, textColor, countColor);
            setRatingBarColors(ratingBarFour, textColor, countColor);
            setRatingBarColors(ratingBarThree, textColor, countColor);
            setRatingBarColors(ratingBarTwo, textColor, countColor);
            setRatingBarColors(ratingBarOne, textColor, countColor);
        } else {
            // Light palette: the value and count text are white, row labels use the white_75_alpha
            // color, and row counts are white.
            ratingValueText.setTextColor(Color.WHITE);
            reviewCountText.setTextColor(Color.WHITE);
            int textColor = ContextCompat.getColor(getContext(), R.color.white_75_alpha);
            setRatingBarColors(ratingBarFive, textColor, Color.WHITE);
            setRatingBarColors(ratingBarFour, textColor, Color.WHITE);
            setRatingBarColors(ratingBarThree, textColor, Color.WHITE);
            setRatingBarColors(ratingBarTwo, textColor, Color.WHITE);
            setRatingBarColors(ratingBarOne, textColor, Color.WHITE);
        }
    }
}
