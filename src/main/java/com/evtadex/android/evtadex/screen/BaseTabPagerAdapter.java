/*
 * Page adapter that owns its page fragments, keeping a cache of live fragments and a list of saved
 * instance states, both by position. instantiateItem and destroyItem queue adds and removes on one
 * shared transaction that finishUpdate commits at once. setPrimaryItem commits it before moving
 * menu visibility, the user-visible hint and PageAnalyticsManager's primary flag to the selected
 * page. Every page instantiated or restored is marked as pager-attached and registered with
 * PageAnalyticsManager under a key built from its class and position. saveState and restoreState
 * carry both lists across recreation of the host.
 */
package com.evtadex.android.evtadex.screen;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;

import java.util.ArrayList;

public abstract class BaseTabPagerAdapter extends PagerAdapter {
    private static String TAG = "d";

    private final FragmentManager fragmentManager;

    /**
     * Begun lazily by instantiateItem or destroyItem and cleared by finishUpdate, so one commit
     * covers every change in an update pass.
     */
    private FragmentTransaction transaction = null;

    /**
     * Indexed by position, null where no state was saved, and padded with nulls as positions grow.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live fragments by position; a slot becomes null after destroyItem removes its page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment = null;
    /**
     * Position of primaryFragment, used to rebuild its analytics key when it loses primary status.
     */
    private int currentPosition = 0;

    public BaseTabPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Returns the cached fragment, or else a fresh getItem result that is neither cached nor
     * added. Negative positions give null.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = null;
        if (position >= 0) {
            if (position < fragments.size()) {
                fragment = fragments.get(position);
            }
            if (fragment == null) {
                fragment = getItem(position);
            }
        }
        return fragment;
    }

    /**
     * Hides the primary page without clearing primaryFragment. A later setPrimaryItem with the
     * same fragment is then skipped by its identity check and does not show the page again.
     */
    public void deactivatePrimary() {
        if (primaryFragment != null) {
            primaryFragment.setMenuVisibility(false);
            primaryFragment.setUserVisibleHint(false);

            String fragmentKey = PageAnalyticsManager.buildChildKey(primaryFragment.getClass(), currentPosition);
            PageAnalyticsManager.getInstance().setPrimary(fragmentKey, false);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        AppLogger.logMessage(TAG, "Removing item #" + position + ": f=" + object
            + " v=" + fragment.getView());

        // Pads the list so set(position) is in range; size 1 with position 3 adds three nulls.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // State is kept only for added fragments, and instantiateItem reapplies it when it
        // recreates this position.
        savedStates.set(position, fragment.isAdded() ?
            fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);

        transaction.remove(fragment);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // transaction.add in instantiateItem targets the container id, so a container without an
        // id is rejected up front.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached fragment is reused without touching the transaction, but it is re-marked and
        // re-registered for analytics.
        if ((position >= 0) && (position < fragments.size())) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                prepareFragment(fragment);

                trackFragment(fragment, position);

                return fragment;
            }
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        if (fragment != null) {
            AppLogger.logMessage(TAG, "Adding item #" + position + ": f=" + fragment);

            // Saved state from destroyItem or restoreState is applied before the fragment is
            // added, so the page comes back as it was.
            if (savedStates.size() > position) {
                Fragment.SavedState savedState = savedStates.get(position);
                if (savedState != null) {
                    fragment.setInitialSavedState(savedState);
                }
            }

            while (fragments.size() <= position) {
                fragments.add(null);
            }

            prepareFragment(fragment);

            trackFragment(fragment, position);

            // New pages start hidden; setPrimaryItem turns menu and hint on for the selected one.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragments.set(position, fragment);

            transaction.add(container.getId(), fragment);
        }

        // Null when getItem returns null, in which case nothing is added.
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null)
            return;

        // Reads the layout written by saveState: a "states" array plus one "f" + index fragment
        // entry per live page.
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        Parcelable[] fss = bundle.getParcelableArray("states");
        savedStates.clear();
        fragments.clear();
        if (fss != null) {
            for (int i = 0; i < fss.length; i++) {
                savedStates.add((Fragment.SavedState) fss[i]);
            }
        }
        Iterable<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.startsWith("f")) {
                // Key "f2" gives index 2.
                int index = Integer.parseInt(key.substring(1));
                Fragment fragment;
                // A fragment the manager cannot restore is logged, reported and skipped. Its slot
                // stays null, so instantiateItem creates that page again.
                try {
                    fragment = fragmentManager.getFragment(bundle, key);
                } catch (Exception e) {
                    AppLogger.logError(TAG, "FragmentManager error: ", e);
                    Crashlytics.logException(e);
                    fragment = null;
                }
                if (fragment != null) {
                    while (fragments.size() <= index) {
                        fragments.add(null);
                    }

                    prepareFragment(fragment);

                    trackFragment(fragment, index);

                    // Only restored fragments get onFragmentAttached; new ones from
                    // instantiateItem do not.
                    onFragmentAttached(fragment);
                    fragment.setMenuVisibility(false);
                    fragments.set(index, fragment);
                } else {
                    AppLogger.logInfo(TAG, "Bad fragment at key " + key);
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        // Stays null when there are no saved states and no added fragments.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // Only added fragments are stored, because putFragment needs a fragment the manager
            // holds.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Commits pending adds and removes first, so the hint changes reach fragments already in
        // the manager.
        finishUpdate(null);

        Fragment fragment = (Fragment) object;
        // Repeated calls for the same page do nothing.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);

                String fragmentKey = PageAnalyticsManager.buildChildKey(primaryFragment.getClass(), currentPosition);
                PageAnalyticsManager.getInstance().setPrimary(fragmentKey, false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);

                String fragmentKey = PageAnalyticsManager.buildChildKey(fragment.getClass(), position);
                PageAnalyticsManager.getInstance().setPrimary(fragmentKey, true);
            }
            primaryFragment = fragment;
            currentPosition = position;

            AppLogger.logMessage(TAG, "setPrimaryItem " + primaryFragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits synchronously and allows state loss, so it also runs after the host state is
            // saved. Resetting the field makes the next pass start a new transaction.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    /**
     * Registers the pager, a display name and the fragment itself under a key built from class and
     * position. The name is the screen name, or the simple class name when that is empty.
     */
    private void trackFragment(@NonNull Fragment fragment, int position) {
        // link fragment with key
        PageAnalyticsManager.getInstance().registerPager(getPageName(), fragment.getClass(), position);

        // get name in detailed
        String name = (fragment instanceof BaseFragment)
            ? ((BaseFragment) fragment).getScreenName() : null;
        if (TextUtils.isEmpty(name)) {
            name = fragment.getClass().getSimpleName();
        }

        // link key with name
        String fragmentKey = PageAnalyticsManager.buildChildKey(fragment.getClass(), position);
        PageAnalyticsManager.getInstance().registerPageEvent(fragmentKey, name);

        // link key with fragment
        PageAnalyticsManager.getInstance().registerFragment(fragmentKey, fragment);
    }

    /**
     * Flags pager-hosted BaseFragments so their analytics wait for the visible hint.
     */
    private void prepareFragment(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setAttachFromViewPager(true);
        }
    }

    /**
     * Removes the pages from the fragment manager and forgets them and their saved states, so no
     * page outlives the view that hosts the pager.
     */
    public void release() {
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                removal.remove(fragment);
            }
        }
        removal.commitAllowingStateLoss();
        fragments.clear();
        savedStates.clear();
        primaryFragment = null;
    }

    /**
     * Creates the fragment for a position; called on cache misses by instantiateItem and
     * getFragment.
     */
    public abstract Fragment getItem(int position);

    /**
     * Hook run only for fragments restored in restoreState.
     */
    public void onFragmentAttached(Fragment fragment) {

    }

    /**
     * Page name for analytics
     *
     * @return analytics name
     */
    public abstract String getPageName();

    public interface TabPageListener {
        void onTabSelected(int position);
    }

    public interface PageCallbackAware {
        void setPageCallback(TabPageListener listener);
    }
}
