/*
 * A vertical list that creates an AllPostTinyDisplayAdapter with a CustomLinearLayoutManager. Its
 * two setters pass the current fragment id and a post-action listener on to that adapter, and do
 * nothing if the adapter field is null.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostTinyDisplayAdapter;

public class AllPostTinyRecyclerView extends RecyclerView {

    private AllPostTinyDisplayAdapter adapter;

    private CustomLinearLayoutManager layoutManager;

    public AllPostTinyRecyclerView(Context context) {
        super(context);
        initView();
    }

    public AllPostTinyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AllPostTinyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        adapter = new AllPostTinyDisplayAdapter();
        layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        // The adapter is attached here once; the setters below reach it through the field kept in
        // this class.
        setAdapter(adapter);
    }

    public void setCurrentFragment(int currentFragment) {
        if (null != adapter) {
            adapter.setCurrentFragment(currentFragment);
        }
    }

    public void setPostActionListener(MainTinyPostView.OnPostActionListener listener) {
        if (null != adapter) {
            adapter.setPostActionListener(listener);
        }
    }

}
