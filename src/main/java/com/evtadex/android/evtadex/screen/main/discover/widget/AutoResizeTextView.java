/*
 * Fits the text to the view on each layout. onLayout measures the room inside the compound
 * padding, and resizeText steps the size down from the largest size until fits reports a fit or
 * the floor is reached. Text changes and setting changes only request a new layout, so the fitting
 * always runs again through onLayout. The resizing flag, shared by resizeText and setTextSize,
 * keeps a fitted size from becoming the new largest size.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text until it fits the view, never below the minimum text size.
 * The size set through setTextSize (or the layout) is the largest it uses. Text that still does not
 * fit at the minimum size is cut with an ellipsis, unless setAddEllipsis(false) was called.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Largest size in pixels: taken at construction, then from each outside call to setTextSize.
     */
    private float maxTextSize;
    private float minTextSize;
    private boolean addEllipsis = true;
    private boolean resizing = false;
    /**
     * The ellipsize mode from the layout or style. It is restored whenever the text fits, so the
     * END ellipsis is forced only while the text does not fit.
     */
    private final TextUtils.TruncateAt layoutEllipsize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        layoutEllipsize = getEllipsize();
        // The default minimum is 12sp converted to pixels; at a density scale of 3 that is 36px.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());
    }

    /**
     * size is in pixels.
     */
    public void setMinTextSize(float size) {
        minTextSize = size;
        requestLayout();
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // A size applied while resizeText is fitting must not move the ceiling.
        if (!resizing) {
            maxTextSize = getTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Refitting happens in onLayout, so new text only needs a new layout pass.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compound padding covers the padding plus any compound drawables, which leaves the area
        // the text is drawn in.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        resizeText(width, height);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        // Before the first measure the size is zero; empty text, or no positive largest size,
        // leaves the current size untouched.
        if (width <= 0 || height <= 0 || TextUtils.isEmpty(text) || maxTextSize <= 0) {
            return;
        }
        // A copy, so measuring at trial sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // When the largest size is below the minimum, the largest size itself is the floor and no
        // shrinking happens.
        float floor = Math.min(minTextSize, maxTextSize);
        while (size > floor && !fits(text, paint, size, width, height)) {
            // Steps of one pixel, clamped at the floor: from 40.5 with a floor of 36 the trials
            // are 40.5, 39.5 … 36.5, then 36.
            size = Math.max(floor, size - 1f);
        }
        // The loop ends on either a fit or the floor, and this test tells which.
        boolean fits = fits(text, paint, size, width, height);
        TextUtils.TruncateAt ellipsize = addEllipsis && !fits ? TextUtils.TruncateAt.END : layoutEllipsize;
        // Applying only on a change ends the cycle: the posted layout runs resizeText again, finds
        // the same size and ellipsize, and stops.
        if (size != getTextSize() || ellipsize != getEllipsize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setEllipsize(ellipsize);
            resizing = false;
            // Posted so the new layout is requested after the current layout pass, not during it.
            post(this::requestLayout);
        }
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        int maxLines = getMaxLines();
        // A single line is checked on width alone; height is not compared.
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        // The full laid-out height must fit, and a max line count of zero or less counts as no
        // line limit.
        return layout.getHeight() <= height && (maxLines <= 0 || layout.getLineCount() <= maxLines);
    }
}
