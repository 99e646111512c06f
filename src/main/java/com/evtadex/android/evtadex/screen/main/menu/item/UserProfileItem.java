/*
 * Menu row for the current account, read from UserAccountManager at each bind rather than stored
 * in the item. When signed in it shows the user's image and name; otherwise it passes a null image
 * to the avatar and shows the guest label.
 */
package com.evtadex.android.evtadex.screen.main.menu.item;

import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * The top menu row: the signed-in user's avatar and name, or the guest label.
 */
public class UserProfileItem extends MenuItem2 {

    private final View.OnClickListener clickListener;

    public UserProfileItem(View.OnClickListener clickListener) {
        super(MenuFragment.MenuItemType.ITEM_USER_PROFILE);
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View view) {
        // Read at bind time, so rebinding the row picks up a sign-in or sign-out without creating
        // a new item.
        UserAccountManager userManager = UserAccountManager.getInstance();
        AccountAvatarIcon avatar = view.findViewById(R.id.menu_user_avatar);
        TextView name = view.findViewById(R.id.menu_user_name);
        if (userManager.isLoggedIn()) {
            avatar.setUserIcon(userManager.getUserImageUrl());
            name.setText(userManager.getUserName());
        } else {
            avatar.setUserIcon(null);
            name.setText(R.string.lbl_menu_guest);
        }
        view.setOnClickListener(clickListener);
    }
}
