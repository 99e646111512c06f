/*
 * Animates a view's size and position over 300 ms. Width, height, left margin and top margin are
 * each interpolated from their start to their end value. The values are written into the view's
 * RelativeLayout.LayoutParams, and a layout is requested on every frame. The target's layout
 * params must be RelativeLayout.LayoutParams, or the cast fails.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ResizeAnimation extends Animation {
    private float endHeight;
    private float endWidth;
    private float endLeft;
    private float endTop;
    private float startLeft;
    private float startTop;
    private float startHeight;
    private float startWidth;
    private View target;

    public ResizeAnimation(View view, float startWidth, float startHeight, float startLeft, float startTop, float endWidth, float endHeight, float endLeft, float endTop) {
        this.endHeight = endHeight;
        this.endWidth = endWidth;
        this.endLeft = endLeft;
        this.endTop = endTop;
        this.startHeight = startHeight;
        this.startWidth = startWidth;
        this.startLeft = startLeft;
        this.startTop = startTop;
        target = view;
        // Duration is in milliseconds; callers may change it after construction.
        setDuration(300);
    }

    /**
     * Each value is start + time × (end − start), truncated to int. For example, width 100→300 at
     * interpolatedTime 0.25 gives 100 + 0.25 × 200 = 150, and 150.9 would be stored as 150.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float factor = interpolatedTime;
        float newHeight = (factor * (endHeight - startHeight)) + this.startHeight;
        float newWidth = (factor * (endWidth - startWidth)) + this.startWidth;
        float newLeft = (factor * (endLeft - startLeft)) + this.startLeft;
        float newTop = (factor * (endTop - startTop)) + this.startTop;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.leftMargin = (int) newLeft;
        lp.topMargin = (int) newTop;
        lp.height = (int) newHeight;
        lp.width = (int) newWidth;
        target.requestLayout();
    }

    /**
     * Tells the framework that the animation changes the view's bounds, not just how it is drawn.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
