/*
 * Adds a fixed gap after items: on the bottom edge for vertical lists, on the right edge
 * otherwise, and optionally not after the last item.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean skipLast;
    private final boolean vertical;

    /**
     * Defaults to horizontal spacing with the last item skipped.
     */
    public SpacingItemDecoration(int spacing) {
        this(spacing, true);
    }

    public SpacingItemDecoration(int spacing, boolean skipLast) {
        this(false, spacing, skipLast);
    }

    public SpacingItemDecoration(boolean vertical, int spacing, boolean skipLast) {
        this.spacing = spacing;
        this.skipLast = skipLast;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Example: with 5 items and skipLast true, positions 0 to 3 get the gap and position 4
        // gets none. A view with no adapter position (-1) is not equal to the last index, so it
        // still gets the gap.
        if (!skipLast || position != parent.getAdapter().getItemCount() - 1) {
            if (vertical) {
                outRect.bottom = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
