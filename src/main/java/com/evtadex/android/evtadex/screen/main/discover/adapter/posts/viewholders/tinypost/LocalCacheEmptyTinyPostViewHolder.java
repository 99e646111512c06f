/*
 * Tiny post card with no type-specific content: it binds only the base author, avatar and time
 * fields, or blanks them for a null post.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;

import app.media.group.FeedPost;

public class LocalCacheEmptyTinyPostViewHolder extends BaseTinyPostViewHolder {

    public LocalCacheEmptyTinyPostViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
    }

    @Override
    public void bindViewWithData(FeedPost feedPostRaw) {
        super.bindViewWithData(feedPostRaw);
    }
}
