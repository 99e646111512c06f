/*
 * Shows a system event as one centred grey line: the message time, two spaces, then its content.
 * initViews builds the text view from the base constructor, and bind replaces the base bind, so
 * the avatar and time flags have no effect.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;

/**
 * Centred line for system events in a chat (a notice, a blocked user): the event's text after its
 * time.
 */
public class TimeStampMessageView extends TextMessageView<ChatMessage> {

    public TimeStampMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int padding = ConvertUtils.dpToPx(context, 8);
        contentText = new TextView(context);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99));
        contentText.setTextSize(12);
        contentText.setGravity(Gravity.CENTER);
        contentText.setPadding(padding, padding, padding, padding);
        addView(contentText, layoutParams);
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        // A null content becomes an empty string, so the line shows just the time rather than
        // ending in "null"; e.g. a time of 10:42 with null content gives "10:42  ".
        String content = message.getContent() != null ? message.getContent() : "";
        contentText.setText(message.getTime() + "  " + content);
    }
}
