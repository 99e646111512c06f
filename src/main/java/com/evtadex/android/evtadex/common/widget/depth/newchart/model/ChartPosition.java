package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.RangeListener;

/**
 * 图表的位置
 * A point of a depth chart: x holds its raw depth value (the vertical axis) and y its time (the
 * horizontal axis). The constructor, setPosition, clampTo and the listener take them in the axes'
 * order, time first, as their callers give them.
 */
public class ChartPosition {
    private float x;
    private float y;

    private RangeListener listener;

    public ChartPosition(float y, float x) {
        updatePosition(x, y, false);
    }

    public void setPosition(float y, float x) {
        updatePosition(x, y, true);
    }

    public void setX(float x, boolean isNotify) {
        updatePosition(x, this.y, isNotify);
    }

    public void setY(float y, boolean isNotify) {
        updatePosition(this.x, y, isNotify);
    }

    /**
     * The listener is called only when a coordinate actually changes and notification was
     * requested. The constructor passes false, so creating a position never notifies.
     */
    private void updatePosition(float x, float y, boolean isNotify) {
        boolean isChanged = false;
        if (this.x != x) {
            this.x = x;
            isChanged = true;
        }

        if (this.y != y) {
            this.y = y;
            isChanged = true;
        }

        // The listener receives both coordinates, even when only one of them changed.
        if (isChanged && isNotify && listener != null) {
            listener.onRangeChanged(this.y, this.x);
        }
    }

    public float getY() {
        return y;
    }

    public float getX() {
        return x;
    }

    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    /**
     * This writes the fields directly and skips the change check. When toExpand is true the
     * listener is notified even if nothing moved.
     */
    public void clampTo(@NonNull RectF rect, boolean toExpand) {
        if (y >= rect.right) {
            y = rect.right;
        } else if(y <= rect.left) {
            y = rect.left;
        }

        if (x >= rect.bottom) {
            x = rect.bottom;
        } else if(x <= rect.top) {
            x = rect.top;
        }

        if (toExpand && listener != null) {
            listener.onRangeChanged(this.y, this.x);
        }
    }
}
