/*
 * The comment screen of one photo or video. newInstance(mediaId) gives the fragment
 * LogCommentNewActivity shows for a media item, and notification chains name this class as that
 * page. The header shows the media and its caption; the list pages through the media's comments,
 * older pages as the far end of the list comes into view; sending posts the comment with its
 * mentions and adds the result to the list. It offers no long-press menu on comments.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.CommentsResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;

import data.media.model.Comment;

import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Fills the same three BaseCommentFragment hooks as the post screen, but reads and comments
 * through MediaService; only the request body type comes from DiscoverService.
 */
public class MediaCommentFragment extends BaseCommentFragment {

    /**
     * Also marks the end of the list: a page shorter than this sets hasMore to false.
     */
    private static final int PAGE_SIZE = 20;

    private String mediaId;
    private DbMedia media;
    private boolean loading = false;
    private boolean hasMore = true;

    public static MediaCommentFragment newInstance(String mediaId) {
        MediaCommentFragment fragment = new MediaCommentFragment();
        Bundle args = new Bundle();
        // onCreate reads this key back, so the two strings must match.
        args.putString("launched.mediaId", mediaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mediaId stays null and the header, the send step and the paging all
        // return early.
        if (getArguments() != null) {
            mediaId = getArguments().getString("launched.mediaId");
        }
    }

    @Override
    protected void updateHeader() {
        // The media is fetched once and cached, so later calls rebind without a request.
        if (media != null) {
            bindHeader();
            return;
        }
        if (mediaId == null) {
            return;
        }
        ApiRequester.request(ApiRequester.create(MediaService.class).getMedia(mediaId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DbMedia>>() {
                    @Override
                    public void onSuccess(ApiResponse<DbMedia> response) {
                        // media is assigned even when the result is null, so a failed lookup
                        // leaves it null and the next updateHeader call asks again.
                        media = response != null ? response.getResult() : null;
                        // The response can arrive after the fragment has left the screen; the
                        // media is still cached for the next bind.
                        if (media != null && isAdded() && getView() != null) {
                            bindHeader();
                        }
                    }
                });
    }

    private void bindHeader() {
        // A video shows its thumbnail, a photo the image itself.
        String imageUrl = !TextUtils.isEmpty(media.getThumbnailUrl()) ? media.getThumbnailUrl() : media.getUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            itemBackground.setImageURI(imageUrl);
        }
        // The author row, the time and the type label are hidden, so this header shows only the
        // image and the caption.
        avatarIcon.setVisibility(View.GONE);
        orgIcon.setVisibility(View.GONE);
        userNameText.setVisibility(View.GONE);
        momentText.setVisibility(View.GONE);
        postTypeText.setVisibility(View.GONE);
        textViewArea1.setText(media.getCaption());
        textViewArea2.setVisibility(View.GONE);
        endBottomText.setVisibility(View.GONE);
    }

    @Override
    protected void sendComment() {
        if (mediaId == null) {
            return;
        }
        DiscoverService.CommentPostRequestBody body =
                new DiscoverService.CommentPostRequestBody(MentionManager.toPlainText(commentEditText.getEditableText()));
        body.setMentions(getMentionedUsers());
        ApiRequester.request(ApiRequester.create(MediaService.class).commentOnMedia(mediaId, body))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Comment>>() {
                    @Override
                    public void onSuccess(ApiResponse<Comment> response) {
                        // Adds the created comment only while the fragment still has its view.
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
        if (loading || !hasMore || mediaId == null) {
            return;
        }
        loading = true;
        // loadedCount is passed before the page size here, the reverse of the order the post
        // screen's getPostComments uses.
        ApiRequester.request(ApiRequester.create(MediaService.class).getComments(mediaId, loadedCount, PAGE_SIZE))
                .subscribe(new BaseErrorSubscriber<ApiResponse<CommentsResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<CommentsResult> response) {
                        // This is cleared before the view check, so a late response still unlocks
                        // later requests.
                        loading = false;
                        CommentsResult result = response != null ? response.getResult() : null;
                        List<Comment> page = result != null ? result.getItems() : null;
                        // For example, a full page of 20 keeps hasMore true, while 12 items, an
                        // empty list or a null page end the paging.
                        hasMore = page != null && page.size() >= PAGE_SIZE;
                        if (isAdded() && getView() != null) {
                            appendComments(page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this reset, a failed page would block every later load; hasMore
                        // stays true, so scrolling retries.
                        loading = false;
                    }
                });
    }
}
