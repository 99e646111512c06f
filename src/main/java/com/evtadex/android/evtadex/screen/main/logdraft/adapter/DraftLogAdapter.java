/*
 * Draft-log adapter over PostBase items that matches FeedPost entries by non-empty post id and
 * removes FenveTixPost entries by id. No header item is supplied, so every row uses the
 * FenveTixItemViewHolder. Pages from the server arrive through appendToPostDataList, which first
 * trims the incoming page after the last id already shown and then inserts the remainder at the
 * end. Reads take the read lock of the base class and list changes take its write lock. After
 * releaseResource drops the list, appends are skipped and lookups return -1 or null.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.media.PostBase;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogItemViewHolder;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.FenveTixItemViewHolder;

import java.util.List;

/**
 * Adapter for draft dive logs; rows are FenveTixItemViewHolder instances and posts are matched by
 * post id.
 */
public class DraftLogAdapter extends BaseLogAdapter<PostBase> {

    public DraftLogAdapter(Context appContext) {
        super(appContext);
    }

    @Override
    public BaseLogItemViewHolder<PostBase> createItemViewHolder(View itemView) {
        return new FenveTixItemViewHolder(itemView);
    }


    /**
     * Throws on a null list; its only caller checks items first.
     */
    private int currentSize() {
        lock.readLock().lock();
        try {
            return items.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns null instead of throwing for a negative or too large position, or for a null or
     * empty list.
     */
    public PostBase getDataByPosition(int position) {
        lock.readLock().lock();
        try {
            if (items == null || items.isEmpty() || (position >= items.size()) || position < 0) {
                return null;
            }
            return items.get(position);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Cuts the incoming list after the entry matching the last known post id,
     * so that already shown posts are not appended again.
     */
    @Nullable
    private List<PostBase> getNonDuplicateAppendList(@Nullable List<PostBase> datasFromServer) {
        // The last shown post is searched from the end of the list: the first FeedPost with a
        // non-empty id ends the search, while a FeedPost with an empty id is passed over.
        lock.readLock().lock();
        try {
            int index;
            outer:
            {
                String topPostId = null;
                if (items != null && !items.isEmpty()) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        PostBase postBase = items.get(i);
                        if (postBase != null && postBase instanceof FeedPost) {
                            FeedPost feedPost = (FeedPost) postBase;
                            topPostId = feedPost.getPostId();
                            if (!TextUtils.isEmpty(topPostId)) {
                                break;
                            }
                        }
                    }
                }
                // Without a known id or any server data, index ends as -1 and the server list is
                // returned unchanged, null included.
                if (!TextUtils.isEmpty(topPostId) && datasFromServer != null && !datasFromServer.isEmpty()) {
                    for (PostBase serverPostBase : datasFromServer) {
                        if (serverPostBase != null && serverPostBase instanceof FeedPost) {
                            FeedPost serverFeedPost = (FeedPost) serverPostBase;
                            if (topPostId.equals(serverFeedPost.getPostId())) {
                                index = datasFromServer.indexOf(serverFeedPost);
                                // Leaving the labelled block here skips the assignment of -1
                                // below.
                                break outer;
                            }
                        }
                    }
                }
                index = -1;
            }
            // A match at the final position leaves an empty list. For a match at 2 in a list of
            // 5, the result is entries 3 and 4.
            if (index >= 0 && datasFromServer != null)
                datasFromServer = datasFromServer.subList(index + 1, datasFromServer.size());
        } finally {
            lock.readLock().unlock();
        }
        return datasFromServer;
    }


    public void appendToPostDataList(List<PostBase> datasFromServer) {
        if (items != null) {
            // The old size is taken before appending so the insertion notification starts at the
            // first new position. For example, 10 rows plus 3 new posts are reported as positions
            // 10 to 12.
            int oldDataSize = currentSize();
            final List<PostBase> newDataList = getNonDuplicateAppendList(datasFromServer);
            lock.writeLock().lock();
            try {
                // A null page, or one that is entirely already shown, changes nothing; the finally
                // block still releases the lock.
                if (newDataList == null || newDataList.isEmpty()) {
                    return;
                }
                items.addAll(newDataList);
                // Notifies an insertion over the appended positions.
                notifyItemRangeInserted(oldDataSize, newDataList.size());
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    public void releaseResource() {
        lock.writeLock().lock();
        try {
            // getItemCount then reports 0 until setItems supplies a new list.
            items = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    protected boolean isSameItem(PostBase oldItem, PostBase newItem) {
        // Only two FeedPost entries with equal non-empty ids match, so indexOfItem and removeItem
        // never find other PostBase types.
        if (oldItem != null && newItem != null
                && oldItem instanceof FeedPost && newItem instanceof FeedPost) {
            return isSameId(((FeedPost) oldItem).getPostId(), ((FeedPost) newItem).getPostId());
        }
        return false;
    }

    /**
     * Removes nothing when no FenveTixPost carries the id.
     */
    public void removeById(String postId) {
        int index = indexOfId(postId);
        if (index != -1) {
            removeAt(index);
        }
    }

    /**
     * Null or empty ids never match, not even each other.
     */
    private boolean isSameId(String postId1, String postId2) {
        if (!TextUtils.isEmpty(postId1) && !TextUtils.isEmpty(postId2)) {
            return postId1.equals(postId2);
        }
        return false;
    }

    /**
     * Returns -1 for a null or empty list or for no match. Positions come from List.indexOf, so an
     * element equal to an earlier one reports the earlier position.
     */
    public int indexOfId(final String postId) {
        int index = -1;
        lock.readLock().lock();
        try {
            if (items == null || items.isEmpty()) {
                return index;
            }
            // The loop does not stop at a match, so the last matching FenveTixPost wins.
            for (PostBase postBase : items) {
                if (postBase instanceof FenveTixPost && isSameId(postId, ((FenveTixPost) postBase).getPostId())) {
                    index = items.indexOf(postBase);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return index;
    }
}
