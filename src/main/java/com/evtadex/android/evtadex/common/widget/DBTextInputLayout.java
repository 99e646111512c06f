/*
 * Text input layout that keeps its own helper TextView, under a child EditText, instead of the
 * parent's helper. Helper text and error display exclude each other: turning on one turns off the
 * other. The helper text is kept, so it comes back when the error is turned off. Helper text from
 * XML is applied once the EditText is added. Showing and hiding fade the helper view's alpha over
 * 200 ms.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.databinding.StyleableAttrs;

import com.evtadex.android.evtadex.R;
import com.google.android.material.textfield.TextInputLayout;

public class DBTextInputLayout extends TextInputLayout {
    /**
     * Own flags for helper and error state. The guards compare them so the two setters can call
     * each other without looping.
     */
    private boolean helperTextEnabled = false;
    private boolean errorEnabled = false;
    /**
     * Used only when the helper view is created, so changes apply the next time helper text is
     * turned on.
     */
    private int helperTextAppearance = R.style.HelperTextAppearance;
    private ColorStateList helperTextColor;
    private TextView helperTextView;
    /**
     * Kept even while hidden, so it can be shown again after an error is turned off.
     */
    private CharSequence helperText;

    static final Interpolator interpolator = new FastOutSlowInInterpolator();

    public DBTextInputLayout(Context context) {
        super(context);
    }

    public DBTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 gives the helper color and index 0 the helper text. The context-only constructor
        // reads no attributes.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.CustomTextInputLayout, 0, 0);
        try {
            helperTextColor = attributes.getColorStateList(1);
            helperText = attributes.getText(0);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The helper TextView added in setHelperTextEnabled is not an EditText, so adding it does
        // not come back into this branch.
        if (child instanceof EditText && !TextUtils.isEmpty(helperText)) {
            //in case the helper text is set from xml. not from setHelperText()
            setHelperText(helperText);
        }
    }

    public int getHelperTextAppearance() {
        return helperTextAppearance;
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // This guard ends the loop between setErrorEnabled and setHelperTextEnabled, since each
        // can call the other.
        if (errorEnabled == enabled) return;

        errorEnabled = enabled;
        if (errorEnabled && helperTextEnabled) {
            // mutually exclusive
            setHelperTextEnabled(false);
        }
        super.setErrorEnabled(enabled);

        // redisplay the helpertext when error is not displayed if it is set already
        if (!enabled && !TextUtils.isEmpty(helperText)) {
            setHelperText(helperText);
        }
    }

    @Override
    public void setHelperText(final CharSequence helperText) {
        this.helperText = helperText;

        // Empty text while the helper is off only stores the value. Non-empty text creates the
        // helper view first.
        if (!helperTextEnabled) {
            if (TextUtils.isEmpty(helperText)) return;
            setHelperTextEnabled(true);
        }
        if (!TextUtils.isEmpty(helperText)) {
            helperTextView.setText(helperText);
            helperTextView.setVisibility(VISIBLE);
            // The view starts fully transparent and fades in. setListener(null) drops any fade-out
            // listener still attached, so a pending fade-out cannot clear the new text when it
            // ends.
            ViewCompat.setAlpha(helperTextView, 0f);
            ViewCompat.animate(helperTextView)
                .alpha(1f)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(null)
                .start();
        } else if (helperTextView.getVisibility() == VISIBLE) {
            // Fades out, then clears the text and hides the view. The view stays in the layout.
            ViewCompat.animate(helperTextView)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        ((TextView) view).setText(null);
                        view.setVisibility(INVISIBLE);
                    }
                })
                .start();
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    public void setHelperTextAppearance(int resId) {
        helperTextAppearance = resId;
    }

    @Override
    public void setHelperTextColor(ColorStateList textColor) {
        // Stored only, and applied the next time the helper view is created.
        helperTextColor = textColor;
    }

    @Override
    public void setHelperTextEnabled(boolean enabled) {
        if (helperTextEnabled == enabled) return;

        // Turning off the error can call setHelperText, which can turn helper text on and create
        // the view before this call goes on.
        if (enabled && errorEnabled) setErrorEnabled(false);

        // Checked again because of that nested call: if the helper is already on, this skips
        // creating a second view.
        if (helperTextEnabled != enabled) {
            if (enabled) {
                helperTextView = new TextView(getContext());
                helperTextView.setTextAppearance(getContext(), helperTextAppearance);
                if (helperTextColor != null) {
                    helperTextView.setTextColor(helperTextColor);
                }
                helperTextView.setVisibility(INVISIBLE);
                addView(helperTextView);

                // Matches the EditText's start, end and bottom padding. If no EditText has been
                // added yet, the helper stays unpadded.
                if (helperTextView != null && getEditText() != null) {
                    ViewCompat.setPaddingRelative(helperTextView,
                            ViewCompat.getPaddingStart(getEditText()), 0,
                            ViewCompat.getPaddingEnd(getEditText()),
                            getEditText().getPaddingBottom());
                }
            } else {
                // The view is discarded, and a new one is created with the current appearance and
                // color next time.
                removeView(helperTextView);
                helperTextView = null;
            }
            helperTextEnabled = enabled;
        }
    }
}
