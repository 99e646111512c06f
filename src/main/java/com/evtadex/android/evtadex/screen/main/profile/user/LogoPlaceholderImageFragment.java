/*
 * Single-image fragment that uses the ic_media_placeholder_logo drawable as its placeholder;
 * loadImage builds one with the given image path and empty media and user ids.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import com.evtadex.android.evtadex.R;

public class LogoPlaceholderImageFragment extends BaseSingleImageFragment {

  @Override
  protected int getPlaceholderResId(){
    return R.drawable.ic_media_placeholder_logo;
  }

  public static LogoPlaceholderImageFragment loadImage(String imagePath){
    LogoPlaceholderImageFragment fragment = new LogoPlaceholderImageFragment();

    fragment.imageUrl = imagePath;
    fragment.mediaId = "";
    fragment.mediaUserId = "";

    return fragment;
  }
}
