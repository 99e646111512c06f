/*
 * A vertical list backed by a DraftLogAdapter, with the same vertical fling cap as the other post
 * lists. The overridden setAdapter keeps the typed adapter field in step with whatever
 * DraftLogAdapter is attached. Detaching releases that adapter and clears the fields.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.PostBase;

import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;

public class AllPostListDisplayRecyclerView extends RecyclerView{

    private DraftLogAdapter adapter;
    private LinearLayoutManager layoutManager;

    public AllPostListDisplayRecyclerView(Context context) {
        super(context);
        initView();
    }

    public AllPostListDisplayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AllPostListDisplayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        adapter = new DraftLogAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        final int MAX_FLING_VELOCITY = 10000;
        int absY = Math.abs(velocityY);
        // maintains original velocity direction
        velocityY = (absY != 0 && absY >= MAX_FLING_VELOCITY) ? (velocityY / absY) * MAX_FLING_VELOCITY : velocityY;

        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.releaseResource();
        }
        // After detaching, setCurrentFragment does nothing because the field is null.
        adapter = null;
        layoutManager = null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // A DraftLogAdapter replaces the field. Any other adapter leaves the field pointing at the
        // previous one, which setCurrentFragment and getPostAt then still use.
        if (adapter instanceof  DraftLogAdapter){
            this.adapter = (DraftLogAdapter)adapter;
        }
    }

    public void setCurrentFragment(int currentFragment) {
        if (null != adapter) {
            adapter.setCurrentFragment(currentFragment);
        }
    }

    public PostBase getPostAt(int position){
        return adapter.getDataByPosition(position);
    }
}
