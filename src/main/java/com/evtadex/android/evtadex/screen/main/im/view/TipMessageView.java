package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;

/**
 * Chat bubble for a tip message (one the app cannot show in its own form): its text, in small grey
 * type.
 */
public class TipMessageView extends MsgView {

    public TipMessageView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, isMine, userId, showTime);
    }

    @Override
    protected View createContentView(Context context) {
        contentText = new AppCompatTextView(context);
        contentText.setTextSize(13);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99));
        return contentText;
    }
}
