/*
 * Supplies the community screen's tab pager. The constructor creates one fragment for each
 * CommunityTab constant, in declaration order, and keeps it in tabs, so getItem returns the same
 * instance every time for a given position. Tab titles and custom tab views look up the constant
 * at the same position and read its string resource; a position outside the enum gets a fallback
 * instead. getPageName reports an analytics key for the whole community page rather than for the
 * selected tab.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.community.AllGroupsFragment;
import com.evtadex.android.evtadex.screen.main.community.CommunityFragment;
import com.evtadex.android.evtadex.screen.main.community.OrganizationFragment;
import com.evtadex.android.evtadex.screen.main.community.YourGroupsFragment;

import java.util.LinkedList;

public class CommunityTabPagerAdapter extends BaseTabPagerAdapter {

    /**
     * Fragments in CommunityTab order. If a constant's class fails to instantiate, it is skipped:
     * later fragments move down one slot and getCount becomes smaller than the number of enum
     * constants.
     */
    LinkedList<BaseFragment> tabs = null;
    Context context;

    public CommunityTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
        tabs = new LinkedList<>();

        // Uses reflective newInstance, so each tab class needs an accessible no-argument
        // constructor. A failure is only printed, and construction carries on with the remaining
        // tabs.
        for (CommunityTab tab : CommunityTab.values()) {
            try {
                tabs.add(tab.getTabClass().newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPageName() {
        return PageAnalyticsManager.buildChildKey(CommunityFragment.class, -1);
    }


    public View createTabView(int position) {
        // The view is inflated with a null parent, so layout params declared on the XML root are
        // not applied here; the caller attaches the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_community_tab_item, null);

        // The bounds check uses the enum, not tabs. A position outside it returns the inflated
        // layout with its default text.
        if (CommunityTab.values().length > position && position >= 0) {
            CommunityTab tab = CommunityTab.values()[position];
            TextView tv = v.findViewById(R.id.tab_item_text);
            tv.setText(tab.getTitleRes());
        }

        return v;
    }

    public void refreshTabs() {
        // Only asks the pager to redraw. The fragment list built in the constructor stays the
        // same.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Used when the position is outside the enum; for example, position 3 with three constants
        // returns this literal.
        String title = "Title";
        if (CommunityTab.values().length > position && position >= 0) {
            CommunityTab tab = CommunityTab.values()[position];
            title = context.getString(tab.getTitleRes());
        }

        return title;
    }

    @Override
    public BaseFragment getItem(int position) {
        return tabs.get(position);
    }

    /**
     * Declaration order sets the tab order, because the adapter indexes values() by position;
     * mPosition is stored but the adapter never reads it.
     */
    public enum CommunityTab {
        Organization(0, OrganizationFragment.class, R.string.lbl_community_tab_organizations),
        YourGroup(1, YourGroupsFragment.class, R.string.btn_tab_community_your_group),
        AllGroup(2, AllGroupsFragment.class, R.string.btn_tab_community_all_group);

        private int mPosition;

        @StringRes
        private int mStringRes;

        private Class<? extends BaseFragment> mTabClass;

        CommunityTab(int position, Class<? extends BaseFragment> tabClass, @StringRes int stringRes) {
            mPosition = position;
            mTabClass = tabClass;
            mStringRes = stringRes;
        }

        public int getPosition() {
            return mPosition;
        }

        @StringRes
        public int getTitleRes() {
            return mStringRes;
        }

        public Class<? extends BaseFragment> getTabClass() {
            return mTabClass;
        }
    }
}
