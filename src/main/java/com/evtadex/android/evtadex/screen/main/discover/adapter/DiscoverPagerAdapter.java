/*
 * Builds the Discover screen's tab pager. The constructor reads a tab order from AppBundleManager
 * and keeps only keys that map to a DiscoverTab whose feature flag is enabled. It creates one
 * fragment for each kept tab. The tabs and fragments lists are filled together, so one index gives
 * a tab, its title and its fragment, and the position methods answer through that shared index.
 * Listeners given at construction are pushed into fragments that implement the callback
 * interfaces, and again whenever a fragment is fetched or attached, until release() clears them.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.fragments.DiscoverLandingFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.DiveLogsFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.FollowingFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.LiveFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.TrendingFragment;

import java.util.ArrayList;
import java.util.LinkedList;

public class DiscoverPagerAdapter extends BaseTabPagerAdapter {

    /**
     * Runs parallel to tabs: entry i is the fragment for entry i of tabs, and getCount reads its
     * size.
     */
    private LinkedList<BaseFragment> fragments = null;
    private LinkedList<DiscoverTab> tabs = new LinkedList<>();
    private TabPageListener pageListener = null;
    private CallPage callPageForResultListener =null;

    Context context;

    public DiscoverPagerAdapter(FragmentManager fm, Context context, TabPageListener pageListener, CallPage callPageForResultListener) {
        super(fm);

        this.context = context;
        this.fragments = new LinkedList<>();

        this.pageListener = pageListener;
        this.callPageForResultListener = callPageForResultListener;
        // Order and membership come only from this list, and a null list leaves the pager with no
        // pages. Example: ["following", "", "LIVE"] with both features enabled gives tabs
        // [Following, Live], because the empty key is skipped and the match ignores case. A key
        // listed twice is not skipped, so it yields a second tab and a second fragment.
        ArrayList<String> orderList = AppBundleManager.getInstance().getDiscoverOrder();
        if (orderList != null) {
            for (String key : orderList) {
                if (!TextUtils.isEmpty(key)) {
                    DiscoverTab tab = findTabByKey(key);
                    if (tab != null) {
                        try {
                            boolean enabled = AppBundleManager.getInstance().isFeatureEnabled(tab.mConfigKey);
                            if (enabled) {
                                // Class.newInstance needs an accessible no-argument constructor.
                                // If it fails with one of the caught exceptions, neither list has
                                // been touched yet, so the tab is dropped and the two lists stay
                                // in step.
                                BaseFragment fragment = tab.getTabClass().newInstance();
                                attachCallbacks(fragment);
                                tabs.add(tab);
                                fragments.add(fragment);
                            }
                        } catch (InstantiationException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public DiscoverTab findTabByKey(String orderKey) {

        // Compares ignoring case against each order key in turn; an empty, null or unmatched key
        // returns null.
        if (!TextUtils.isEmpty(orderKey)) {
            if (orderKey.equalsIgnoreCase(DiscoverTab.Live.getOrderKey())) {
                return DiscoverTab.Live;
            }
            if (orderKey.equalsIgnoreCase(DiscoverTab.Trending.getOrderKey())) {
                return DiscoverTab.Trending;
            }
            if (orderKey.equalsIgnoreCase(DiscoverTab.Following.getOrderKey())) {
                return DiscoverTab.Following;
            }
            if (orderKey.equalsIgnoreCase(DiscoverTab.DiveLogs.getOrderKey())) {
                return DiscoverTab.DiveLogs;
            }
        }
        return null;
    }

    /**
     * ordinal is a DiscoverTab ordinal (0 Live, 1 Trending, 2 Following, 3 DiveLogs), not a pager
     * position, and one outside 0 to 3 throws ArrayIndexOutOfBoundsException. With tabs [Trending,
     * Live], ordinal 0 gives position 1, and ordinal 2 gives -1 because Following is not shown.
     */
    public int getPositionForOrdinal(int ordinal) {
        DiscoverTab tab = DiscoverTab.values()[ordinal];
        return tabs.indexOf(tab);
    }


    /**
     * Each constant ties together a fragment class, a title string, the feature key checked by
     * isFeatureEnabled, and the key matched against the order list.
     */
    public enum DiscoverTab {
        Live(LiveFragment.class, R.string.btn_discover_live, "discover.config.live", "live"),
        Trending(TrendingFragment.class, R.string.btn_discover_feature, "discover.config.feature", "feature"),
        Following(FollowingFragment.class, R.string.btn_discover_following, "discover.config.following", "following"),
        DiveLogs(DiveLogsFragment.class, R.string.btn_discover_divelogs, "discover.config.deepblulog", "deepblulog");

        private Class<? extends BaseFragment> mTabClass;
        @StringRes
        private int mStringRes;

        private String mConfigKey;
        private String mOrderKey;

        DiscoverTab(Class<? extends BaseFragment> tabClass, @StringRes int stringRes, String configKey, String orderKey) {
            this.mTabClass = tabClass;
            this.mStringRes = stringRes;
            this.mConfigKey = configKey;
            this.mOrderKey = orderKey;
        }

        @StringRes
        public int getTitleRes() {
            return mStringRes;
        }

        public Class<? extends BaseFragment> getTabClass() {
            return mTabClass;
        }

        public String getOrderKey() {
            return mOrderKey;
        }
    }

    /**
     * Only the stored listeners are cleared; fragments keep whatever they were already given, and
     * any later attachCallbacks call passes null.
     */
    public void release() {
        super.release();
        this.pageListener = null;
        this.callPageForResultListener = null;
    }

    /**
     * Sets each listener only on a fragment that implements the matching interface, and one
     * fragment can take both.
     */
    private void attachCallbacks(Fragment fragment) {
        if (fragment instanceof PageCallbackAware) {
            ((PageCallbackAware) fragment).setPageCallback(pageListener);
        }

        if (fragment instanceof CallPageAware){
            ((CallPageAware) fragment).setCallPageForResult(callPageForResultListener);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions return the literal "Title" instead of throwing.
        String title = "Title";
        if (tabs.size() > position && position >= 0) {
            DiscoverTab tab = tabs.get(position);
            title = context.getString(tab.getTitleRes());
        }
        return title;
    }

    @Override
    @Nullable
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;
        if (position < fragments.size() && position >= 0) {
            fragment = fragments.get(position);
            attachCallbacks(fragment);
        }
         return fragment;
    }

    /**
     * Starts from Live and switches to the configured default key if one is set. An unknown
     * default key makes findTabByKey return null, and indexOf(null) gives -1, as does a default
     * tab that was filtered out.
     */
    public int getInitialPosition() {
        DiscoverTab tab = DiscoverTab.Live;
        String defaultKey = AppBundleManager.getInstance().getDefaultTab();
        if (!TextUtils.isEmpty(defaultKey)) {
            tab = findTabByKey(defaultKey);
        }
        return tabs.indexOf(tab);
    }

    public View createTabView(int position) {
        // Inflated with no parent; for a position outside the tabs, the view keeps the layout's
        // own text.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_text_tab_item, null);
        if (tabs.size() > position && position >= 0) {
            DiscoverTab tab = tabs.get(position);

            TextView text = (TextView) view.findViewById(R.id.tab_item_text);
            text.setText(tab.getTitleRes());
        }
        return view;
    }

    /**
     * Returns -1 when the tab is not shown.
     */
    public int getTabPosition(DiscoverTab tab) {
        return tabs.indexOf(tab);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
        // Re-applies the listeners to any fragment reported here, not only to those built in the
        // constructor.
        attachCallbacks(fragment);
    }

    @Override
    public String getPageName() {
        // Names this pager for analytics by the landing fragment class, whichever tab is current.
        return PageAnalyticsManager.buildChildKey(DiscoverLandingFragment.class, -1);
    }
}
