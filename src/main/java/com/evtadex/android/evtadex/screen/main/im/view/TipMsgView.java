/*
 * Renders a welcome message as a centred, rounded text card that ignores taps. initViews builds
 * the text view in code and adds it to this layout once. bindMessage only swaps the text, so it
 * can be called again whenever the view is reused for another message.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.WelcomeMessage;

public class TipMsgView  extends TextMessageView<WelcomeMessage> {

    public TipMsgView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {

        // 31dp is converted to pixels for the current screen density and applied on both the start
        // and end sides, so long text wraps before it reaches the edges.
        int margin = ConvertUtils.dpToPx(context, 31);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMarginStart(margin);
        mLayoutParams.setMarginEnd(margin);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // bindMessage writes to contentText, so it depends on this assignment having already
        // happened.
        contentText = new AppCompatTextView(context);
        contentText.setBackgroundResource(R.drawable.shape_round_rectangle_white_solid_8dp_radius_1dp_e5_stroke);
        contentText.setTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
        int padding = ConvertUtils.dpToPx(context, 8);
        contentText.setPadding(padding, padding, padding, padding);
        contentText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        contentText.setTextSize(15);
        addView(contentText, mLayoutParams);
        // do not react on any click events.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void bindMessage(WelcomeMessage message, boolean messageSent, boolean isGroupMessage) {

        // messageSent and isGroupMessage are ignored, so the card looks the same for every sender
        // and chat type.
        contentText.setText(message.getDisplayText());
    }
}
