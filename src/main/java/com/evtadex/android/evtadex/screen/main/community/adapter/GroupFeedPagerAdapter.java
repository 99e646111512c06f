/*
 * Drives a tabbed pager with one GroupFeedFragment per group topic, built once in the constructor.
 * The groupTabs and fragments lists share positions, and the tab title, tab view, topic id and
 * position lookup are all read from groupTabs. Every fragment that implements the page-callback or
 * call-page interface receives the two listeners. This happens when the fragment is created, on
 * every getItem and again whenever the base adapter reports an attached fragment. release() drops
 * both listeners, so fragments wired after it receive null.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.community.GroupFeedFragment;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;

import app.group.model.GroupTopic;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupFeedPagerAdapter extends BaseTabPagerAdapter {
    Context context;
    /**
     * Stays empty when no topics are given, so getCount is 0.
     */
    LinkedList<BaseFragment> fragments = null;
    private ArrayList<GroupTopic> groupTabs;
    private BaseTabPagerAdapter.TabPageListener pageListener = null;
    private CallPage callPageListener = null;

    public GroupFeedPagerAdapter(FragmentManager fm, Context context, List<GroupTopic> groupTopics,
                                 TabPageListener pageListener, CallPage callPageListener) {
        super(fm);
        // Begins empty and is filled only from the constructor's list, so every position check
        // below also guards a null or empty input.
        groupTabs = new ArrayList<>();
        this.context = context;
        this.fragments = new LinkedList<>();

        this.pageListener = pageListener;
        this.callPageListener = callPageListener;

        if(groupTopics != null) {
            groupTabs.clear();
            groupTabs.addAll(groupTopics);
            for(GroupTopic group: groupTopics) {
                GroupFeedFragment groupFeedFragment = GroupFeedFragment.newInstance(group.getGroupId(), group.getTopicId());
                // A topic whose fragment comes back null gets no page, but its entry stays in
                // groupTabs.
                if(groupFeedFragment != null) {
                    attachListeners(groupFeedFragment);
                    fragments.add(groupFeedFragment);
                }
            }
        }
    }

    private void attachListeners(Fragment fragment) {
        // Each interface is checked separately, so a fragment may receive one listener, both or
        // neither.
        if (fragment instanceof BaseTabPagerAdapter.PageCallbackAware) {
            ((BaseTabPagerAdapter.PageCallbackAware) fragment).setPageCallback(pageListener);
        }

        if (fragment instanceof CallPageAware) {
            ((CallPageAware) fragment).setCallPageForResult(callPageListener);
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
        attachListeners(fragment);
    }

    /**
     * Returns the topic id of the tab at position, or "" for a negative or too-large position.
     */
    public String getGroupId(int position) {
        String groupId = "";
        if(groupTabs != null && groupTabs.size() > position && position >= 0) {
            groupId = groupTabs.get(position).getTopicId();
        }

        return groupId;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the literal "Title" when position is outside groupTabs.
        CharSequence title = "Title";
        if(groupTabs != null && groupTabs.size() > position && position >= 0) {
            title = groupTabs.get(position).getTitle();
        }
        return title;
    }

    @Nullable
    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;
        // Returns null for an out-of-range position. Otherwise listeners are re-attached before
        // the fragment is handed to the pager.
        if(position < fragments.size() && position >= 0) {
            fragment = fragments.get(position);
            attachListeners(fragment);
        }
        return fragment;
    }

    @Override
    public String getPageName() {
        return PageAnalyticsManager.buildChildKey(GroupProfileFragment.class, -1);
    }

    public void release(){
        super.release();
        pageListener = null;
        callPageListener = null;
    }

    /**
     * Matches the argument against each tab's topic id. It returns 0 for a null or empty id and
     * when nothing matches, so an unknown id selects the first tab.
     */
    public int getPositionByGroupId(String diveGroupId) {
        if(groupTabs != null && !TextUtils.isEmpty(diveGroupId)) {
            for(GroupTopic topic: groupTabs) {
                if(diveGroupId.equals(topic.getTopicId())) {
                    return groupTabs.indexOf(topic);
                }
            }
        }
        return 0;
    }

    public View createTabView(int position) {
        // The layout is inflated without a parent. When position is out of range, the text keeps
        // the layout's own value.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_profile_tab_item, null);
        TextView textView = v.findViewById(R.id.tab_item_text);
        if(groupTabs != null && groupTabs.size() > position && position >= 0) {
            textView.setText(groupTabs.get(position).getTitle());
        }
        return v;
    }

}
