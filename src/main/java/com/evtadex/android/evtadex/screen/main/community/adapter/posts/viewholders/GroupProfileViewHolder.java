/*
 * An empty view holder that only passes its view and view type to BaseMainViewHolder.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter.posts.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;

/** Deprecated, please don't use this */
@Deprecated
class GroupProfileViewHolder extends BaseMainViewHolder {

    public GroupProfileViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);
    }
}
