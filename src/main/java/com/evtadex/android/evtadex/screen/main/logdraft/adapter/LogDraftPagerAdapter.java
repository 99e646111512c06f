/*
 * Fragment pager for the dive-log screen with one page per Tab constant, in declaration order:
 * drafts, published logs and the trash bin. The constructor copies the enum values into tabs,
 * which sets the page count and maps each position to the fragment that getItem creates. Page
 * titles and custom tab views read the label resource of the constant at the same position.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.fragment.DraftLogFragment;
import com.evtadex.android.evtadex.screen.main.logdraft.fragment.LogDraftFragment;
import com.evtadex.android.evtadex.screen.main.logdraft.fragment.TrashLogsFragment;

import java.util.LinkedList;

public class LogDraftPagerAdapter extends BaseTabPagerAdapter {
    Context context;
    LinkedList<Tab> tabs = null;

    public LogDraftPagerAdapter(FragmentManager fm, Context context){
        super(fm);
        this.context = context;
        this.tabs = new LinkedList<>();
        for (LogDraftPagerAdapter.Tab tab : LogDraftPagerAdapter.Tab.values()){
            tabs.add(tab);
        }
    }

    @Override
    public String getPageName(){
        // Analytics page key built from the hosting activity class.
        return PageAnalyticsManager.buildChildKey(CreateLogActivity.class, -1);
    }

    public View createTabView(int position) {
        // Inflated without a parent, so layout parameters on the root of the tab item layout are
        // not applied. A position outside the enum leaves the text as the layout defines it.
        View tabView = LayoutInflater.from(context).inflate(R.layout.activity_your_dive_log_tab_item, null);
        if(Tab.values().length > position && position >= 0) {
            LogDraftPagerAdapter.Tab tab = Tab.values()[position];

            TextView text = tabView.findViewById(R.id.tab_item_text);
            text.setText(tab.getLabelRes());
        }

        return tabView;
    }

    public void refreshTabs() {
        // Makes the pager query count, titles and pages again.
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return tabs.size();
    }

    @Override public CharSequence getPageTitle(int position) {

        if(Tab.values().length > position && position >= 0) {
            LogDraftPagerAdapter.Tab tab = Tab.values()[position];
            return context.getString(tab.getLabelRes());
        }
        // Positions outside the enum get this fixed fallback text.
        return "Title";
    }

    @Override public BaseFragment getItem(int position) {
        // Each call builds a new fragment for the tab at that position; the default branch is not
        // reached while tabs holds only Tab constants.
        switch (tabs.get(position)) {
            case DRAFT:
                return DraftLogFragment.newInstance();
            case PUBLISHED:
                return LogDraftFragment.newInstance();
            case TRASH:
                return TrashLogsFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * Declaration order fixes the page order, since both the tabs list and the position lookups
     * use values().
     */
    public enum Tab {
        DRAFT(0, R.string.btn_your_dive_logs_draft)
        , PUBLISHED(1, R.string.btn_your_dive_logs_published)
        , TRASH(2, R.string.list_btn_user_profile_trash_bin)
        ;

        private int mPosition;
        private @StringRes int mStringRes;

        Tab(int position, @StringRes int stringRes) {
            mPosition = position;
            mStringRes = stringRes;
        }

        public @StringRes
        int getLabelRes() {
            return mStringRes;
        }
    }
}
