/*
 * A dialog that maps a vertical drag over a background area to an integer between minValue and
 * maxValue. Builder setters set the range, colors, step, formatter and listener before the dialog
 * is shown. onCreate inflates the layout; setupViews then binds views, turns currentValue into a
 * thumb height in pixels between minHeight and maxHeight, and paints. Touch moves shift
 * thumbPosition relative to the anchor taken at the last release. Each refresh turns the position
 * back into a snapped, clamped value, then resizes and recolors the background between the end and
 * start colors. A tap, or a cancel of the dialog, passes currentValue to the listener and
 * dismisses.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.evtadex.android.evtadex.R;

import java.util.Locale;

/**
 * Dialog that sets a value by dragging a colored background up and down; a tap confirms the value.
 */
public class ValueSetterDialog extends AppCompatDialog {

    @BindView(R.id.scrolled_background)
    protected View scrolledBackground;

    @BindView(R.id.setter_attribute_icon)
    protected ImageView attributeIcon;

    @BindView(R.id.setter_attribute_title)
    protected TextView attributeTitle;

    @BindView(R.id.setter_current_text)
    protected TextView currentText;

    @BindView(R.id.max_setter_tip_text)
    protected TextView maxText;

    @BindView(R.id.min_setter_tip_text)
    protected TextView minText;


    private ValueFormatter   valueFormatter   = null;
    private ConfirmListener  confirmListener  = null;
    private GestureDetector  gestureDetector;

    /**
     * The drag distance is measured from this Y.
     */
    private float touchStartY = 0;      // value on start drag / click
    /**
     * Height in pixels that stands for the current value, kept inside minHeight..maxHeight by
     * onDragTo.
     */
    private float thumbPosition = 0;
    private float anchorPosition = 0;   // thumbPosition right before start dragging

    private String                    title           = "";                               // Optional
    private int                       iconRes         = 0;                                // Optional
    private int                       maxValue        = 40;                               // Optional: Default  40
    private int                       minValue        = -6;                               // Optional: Default  -6
    private int                       startColorRes   = R.color.primary_light;            // Optional: Default needs 2 colors, 1 for each end
    /**
     * Filled by initSizes from the color resources; all zero until then.
     */
    private int[]                     startColorRgb   = new int[3];
    private int                       endColorRes     = R.color.primary_darkest;          // Optional: Default
    private int[]                     endColorRgb     = new int[3];
    private int                       initialValue    = 10;                               // Optional: Default  10
    private int                       currentValue    = 10;
    /**
     * Divides the value range in snapValue; the value moves in multiples of it, counted from
     * minValue.
     */
    private int                       step            = 1;
    /**
     * Both stay 0 until initSizes runs, and progressRatio divides by their difference, so nothing
     * that uses the ratio may run before initSizes.
     */
    private int                       minHeight       = 0;
    private int                       maxHeight       = 0;

    public ValueSetterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @return the proportion: (current - min) / (max - min)
     */
    private float progressRatio() {
        // With minHeight 100, maxHeight 1100 and thumbPosition 600, the ratio is 0.5.
        return  (thumbPosition - minHeight) / (maxHeight - minHeight);
    }

    /**
     * Returns the offset from minValue in whole steps, rounded up. With range -6..40 (46), ratio
     * 0.5 and step 5: 23 / 5 = 4.6, ceil gives 5, so the offset is 25 and the value is 19.
     * Rounding up can overshoot: at ratio 1 the offset is 50, which clampedValue cuts back to 40.
     */
    private int snapValue() {
        float floatVal = (maxValue - minValue) * progressRatio() / step;
        int intVal = (int)Math.ceil(floatVal);
        return intVal * step;
    }

    private void initSizes() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.main_createlog_editor_widget_setter_min_height);
        int activityMargin = getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // The tallest position is the display height minus the vertical margin at top and bottom.
        maxHeight = displaySize.y - activityMargin*2;

        splitRgb(ContextCompat.getColor(getContext(), startColorRes), startColorRgb);
        splitRgb(ContextCompat.getColor(getContext(), endColorRes), endColorRgb);

        // Integer arithmetic truncates. With heights 100..1100, range -6..40 and value 10, the
        // result is 1000 * 16 / 46 = 347, plus 100, giving 447.
        thumbPosition = (maxHeight - minHeight) * (currentValue - minValue) / (maxValue - minValue) + minHeight;
        // The anchor starts at the initial position, so the first drag moves from there.
        anchorPosition = thumbPosition;
    }

    private void setupViews() {
        // Views must be bound before the text and background updates below, and initSizes must run
        // before updateBackground because it sets the heights and colors.
        ButterKnife.bind(this);

        initSizes();

        gestureDetector = new GestureDetector(getContext(), new TapListener());

        updateBackground();

        // Without a supplied formatter, values print as plain decimal digits in the US locale.
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%d", value);
                }
            };
        }

        maxText.setText(valueFormatter.format(maxValue));
        minText.setText(valueFormatter.format(minValue));

        // This recomputes currentValue from the thumb position, so the value shown may differ from
        // the initial one. With step 3 and initial 10 on range -6..40, the offset snaps from 15.96
        // up to 18, and 12 is shown.
        updateCurrentText();

        // The title is read as HTML markup.
        attributeTitle.setText(Html.fromHtml(title));
        // An icon resource of 0 means no icon, and the layout's image is left as it is.
        if (iconRes != 0)
            attributeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
    }

    /**
     * Reports the value stored by the last refresh; the listener is optional, and the dialog is
     * dismissed either way.
     */
    private void confirm() {
        if (confirmListener != null)
            confirmListener.onConfirm(currentValue);
        dismiss();
    }

    private void refresh() {
        updateCurrentText();
        updateBackground();
    }

    /**
     * Clamping catches the overshoot caused by rounding up in snapValue.
     */
    private int clampedValue() {
        int value = minValue + snapValue();
        if (value > maxValue) {
            value = maxValue;
        } else if (value < minValue) {
            value = minValue;
        }
        return value;
    }

    private void updateCurrentText() {
        int value = clampedValue();
        currentValue = value;
        currentText.setText(valueFormatter.format(value));
    }

    /**
     * @return height of the scrolled background for the current position
     */
    private int computeBackgroundHeight() {
        float range = maxHeight - minHeight;
        // Because thumbPosition already lies between the two heights, this is that position
        // rounded up. For example, range 1000 at ratio 0.347 gives 347, so the height is 447.
        return minHeight + (int) Math.ceil(range * progressRatio());
    }

    private void updateBackground() {
        ViewGroup.LayoutParams layoutParams = scrolledBackground.getLayoutParams();
        layoutParams.height = computeBackgroundHeight();
        scrolledBackground.setLayoutParams(layoutParams);
        // The color follows the same ratio as the height.
        scrolledBackground.setBackgroundColor(interpolateColor());
    }

    /**
     * Only affects max
     * @param max   new max value
     * @param color new max color resource
     * @return Builder
     */
    public ValueSetterDialog setMaxValueAndColor(int max, @ColorRes int color) {
        // The max value is paired with the start color, which is the color shown at full height.
        maxValue = max;
        startColorRes = color;
        return this;
    }

    public ValueSetterDialog setMinValueAndColor(int min, @ColorRes int color) {
        minValue = min;
        endColorRes = color;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves only the layout's own views visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.widget_value_setter_dialog);

        // Back presses and outside touches do not cancel the dialog; if it is cancelled some other
        // way, the listener below confirms the value.
        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirm();
            }
        });

        setupViews();
    }

    @OnTouch(R.id.empty_background)
    protected boolean onTouchBackground(MotionEvent event) {
        // TapListener returns true from onSingleTapUp, so the detector reports true on the
        // ACTION_UP that ends a tap, and that event confirms instead of re-anchoring. ACTION_DOWN
        // still reaches the switch, because the default onDown returns false.
        if (gestureDetector.onTouchEvent(event)) {
            confirm();
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // On release, the current position becomes the base for the next drag.
                anchorPosition = thumbPosition;
                refresh();
                break;

            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Text and background update on every move, not only on release.
                onDragTo(event.getY());
                refresh();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this handler.
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    ////////////////// BUILDER SETTERS ///////////////////

    /**
     * Optional
     * @param title Will support html formatting
     * @return Builder
     */
    public ValueSetterDialog setTitle(String title, @DrawableRes int icon) {
        this.title = title;
        this.iconRes = icon;
        return this;
    }

    /**
     * Optional: Default 40
     * @param max Max value of counter
     * @return Builder
     */
    public ValueSetterDialog setMaxValue(int max) {
        // Keeps the max color that is already set.
        setMaxValueAndColor(max, startColorRes);    // Default color
        return this;
    }

    /**
     * Optional: Default -6
     * @param min Min value of counter
     * @return Builder
     */
    public ValueSetterDialog setMinValue(int min) {
        setMinValueAndColor(min, endColorRes);      // Default color
        return this;
    }

    /**
     * Optional: Default 10
     * @param initialValue Initial value of counter
     * @return Builder
     */
    public ValueSetterDialog setInitialValueAndStep(int initialValue, int step) {
        // currentValue is set as well, because initSizes derives the first thumb position from
        // currentValue.
        this.initialValue = initialValue;
        this.currentValue = initialValue;
        this.step = step;
        return this;
    }

    /**
     * Optional
     * @param formatter interface ValueFormatter
     * @return Builder
     */
    public ValueSetterDialog setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
        return this;
    }

    /**
     * @param listener interface ConfirmListener
     * @return Builder
     */
    public ValueSetterDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    //////////////////////////////////////////////////////

    private void splitRgb(int colorLong, int[] rgbOut) {
        // Takes the 0-255 red, green and blue channels; alpha is dropped.
        rgbOut[0] = Color.red(colorLong);
        rgbOut[1] = Color.green(colorLong);
        rgbOut[2] = Color.blue(colorLong);
    }

    private int interpolateColor() {
        int[] currentColor = new int[3];
        for(int i = 0; i < 3; i++) {
            // At ratio 0 the result is the end (min) color and at ratio 1 the start (max) color.
            // With end (0,0,0), start (200,100,50) and ratio 0.5, the result is (100,50,25).
            currentColor[i] = endColorRgb[i] + (int) Math.ceil((startColorRgb[i] - endColorRgb[i]) * progressRatio());
        }
        return Color.rgb(currentColor[0], currentColor[1], currentColor[2]);
    }

    private void onDragTo(float y) {
        // Screen Y grows downward, so dragging up raises thumbPosition, amplified 1.5 times. From
        // anchor 447, a 100 px drag upward gives 597.
        float draggedBy = y - touchStartY;
        float newThumbPosition = anchorPosition - (draggedBy * 1.5f);
        // Snap to range
        if (newThumbPosition > maxHeight) {
            newThumbPosition = maxHeight;
        } else if (newThumbPosition < minHeight) {
            newThumbPosition = minHeight;
        }
        thumbPosition = newThumbPosition;
    }

    /**
     * Only the return values matter here: they make the detector's onTouchEvent report a completed
     * single tap.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    ////////////////// LISTENERS //////////////////

    public interface ConfirmListener {
        /**
         * Called when the value is confirmed
         * @param value Confirmed value
         */
        void onConfirm(int value);
    }

    /**
     * Formats the max, min and current labels.
     */
    public interface ValueFormatter {
        String format(int integerValue);
    }
}
