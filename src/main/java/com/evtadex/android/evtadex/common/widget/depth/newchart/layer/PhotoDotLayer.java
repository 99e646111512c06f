/*
 * Draws a bitmap dot at each single-point marker, choosing accurate or even artwork and a focused
 * variant for the current marker; span markers draw nothing. The four bitmaps are decoded once
 * when the class loads and are shared by all instances. The matrix belongs to each instance and is
 * reset for every dot.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class PhotoDotLayer extends MarkerLayer {

    private static final Bitmap accurateDot = BitmapFactory.decodeResource(EvtadexApplication.getInstance().getResources(), R.drawable.dot_photo_accurate);

    private static final Bitmap accurateFocusedDot = BitmapFactory.decodeResource(EvtadexApplication.getInstance().getResources(), R.drawable.dot_photo_accurate_focused);

    private static final Bitmap evenDot = BitmapFactory.decodeResource(EvtadexApplication.getInstance().getResources(), R.drawable.dot_photo_even);

    private static final Bitmap evenFocusedDot = BitmapFactory.decodeResource(EvtadexApplication.getInstance().getResources(), R.drawable.dot_photo_even_focused);

    private Matrix matrix = new Matrix();

    private void drawEven(Canvas canvas, float strikeX, float strikeY, boolean isCurrent) {
        // The focused artwork is used only for the current marker.
        Bitmap drawable = isCurrent ? evenFocusedDot : evenDot;
        drawDot(canvas, strikeX, strikeY, drawable);
    }

    @Override
    void drawMarkState(Canvas canvas, float strikeX, float strikeY, boolean accurate, boolean isCurrent) {
        if (accurate) {
            drawAccurate(canvas, strikeX, strikeY, isCurrent);
        } else {
            drawEven(canvas, strikeX, strikeY, isCurrent);
        }
    }

    private void drawAccurate(Canvas canvas, float strikeX, float strikeY, boolean isCurrent) {
        Bitmap drawable = isCurrent ? accurateFocusedDot : accurateDot;
        drawDot(canvas, strikeX, strikeY, drawable);
    }

    @Override
    void drawMark(Canvas canvas, float strikeX, float strikeY) {
        //do nothing
    }

    private void drawDot(Canvas canvas, float strikeX, float strikeY, Bitmap bitmap) {
        matrix.reset();
        // This is integer division, so a 25-pixel-high bitmap gives an offset of 12, not 12.5.
        float yoffset = bitmap.getHeight() / 2;
        float xoffset = bitmap.getWidth() / 2;
        float strikeLeft = strikeX - xoffset;
        float strikeTop = strikeY - yoffset;
        // When the dot's top would be at or above the canvas top (strikeTop of zero or less), the
        // dot is turned 180 degrees about its own center.
        boolean topDot = strikeY <= yoffset;
        if (topDot) {
            matrix.setRotate(180.0f, xoffset, yoffset);
        }
        // The translation is applied after any rotation, so the flip happens in bitmap space
        // before the dot is moved to center on the point.
        matrix.postTranslate(strikeLeft, strikeTop);
        canvas.drawBitmap(bitmap, matrix, null);

    }

}
