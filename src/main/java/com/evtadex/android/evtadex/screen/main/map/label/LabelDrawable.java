/*
 * Draws a marker icon loaded from a drawable resource and, on top of it, a text centred both ways
 * in the same bounds. The intrinsic size is the icon's, so a marker built from this drawable is as
 * large as the icon. Alpha and colour filters go to both the icon and the text paint, so the two
 * fade and tint together. Opacity is reported as translucent.
 */
package com.evtadex.android.evtadex.screen.main.map.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A map marker icon with a short text, such as a number, drawn in its middle. It takes the icon's
 * size.
 */
public class LabelDrawable extends Drawable {

    /**
     * Null when the resource cannot be loaded; each method that uses it checks for null and then
     * works with the text alone.
     */
    private final Drawable icon;
    private final String text;
    private final Paint textPaint;

    public LabelDrawable(@NonNull Context context, String text, int textColor, float textSize,
                         @DrawableRes int iconRes) {
        this.icon = ContextCompat.getDrawable(context, iconRes);
        this.text = text;
        // Centre alignment makes the x given to drawText the middle of the text, so the text's
        // horizontal centre sits on the bounds centre.
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFakeBoldText(true);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for no intrinsic size, returned when the icon is missing.
        return icon != null ? icon.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return icon != null ? icon.getIntrinsicHeight() : -1;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (icon != null) {
            icon.setBounds(bounds);
            icon.draw(canvas);
        }
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline
        // below the centre; e.g. ascent -30 and descent 8 put the baseline 11 px below the centre.
        if (text != null) {
            // The text's vertical centre is put on the icon's centre.
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (icon != null) {
            icon.setColorFilter(colorFilter);
        }
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the drawable does not promise to paint every pixel of
        // its bounds opaquely.
        return PixelFormat.TRANSLUCENT;
    }
}
