/*
 * Feeds a RecyclerView with a list of posts shown as small cards. Each row's view type is the
 * ordinal of the DiscoverItemType derived from its post. onCreateViewHolder turns that ordinal
 * back into the type, inflates the type's tiny layout and builds the type's view holder class
 * through its (View, int) constructor, passing the current fragment value. Binding fills only
 * FeedPost items but gives every holder the shared action listener. A list must be set before
 * appending, because appends are dropped while no list is held.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.PostBase;
import app.media.group.FeedPost;
import app.discover.posts.model.DiscoverItemType;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost.BaseTinyPostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost.LocalCacheEmptyTinyPostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainTinyPostView;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AllPostTinyDisplayAdapter extends RecyclerView.Adapter<BaseTinyPostViewHolder> {

    /**
     * Null until a list is set. While it is null, getItemCount reports 0 rows and
     * appendToPostDataList does nothing.
     */
    private List<PostBase> postDataList = null;
    private MainTinyPostView.OnPostActionListener postActionListener = null;

    /**
     * Holds the last offset passed to setDataList or appendToPostDataList, and
     * setPostDataListWithCurrentOffset reuses it.
     */
    private int currentOffset ;
    /**
     * Read only when a holder is created, so a change affects new holders and not ones already
     * made.
     */
    private int currentFragment ;

    public void setCurrentFragment(int i){
        this.currentFragment = i ;

    }

    /**
     * Keeps the given list object itself rather than a copy, then redraws every row.
     */
    private void setDataList(List<PostBase> dataList, int offset) {
        this.currentOffset = offset ;
        postDataList = dataList;
        notifyDataSetChanged();
    }

    public void appendToPostDataList(List<PostBase> dataList, int offset) {
        if(dataList !=null && dataList.size()>0 && postDataList!=null) {
            this.currentOffset = offset ;
            // This adds to the same list object the caller handed to a set method, so the caller's
            // list grows too.
            postDataList.addAll(dataList);
            // offset is taken as the first new index; with 20 existing posts and 10 appended,
            // offset 20 inserts positions 20 to 29.
            notifyItemRangeInserted(offset, dataList.size());
        }
    }

    public void setPostDataList(List<PostBase> dataList) {
        setDataList(dataList, 0);
    }

    public void setPostDataListWithCurrentOffset(List<PostBase> dataList) {
        setDataList(dataList, this.currentOffset);
    }

    public void setPostActionListener(MainTinyPostView.OnPostActionListener listener) {
        postActionListener = listener;
    }

    @Override
    public int getItemCount() {
        return postDataList != null ? postDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the fromOrdinal lookup in onCreateViewHolder, which turns this
        // number back into the item type.
        return DiscoverItemType.fromDataObject(postDataList.get(position)).ordinal();
    }

    @Override
    public void onBindViewHolder(BaseTinyPostViewHolder holder, int position) {
        PostBase data = postDataList.get(position);
        // Posts that are null or not a FeedPost skip binding, but the listener below is still set
        // on the holder.
        if (data != null && data instanceof FeedPost) {
            holder.bindViewWithData((FeedPost) data);
        }
        holder.setPostActionListener(postActionListener);
    }

    @Override
    public BaseTinyPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        DiscoverItemType itemType = DiscoverItemType.fromOrdinal(viewType);
        switch (itemType) {
            case Unknown:
                // A row of no known type (a post of a type this app does not know reads as null)
                // shows as a card with no type-specific content.
                return new LocalCacheEmptyTinyPostViewHolder(layoutInflater.inflate(R.layout.item_discover_tiny_post, parent, false), currentFragment);

            default:
                View itemView = layoutInflater.inflate(itemType.getTinyLayoutId(), parent, false);
                try {
                    // Instantiate the view holder class registered for this item type via its (View, int) constructor
                    return itemType.getTinyViewHolderClass() != null ? (BaseTinyPostViewHolder) itemType.getTinyViewHolderClass().cast(itemType.getTinyViewHolderClass().getDeclaredConstructor(View.class,int.class).newInstance(itemView,currentFragment)) : null;
                } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // On any reflection failure, the error is logged under the item type's name
                    // and null is returned.
                    AppLogger.logError(itemType.toString(), "get tiny view holder fail", e);
                    return null;
                }
        }
    }
}
