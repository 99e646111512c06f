/*
 * A popup with an icon, a message and two buttons, filled from the resource ids of a TopPopupType
 * entry. The constructor maps the integer type to an enum entry and then writes to the views. It
 * therefore relies on onViewCreated having assigned them during super(context). The left button
 * only dismisses. The right button notifies a TopPopupListener without dismissing. Dismissal is
 * forwarded to any listener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.dialog.BasePopup;

public class TopPopup extends BasePopup {

    protected ImageView iconView;

    protected TextView messageView;

    protected Button leftButton;

    protected Button rightButton;

    private TopPopupType type;

    public TopPopup(final Context context, final int type) {
        super(context);
        // Only the value 0 is mapped, to UNREAD_MESSAGE_TIP. That entry supplies the icon, the
        // message and both button labels used below.
        if (type == 0) {
            this.type = TopPopupType.UNREAD_MESSAGE_TIP;
        }

        setIconRes(this.type.iconDrawableRes);
        setMessageRes(this.type.msgString);
        leftButton.setText(this.type.btnLeftString);
        rightButton.setText(this.type.btnRightString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_top;
    }

    @Override
    protected void onViewCreated(final View view) {
        iconView = (ImageView) view.findViewById(R.id.popup_top_icon);
        messageView = (TextView) view.findViewById(R.id.popup_top_msg);
        leftButton = (Button) view.findViewById(R.id.popup_top_btn_left);
        rightButton = (Button) view.findViewById(R.id.popup_top_btn_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The right button leaves the popup open, so closing it is left to the listener's
        // onRightClick.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof TopPopup.TopPopupListener) {
                    ((TopPopupListener) listener).onRightClick();
                }
            }
        });
    }

    @Override
    protected void onDismissed(final DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * An id of 0 or less hides the icon instead of showing an empty image. A positive id sets the
     * image and makes the icon visible again.
     */
    public void setIconRes(@DrawableRes int resId) {
        if (resId > 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text is ignored, so the previous message stays in place.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessageRes(@StringRes int resId) {
        // A non-positive id is ignored, so the current text stays.
        if (resId > 0) {
            messageView.setText(resId);
        }
    }

    public interface TopPopupListener extends DismissListener {

        void onRightClick();

    }

    /**
     * Each entry holds the icon drawable, the message string, and the left and right button
     * labels, in that constructor order.
     */
    public enum TopPopupType {
        UNREAD_MESSAGE_TIP(R.drawable.ic_menu_messages_unread, R.string.msg_chat_unread_count,
                R.string.btn_common_dismiss, R.string.lbl_common_open)
        ;

        @DrawableRes
        int iconDrawableRes;

        int msgString;

        @StringRes
        int btnLeftString;

        @StringRes
        int btnRightString;

        TopPopupType(@DrawableRes int iconDrawableRes, @StringRes int msgString, @StringRes int btnLeftString,
                     @StringRes int btnRightString) {
            this.iconDrawableRes = iconDrawableRes;
            this.msgString = msgString;
            this.btnLeftString = btnLeftString;
            this.btnRightString = btnRightString;
        }
    }
}
