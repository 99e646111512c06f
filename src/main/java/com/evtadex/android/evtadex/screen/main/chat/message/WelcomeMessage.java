/*
 * Welcome banner item that stores its text and renders it as a SpannableString with a leading
 * icon.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class WelcomeMessage extends BaseMessage {

    private String welcomeText;

    public WelcomeMessage(long timestamp, Object payload, String text) {
        super(timestamp, payload);
        this.type = MessageType.Welcome;
        this.welcomeText = text;
    }

    public SpannableString getDisplayText() {

        // The leading space is a placeholder that the ImageSpan below replaces, covering index 0
        // up to 1.
        SpannableString spannableString = new SpannableString(" " + this.welcomeText);

        // ImageSpan draws the drawable within its bounds, so without setting them to the intrinsic
        // size the icon would draw with empty bounds.
        Drawable drawable = ContextCompat.getDrawable(EvtadexApplication.getInstance(), R.drawable.ic_privacy_me_only_sm);
        //设置图片大小
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        //设置图片和占位符
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the placeholder out of the
        // icon span.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
