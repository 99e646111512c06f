/*
 * A ViewPager that stops taking touch gestures from its pages whenever one of a fixed set of child
 * views can be found on the current page, so that view keeps the drag instead of the pager
 * swiping. On each intercept check it gets the current page's fragment from the adapter and
 * searches that fragment's view, or else the pager's own hierarchy, for each listed id. If none
 * matches, it defers to ViewPager's own interception.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;

import java.util.ArrayList;

public class InterruptibleViewPager extends ViewPager {

    /**
     * Ids searched on every intercept check; an id that is zero or negative is skipped.
     */
    private ArrayList<Integer> interceptViewIds = new ArrayList<Integer>(){{
        add(R.id.dive_depth_bar_view);
        add(R.id.map_view);
    }};

    public InterruptibleViewPager(Context context) {
        super(context);
    }

    public InterruptibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.interceptViewIds != null && this.interceptViewIds.size() > 0) {
            BaseFragment currentFragment = null;
            // Only a BaseTabPagerAdapter can supply the page fragment; with any other adapter
            // currentFragment stays null and the search falls back to the pager itself.
            if (this.getAdapter() instanceof BaseTabPagerAdapter) {
                BaseTabPagerAdapter adapter = (BaseTabPagerAdapter) this.getAdapter();
                if (adapter != null) {
                    Fragment fragment = adapter.getItem(this.getCurrentItem());
                    if (fragment instanceof BaseFragment) {
                        currentFragment = (BaseFragment) fragment;
                    }
                }
            }

            for (int interceptViewId : this.interceptViewIds) {
                if (interceptViewId > 0) {
                    View interceptedView;
                    // A fragment whose view is not created, or is already destroyed, also falls
                    // back to searching the pager.
                    if (currentFragment != null && currentFragment.getView() != null) {
                        interceptedView = currentFragment.getView().findViewById(interceptViewId);
                    } else {
                        interceptedView = this.findViewById(interceptViewId);
                    }

                    // Returning false lets the found child handle the gesture; a BackPressHandler
                    // counts only when its onBackPressed returns true, otherwise the next id is
                    // tried.
                    if (interceptedView != null && (!(interceptedView instanceof BackPressHandler) || ((BackPressHandler)interceptedView).onBackPressed())) {
                        return false;
                    }
                }
            }
        }

        try {
            return super.onInterceptTouchEvent(ev);

        // Treat an IllegalArgumentException from the superclass as not intercepting
        } catch (IllegalArgumentException e) {
        }

        return false;
    }
}
