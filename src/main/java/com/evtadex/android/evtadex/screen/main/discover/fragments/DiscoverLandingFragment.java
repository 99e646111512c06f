/*
 * Hosts the discover tabs. onCreateView binds the views and builds a DiscoverPagerAdapter whose
 * page fragments fill a ViewPager linked to a TabLayout with custom tab views. Tab changes,
 * adapter callbacks and programmatic jumps go through selectTab, which also prompts logged-out
 * users to sign in when the Following tab is chosen. Results from launched screens, network
 * changes and visibility changes are forwarded to whichever page is current, matched by its
 * fragment type. pagerAdapter stays null until onCreateView runs.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.google.android.material.tabs.TabLayout;

public class DiscoverLandingFragment extends BaseFragment
        implements BaseTabPagerAdapter.TabPageListener, CallPage {

    @BindView(R.id.main_pager)
    protected ViewPager mMainViewPager;

    @BindView(R.id.search_button)
    protected ImageView searchBtn;

    @BindView(R.id.create_post_button)
    protected ImageView postBtn;


    @BindView(R.id.main_tab)
    protected TabLayout mMainTab;


    /**
     * Created in setupViewPager during onCreateView, so it is null before the view exists; it is
     * released in onDestroyView.
     */
    protected DiscoverPagerAdapter pagerAdapter;

    /**
     * Builds the pager and tabs, then picks the starting page. It must run after ButterKnife.bind,
     * because it uses the bound pager, tab layout and search button.
     */
    private void setupViewPager() {

        // this is passed twice; the fragment implements both TabPageListener and CallPage.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), getContext(), this, this);
        mMainViewPager.setAdapter(pagerAdapter);

        mMainTab.setupWithViewPager(mMainViewPager);
        mMainTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The search button shows only while the DiveLogs tab is selected, and every other
                // tab hides it.
                int position = tab.getPosition();
                selectTab(position);
                if (position == pagerAdapter.getTabPosition(DiscoverPagerAdapter.DiscoverTab.DiveLogs)) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                }
            }

            // Tapping the tab that is already selected reloads that page through
            // refreshCurrentPage instead of switching pages.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentPage();
            }

            // Clears the selected state that selectTab sets on the custom view, so the tab being
            // left no longer looks active.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    tab.getCustomView().setSelected(false);
            }
        });

        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // attached after that call; a null tab is skipped.
        for (int i = 0; i < mMainTab.getTabCount(); i++) {
            TabLayout.Tab tab = mMainTab.getTabAt(i);
            if (tab != null) {
                View view = pagerAdapter.createTabView(i);
                tab.setCustomView(view);
            }
        }

        //lets pick up our default index
        int index = pagerAdapter.getInitialPosition();
        // An argument under gotoTargetDiscoverFragmentPosition overrides the default page. Its
        // value is treated as an ordinal and mapped to a position, so a stored 2 becomes
        // getPositionForOrdinal(2). getInt falls back to the initial position only when the stored
        // value is not an int.
        Bundle argument = getArguments();
        if (argument != null && argument.containsKey("gotoTargetDiscoverFragmentPosition")) {
            int innerIndex = argument.getInt("gotoTargetDiscoverFragmentPosition", index);
            index = pagerAdapter.getPositionForOrdinal(innerIndex);
        }

        // Goes through selectTab, so a logged-out user who starts on Following also gets the
        // sign-in prompt.
        selectTab(index);
    }

    private void selectTab(int index) {
        // For a logged-out user choosing Following, the sign-in dialog is posted 200 ms later and
        // shows only if the host activity is a MainActivityNew at that moment; the page switch
        // below still happens.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            int MiddleIndex = pagerAdapter.getTabPosition(DiscoverPagerAdapter.DiscoverTab.Following);
            if (index == MiddleIndex) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof MainActivityNew) {
                            ((MainActivityNew) getActivity()).showLoginOrSignUpDialog();
                        }
                    }
                }, 200);
            }
        }
        // Skips the switch when the fragment is detached or when the binding's unbind() has
        // cleared the pager, which can happen when this runs from a posted Runnable.
        if (isAdded() && mMainViewPager != null) {
            mMainViewPager.setCurrentItem(index);
            TabLayout.Tab tab = mMainTab.getTabAt(index);
            if (tab != null && tab.getCustomView() != null)
                tab.getCustomView().setSelected(true);
        }
    }

    /**
     * Posts the work to a later pass of the current thread's looper. pagerAdapter is checked there
     * because it stays null until onCreateView, and Following is refreshed only if the adapter
     * already holds a FollowingFragment at that position.
     */
    public void scrollToFollowing() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter != null) {
                    int MiddleIndex = pagerAdapter.getTabPosition(DiscoverPagerAdapter.DiscoverTab.Following);
                    selectTab(MiddleIndex);
                    Fragment fragment = pagerAdapter.getFragment(MiddleIndex);
                    if (fragment != null && fragment instanceof FollowingFragment) {
                        ((FollowingFragment) fragment).refresh();
                    }
                }
            }
        });
    }

    /**
     * Acts only on the current page, chosen by fragment type; TrendingFragment gets
     * reloadLogPreview, and any other type is left as it is.
     */
    public void refreshCurrentPage() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(mMainViewPager.getCurrentItem());

            if (fragment != null) {
                if (fragment instanceof DiveLogsFragment)
                    ((DiveLogsFragment) fragment).refresh();
                else if (fragment instanceof LiveFragment) {
                    ((LiveFragment) fragment).refresh();
                } else if (fragment instanceof FollowingFragment) {
                    ((FollowingFragment) fragment).refresh();
                } else if (fragment instanceof TrendingFragment) {
                    ((TrendingFragment) fragment).reloadLogPreview();
                }
            }
        }
    }


    /**
     * Logged-in users get the post-type selector with LaunchSource.OTHER. Logged-out users get the
     * sign-in dialog when the host is a MainActivityNew, and otherwise nothing happens.
     */
    @Override
    public void openPostTypeSelector(@Nullable String tag) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER).show();
        } else if (getActivity() != null && getActivity() instanceof MainActivityNew) {
            ((MainActivityNew) getActivity()).showLoginOrSignUpDialog();
        }
    }

    /**
     * Wired by DiscoverLandingFragment_ViewBinding as a debounced click listener; it passes no
     * tag.
     */
    @OnClick(R.id.create_post_button)
    protected void clickCreatePost() {
        openPostTypeSelector(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. For 10249, result 10 or 20 jumps to Following and
        // refreshes it, and result 30 hands the returned extras to the current page if it is a
        // LogPreviewHost.
        if (requestCode == 10249) {
            if (resultCode == 10 || resultCode == 20) {
                // Posted, so the tab switch and refresh run after onActivityResult returns;
                // instantiateItem at the Following position yields the page to refresh.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int newIndex = pagerAdapter.getTabPosition(DiscoverPagerAdapter.DiscoverTab.Following);
                        selectTab(newIndex);
                        Object topFrag = pagerAdapter.instantiateItem(mMainViewPager, newIndex);
                        if (topFrag instanceof FollowingFragment) {
                            ((FollowingFragment) topFrag).refresh();
                        }
                    }
                });
            } else if (resultCode == 30) {
                // Only the page showing now receives the extras, and only if it implements
                // LogPreviewHost.
                int selectIndex = mMainViewPager.getCurrentItem();
                Object selectedFragment = pagerAdapter.instantiateItem(mMainViewPager, selectIndex);
                if (selectedFragment instanceof LogPreviewHost) {
                    ((LogPreviewHost) selectedFragment).restoreState(data.getExtras());
                }
            }
        } else if (requestCode == 10248) {
            // For 10248 the same hand-off to a LogPreviewHost happens for results 10, 20 and 30,
            // and a null intent is ignored.
            if (data != null && (resultCode == 10 || resultCode == 20 || resultCode == 30)) {
                int selectIndex = mMainViewPager.getCurrentItem();
                Object selectedFragment = pagerAdapter.instantiateItem(mMainViewPager, selectIndex);
                if (selectedFragment instanceof LogPreviewHost) {
                    ((LogPreviewHost) selectedFragment).restoreState(data.getExtras());
                }
            }
        } else if (requestCode == 8734) {

            if (data != null) {
                // A missing count reads as 0 and a missing position as -1, which skips the update.
                // For example, position 4 with count 7 calls updateCommentCount(4, 7) on the
                // current page, or updateLogPreview(4, 7) when that page is a TrendingFragment.
                int cn = data.getIntExtra("launched.comment.count.new", 0);
                int selectIndex = data.getIntExtra("launched.post.position", -1);
                if (selectIndex != -1) {
                    Object selectedFragment = pagerAdapter.instantiateItem(mMainViewPager, mMainViewPager.getCurrentItem());
                    if (selectedFragment instanceof DiveLogsFragment) {
                        ((DiveLogsFragment) selectedFragment).updateCommentCount(selectIndex, cn);
                    } else if (selectedFragment instanceof FollowingFragment) {
                        ((FollowingFragment) selectedFragment).updateCommentCount(selectIndex, cn);
                    } else if (selectedFragment instanceof TrendingFragment) {
                        ((TrendingFragment) selectedFragment).updateLogPreview(selectIndex, cn);
                    } else if (selectedFragment instanceof LiveFragment) {
                        ((LiveFragment) selectedFragment).updateCommentCount(selectIndex, cn);
                    }
                }
            }

        } else if (requestCode == 8794) {
            if (data != null) {
                // Likes follow the same pattern: the count defaults to 0 and the boolean flag to
                // false, and TrendingFragment gets updateLogPreviewFlagged in place of
                // updateLikeCount.
                int lc = data.getIntExtra("launched.like.count.new", 0);
                boolean is2Like = data.getBooleanExtra("launched.like.is.me.like", false);
                int selectIndex = data.getIntExtra("launched.post.position", -1);
                if (selectIndex != -1) {
                    Object selectedFragment = pagerAdapter.instantiateItem(mMainViewPager, mMainViewPager.getCurrentItem());
                    if (selectedFragment instanceof DiveLogsFragment) {
                        ((DiveLogsFragment) selectedFragment).updateLikeCount(selectIndex, lc, is2Like);
                    } else if (selectedFragment instanceof FollowingFragment) {
                        ((FollowingFragment) selectedFragment).updateLikeCount(selectIndex, lc, is2Like);
                    } else if (selectedFragment instanceof TrendingFragment) {
                        ((TrendingFragment) selectedFragment).updateLogPreviewFlagged(selectIndex, lc, is2Like);
                    }else if (selectedFragment instanceof LiveFragment) {
                        ((LiveFragment) selectedFragment).updateLikeCount(selectIndex, lc, is2Like);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before setupViewPager, which reads the pager, tab layout and
        // search button.
        View v = inflater.inflate(R.layout.fragment_discover_new, container, false);
        ButterKnife.bind(this, v);
        setupViewPager();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter before the view is torn down; pagerAdapter is null if onCreateView
        // never ran.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When this fragment stops being visible to the user, the current page hides its preview,
        // and TrendingFragment uses hideLogPreview. Becoming visible, or not being added, does
        // nothing here.
        if (!isVisibleToUser && isAdded()) {
            Object fragment = pagerAdapter.instantiateItem(mMainViewPager, mMainViewPager.getCurrentItem());
            if (fragment instanceof DiveLogsFragment) {
                ((DiveLogsFragment) fragment).hidePreview();
            } else if (fragment instanceof FollowingFragment) {
                ((FollowingFragment) fragment).hidePreview();
            } else if (fragment instanceof LiveFragment) {
                ((LiveFragment) fragment).hidePreview();
            } else if (fragment instanceof TrendingFragment) {
                ((TrendingFragment) fragment).hideLogPreview();
            }
        }
    }

    @Override
    public void onNetworkChanged() {
        // Reads connectivity at this moment and passes it to dispatchRefresh for the current page.
        boolean isConnected = NetworkUtils.isConnected();
        ConnectionStateManager.getInstance().isAllowed();
        dispatchRefresh(isConnected);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_main_bar_discover);
    }

    /**
     * Only the page shown now reacts. List pages reload with the connection flag, while
     * TrendingFragment has scroll-refresh turned on or off to match it.
     */
    private void dispatchRefresh(boolean isConnected) {
        Object page = pagerAdapter.instantiateItem(mMainViewPager, mMainViewPager.getCurrentItem());
        if (page instanceof DiveLogsFragment) {
            ((DiveLogsFragment) page).reloadData(isConnected);
        } else if (page instanceof FollowingFragment) {
            ((FollowingFragment) page).reloadData(isConnected);
        } else if (page instanceof TrendingFragment) {
            ((TrendingFragment) page).setScrollRefreshEnabled(isConnected);
        } else if (page instanceof LiveFragment) {
            ((LiveFragment) page).reloadData(isConnected);
        }
    }

    /**
     * Tab choices coming from the adapter also go through selectTab, so the Following sign-in
     * prompt and the selected-view marking apply to them too.
     */
    @Override
    public void onTabSelected(int index) {
        selectTab(index);
    }
}
