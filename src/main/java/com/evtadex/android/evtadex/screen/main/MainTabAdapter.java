/*
 * Creates one fragment per MainTab up front and builds the custom view for each tab. The fragment
 * list and the tab views are both indexed by position, so a caller pairs getFragment(i) with
 * createTabView(i) for i from 0 to getCount() - 1.
 */
package com.evtadex.android.evtadex.screen.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.screen.BaseFragment;

import java.util.LinkedList;

/**
 * Main Tab Adapter
 */

public class MainTabAdapter {

    Context context;
    /**
     * Filled once in the constructor in MainTab order and not changed afterwards in this class.
     */
    LinkedList<BaseFragment> tabFragments = null;

    public MainTabAdapter(Context context) {
        this.context = context;
        tabFragments = new LinkedList<>();

        for (MainTab mainTab : MainTab.values()) {
            try {
                tabFragments.add(mainTab.getTabClass().newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                // A class that cannot be instantiated is skipped, so the list is shorter and later
                // fragments shift down one index from their MainTab position.
                e.printStackTrace();
            }
        }
    }

    public int getCount() {
        return tabFragments.size();
    }

    public BaseFragment getFragment(int position) {
        return tabFragments.get(position);
    }

    public View createTabView(int position) {
        View view = null;

        // Out-of-range positions, such as -1 or 5, skip inflation and return null.
        if (MainTab.values().length > position && position >= 0) {
            MainTab tab = MainTab.values()[position];
            if (tab == MainTab.CREATE_POST) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_tab_item_image_only, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_tab_item, null);
                ((TextView) view.findViewById(R.id.tab_item_text)).setText(tab.getStringRes());
            }


            if (tab == MainTab.MENU) {
                // With a count of 3 the menu tab shows the notification icon; with 0 it uses the
                // normal selector.
                if (LoginDataManager.getInstance().getNotificationCount() > 0) {
                    ((ImageView) view.findViewById(R.id.tab_item_icon)).setImageResource(R.drawable.selector_tab_item_menu_with_notification);
                } else {
                    ((ImageView) view.findViewById(R.id.tab_item_icon)).setImageResource(tab.getIconRes());
                }
            } else {
                ((ImageView) view.findViewById(R.id.tab_item_icon)).setImageResource(tab.getIconRes());
            }
        }
        return view;
    }

}
