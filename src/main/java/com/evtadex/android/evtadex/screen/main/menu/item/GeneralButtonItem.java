/*
 * Menu row that binds like GeneralItem and then sets the icon and click listener of a button at
 * the row's end, in the layout of its own item type. setButton has to be called before the row is
 * bound; until then the button gets resource 0 and no listener.
 */
package com.evtadex.android.evtadex.screen.main.menu.item;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * A general menu row with one extra button at its end (e.g. "add buddy" on the buddies row).
 */
public class GeneralButtonItem extends GeneralItem {

    @DrawableRes
    private int buttonIconRes;
    private View.OnClickListener buttonClickListener;

    public GeneralButtonItem(@DrawableRes int iconRes, @StringRes int titleRes, View.OnClickListener clickListener) {
        super(MenuFragment.MenuItemType.ITEM_GENERAL_AND_ONE_BUTTON, iconRes, titleRes, clickListener);
    }

    public void setButton(@DrawableRes int buttonIconRes, View.OnClickListener buttonClickListener) {
        this.buttonIconRes = buttonIconRes;
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ImageButton button = view.findViewById(R.id.menu_item_button);
        // Set on every bind so that a reused row view shows this item's button, not another
        // item's.
        button.setImageResource(buttonIconRes);
        button.setOnClickListener(buttonClickListener);
    }
}
