package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.RangeListener;

/**
 * 图表的位置
 */
public class ChartPosition {
    private float x;
    private float y;

    private RangeListener listener;

    public ChartPosition(float x, float y) {
        updatePosition(x, y, false);
    }

    public void setPosition(float x, float y) {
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
            listener.onRangeChanged(this.x, this.y);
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
        if (x >= rect.right) {
            x = rect.right;
        } else if(x <= rect.left) {
            x = rect.left;
        }

        if (y >= rect.bottom) {
            y = rect.bottom;
        } else if(y <= rect.top) {
            y = rect.top;
        }

        if (toExpand && listener != null) {
            listener.onRangeChanged(this.x, this.y);
        }
    }
}
