package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows a long text cut to a few lines until it is tapped; a tap switches between
 * the cut and the whole text.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_EXPANDED = 0;
    public static final int STATE_COLLAPSED = 1;

    private static final int COLLAPSED_MAX_LINES = 3;

    private int expandState = STATE_COLLAPSED;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setExpandState(STATE_COLLAPSED);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpandState(expandState == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED);
            }
        });
    }

    /**
     * STATE_EXPANDED (0) shows the whole text, STATE_COLLAPSED (1) cuts it to a few lines.
     */
    public void setExpandState(int state) {
        expandState = state;
        setMaxLines(state == STATE_EXPANDED ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
    }
}
