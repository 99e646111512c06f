/*
 * A vertical list of dive groups that builds its own adapter and layout manager when constructed,
 * passes group data and a badge flag straight to that adapter, and caps how fast a vertical fling
 * can go. Each of the three constructors calls initViews, so the adapter exists before
 * setDiveGroups or setIsSuggestGroup can use it.
 */
package com.evtadex.android.evtadex.screen.main.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.screen.main.community.adapter.DiveGroupAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;

import java.util.ArrayList;

public class DiveGroupRecyclerView extends RecyclerView {

    /**
     * Holds the list last given to setDiveGroups, and that same list object is handed to the
     * adapter.
     */
    ArrayList<GroupProfileData> diveGroups;
    DiveGroupAdapter adapter;

    public DiveGroupRecyclerView(Context context) {
        super(context);
        initViews();

    }

    private void initViews() {
        adapter = new DiveGroupAdapter(getContext());
        LinearLayoutManager llm = new CustomLinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        setLayoutManager(llm);
        setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Cap the vertical fling speed at 10000 while keeping its direction
        int speed = Math.abs(velocityY);
        // Integer division makes velocityY / speed exactly 1 or -1, so -15000 becomes -1 * 10000 =
        // -10000, while 8000 is under the cap and passes through unchanged.
        velocityY = speed != 0 && speed >= 10000 ? velocityY / speed * 10000 : velocityY;
        return super.fling(velocityX, velocityY);
    }

    public void setIsSuggestGroup(boolean isSuggestGroup) {
        adapter.setShowBadge(isSuggestGroup);
    }

    public DiveGroupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DiveGroupRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setDiveGroups(ArrayList<GroupProfileData> diveGroups, boolean isMember, int reviewed) {
        this.diveGroups = diveGroups;
        adapter.setGroups(this.diveGroups, isMember, reviewed);
    }
}
