/*
 * Builds a fixed, full-width, centred label with the new-messages string in the highlight colour.
 * The text is set once in initViews, and the inherited bind only calls the empty bindMessage, so
 * binding any message leaves the label unchanged.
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
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;

/**
 * The "new messages" line that marks where the unread messages of a chat begin.
 */
public class PlaceholderMessageView extends TextMessageView<BaseMessage> {

    public PlaceholderMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // MATCH_PARENT width lets the centre gravity place the text in the middle of the whole
        // row, not just of its own text width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = ConvertUtils.dpToPx(context, 6);
        contentText = new TextView(context);
        contentText.setText(R.string.im_new_messages);
        contentText.setTextSize(12);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.primary_highlight));
        contentText.setGravity(Gravity.CENTER);
        contentText.setPadding(padding, padding, padding, padding);
        addView(contentText, layoutParams);
    }
}
