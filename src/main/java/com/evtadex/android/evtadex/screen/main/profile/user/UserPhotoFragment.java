/*
 * Image fragment for a user's media photo; it uses the media placeholder logo in place of the
 * default avatar its parent class supplies.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import com.evtadex.android.evtadex.R;

public class UserPhotoFragment extends UserPostFragment {

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.ic_media_placeholder_logo;
    }

    /**
     * Sets the inherited fields directly on a new instance, with no arguments Bundle; imageUri is
     * stored as imageUrl.
     */
    public static UserPhotoFragment newInstance(String imageUri, String mediaId, String mediaUserId) {
        UserPhotoFragment instance = new UserPhotoFragment();

        instance.imageUrl = imageUri;
        instance.mediaId = mediaId;
        instance.mediaUserId = mediaUserId;

        return instance;
    }
}
