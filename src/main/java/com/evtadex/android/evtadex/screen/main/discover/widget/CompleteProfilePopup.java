/*
 * Shows a bottom popup that asks the signed-in user to complete their profile. It has a title, a
 * message, a "not now" button and an edit-profile button. onViewCreated finds the views in the
 * popup_bottom layout, fills in the user's name and avatar when someone is logged in, and wires
 * both buttons. The constructor then sets the four texts from the chosen CompleteProfilePrompt.
 * Dismissal and the edit tap both go to the inherited listener, and the edit tap reaches it only
 * if it implements OnEditProfileClickListener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.dialog.BasePopup;

/**
 * This class is for complete user information
 * prompt the "Edit Profile" dialog
 */

public class CompleteProfilePopup extends BasePopup {

    protected TextView titleText;
    protected TextView messageText;
    protected TextView leftButton;
    protected TextView rightButton;

    protected RelativeLayout userBlock;
    protected TextView userNameText;
    protected AccountAvatarIcon userIcon;

    /**
     * Each constant bundles the four string resources for one prompt: title, message, left button
     * and right button. COMPLETE_PROFILE is the only constant, and type 0 selects it.
     */
    public enum CompleteProfilePrompt {
        COMPLETE_PROFILE(R.string.lbl_user_profile_popup_complete_profile_title, R.string.msg_user_profile_complete_profile_prompt, R.string.btn_discover_guest_ad_not_now, R.string.btn_discover_popup_edit_profile),
        ;

        @StringRes int titleString;
        @StringRes int msgString;
        @StringRes int btnLeftString;
        @StringRes int btnRightString;

        CompleteProfilePrompt(@StringRes int titleString, @StringRes int msgString, @StringRes int btnLeftString, @StringRes int btnRightString) {
            this.titleString = titleString;
            this.msgString = msgString;
            this.btnLeftString = btnLeftString;
            this.btnRightString = btnRightString;
        }
    }
    private CompleteProfilePrompt promptType;

    /**
     * A listener of this type gets the inherited dismiss callback and also the edit-profile tap; a
     * plain DismissListener sees only dismissals.
     */
    public interface OnEditProfileClickListener extends BasePopup.DismissListener {
        void onEditProfileClick();
    }

    /**
     * Defaults to type 0, which is the complete-profile prompt with the user block shown.
     */
    public CompleteProfilePopup(Context context) {
        this(context, 0);
    }

    /**
     * The view fields are read right after super(context), so onViewCreated must already have set
     * them during that call. Type 0 picks COMPLETE_PROFILE and makes the user block visible before
     * the texts are applied.
     */
    public CompleteProfilePopup(Context context, int type) {
        super(context);

        if(type == 0) {
            promptType = CompleteProfilePrompt.COMPLETE_PROFILE;
            userBlock.setVisibility(View.VISIBLE);
        }

        titleText.setText(promptType.titleString);
        messageText.setText(promptType.msgString);
        leftButton.setText(promptType.btnLeftString);
        rightButton.setText(promptType.btnRightString);
    }

    @Override
    protected void onDismissed(DialogInterface dialogInterface) {
        // Dismissal of the dialog, from the left button or otherwise, is passed on here when a
        // listener is set.
        if(listener != null)
            listener.onDismiss(dialogInterface);
    }

    @Override
    protected void onViewCreated(View vw) {
        titleText = (TextView) vw.findViewById(R.id.popup_bottom_title);
        messageText = (TextView) vw.findViewById(R.id.popup_bottom_msg);
        leftButton = (TextView) vw.findViewById(R.id.popup_bottom_btn_left);
        rightButton = (TextView) vw.findViewById(R.id.popup_bottom_btn_right);
        userBlock = (RelativeLayout) vw.findViewById(R.id.popup_bottom_user_block);
        userNameText = (TextView) vw.findViewById(R.id.popup_bottom_user_name);
        userIcon = (AccountAvatarIcon) vw.findViewById(R.id.popup_bottom_user_icon);

        // When no user is logged in, the name and avatar keep whatever the layout gives them.
        if(UserAccountManager.getInstance().isLoggedIn()) {
            userNameText.setText(UserAccountManager.getInstance().getUserName());
            userIcon.setDUser(UserAccountManager.getInstance().getRawUserProfile());
        }

        // The left button only closes the popup; the listener learns of it through onDismissed.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompleteProfilePopup.this.dismissDialog();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button does not close the popup itself, so closing after the edit tap
                // is up to the listener.
                if(listener != null && listener instanceof OnEditProfileClickListener) {
                    ((OnEditProfileClickListener) listener).onEditProfileClick();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_bottom;
    }

}
