/*
 * Builds a three-page tab screen inside its host activity: a toolbar whose back arrow finishes
 * that activity, a ViewPager that holds three child fragments, and a TabLayout that mirrors the
 * pager. The starting page is read from the activity's intent when the view is created. Later
 * requests go through showTab, which SearchBuddyActivity calls from onNewIntent. Both paths ignore
 * a position outside the pager's range.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * The ways to add buddies, one tab each: search the app's divers, find Facebook friends, invite
 * friends. The tab to open first comes from the extra "gotoTargetAddBuddyFragmentPosition" of the
 * activity's intent (one of the TAB_POSITION values).
 */
public class SearchTabFragment extends BaseFragment {

    /**
     * These values are indices into the tabs array built in onCreateView, so their order must
     * match it: 0 is search, 1 is Facebook, 2 is invite.
     */
    public static final int TAB_POSITION_EVTADEX = 0;
    public static final int TAB_POSITION_FACEBOOK = 1;
    public static final int TAB_POSITION_INVITE = 2;

    /**
     * Assigned in onCreateView and null before then, which is why showTab checks it first.
     */
    private ViewPager viewPager;

    public static SearchTabFragment newInstance() {
        return new SearchTabFragment();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_connect_add_invite);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tab, container, false);
        Toolbar toolbar = view.findViewById(R.id.activity_toolbar);
        toolbar.setTitle(getTitle(inflater.getContext()));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // New tab fragments are created on every onCreateView, and their order sets the meaning of
        // the TAB_POSITION values.
        final BaseFragment[] tabs = {
                MainSearchBuddyFragment.newInstance(),
                AddFacebookBuddiesFragment.newInstance(),
                InviteFriendFragment.newInstance()
        };
        final Context context = inflater.getContext();
        viewPager = view.findViewById(R.id.main_pager);
        // The limit equals the tab count, so every page stays created while the user switches tabs
        // instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new BaseTabPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].getTitle(context);
            }

            @Override
            public String getPageName() {
                return PageAnalyticsManager.buildChildKey(SearchTabFragment.class, -1);
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.main_tab);
        tabLayout.setupWithViewPager(viewPager);

        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        // With no activity or no extra, the first tab is used. For example, an extra of 2 opens
        // the invite tab, while 5 fails the range check below and the pager stays on tab 0.
        int position = intent != null ? intent.getIntExtra("gotoTargetAddBuddyFragmentPosition", TAB_POSITION_EVTADEX) : TAB_POSITION_EVTADEX;
        if (position >= 0 && position < tabs.length) {
            // Passing false jumps straight to the page with no scroll animation on first display.
            viewPager.setCurrentItem(position, false);
        }
        return view;
    }

    /** A new intent to the running screen (it is brought to the front) may ask for another tab. */
    public void showTab(int position) {
        // Once viewPager is set its adapter is set too, so getAdapter is safe here. For example,
        // showTab(1) scrolls to the Facebook tab, while showTab(3) or showTab(-1) is ignored.
        if (viewPager != null && position >= 0 && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }
}
