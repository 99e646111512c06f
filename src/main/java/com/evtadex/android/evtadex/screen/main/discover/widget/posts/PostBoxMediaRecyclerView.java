/*
 * A RecyclerView that lays out its items as a vertical list. All three constructors apply the same
 * layout manager setup after the super call.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PostBoxMediaRecyclerView extends RecyclerView {

    private void configureLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(VERTICAL);
        setLayoutManager(linearLayoutManager);

        // With false, RecyclerView measures itself again when adapter content changes, so its
        // height can follow the number of items.
        setHasFixedSize(false);
    }

    public PostBoxMediaRecyclerView(Context context) {
        super(context);
        configureLayout();
    }

    public PostBoxMediaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureLayout();
    }

    public PostBoxMediaRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureLayout();
    }
}
