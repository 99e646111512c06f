package com.evtadex.android.evtadex.screen.main.sybevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The device name field. Closing the keyboard with the back key also ends the edit (the field
 * loses focus), so the page's focus listener drops the unsaved text as it does for any other
 * way of leaving the field.
 */
public class SybevexEditText extends AppCompatEditText {

    public SybevexEditText(Context context) {
        super(context);
    }

    public SybevexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SybevexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
