/*
 * A button that keeps a checked flag, flips it on every click, and switches its label between a
 * checked and an unchecked text read from attributes. Each setChecked call updates the label and
 * then tells the listener, if one is set. Buttons start checked.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

import app.databinding.StyleableAttrs;

/**
 * A two states button
 * 
 * @see {@link Checkable}
 */
public class DbToggleButton extends AppCompatButton implements Checkable {
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(DbToggleButton buttonView, boolean isChecked);
	}

	private boolean checked;

	private CharSequence checkedText;

	private CharSequence uncheckedText;

	private OnCheckedChangeListener checkedChangeListener;

	public DbToggleButton(Context context) {
		super(context);
		initAttributes(context, null, 0);
		init();
	}

	public DbToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
		init();
	}

	public DbToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Reads the checked and unchecked texts from the attributes
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray attributes =
		        context.obtainStyledAttributes(attrs,
		                StyleableAttrs.DbToggleButton, defStyle, 0);

		// Index 1 holds the checked label and index 0 the unchecked one. Either can be null.
		checkedText =
		        attributes.getText(1);
		uncheckedText =
		        attributes.getText(0);
		attributes.recycle();
	}

	private void init() {
		// Runs inside the constructor, before any listener can be set, so the starting checked
		// state sends no callback.
		setChecked(true);
		updateText();
	}

	private void updateText() {
		final boolean checked = isChecked();
		// When the text for the current state is null, the label is left as it was.
		if ( checked && checkedText != null ) {
			setText(checkedText);
		} else if ( !checked && uncheckedText != null ) {
			setText(uncheckedText);
		}
	}

	/**
	 * @see Checkable#isChecked()
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @see android.view.View#performClick()
	 */
	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so click listeners see the new state.
		toggle();
		return super.performClick();
	}

	/**
	 * @see Checkable#setChecked(boolean)
	 */
	@Override
	public void setChecked(final boolean checked) {
		this.checked = checked;
		updateText();
		// Fires on every call, even when the value did not change.
		if ( checkedChangeListener != null ) {
			checkedChangeListener.onCheckedChanged(this, this.checked);
		}
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	/**
	 * @see Checkable#toggle()
	 */
	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
