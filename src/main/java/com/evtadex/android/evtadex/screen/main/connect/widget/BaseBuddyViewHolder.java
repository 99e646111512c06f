/*
 * Common RecyclerView holder type for buddy rows; it adds nothing beyond the item view.
 */
package com.evtadex.android.evtadex.screen.main.connect.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseBuddyViewHolder extends RecyclerView.ViewHolder {
    public BaseBuddyViewHolder(View itemView) {
        super(itemView);
    }
}
