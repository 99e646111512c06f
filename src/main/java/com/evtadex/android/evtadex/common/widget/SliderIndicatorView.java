/*
 * Shows a row of up to seven indicator images, inflated from a layout and bound by ButterKnife.
 * Each constructor reads width, height and drawable from styled attributes, falling back to 26dp
 * by 4dp and a default selector drawable, then inflates the layout and applies those values.
 * readAttributes must run before initViews, because initViews pushes the stored values onto the
 * bound views. setIndicatorsNumber shows the first N indicators and hides the rest.
 * setIndicatorPosition marks the indicator at the given index as selected and clears the others,
 * so the selector drawable shows the position.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.StyleableAttrs;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.List;

public class SliderIndicatorView extends LinearLayout {

    /**
     * Computed once, when the class is initialised, from the application instance rather than from
     * any view's context.
     */
    private static final int defaultIndicatorWidth = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 26);
    private static final int defaultIndicatorHeight = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 4);
    private           int indicatorWidth;
    private           int indicatorHeight;
    /**
     * Count of visible indicators, capped at 7 to match the seven bound views;
     * setIndicatorPosition loops up to this value.
     */
    private           int indicatorNumber          = 7;
    private          @DrawableRes int indicatorDrawable;

    /**
     * The order of ids fixes the list order, so index 0 is banner_slider_indicator1 and index 6 is
     * banner_slider_indicator7.
     */
    @BindViews({R.id.banner_slider_indicator1, R.id.banner_slider_indicator2, R.id.banner_slider_indicator3, R.id.banner_slider_indicator4, R.id.banner_slider_indicator5, R.id.banner_slider_indicator6, R.id.banner_slider_indicator7})
    protected List<ImageView> sliderIndicators;

    /**
     * This constructor has no attribute set, so width, height and drawable take their defaults
     * until the setters are called.
     */
    public SliderIndicatorView(@NonNull Context context) {
        super(context);
        readAttributes(null, 0, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SliderIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public SliderIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
        initViews();
    }

    public SliderIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
        initViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SliderIndicatorView, defStyleAttr, defStyleRes);
        // Styleable indices: 0 = height, 1 = drawable, 2 = width
        indicatorWidth = typedArray.getDimensionPixelSize(2, defaultIndicatorWidth);
        indicatorHeight = typedArray.getDimensionPixelSize(0, defaultIndicatorHeight);
        indicatorDrawable = typedArray.getResourceId(1, R.drawable.selector_slider_indicator_rectangle_white);
        // The array is recycled once all three values are copied out, so it must not be read after
        // this line.
        typedArray.recycle();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes this view the root, so ButterKnife finds the
        // indicators among its new children. sliderIndicators is null until this runs, which is
        // why the two setters follow it.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.widget_slider_indicator, this, true));
        // Argument order is height, then width.
        setIndicatorSize(indicatorHeight, indicatorWidth);
        setIndicatorDrawable(indicatorDrawable);
    }

    /**
     * @return indicator height in pixels
     */
    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorNumber() {
        return indicatorNumber;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorSize(int height, int width) {
        indicatorWidth = width;
        indicatorHeight = height;

        for (ImageView sliderIndicator : sliderIndicators) {
            sliderIndicator.getLayoutParams().height = height;
            sliderIndicator.getLayoutParams().width = width;
            // Changing the layout params in place does not trigger a relayout, so each indicator
            // asks for one.
            sliderIndicator.requestLayout();
        }
    }

    public void setIndicatorDrawable(@DrawableRes int resId) {
        this.indicatorDrawable = resId;
        for (ImageView sliderIndicator : sliderIndicators) {
            sliderIndicator.setImageResource(resId);
        }
    }

    /**
     * A position outside 0..indicatorNumber-1 leaves every visible indicator unselected. Hidden
     * indicators past indicatorNumber are not touched. With 3 indicators and position 1, index 1
     * is selected and indices 0 and 2 are cleared.
     */
    public void setIndicatorPosition(int position) {
        for (int i = 0; i < indicatorNumber; i++) {
            boolean isSelected = i == position;
            sliderIndicators.get(i).setSelected(isSelected);
        }
    }

    /**
     * Values above 7 become 7; zero or a negative value hides all seven. For example, 10 shows all
     * seven, and 4 shows indices 0 to 3 and hides 4 to 6.
     */
    public void setIndicatorsNumber(int indicatorsNumber) {
        if (indicatorsNumber > 7) {
            indicatorNumber = 7;
        } else {
            indicatorNumber = indicatorsNumber;
        }

        // Loops over all seven, not just indicatorNumber, so indicators shown by an earlier,
        // larger count are hidden again.
        for (int i = 0; i < 7; i++) {
            if (i < indicatorNumber) {
                sliderIndicators.get(i).setVisibility(VISIBLE);
            } else {
                sliderIndicators.get(i).setVisibility(GONE);
            }
        }
    }
}
