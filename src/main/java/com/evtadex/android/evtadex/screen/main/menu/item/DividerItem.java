/*
 * Menu row that builds a plain coloured view instead of inflating its type's layout. The view
 * spans the full list width and has the menu divider height.
 */
package com.evtadex.android.evtadex.screen.main.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * A thin gap between groups of menu rows; it has no layout of its own.
 */
public class DividerItem extends MenuItem2 {

    public DividerItem() {
        super(MenuFragment.MenuItemType.DIVIDER);
    }

    @Override
    public View createView(Context context) {
        View view = new View(context);
        // AbsListView.LayoutParams are the params a list view expects on its row views.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.menu_divider_height)));
        view.setBackgroundResource(R.color.menu_divider);
        return view;
    }

    @Override
    public void bindView(View view) {
        // The divider reacts to no tap; once it is non-clickable it also shows no pressed state.
        view.setOnClickListener(null);
        view.setClickable(false);
    }
}
