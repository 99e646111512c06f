/*
 * Shows a date separator row in the chat list: a bold, centered text label built in code, which
 * bind fills with the message's time string as given.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.DateMessage;

public class TimeTextMsgView extends TextMessageView<DateMessage> {

    /**
     * Horizontal padding of 10 dp converted to pixels. It is computed once from the application
     * context when the class loads and shared by all instances.
     */
    private static int padding = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 10);

    public TimeTextMsgView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {

        // Centering in the parent RelativeLayout keeps the label in the middle of the row whatever
        // its width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // contentText is an inherited field that bind writes to, so it must be created here before
        // any bind.
        contentText = new TextView(context);
        contentText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // Minimum height of 16 dp in pixels, so short or empty labels keep a fixed row height.
        contentText.setMinHeight(ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 16));
        contentText.setTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
        contentText.setPadding(padding, 0, padding, 0);
        contentText.setGravity(Gravity.CENTER);
        // The text size 13 is in scaled pixels, the default unit for TextView.setTextSize.
        contentText.setTextSize(13.0F);
        addView(contentText, layoutParams);

        // Consume clicks on the time label
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void bind(DateMessage message, boolean isFirstMessage, boolean isLastMessage) {
        // The time string is displayed unchanged; no formatting happens in this view.
        contentText.setText(message.getTime());
    }
}
