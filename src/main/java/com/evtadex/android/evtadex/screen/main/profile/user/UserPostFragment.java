/*
 * Single-image fragment for a user post, with the default avatar drawable as its placeholder.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import com.evtadex.android.evtadex.R;

public class UserPostFragment extends BaseSingleImageFragment {

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.ic_avatar_default;
    }

    /**
     * Builds an instance for a bare image; mediaId and mediaUserId are set to empty strings
     * instead of being left null.
     */
    public static UserPostFragment loadImage(String imageUri) {
        UserPostFragment userPostFragment = new UserPostFragment();
        userPostFragment.imageUrl = imageUri;
        userPostFragment.mediaId = "";
        userPostFragment.mediaUserId = "";

        return userPostFragment;
    }

}
