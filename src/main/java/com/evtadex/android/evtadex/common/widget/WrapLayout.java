/*
 * Places children left to right and starts a new row when the next child would pass the width.
 * onMeasure measures every child, then computeHeight counts rows against the measured width;
 * onLayout repeats the wrapping against the laid-out width and stacks rows using each child's
 * height including margins. Both passes cast each child's params to WrapLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自動換行佈局
 */
public class WrapLayout extends ViewGroup {

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 計算高度
     */
    private int computeHeight(int widthMeasureSpec) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);

        int availableWidth = 0;
        int line = 1;
        int totalMarginHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();

            // Sizes include the child's margins on both sides.
            int widthInMeasure = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int heightInMeasure = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            availableWidth += widthInMeasure;

            if (availableWidth > containerWidth) {
                // 超過容納範圍
                availableWidth = widthInMeasure;
                line++;
            }

            // The total is recomputed for each child from its own height, so the last child's
            // height times the row count wins. Three rows with a last child 50 tall give 150, and
            // no children give 0.
            totalMarginHeight = heightInMeasure * line;
        }

        return totalMarginHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WrapLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top;
        int row = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            WrapLayoutParams lp = (WrapLayoutParams) child.getLayoutParams();

            int widthInMeasure = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int heightInMeasure = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Wraps against the layout width r - l, while computeHeight uses the measured
            // width.
            if (left + widthInMeasure > r - l) {
                // 超過容納範圍
                left = 0;
                // With a width of 300 and children 120 wide, the third child starts row 1 at left
                // 0.
                row++;
            }

            // Each child's top is its row index times its own full height, margins included.
            top = row * (heightInMeasure);
            int childLeft = lp.leftMargin + left;
            left += widthInMeasure;

            child.layout(childLeft, top, left, top + heightInMeasure);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, because computeHeight reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 計算出高度
        int height = computeHeight(widthMeasureSpec);
        // The width is the spec's size whatever its mode; the height comes from the row count.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Extending MarginLayoutParams lets margins set in XML be parsed and read by both passes.
     */
    public class WrapLayoutParams extends MarginLayoutParams {
        public WrapLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
