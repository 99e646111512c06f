package com.evtadex.android.evtadex.screen.main.menu.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * One row of the menu list. MenuAdapter creates the row's view once per view type (the type's
 * layout) and binds the item to it.
 */
public abstract class MenuItem2 {

    public MenuFragment.MenuItemType type;

    protected MenuItem2(MenuFragment.MenuItemType type) {
        this.type = type;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(type.mRes, null);
    }

    public abstract void bindView(View view);
}
