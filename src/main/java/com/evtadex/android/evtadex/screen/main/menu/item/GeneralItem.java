/*
 * Menu row that sets an icon and a label from resource ids and passes taps on the whole row to a
 * listener. The protected constructor lets subclasses such as GeneralButtonItem choose another
 * item type, whose layout must still contain the icon and title views that bindView looks up.
 */
package com.evtadex.android.evtadex.screen.main.menu.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * A menu row with an icon and a label; a tap runs its click listener.
 */
public class GeneralItem extends MenuItem2 {

    @DrawableRes
    protected final int iconRes;
    @StringRes
    protected final int titleRes;
    protected final View.OnClickListener clickListener;

    public GeneralItem(@DrawableRes int iconRes, @StringRes int titleRes, View.OnClickListener clickListener) {
        this(MenuFragment.MenuItemType.ITEM_GENERAL, iconRes, titleRes, clickListener);
    }

    /**
     * Subclasses pass their own MenuItemType here; the type decides the layout that createView
     * inflates.
     */
    protected GeneralItem(MenuFragment.MenuItemType type, @DrawableRes int iconRes, @StringRes int titleRes, View.OnClickListener clickListener) {
        super(type);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View view) {
        ((ImageView) view.findViewById(R.id.menu_item_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.menu_item_title)).setText(titleRes);
        // Set on every bind because a reused row may still hold another item's listener; a null
        // listener leaves the row with none.
        view.setOnClickListener(clickListener);
    }
}
