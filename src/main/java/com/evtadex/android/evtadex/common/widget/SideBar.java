/*
 * A vertical index strip that draws A to Z and then # from top to bottom, each in an equal slice
 * of the height, with the selected entry larger and bold. Touches map the finger's y position to a
 * slice; when the slice changes, the listener gets its letter and the view redraws. setAlphabet
 * lets code move the highlight to match a first letter, but not while a finger is down. The
 * touching flag that dispatchTouchEvent sets tracks this.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;

public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    /**
     * 27 entries, with # last. Both the slice height and the touch mapping divide by this length.
     */
    public static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is highlighted yet.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * True from any touch event until UP or CANCEL; setAlphabet ignores calls while it is set.
     */
    boolean touching = false;

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Maps y to a slice. With height 540 and y 100, 100 / 540 × 27 = 5.0, giving index 5,
        // letter F. Out-of-range results from y outside the view are rejected below.
        int index = (int) (y / getHeight() * LETTERS.length);


        // Any event other than UP or CANCEL counts as a touch.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            // The listener fires only when the slice changes, not on every move within one letter.
            if (oldSelected != index && index >= 0 && index < LETTERS.length) {
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index]);
                }

                selectedIndex = index;
                invalidate();
            }
            touching = true;
        } else {
            touching = false;
        }


        // Every event is consumed without calling super, so onTouchEvent and any OnTouchListener
        // never see it, and the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Used in onDraw to resolve the color and the text sizes.
     */
    private Context context;

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division; any remainder is left empty at the bottom.
        int singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(context, R.color.connect_activity_sidebar_dark));
            paint.setAntiAlias(true);
            // The paint is reset at the end of each pass, so color, antialiasing and size are set
            // again for every letter.
            paint.setTextSize((int) DrawableUtils.toPixels(context, 14.0F));

            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
                paint.setTextSize((int) DrawableUtils.toPixels(context, 16.0F));

            }
            // Centers the letter horizontally, then shifts it left by the right padding.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2 - getPaddingRight();
            // Puts the baseline at the bottom of slice i, so each letter sits in its own slice.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Clears bold and the larger size so they apply only to the selected letter.
            paint.reset();
        }

    }

    public void setAlphabet(String alphabet) {
        if (alphabet != null && alphabet.length() > 0) {

            // Offset of the uppercased first character from A. "b" gives 1 (B). A digit gives a
            // negative value and is ignored. Anything past Z maps to the last entry, #.
            int index = alphabet.toUpperCase().charAt(0) - "A".charAt(0);

            if (index >= 0 && !this.touching) {
                // Indices 0 to 25 are the letters.
                if (index < LETTERS.length - 1) {

                    selectedIndex = index;
                    invalidate();
                } else {

                    // Like the branch above, this invalidates so the highlight shows at once.
                    selectedIndex = LETTERS.length - 1;
                    invalidate();
                }
            }
        }
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        public void onLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
