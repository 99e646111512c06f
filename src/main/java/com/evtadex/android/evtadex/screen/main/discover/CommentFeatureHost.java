/*
 * The comment screen of a post. newInstance(postId) gives the fragment LogCommentNewActivity shows
 * for a post, and notification chains name this class as that page. The header shows the post's
 * author, time and text; the list pages through the post's comments, older pages as the far end
 * of the list comes into view; sending posts the comment with its mentions and adds the result to
 * the list. Being a CommentFeatureHost, it offers the long-press menu on comments.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.CommentsResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost.BaseTinyPostViewHolder;

import data.media.model.Comment;

import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Fills in the three hooks BaseCommentFragment calls (updateHeader, sendComment and
 * loadMoreComments) with post requests through DiscoverService. It reads the base's header views,
 * commentEditText and loadedCount.
 */
public class CommentFeatureHost extends BaseCommentFragment {

    /**
     * Also marks the end of the list: a page shorter than this sets hasMore to false.
     */
    private static final int PAGE_SIZE = 20;

    private String postId;
    private FeedPost post;
    /**
     * loading blocks overlapping page requests, and hasMore stops requests once a short page has
     * arrived.
     */
    private boolean loading = false;
    private boolean hasMore = true;

    public static CommentFeatureHost newInstance(String postId) {
        CommentFeatureHost fragment = new CommentFeatureHost();
        Bundle args = new Bundle();
        // onCreate reads this key back, so the two strings must match.
        args.putString("launched.postId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, postId stays null and every request method returns early, leaving the
        // header and the list empty.
        if (getArguments() != null) {
            postId = getArguments().getString("launched.postId");
        }
    }

    @Override
    protected void updateHeader() {
        // The post is fetched once and cached, so later calls rebind from the cache without a
        // request.
        if (post != null) {
            bindHeader();
            return;
        }
        if (postId == null) {
            return;
        }
        ApiRequester.request(ApiRequester.create(DiscoverService.class).getPost(postId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                    @Override
                    public void onSuccess(ApiResponse<PostBase> response) {
                        // A null result, or one that is not a FeedPost, leaves post null, so the
                        // next updateHeader call requests it again.
                        PostBase result = response != null ? response.getResult() : null;
                        if (result instanceof FeedPost) {
                            post = (FeedPost) result;
                            // The response can arrive after the fragment has left the screen, and
                            // binding then would touch views that are gone.
                            if (isAdded() && getView() != null) {
                                bindHeader();
                            }
                        }
                    }
                });
    }

    private void bindHeader() {
        BaseTinyPostViewHolder.staticBindBasic(post, avatarIcon, orgIcon, userNameText, momentText);
        textViewArea1.setText(post.getFormattedContent());
        // The post type, the second text area and the bottom text have no role on this screen.
        postTypeText.setVisibility(View.GONE);
        textViewArea2.setVisibility(View.GONE);
        endBottomText.setVisibility(View.GONE);
    }

    @Override
    protected void sendComment() {
        if (postId == null) {
            return;
        }
        DiscoverService.CommentPostRequestBody body =
                new DiscoverService.CommentPostRequestBody(MentionManager.toPlainText(commentEditText.getEditableText()));
        body.setMentions(getMentionedUsers());
        ApiRequester.request(ApiRequester.create(DiscoverService.class).commentOnPost(postId, body))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Comment>>() {
                    @Override
                    public void onSuccess(ApiResponse<Comment> response) {
                        if (response != null && isAdded() && getView() != null) {
                            addComment(response.getResult());
                        }
                    }
                });
    }

    @Override
    protected void loadMoreComments() {
        // Because scrolling can fire this repeatedly, the guard keeps at most one page request in
        // flight and none after the end.
        if (loading || !hasMore || postId == null) {
            return;
        }
        loading = true;
        // The page size is passed before loadedCount here, the reverse of the order the media
        // screen's getComments uses.
        ApiRequester.request(ApiRequester.create(DiscoverService.class).getPostComments(postId, PAGE_SIZE, loadedCount))
                .subscribe(new BaseErrorSubscriber<ApiResponse<CommentsResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<CommentsResult> response) {
                        // This is cleared before the view check, so a response that arrives after
                        // the view is gone still unlocks later requests.
                        loading = false;
                        CommentsResult result = response != null ? response.getResult() : null;
                        List<Comment> page = result != null ? result.getItems() : null;
                        // For example, 20 items keep hasMore true, while 7 items, an empty list or
                        // a null page set it false and no further page is requested.
                        hasMore = page != null && page.size() >= PAGE_SIZE;
                        if (isAdded() && getView() != null) {
                            appendComments(page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this reset, one failed page would block every later load;
                        // hasMore stays true, so the next scroll retries.
                        loading = false;
                    }
                });
    }
}
