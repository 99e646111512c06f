/*
 * Builds one search page for each SearchTab value, in enum order, and keeps the tabs and their
 * fragments in two parallel lists so that a pager position selects both. The page listener and
 * CallPage reach each fragment in three places: at construction, when the FragmentManager attaches
 * a fragment, and on every getItem call. This way a fragment instance the pager restores still
 * gets current callbacks. Titles and tab views come from the tab's string resource. A position
 * outside the list gives the fallback text "Title" or a tab view whose label is left unset.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.cache.SearchScope;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.planet.fragment.SearchFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;

import java.util.LinkedList;

public class SearchPagerAdapter extends BaseTabPagerAdapter {
    /**
     * The constructor walks values(), so each constant's ordinal is its pager position; reordering
     * constants reorders the tabs.
     */
    public enum SearchTab {
        ALL(SearchScope.ALL, R.string.btn_trending_all_array0),
        COUNTRY(SearchScope.COUNTRY, R.string.lbl_common_countries),
        REGION(SearchScope.REGION, R.string.lbl_common_dive_site_regions),
        DIVE_SPOTS(SearchScope.DIVE_SPOTS, R.string.lbl_common_dive_spots),
        BUSINESSES(SearchScope.BUSINESSES, R.string.lbl_common_businesses);

        /**
         * The scope handed to SearchFragment.newInstance, which decides what that page searches.
         */
        public final SearchScope searchType;
        @StringRes
        private int stringRes;

        SearchTab(SearchScope type, int stringId) {
            searchType = type;

            stringRes = stringId;
        }

        @StringRes
        public int getStringRes() {
            return stringRes;
        }
    }

    private Context context = null;

    /**
     * Index i here and in tabs refer to the same page, because the constructor appends to both
     * lists together.
     */
    private LinkedList<BaseFragment> fragments = null;
    private LinkedList<SearchTab> tabs = null;
    private TabPageListener listener = null;
    private CallPage callPage = null;

    public SearchPagerAdapter(@NonNull FragmentManager manager,
                              @NonNull Context context,
                              @NonNull TabPageListener listener,
                              @NonNull CallPage callPage) {
        super(manager);

        this.context = context;

        this.fragments = new LinkedList<>();
        this.tabs = new LinkedList<>();
        this.listener = listener;
        this.callPage = callPage;

        // For example, COUNTRY has ordinal 1, so it lands at index 1 of both lists and becomes the
        // second tab.
        for (SearchTab tab : SearchTab.values()) {
            SearchFragment fragment = SearchFragment.newInstance(tab.searchType);

            attachCallbacks(fragment);

            this.tabs.add(tab);
            this.fragments.add(fragment);
        }
    }

    /**
     * Sets only the callbacks whose interface the fragment implements. It is called repeatedly,
     * and each call overwrites the previous values.
     */
    private void attachCallbacks(Fragment fragment) {
        // Attach tab page listener...
        if (fragment instanceof PageCallbackAware) {
            ((PageCallbackAware) fragment).setPageCallback(this.listener);
        }

        // Attach CallPage...
        if (fragment instanceof CallPageAware) {
            ((CallPageAware) fragment).setCallPageForResult(this.callPage);
        }
    }

    /**
     * A fragment attached by the FragmentManager may not be the instance held in the list, so it
     * needs its callbacks here as well.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);

        attachCallbacks(fragment);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This fallback is returned only when position is negative or past the last tab.
        String title = "Title";

        if (this.tabs.size() > position && position >= 0) {
            SearchTab tab = this.tabs.get(position);

            title = this.context.getString(tab.getStringRes());
        }

        return title;
    }

    @Override
    @Nullable
    public BaseFragment getItem(int position) {
        // Stays null for an out-of-range position, which matches the @Nullable return.
        BaseFragment fragment = null;

        if (position < this.fragments.size() && position >= 0) {
            fragment = this.fragments.get(position);

            // Reattached on each request so the returned fragment always holds this adapter's
            // current listener and CallPage.
            attachCallbacks(fragment);
        }

        return fragment;
    }

    @Override
    public String getPageName() {
        return PageAnalyticsManager.buildChildKey(UserProfileFragment.class, -1);
    }

    public View createTabView(int position) {
        // The view is returned even for an out-of-range position; its text then keeps whatever the
        // layout defines.
        View view = LayoutInflater.from(this.context).inflate(R.layout.fragment_search_tab_item, null);

        if (this.tabs.size() > position && position >= 0) {
            SearchTab tab = this.tabs.get(position);
            TextView text = view.findViewById(R.id.tab_item_text);

            text.setText(tab.getStringRes());
        }

        return view;
    }
}
