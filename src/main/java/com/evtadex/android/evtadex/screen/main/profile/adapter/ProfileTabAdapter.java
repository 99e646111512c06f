/*
 * Builds the tab pager of an organization profile. The constructor creates one fragment per
 * TabType for the given organization id and records the tab type at the same index, so fragments
 * and tabTypes form parallel lists that getItem, getPageTitle and createTabView index by position.
 * The page listener and CallPage handler are pushed into any fragment that accepts them when it is
 * created, when getItem returns it and when it is attached. Titles come from each enum value's
 * string resource, except the Service tab, whose label depends on the organization type.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.profile.organization.AlbumFragment;
import com.evtadex.android.evtadex.screen.main.profile.organization.InformationFragment;
import com.evtadex.android.evtadex.screen.main.profile.organization.NewsFragment;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileFragment;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceDisplayMode;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceFragment;
import com.evtadex.android.evtadex.screen.main.profile.organization.TeamFragment;

import java.util.LinkedList;

public class ProfileTabAdapter extends BaseTabPagerAdapter {

    Context context;
    /**
     * Parallel to tabTypes: index i holds the fragment for the tab type at index i, and both lists
     * are filled only in the constructor.
     */
    LinkedList<BaseFragment> fragments = null;
    LinkedList<TabType> tabTypes = null;
    private OrganizationType organizationType = OrganizationType.Unknown;
    private TabPageListener pageListener = null;
    private CallPage callPage = null;

    public ProfileTabAdapter(FragmentManager fm, Context context, String id, OrganizationType type,
                             TabPageListener pageListener, CallPage callPage) {

        super(fm);
        this.context = context;
        this.fragments = new LinkedList<>();
        this.tabTypes = new LinkedList<>();
        this.organizationType = type;
        this.pageListener = pageListener;
        this.callPage = callPage;

        // Tabs appear in enum declaration order (News, Information, Album, Service, Team), not in
        // the order of the branches below; an enum value with no matching branch leaves the
        // fragment null and is skipped.
        for (TabType tabType : TabType.values()) {
            BaseFragment fragment = null;

            if (tabType == TabType.News) {
                fragment = NewsFragment.newInstance(id);
            }
            else if (tabType == TabType.Album) {
                fragment = AlbumFragment.newInstance(id);
            }
            else if (tabType == TabType.Information) {
                fragment = InformationFragment.newInstance(id);
            }
            else if (tabType == TabType.Service) {
                // The profile's Service tab opens in DISPLAY mode.
                fragment = ServiceFragment.newInstance(ServiceDisplayMode.DISPLAY, id);
            }
            else if (tabType == TabType.Team) {
                fragment = TeamFragment.newInstance(id);
            }

            // Adding to both lists in the same step keeps the index pairing that every position
            // lookup relies on.
            if (fragment != null) {
                attachCallbacks(fragment);
                this.tabTypes.add(tabType);
                this.fragments.add(fragment);
            }
        }
    }

    /**
     * Each interface check is independent, so a fragment implementing both receives both handlers,
     * and one implementing neither is left unchanged.
     */
    private void attachCallbacks(Fragment fragment) {

        if (fragment instanceof PageCallbackAware) {
            ((PageCallbackAware)fragment).setPageCallback(this.pageListener);
        }
        if (fragment instanceof CallPageAware) {
            ((CallPageAware)fragment).setCallPageForResult(this.callPage);
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
        attachCallbacks(fragment);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Out-of-range positions, including negative ones, return this placeholder instead of
        // throwing.
        String title = "Title";
        if ((tabTypes.size() > position) && (position >= 0)) {
            ProfileTabAdapter.TabType type = tabTypes.get(position);
            // Shops, liveaboards and resorts keep the enum's label; any other organization type
            // shows the programs-and-services label.
            if (type == TabType.Service) {
                if (organizationType.isShopLiveaboardOrResort())
                    title = context.getString(type.getStringRes());
                else
                    title = context.getString(R.string.lbl_community_org_profile_tab_programs_services);
            }
            else {
                title = context.getString(type.getStringRes());
            }
        }

        return title;
    }

    @Nullable
    @Override
    public BaseFragment getItem(int position) {

        BaseFragment fragment = null;
        // Out-of-range positions return null; in range, the handlers are attached again before the
        // fragment is returned.
        if ((fragments.size() > position) && (position >= 0)) {
            fragment = fragments.get(position);
            attachCallbacks(fragment);
        }

        return fragment;
    }

    @Override
    public String getPageName() {

        // The analytics key is built from the organization profile screen and the menu tab
        // position, so it is the same for every page of this adapter.
        return PageAnalyticsManager.buildChildKey(OrganizationProfileFragment.class, MainTab.MENU.getPosition());
    }

    public View createTabView(int position) {

        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_profile_tab_item, null);

        // For an out-of-range position the inflated view is returned with the text from its
        // layout.
        if ((tabTypes.size() > position) && (position >= 0)) {
            ProfileTabAdapter.TabType type = tabTypes.get(position);
            TextView tv = view.findViewById(R.id.tab_item_text);
            tv.setText(getPageTitle(position));
        }

        return view;
    }

    /**
     * Each tab type carries the string resource used as its default title.
     */
    public enum TabType {

        News(R.string.lbl_community_org_profile_tab_news),
        Information(R.string.lbl_community_org_profile_tab_information),
        Album(R.string.lbl_community_org_profile_tab_album),
        Service(R.string.lbl_booking_dive_experiences),
        Team(R.string.lbl_community_org_profile_tab_member);

        @StringRes
        private int stringRes;

        TabType(@StringRes int stringRes) {
            this.stringRes = stringRes;
        }

        @StringRes
        public int getStringRes() {
            return stringRes;
        }
    }
}
