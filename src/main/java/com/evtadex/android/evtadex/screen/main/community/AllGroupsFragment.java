/*
 * A community tab page that shows all groups through a DiveGroupDisplayView and serves as the
 * search listener for CommunityFragment. onCreate loads the activity's private preferences, and
 * onCreateView, which runs afterwards, reads the saved sort index from them, opens the display,
 * and registers the page. Search events then switch between a plain fetch and a keyword search.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.widget.DiveGroupDisplayView;

public class AllGroupsFragment extends BaseFragment implements CommunityFragment.SearchListener {

    @BindView(R.id.dive_group_display_view)
    DiveGroupDisplayView diveGroupDisplayView;

    private SharedPreferences preferences;

    @Override
    public String getPageName() {
        return "allGroupPage";
    }

    public void refreshGroups() {
        // The view is null until onCreateView has bound it, so calls made before that do nothing.
        if (diveGroupDisplayView != null) {
            int sortIndex = 0;
            if (preferences != null) {
                // Falls back to sort index 0 when the preference was never saved.
                sortIndex = preferences.getInt("community.sort.index", 0);
            }
            diveGroupDisplayView.openFragment("FRAGMENT_ALL_GROUPS", sortIndex);
        }
    }

    @Override
    public void onSearch(String keyword, int sortIndex) {
        // An empty or null keyword fetches the unfiltered list; any other keyword runs a search.
        // Both pass 0 as the last argument.
        if (TextUtils.isEmpty(keyword)) {
            diveGroupDisplayView.fetchGroups(sortIndex, 0);
        } else {
            diveGroupDisplayView.searchGroups(keyword, sortIndex, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen in onCreate, because onCreateView reads these preferences to pick the first
        // sort order.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_groups, container, false);
        ButterKnife.bind(this, rootView);

        int sortIndex = 0;
        if (preferences != null) {
            sortIndex = preferences.getInt("community.sort.index", 0);
        }
        diveGroupDisplayView.openFragment("FRAGMENT_ALL_GROUPS", sortIndex);
        // Registered after the display view is bound, so onSearch can use diveGroupDisplayView
        // without a null check.
        CommunityFragment.setSearchListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getTitle(Context context) {
        return getString(R.string.btn_tab_community_all_group);
    }

    @Override
    protected boolean isNetworkRequired() {
        // Returning false means the base class does not require a network connection for this
        // page.
        return false;
    }
}
