/*
 * An ImageSpan that places its drawable against the text's font box instead of bottom-aligning it.
 * getSize reports the drawable's right bound as the width and copies the paint's font metrics, so
 * the image does not make the line taller. draw shifts the canvas by half the gap between the
 * image height and the text height. Both go through resolveDrawable, which caches the drawable in
 * a weak reference and fetches it again from ImageSpan after it is collected.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 取代 Android 內建 ImageSpan，垂直置中代替底端對齊 (底端與文字Baseline對齊)
 */
public class VerticallyCenteredImageSpan extends ImageSpan {
    private WeakReference<Drawable> drawableRef;

    public VerticallyCenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = resolveDrawable();
        // save and restore keep the translation from leaking into later drawing on this canvas.
        canvas.save();

        int bitmapHeight = drawable.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;

        // Ascent is negative, so this is image height minus text height. With a 60 px image,
        // ascent -30 and descent 10, the text is 40 px tall, heightDiff is 20 and vOffset is 10,
        // so the image sits 10 px below a bottom-aligned position.
        int heightDiff = bitmapHeight - fontDescent + fontAscent;
        int vOffset = heightDiff / 2;
        int transY = bottom - drawable.getBounds().bottom + vOffset;

        canvas.translate(x, transY);

        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = resolveDrawable();

        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        // The width is the bounds' right edge, which equals the drawable's width when its left
        // bound is 0.
        return rect.right;
    }

    private Drawable resolveDrawable() {
        Drawable drawable = null;

        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            // A weak reference lets the drawable be collected; a later null from get sends the
            // code back here to fetch it again.
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }
}
