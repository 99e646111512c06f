/*
 * Shows a placeholder card for a post whose content is not yet in the local PostCache, then
 * triggers a refresh once the content arrives. On bind it subscribes to PostCache.awaitNewData for
 * the post's id. When that id is delivered, it asks the UnitConverter passed to
 * setPostSelfUpdateInterface to update the holder's current adapter position. The single
 * disposable field is disposed on rebind, on detach and after the first match, so the holder keeps
 * at most one pending wait.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.text.TextUtils;
import android.view.View;

import app.datacenter.PostCache;
import app.media.group.ContentPost;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.EditSessionManager;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.UnitConverter;

public class PostLocalCacheEmptyViewHolder extends BasePostViewHolder implements EditSessionManager {
    @BindView(R.id.fake_image)
    View fakeImage;

    /**
     * Null until a bind with a non-empty post id; after disposal it still holds the disposed
     * instance.
     */
    private Disposable disposable = null;
    private UnitConverter selfUpdateInterface;

    public PostLocalCacheEmptyViewHolder(View itemView, int parentViewWidth) {
        super(itemView, parentViewWidth);
        ButterKnife.bind(this, itemView);
        // Sizes the placeholder image to three quarters of the screen width. Multiplying before
        // dividing keeps the integer result close, e.g. 1080 gives 810 and 1081 gives 3243 / 4 =
        // 810.
        fakeImage.getLayoutParams().height = 3 * ConvertUtils.getScreenWidth() / 4;
    }

    private void disposeConsumer() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public void bindPostData(FeedPost feedPost) {
        super.bindPostData(feedPost);
        // Drops any wait left from the previous post before a new one starts, so a recycled holder
        // never asks to update for the old id.
        resetView();
        if (feedPost instanceof ContentPost) {
            final String waitingPostId = ((ContentPost) feedPost).getPostId();

            // With a null or empty id no wait is registered and the card stays a placeholder.
            if (!TextUtils.isEmpty(waitingPostId)) {
                // Wait until the cache delivers this post, then let the adapter refresh this position
                disposable = PostCache.getInstance().awaitNewData(waitingPostId, new Consumer<String>() {
                    @Override
                    public void accept(String postId) throws Exception {
                        // Deliveries for other ids are ignored and the wait stays open.
                        if (waitingPostId.equals(postId)) {
                            if (selfUpdateInterface != null) {
                                AppLogger.logMessage(PostCache.logTag, "updatePost: "  + getAdapterPosition() +", " + postId);
                                // The position is read when the data arrives, not at bind time, so
                                // it reflects moves or insertions that happened in between.
                                selfUpdateInterface.updatePost(getAdapterPosition(), postId);
                            }
                            // Disposes even when no update interface was set, so in that case the
                            // arrival is dropped rather than retried.
                            disposeConsumer();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void notifyHolderDetached() {
        super.notifyHolderDetached();
        // A detached holder stops waiting, so it makes no update calls while it is off screen.
        disposeConsumer();
    }

    @Override
    protected void resetView() {
        disposeConsumer();
    }

    @Override
    public void setPostSelfUpdateInterface(UnitConverter postSelfUpdateInterface) {
        this.selfUpdateInterface = postSelfUpdateInterface;
    }

    /**
     * The menu callback is discarded.
     */
    @Override
    public void registerBtnMenuCallBack(AllPostDisplayAdapter.BtnMenuCallback btnCallback) {

    }
}
