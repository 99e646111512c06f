/*
 * Shows a service notification as a white rounded card centred in its row. initViews, run by the
 * base constructor, builds the card's text view; bind fills it with the HTML text rendered as
 * styled text when there is any, and with the plain message otherwise. The avatar and time flags
 * are ignored.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.im.customsg.NotificationMsg;

/**
 * Centred card for a notification from the service: its HTML text, or its plain message when
 * there is none.
 */
public class NotificationMessageView extends TextMessageView<NotificationMsg> {

    public NotificationMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // 31 dp of margin on each side keeps the centred card away from the row edges, even when
        // long text makes it wrap to full width.
        int margin = ConvertUtils.dpToPx(context, 31);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentText = new AppCompatTextView(context);
        contentText.setBackgroundResource(R.drawable.shape_round_rectangle_white_solid_8dp_radius_1dp_e5_stroke);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.common_black_33));
        int padding = ConvertUtils.dpToPx(context, 8);
        contentText.setPadding(padding, padding, padding, padding);
        contentText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        contentText.setTextSize(15);
        addView(contentText, layoutParams);
    }

    @Override
    public void bind(NotificationMsg message, boolean showAvatar, boolean showTime) {
        if (!TextUtils.isEmpty(message.getHtmlMsg())) {
            // FROM_HTML_MODE_COMPACT separates block elements by a single line break instead of
            // blank lines.
            contentText.setText(Html.fromHtml(message.getHtmlMsg(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentText.setText(message.getMessage());
        }
    }
}
