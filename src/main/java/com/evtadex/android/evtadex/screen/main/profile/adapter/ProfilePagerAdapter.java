/*
 * Supplies the tabs of a user profile pager and the fragment behind each tab. Tabs are built once
 * in enum order, and a tab is kept only when it gets a fragment. The tabs and fragments lists are
 * filled together, so index i in one matches index i in the other. Each fragment receives the tab
 * listener and page-result callback when built, again when the base class reports it attached, and
 * again when fetched with getItem.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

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
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.profile.user.UserFeedFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserGridGalleryFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;
import com.evtadex.android.evtadex.screen.main.yourlogs.fragments.DiveLogsFragment2;
import com.evtadex.android.evtadex.screen.main.yourlogs.fragments.TaggedDivesFragment;
import com.evtadex.android.evtadex.screen.main.yourlogs.fragments.TrashBinLogsFragment;

import java.util.LinkedList;

public class ProfilePagerAdapter extends BaseTabPagerAdapter {

    // region DS
    Context context;

    /**
     * Parallel to tabs; both are only filled in the constructor.
     */
    LinkedList<BaseFragment> fragments = null;
    LinkedList<ProfileTab> tabs = null;

    /**
     * Declaration order here is the tab order on screen.
     */
    public enum ProfileTab {
        Timeline(R.string.lbl_collection_type_timeline),
        Gallery(R.string.btn_edit_log_photo_gallery),
        DiveLogs(R.string.btn_user_profile_divelogs),
        TaggedDives(R.string.lbl_user_profile_tagged_dives_title),
        DeletedFenveTix(R.string.list_btn_user_profile_trash_bin);

        @StringRes
        private int mStringRes;

        ProfileTab(@StringRes int stringRes) {
            mStringRes = stringRes;
        }

        @StringRes
        public int getTitleRes() {
            return mStringRes;
        }
    }
    // endregion

    // region constructor
    private TabPageListener tabListener = null;
    private CallPage pageResultCallback = null;

    public ProfilePagerAdapter(FragmentManager fm, Context context, String userId,
                               TabPageListener tabListener, CallPage pageResultCallback) {
        super(fm);

        this.context = context;
        this.fragments = new LinkedList<>();
        this.tabs = new LinkedList<>();
        this.tabListener = tabListener;
        this.pageResultCallback = pageResultCallback;

        // On the signed-in user's own profile all five tabs are kept; for anyone else, or an empty
        // userId, the trash bin is dropped and four remain.
        for (ProfileTab tab : ProfileTab.values()) {
            BaseFragment fragment = null;
            if (tab == ProfileTab.Timeline) {
                fragment = UserFeedFragment.newInstance(userId);
            } else if (tab == ProfileTab.DiveLogs) {
                fragment = DiveLogsFragment2.newInstance(userId);
            } else if (tab == ProfileTab.TaggedDives) {
                fragment = TaggedDivesFragment.newInstance(userId);
            } else if (tab == ProfileTab.DeletedFenveTix) {
                // the trash bin is only shown on the signed-in user's own profile
                if (!TextUtils.isEmpty(userId) && userId.equals(UserAccountManager.getInstance().getUserId()))
                    fragment = TrashBinLogsFragment.newInstance();
            } else if (tab == ProfileTab.Gallery) {
                fragment = UserGridGalleryFragment.newInstance(userId);
            }

            if (fragment != null) {
                attachCallbacks(fragment);

                tabs.add(tab);

                fragments.add(fragment);
            }
        }
    }

    /**
     * A fragment can implement either interface, both or neither, and only the matching setters
     * are called.
     */
    private void attachCallbacks(Fragment fragment) {
        if (fragment instanceof PageCallbackAware) {
            ((PageCallbackAware) fragment).setPageCallback(tabListener);
        }

        if (fragment instanceof CallPageAware) {
            ((CallPageAware) fragment).setCallPageForResult(pageResultCallback);
        }
    }

    /**
     * Rewiring here means any fragment attached through the base class gets the listener and
     * callback, not only the instances built in the constructor.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
        attachCallbacks(fragment);
    }
    // endregion

    // region public functions
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the tab list get the literal "Title" instead of throwing.
        String title = "Title";
        if (tabs.size() > position && position >= 0) {
            ProfileTab tab = tabs.get(position);
            title = context.getString(tab.getTitleRes());
        }

        return title;
    }

    @Override
    @Nullable
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;
        // Returns null for an out-of-range position, which the Nullable annotation declares.
        if (position < fragments.size() && position >= 0) {
            fragment = fragments.get(position);
            attachCallbacks(fragment);
        }

        return fragment;
    }
    // endregion

    // region overrides
    @Override
    public String getPageName() {
        return PageAnalyticsManager.buildChildKey(UserProfileFragment.class, -1);
    }
    // endregion

    // region tab view
    public View getTabView(int position) {
        // Inflated with no parent, so the caller must attach the returned view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_profile_tab_item, null);

        if (tabs.size() > position && position >= 0) {
            ProfileTab tab = tabs.get(position);
            TextView tv = v.findViewById(R.id.tab_item_text);
            tv.setText(tab.getTitleRes());
        }

        return v;
    }

    // endregion
}
