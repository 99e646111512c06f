/*
 * Feeds a RecyclerView with a list of posts that may start with a pinned header post and end with
 * a loading item. The list is null until setNewPostDataList or refreshHeader installs one. Each
 * row's view type is the ordinal from DiscoverItemType.fromDataObject, and onCreateViewHolder maps
 * it back to a type whose holder class is built by reflection from the view and currentFragment.
 * Paged results go through appendToPostDataList, which drops items already shown and the header's
 * repeat. Single posts are later swapped in place, by index from PostCache or by post id.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.datacenter.PostCache;
import app.media.PostBase;
import app.media.group.ContentPost;
import app.media.group.FeedPost;
import app.discover.posts.model.DiscoverItemType;
import feed.post.organization.OrganizationFeedPost;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost.BasePostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.SybevexDeviceRepository;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.UnitConverter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.EditSessionManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AllPostDisplayAdapter extends RecyclerView.Adapter<BaseMainViewHolder> implements CallPageAware, SybevexDeviceRepository, UnitConverter {
    public interface BtnMenuCallback {
        void onBtnMoreMenuClick(View view, int cardPosition);
    }

    private Context context = null;

    /**
     * Held by reference: setNewPostDataList stores the caller's list itself, and every row change
     * is made on that list.
     */
    private List<PostBase> postDataList = null;
    private BtnMenuCallback btnMenuCallback = null;
    private PostBase headerData = null;
    private CallPage callPageForResultListener =null;
    /**
     * True exactly when headerData is non-null, because setAsFirstHeader sets both together.
     */
    private boolean hasHeader = false;

    private boolean needShowGroupTopicHeader = false;

    /**
     * Passed as the int argument of every holder constructor, so changing it affects only holders
     * created afterwards.
     */
    private int currentFragment = 14;//default show

    public AllPostDisplayAdapter(Context pContext) {
        this.context = pContext;
    }

    /**
     * Adds nothing to an empty list, which has no tail to load after.
     */
    public void addLoadingItemToTail() {
        if (postDataList != null && postDataList.size() > 0) {
            // avoid adding more than one loading item
            int lastIndex = postDataList.size() - 1;
            PostBase data = postDataList.get(lastIndex);
            // A tail that is an OrganizationFeedPost counts as the loading item already present;
            // isLoading and removeLoadingItem use the same test.
            if (!(data instanceof OrganizationFeedPost)) {
                postDataList.add(DiscoverItemType.LoadingItem.createDataInstance());
                notifyItemInserted(postDataList.size() - 1);
            }
        }
    }

    public void appendToPostDataList(final List<PostBase> targetPostDataList) {
        if (postDataList != null) {
            int startIndex = postDataList.size();
            // Trimming against the last shown post runs first, then the header's repeat is
            // removed. clearHeaderList may remove from the caller's list, either directly or
            // through the subList view the trimming returns. Example: with 5 rows ending in post
            // "b", incoming [a, b, c, d] becomes [c, d], reported as inserted at positions 5 and
            // 6.
            List<PostBase> appendList = getNonDuplicateAppendList(targetPostDataList); // avoid duplicate for pagination
            clearHeaderList(appendList);

            if (appendList == null || appendList.isEmpty()) {
                return;
            }

            postDataList.addAll(appendList);

            // New items are reported as a range inserted at the old size.
            notifyItemRangeInserted(startIndex, appendList.size());
        }
    }

    /**
     * Removes only the first entry whose post id equals the header's id; entries that are not
     * FeedPost (a post of an unknown type reads as null) never match.
     */
    private void clearHeaderList(@Nullable List<PostBase> appendList) {
        // Needs a header that is a FeedPost with a non-empty id, and does nothing when no header
        // is set or the list is null or empty.
        if (hasHeader  &&  appendList !=null && !appendList.isEmpty()) {
            if (headerData instanceof FeedPost) {
                String headContentId = ((FeedPost) headerData).getPostId();
                if (!TextUtils.isEmpty(headContentId)) {
                    // drop the first entry that repeats the header post
                    int headerIndex = -1;
                    int count = appendList.size();
                    for (int i = 0; i < count; i++) {
                        PostBase feedPost = appendList.get(i);
                        if (feedPost instanceof FeedPost && headContentId.equals(((FeedPost) feedPost).getPostId())) {
                            headerIndex = i;
                            break;
                        }
                    }

                    if (headerIndex != -1 && headerIndex < count) {
                        appendList.remove(headerIndex);
                    }
                }
            }
        }
    }

    @Nullable
    private List<PostBase> getNonDuplicateAppendList(@Nullable List<PostBase> appendList) {
        List<PostBase> nonDuplicatePostList = appendList;
        if (postDataList != null && !postDataList.isEmpty()) {
            String lastPostId = null;
            // find the id of the last post in the current list
            int lastIndexInCurrentList = postDataList.size() - 1;
            // Walks back past entries that are not FeedPost, and past FeedPosts with empty ids, to
            // the newest FeedPost that has an id. If none has one, nothing is trimmed.
            for (int i = lastIndexInCurrentList; i >= 0; i--) {
                PostBase postBase = postDataList.get(i);
                if (postBase != null && postBase instanceof FeedPost) {
                    lastPostId = ((FeedPost)postBase).getPostId();
                    if (!TextUtils.isEmpty(lastPostId)) {
                        break;
                    }
                }
            }

            // avoid adding duplicate data
            int lastIndex = -1;
            if (!TextUtils.isEmpty(lastPostId) && appendList != null && !appendList.isEmpty()) {
                for (PostBase postBase : appendList) {
                    if (postBase != null && postBase instanceof FeedPost) {
                        if (lastPostId.equals(((FeedPost)postBase).getPostId())) {
                            lastIndex = appendList.indexOf(postBase);
                            break;
                        }
                    }
                }
            }
            // Everything up to and including the match is already shown; a match at the last
            // incoming item leaves an empty list. The result is a view onto the caller's list.
            if (lastIndex >= 0 && appendList != null) {
                nonDuplicatePostList = appendList.subList(lastIndex + 1, appendList.size());
            }
        }
        return nonDuplicatePostList;
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns null for any position outside the list, or when there is no list.
     */
    public PostBase getDataByPosition(int pPosition) {
        if (postDataList != null && !postDataList.isEmpty() && pPosition < postDataList.size()  && pPosition >= 0) {
            return postDataList.get(pPosition);
        }
        return null;
    }
    @Override
    public int getItemCount() {
        if (postDataList != null) {
            return postDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so postDataList is non-null
        // whenever this runs.
        int oridnal = DiscoverItemType.fromDataObject(postDataList.get(position)).ordinal();
        return oridnal;
    }

    // TODO - Construct the [T] as a generic type through constructor, for type safety
    @Override
    public BaseMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType is the ordinal produced by getItemViewType, which maps back to the same type.
        DiscoverItemType discoverItemType = DiscoverItemType.fromOrdinal(viewType);

        switch (discoverItemType) {
            case Unknown:
                // A row of no known type (a post of a type this app does not know reads as null)
                // gets an empty view, so nothing shows for it.
                return new BaseMainViewHolder(new View(context), currentFragment) {};
            default: {
                View view = inflater.inflate(discoverItemType.getLayoutId(), parent, false);

                if (discoverItemType.getViewHolderClass() != null) {
                    try {
                        // The holder class must declare a (View, int) constructor, and the int it
                        // receives is currentFragment. Any reflection failure is logged and falls
                        // through to the null return, as does a type whose holder class is null.
                        Constructor<?> cons = discoverItemType.getViewHolderClass().getDeclaredConstructor(View.class, int.class);
                        return (BaseMainViewHolder) discoverItemType.getViewHolderClass().cast(cons.newInstance(view, currentFragment));
                    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                        AppLogger.logError(discoverItemType.toString(), "get view holder fail", e);
                    }

                }
                break;
            }
        }

        // A failed construction returns null.
        return null;
    }

    /**
     * Forwards RecyclerView's attach and detach events so each holder learns when it goes on or
     * off screen.
     */
    @Override
    public void onViewAttachedToWindow(BaseMainViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.notifyHolderAttached();
    }

    @Override
    public void onViewDetachedFromWindow(BaseMainViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.notifyHolderDetached();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and returns null when
     * there is no list. Example: with 10 rows, removing position 3 leaves 9, so count is 9 - 3 - 1
     * = 5 and rows 3 to 7 are rebound.
     */
    public PostBase removeDiscoverDataListItemByPosition(int position) {
        PostBase dataRemoved = null;
        if (postDataList != null) {
            dataRemoved = postDataList.remove(position);
            int count = postDataList.size() - position - 1;
            notifyItemRemoved(position);
            if (position < postDataList.size() && count > 0) {
                notifyItemRangeChanged(position, count);
            }
        }

        return dataRemoved;
    }



    // TODO - refactor the setData with fragment and all header methods out of the adapter
    @Override
    public void onBindViewHolder( BaseMainViewHolder holder, int position) {
        // Set before the null check, so rows whose data is null still get the menu callback.
        holder.registerBtnMenuCallBack(btnMenuCallback);

        PostBase data = postDataList.get(position);
        if (data != null) {

            // These values are set on every bind because holders are recycled, and each bind must
            // carry the adapter's current flag and listeners.
            if (holder instanceof BasePostViewHolder) {
                ((BasePostViewHolder) holder).setNeedShowGroupTopicHeader(needShowGroupTopicHeader);
            }

            if (holder instanceof CallPageAware) {
                ((CallPageAware) holder).setCallPageForResult(callPageForResultListener);
            }

            // Gives the holder this adapter, whose updatePost can replace a row with the post from
            // PostCache.
            if (holder instanceof EditSessionManager) {
                ((EditSessionManager) holder).setPostSelfUpdateInterface(this);
            }

            holder.bindViewWithData(data);

        }
    }


    @Override
    public boolean isHasHeader() {
        return hasHeader;
    }

    /**
     * Only records the header; it enters the list at the next refreshHeader or setNewPostDataList.
     * Passing null does not take out a header row already in the list.
     */
    @Override
    public void setAsFirstHeader(@Nullable PostBase header) {
        this.headerData = header;
        if (header != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
    }

    /**
     * Creates an empty list if none exists, so a header can show before any data. If the header
     * was inserted, row 0 is reported as new; if it was already first, row 0 is only rebound.
     */
    public void refreshHeader(boolean needRefreshHeader) {
        if (postDataList == null) {
            postDataList = new ArrayList<>();
        }

        int oldSize = postDataList.size();
        updateHeaderToList(postDataList);
        if (postDataList.size() > oldSize) {
            notifyItemInserted(0);
        } else if (hasHeader) {
            notifyItemChanged(0);
        }
    }

    private void updateHeaderToList(List<PostBase> feedList) {
        if (hasHeader && feedList != null) {
            if (feedList.isEmpty()) {
                feedList.add(headerData);
            } else {
                PostBase firstData = feedList.get(0); // avoid to add header to adapter list twice
                // equals decides whether the first row is already the header; any other first row
                // gets the header put in front of it.
                if (headerData != null && !headerData.equals(firstData)) {
                    feedList.add(0, headerData);
                }
            }
        }
    }

    /**
     * Returns true when the tail is an OrganizationFeedPost, the same check used for the loading
     * item.
     */
    public boolean isLoading() {
        if (postDataList != null) {
            int lastIndex = postDataList.size() - 1;
            if (lastIndex >= 0) {
                PostBase data = postDataList.get(lastIndex);
                return data instanceof OrganizationFeedPost;
            }
        }
        return false;
    }

    public void removeLoadingItem() {
        if (postDataList != null && postDataList.size() > 0) {
            int lastIndex = postDataList.size() - 1;
            PostBase data = postDataList.get(lastIndex);
            if (data instanceof OrganizationFeedPost) {
                postDataList.remove(lastIndex);
                this.notifyItemRemoved(lastIndex);
            }
        }
    }

    /**
     * Order matters here: clearHeaderList drops the incoming copy of the header first. Run after
     * updateHeaderToList, it would find and remove the header just placed at index 0. Both steps
     * change the caller's list, which then becomes the adapter's list, and a null list leaves the
     * adapter empty.
     */
    public void setNewPostDataList(List<PostBase> targetPostDataList) {
        //header would follow data changed
        clearHeaderList(targetPostDataList);
        updateHeaderToList(targetPostDataList);

        this.postDataList = targetPostDataList;
        this.notifyDataSetChanged();
    }

    public void releaseResource() {
        // Afterwards getItemCount returns 0. appendToPostDataList, isLoading, removeLoadingItem
        // and both update methods then do nothing until a new list is set, and no change is
        // reported here.
        postDataList = null;

        callPageForResultListener = null;
    }


    @Override
    public void setCallPageForResult(CallPage listener) {
        this.callPageForResultListener = listener;
    }


    public void setCurrentFragment(int currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void registerBtnMenuCallBack(BtnMenuCallback btnMenuCallback) {
        this.btnMenuCallback = btnMenuCallback;
    }

    public void setNeedShowGroupTopicHeader(boolean needShowGroupTopicHeader) {
        this.needShowGroupTopicHeader = needShowGroupTopicHeader;
    }

    @Override
    public void updatePost(int index, String postId) {

        // The row is reloaded from PostCache by id, not taken from the caller. A missing post or a
        // ContentPost leaves the row as it was.
        if (index < getItemCount() &&  index >= 0  && !TextUtils.isEmpty(postId)) {
            PostBase post = PostCache.getInstance().getPost(postId);

            if (post != null && !(post instanceof ContentPost)) {
                postDataList.set(index, post);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Replaces the first FeedPost row with the same post id. A post that is not a FeedPost, an
     * empty id, a missing list or no match changes nothing.
     */
    public synchronized void updateTargetData(PostBase targetPost) {

        if (targetPost != null && targetPost instanceof FeedPost) {
            String postId = ((FeedPost)targetPost).getPostId();
            if (postId != null && !TextUtils.isEmpty(postId)  &&
                    postDataList != null && !postDataList.isEmpty()) {

                int targetIndex = getPostPositionByPostId(postId);
                if (targetIndex >=0) {
                    postDataList.set(targetIndex, targetPost);
                    notifyItemChanged(targetIndex);
                }
            }
        }
    }

    /**
     * Scans from the top and returns the first FeedPost row with this id, or -1. postDataList must
     * be non-null, and targetPostId must be non-null whenever the list holds a FeedPost.
     */
    public int getPostPositionByPostId(String targetPostId) {
        for (int i=0; i<postDataList.size(); i++) {
            PostBase post = postDataList.get(i);
            if ((post instanceof FeedPost)  &&  targetPostId.equals(((FeedPost)post).getPostId())) {
                return i;
            }
        }
        return -1;
    }
}
