/*
 * A RecyclerView that lays out its items in a single horizontal row. All three constructors apply
 * the same layout manager setup after the super call.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleMediaRecyclerView extends RecyclerView {

    private void configureLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(linearLayoutManager);

        // With true, RecyclerView treats its own size as independent of adapter content, so item
        // changes do not trigger a full re-layout of the view itself.
        setHasFixedSize(true);
    }

    public SimpleMediaRecyclerView(Context context) {
        super(context);
        configureLayout();
    }

    public SimpleMediaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureLayout();
    }

    public SimpleMediaRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureLayout();
    }
}
