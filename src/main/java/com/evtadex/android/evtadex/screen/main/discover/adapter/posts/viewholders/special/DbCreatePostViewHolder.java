/*
 * Shows a card that starts a new post. Binding makes the whole item clickable with the holder as
 * its listener, and shows the logged-in user's avatar or a blank one. A tap asks the CallPage
 * given to setCallPageForResult to open the post type selector with a null entity id; the
 * organization card passes its entity id instead.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.PostBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;

public class DbCreatePostViewHolder extends BaseMainViewHolder implements View.OnClickListener, CallPageAware {
    @BindView(R.id.create_button)
    ImageView createButton;
    @BindView(R.id.create_tip_text)
    TextView createTipText;
    @BindView(R.id.user_icon)
    AccountAvatarIcon accountIcon;
    private CallPage callPageListener = null;

    public DbCreatePostViewHolder(View itemView, int parentViewWidth) {
        super(itemView, parentViewWidth);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindViewWithData(PostBase post) {
        super.bindViewWithData(post);
        // The holder itself is the click listener, so a tap anywhere on the item reaches onClick.
        itemView.setOnClickListener(this);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            accountIcon.setDUser(UserAccountManager.getInstance().getRawUserProfile());
        }else {
            // When logged out, the badge and icon are cleared, so a recycled holder does not keep
            // the previous user's avatar.
            accountIcon.setBadgeAndIcon(null, null);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap before setCallPageForResult, or after it was given null, does nothing.
        if (callPageListener != null) {
            callPageListener.openPostTypeSelector(null);
        }
    }

    @Override
    public void setCallPageForResult(CallPage callPageForResult) {
        this.callPageListener = callPageForResult;
    }
}
