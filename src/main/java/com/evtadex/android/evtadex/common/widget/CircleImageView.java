/*
 * Draws the view's drawable clipped to a circle. onDraw skips drawing when there is no drawable;
 * otherwise drawCircular paints an opaque circle into an offscreen ARGB bitmap the size of the
 * view. It then draws the source bitmap over that circle with SRC_IN, so only pixels inside the
 * circle remain, and copies the result onto the view's canvas.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 將 ImageView 設為圓形 Image
 */
public class CircleImageView extends ImageView {

    private Paint circlePaint = new Paint();

    public CircleImageView(Context context) {
        super(context);
    }

    private void drawCircular(Canvas canvas, Drawable drawable) {
        // Only a BitmapDrawable is accepted here; any other drawable type fails this cast.
        Bitmap fromBitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitMap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasCircle = new Canvas(bitMap);
        circlePaint.setAntiAlias(true);
        canvasCircle.drawColor(Color.TRANSPARENT);
        // Radius is half the shorter side, so a 200x100 view gets a circle of radius 50 centred at
        // (100, 50).
        int radius = Math.min(getWidth(), getHeight()) / 2;
        canvasCircle.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        Rect rect = new Rect(0, 0, fromBitmap.getWidth(), fromBitmap.getHeight());
        Rect targetedSquare = new Rect(0, 0, getWidth(), getHeight());
        // SRC_IN keeps source pixels only where the destination, the circle drawn above, is
        // opaque.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasCircle.drawBitmap(fromBitmap, rect, targetedSquare, circlePaint);
        //Rect to display Bitmap
        Rect target = new Rect(0, 0, bitMap.getWidth(), bitMap.getHeight());
        // Resetting drops the SRC_IN mode so the final copy composites normally. It also clears
        // anti-aliasing, which is why anti-aliasing is set again at the start of each call.
        circlePaint.reset();
        canvas.drawBitmap(bitMap, target, targetedSquare, circlePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawCircular(canvas, drawable);
    }
}
