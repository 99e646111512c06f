/*
 * Fixes the order and content of the five main tabs: each constant pairs a position with the
 * fragment class to create and the label and icon resources for its tab view. MainTabAdapter
 * instantiates the classes in declaration order and looks tabs up by values()[position], so each
 * position must equal the constant's ordinal.
 */
package com.evtadex.android.evtadex.screen.main;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.CommunityFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.DiscoverLandingFragment;
import com.evtadex.android.evtadex.screen.main.planet.fragment.MapFragment;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;
import com.evtadex.android.evtadex.screen.main.planet.fragment.PlanetEvtadexLandingFragment;

/**
 * Tab Name List
 */
public enum MainTab {

    DISCOVER(0, DiscoverLandingFragment.class, R.string.btn_main_bar_discover, R.drawable.selector_tab_item_discover),
    PLANET_EVTADEX(1, PlanetEvtadexLandingFragment.class, R.string.btn_main_bar_planet, R.drawable.selector_tab_item_map),
    /**
     * MainTabAdapter draws CREATE_POST's tab icon-only, so its string resource is not shown there.
     */
    CREATE_POST(2, MapFragment.class, R.string.btn_main_bar_map, R.drawable.selector_tab_item_create_post),
    COMMUNITY(3, CommunityFragment.class, R.string.btn_main_bar_community, R.drawable.selector_tab_item_community),
    /**
     * MainTabAdapter swaps MENU's icon for a notification variant when the notification count is
     * above zero.
     */
    MENU(4, MenuFragment.class, R.string.btn_main_bar_menu, R.drawable.selector_tab_item_menu);

    private int mPosition;
    /**
     * Each class needs a public no-argument constructor, because MainTabAdapter creates it with
     * Class.newInstance.
     */
    private Class<? extends BaseFragment> mTabClass;
    @StringRes
    private int mStringRes;
    @DrawableRes
    private int mIconRes;

    MainTab(int position, Class<? extends BaseFragment> tabClass, @StringRes int stringRes, @DrawableRes int iconRes) {
        this.mPosition = position;
        this.mTabClass = tabClass;
        this.mStringRes = stringRes;
        this.mIconRes = iconRes;
    }

    /**
     * Getter : Icon Resource
     */
    @DrawableRes
    public int getIconRes() { return mIconRes; }

    /**
     * Getter : Position
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Getter : String Resource
     */
    @StringRes
    public int getStringRes() {
        return mStringRes;
    }

    /**
     * Getter : Tab Class
     */
    public Class<? extends BaseFragment> getTabClass() {
        return mTabClass;
    }

}
