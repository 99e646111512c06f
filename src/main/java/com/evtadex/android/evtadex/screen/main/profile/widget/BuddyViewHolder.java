/*
 * Recycler row for one buddy in a user profile. It shows the avatar and the user name, and opens
 * that user's profile when the avatar is tapped.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

/**
 * Implementation of the BuddyViewHolder class
 *
 */
public class BuddyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_user_profile_buddy_avatar)
    protected AccountAvatarIcon mAvatar;

    /**
     * bindBuddy never writes this view; only the first-name view gets the user name.
     */
    @BindView(R.id.item_user_profile_buddy_last_name)
    protected TextView mLastName;


    @BindView(R.id.item_user_profile_buddy_first_name)
    protected TextView mFirstName;

    public BuddyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindBuddy(final User user) {
        mAvatar.setUserDataByPicasso(user);
        mFirstName.setText(user.getUserName());
        // The listener is set on every bind so a reused row opens the user it shows now; the
        // context is read from itemView at tap time.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfileActivity.start(BuddyViewHolder.this.itemView.getContext(),user.getUserId());
            }
        });
    }
}
