/*
 * Shared behaviour for feed post rows. bindViewWithData keeps only a FeedPost in postData, and
 * every click and text helper below reads that field, so a post must be bound before any of them
 * runs. The like, comment and share actions each check login state, screen code 2 and network
 * availability before acting. Likes and shares call DiscoverService and write the server's counts
 * back into the post object that was bound when the request started. The text helpers build the
 * hashtag line, apply formatted content and hashtag links, and choose which of the like, comment
 * and slash labels are visible.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;
import app.discover.posts.model.MentionPatterns;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.AddShareCountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.LikeResult;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.mention.MentionMovementMethod;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import xlet.android.libraries.network.apirequester.ApiRequester;

public abstract class BasePostViewHolder extends BaseMainViewHolder{
    /**
     * Milliseconds that clickShare ignores further taps after each share tap.
     */
    private static final long DELAY = 1000L;
    /**
     * Hides the base class field of the same name: registerBtnMenuCallBack in this class stores
     * into this field, and clickMenu reads from it.
     */
    protected AllPostDisplayAdapter.BtnMenuCallback btnMenuCallback = null;
    /**
     * Passed to the header view in setPostHeader to choose whether the group topic header is
     * shown.
     */
    private boolean needShowGroupTopicHeader = false;

    /**
     * Guard for clickShare; setShareDelayFlag sets it and clears it again after DELAY.
     */
    private boolean isShareButtonClicked = false;

    /**
     * Null until a FeedPost is bound; if a later bind passes something else, this keeps the
     * previous post.
     */
    protected FeedPost postData;

    public BasePostViewHolder(View itemView, int fromFragment) {
        super(itemView, fromFragment);
    }

    @Override
    public void bindViewWithData(PostBase postDataBase) {
        // Anything that is not a FeedPost, including null, goes to resetView instead.
        if (postDataBase instanceof FeedPost) {
            postData = (FeedPost) postDataBase;
            bindPostData(postData);
        } else {
            resetView();
        }
    }

    /**
     * Hook for subclasses to fill their views; it runs after postData has been set.
     */
    public void bindPostData(FeedPost postData) {

    }

    @Override
    protected void showLoginPopup() {
        GuestAdPopup popup = new GuestAdPopup(context);
        popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
            @Override
            public void onConfirmedLogin() {
                Intent intent = new Intent(context, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                context.startActivity(intent);
            }

            @Override
            public void onConfirmedSignUp() {
                context.startActivity(new Intent(context, LoginLandingActivity.class));
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        popup.show();
    }

    protected void showNetworkErrorToast() {
        Toast.makeText(context, com.evtadex.android.evtadex.R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets up the menu button rather than handling a click. With no callback, or on screen code 2
     * or 3, the button is hidden; otherwise its listener passes the button and the holder's
     * position to the callback.
     */
    protected void clickMenu(final View button) {
        if (btnMenuCallback != null) {
            if (currentFragment == 2 || currentFragment == 3) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so it follows any moves since binding;
                        // RecyclerView returns NO_POSITION (-1) when the holder no longer maps to
                        // an adapter item.
                        int position = getAdapterPosition();
                        btnMenuCallback.onBtnMoreMenuClick(button, position);
                    }
                });
            }
        } else {
            //no callback for main menu function
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Enables the button only if the network is available at the moment of the call; the state is
     * not updated later when connectivity changes.
     */
    protected void checkSocialGroup(@NonNull Button btnGroupInfo) {
        boolean isEnabled = NetworkUtils.isNetworkAvailable();
        btnGroupInfo.setClickable(isEnabled);
        btnGroupInfo.setEnabled(isEnabled);
    }

    /**
     * Guests get the login popup, and a logged-in tap on screen code 2 does nothing. Otherwise it
     * opens the comment screen with the post id, group id, original comment count and row
     * position, using request code 8734 so the hosting activity receives the result.
     */
    protected void clickComment() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (currentFragment != 2) {
                if (NetworkUtils.isNetworkAvailable()) {
                    // The intent is built on the application context but started through the
                    // holder's context cast to Activity, so that context must be an Activity.
                    Intent intent = new Intent(EvtadexApplication.getInstance(), LogCommentNewActivity.class);
                    intent.putExtra("launched.postId", postData.getPostId());
                    intent.putExtra("launched.groupId", postData.getGroupId());
                    intent.putExtra("launched.comment.count.ori", postData.getCommentCount());
                    intent.putExtra("launched.post.position", getAdapterPosition());
                    ((Activity) context).startActivityForResult(intent, 8734);
                } else {
                    showNetworkErrorToast();
                }
            }
        } else {
            showLoginPopup();
        }
    }

    void clickLikeByCheckbox(@NonNull final CheckBox btnLike, @NonNull final TextView likeCount,
                             @NonNull final TextView txtCommentLabel, @NonNull final TextView txtSlash) {
        // Inverts the checkbox state. When this runs after the box has toggled itself on a tap,
        // isLike therefore holds the state before the tap.
        boolean isLike = !btnLike.isChecked();
        clickLike(btnLike, likeCount, txtCommentLabel, txtSlash, isLike);
    }

    void clickLikeByOtherView(@NonNull final CheckBox btnLike, @NonNull final TextView likeCount,
                              @NonNull final TextView txtCommentLabel, @NonNull final TextView txtSlash) {
        // Other views do not toggle the checkbox, so its current state is already the state before
        // the tap.
        boolean isLike = btnLike.isChecked();
        clickLike(btnLike, likeCount, txtCommentLabel, txtSlash, isLike);
    }

    /**
     * isLike means the post counted as liked before this action: true sends unlikePost and false
     * sends likePost. Guests have the box forced back to unchecked and see the login popup, screen
     * code 2 ignores the tap, and an empty post id sends nothing. The views change only from the
     * server reply, not in advance.
     */
    private void clickLike(@NonNull final CheckBox btnLike, @NonNull final TextView likeCount,
                           @NonNull final TextView txtCommentLabel, @NonNull final TextView txtSlash, final boolean isLike) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (currentFragment != 2) {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (!TextUtils.isEmpty(postData.getPostId())) {
                        final String postId = postData.getPostId();
                        // Captures the post now, because the holder can be rebound to another post
                        // before the reply arrives.
                        final FeedPost likedPost = postData;
                        // Anonymous HashMap subclass filled by an instance initializer; target
                        // records isLike as "true" or "false".
                        HashMap<String, String> params = new HashMap<String, String>() {{
                            put("postId", postData.getPostId());
                            put("type", postData.getPostType());
                            put("target", String.valueOf(isLike));
                        }};
                        EvtadexApplication.getInstance().recordEvent(LegacyEvent.likeEvent, params);

                        DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
                        ApiRequester.request(isLike ? discoverService.unlikePost(postId) : discoverService.likePost(postId))
                                .subscribe(new BaseErrorSubscriber<ApiResponse<LikeResult>>() {
                                    @Override
                                    public void onSuccess(ApiResponse<LikeResult> response) {
                                        LikeResult result = response.getResult();
                                        if (result != null) {
                                            likedPost.setLiked(result.isDoILike());
                                            likedPost.setLikeCount(result.getLikeCount());
                                            // Refreshes the views only if the holder still shows
                                            // the same post object; otherwise only the model is
                                            // updated, and the row now showing another post is
                                            // left alone.
                                            if (likedPost == postData) {
                                                updateLikeButton(btnLike, postData);
                                                updateSocialCount(likeCount, txtCommentLabel, txtSlash, postData);
                                            }

                                            // Rating tracking counts only replies that leave the
                                            // post liked.
                                            if (result.isDoILike() && RatingTracker.isRatingReady()) {
                                                RatingTracker.trackLike(postId);
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    showNetworkErrorToast();
                }
            }
        } else {
            btnLike.setChecked(false);
            showLoginPopup();
        }

    }

    /**
     * On screen code 2 the checkbox is disabled and its checked state is left unchanged; elsewhere
     * it mirrors feedPost.isLiked().
     */
    protected void updateLikeButton(@NonNull final CheckBox likeButton, FeedPost feedPost) {
        if (currentFragment != 2) {
            likeButton.setChecked(feedPost.isLiked());
        } else {
            likeButton.setEnabled(false);
        }
    }


    /**
     * Joins non-empty tags with two spaces, trimming each and adding a leading # to tags that lack
     * one. For the tags dive, #reef and an empty string, the result is "#dive  #reef". A null post
     * or a null or empty tag list gives "".
     */
    protected String getTagsList(FeedPost data) {
        StringBuilder tagsList = new StringBuilder();
        if (data != null && data.getTags() != null) {
            if (!data.getTags().isEmpty()) {
                for (String tag : data.getTags()) {
                    if (tag != null && !TextUtils.isEmpty(tag)) {
                        // The spacer depends on what has already been appended, so null or empty
                        // tags that are skipped at the start leave no leading spaces.
                        String divideSpaces = tagsList.length() == 0 ? "" : "  ";
                        String tagHash = tag.startsWith("#") ? "" : "#";
                        tagsList.append(divideSpaces + tagHash + tag.trim());
                    }
                }
            }
        }
        return tagsList.toString();
    }

    @Override
    public void registerBtnMenuCallBack(AllPostDisplayAdapter.BtnMenuCallback callback) {
        btnMenuCallback = callback;
    }

    /**
     * An empty view is hidden and nothing more is done. Otherwise, text matching
     * MentionPatterns.HASHTAG_PATTERN becomes a link whose URI is the prefix below followed by the
     * matched text. This reads postData, so a post must already be bound.
     */
    protected void setTextViewLinkHashTag(TextView content) {
        if(TextUtils.isEmpty(content.getText())){
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.VISIBLE);
            // Logged-in users get clickable links and no click listener on the view itself.
            if (UserAccountManager.getInstance().isLoggedIn()) {
                content.setClickable(true);
                content.setLinksClickable(true);
                content.setOnClickListener(null);
            } else {
                // guests get the login popup instead of following the tag links
                content.setClickable(false);
                content.setLinksClickable(false);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginPopup();
                    }
                });
            }
            // The group id goes into the URI only when the post has one; for group id g1 the
            // prefix ends in ?groupId=g1&tag=.
            String linkTag = "";
            if (!TextUtils.isEmpty(postData.getGroupId())) {
                linkTag = "content://com.evtadex.android.evtadex.post.tag/" + String.format(Locale.US, "?%s=%s&tag=", "groupId", postData.getGroupId());
            } else {
                linkTag = "content://com.evtadex.android.evtadex.post.tag/" + "?tag=";
            }
            Linkify.addLinks(content, MentionPatterns.HASHTAG_PATTERN, linkTag);
        }
    }

    /**
     * Hides the view only when both the tag line and the raw content are empty. A post with tags
     * but no text is still shown, but the view displays the formatted content, not the tag line.
     */
    protected void setContent(TextView txtContent, FeedPost data) {
        String tagsList = getTagsList(data);
        String content = data.getContent();
        if (TextUtils.isEmpty(tagsList) && TextUtils.isEmpty(content)) {
            txtContent.setText("");
            txtContent.setVisibility(View.GONE);
        } else {
            Editable formattedContent = data.getFormattedContent();
            txtContent.setMovementMethod(MentionMovementMethod.getInstance());
            txtContent.setText(formattedContent);
            txtContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as setContent, but both views are shown or hidden together, and the tag
     * view gets the plain line from getTagsList.
     */
    protected void setContentAndTags(TextView txtContent, TextView txtTags, FeedPost data) {
        String tagsList = getTagsList(data);
        String content = data.getContent();
        if (TextUtils.isEmpty(tagsList) && TextUtils.isEmpty(content)) {
            txtContent.setText("");
            txtTags.setText("");
            txtContent.setVisibility(View.GONE);
            txtTags.setVisibility(View.GONE);
        } else {
            Editable formattedContent = data.getFormattedContent();
            txtContent.setMovementMethod(MentionMovementMethod.getInstance());
            txtContent.setText(formattedContent);
            txtTags.setText(tagsList);
            txtContent.setVisibility(View.VISIBLE);
            txtTags.setVisibility(View.VISIBLE);
        }
    }

    public void setNeedShowGroupTopicHeader(boolean isNeed) {
        needShowGroupTopicHeader = isNeed;
    }

    private String getCountDisplay(int count) {
        return FormatUtil.formatCount( count, true);
    }

    /**
     * A null post counts as zero likes and zero comments. The slash and both labels show only when
     * both counts are positive; if only one is positive, only that label shows. For example,
     * counts 5 and 0 show just the likes label. With both counts zero, the like label stays
     * visible but its text is replaced by lbl_discover_post_like_first.
     */
    protected void updateSocialCount(@NonNull TextView likeCount, @NonNull TextView commentCount,
                                     @NonNull TextView txtSlash, FeedPost data) {
        int mLikeCount = 0, mCommentCount = 0;
        if (data != null) {
            mLikeCount = data.getLikeCount();
            mCommentCount = data.getCommentCount();
        }
        // Each count goes through FormatUtil.formatCount before its label string is appended;
        // Locale.US fixes the format whatever the device locale.
        String likeCntText = String.format(Locale.US, "%s %s", getCountDisplay(mLikeCount),
                context.getString(R.string.btn_likes_array2));
        String commentCntText = String.format(Locale.US, "%s %s", getCountDisplay(mCommentCount),
                context.getString(R.string.btn_comments_array3));
        likeCount.setText(likeCntText);
        commentCount.setText(commentCntText);

        if (mLikeCount > 0 && mCommentCount > 0) {
            likeCount.setVisibility(View.VISIBLE);
            commentCount.setVisibility(View.VISIBLE);
            txtSlash.setVisibility(View.VISIBLE);
        } else if (mLikeCount > 0 && mCommentCount == 0) {
            likeCount.setVisibility(View.VISIBLE);
            commentCount.setVisibility(View.GONE);
            txtSlash.setVisibility(View.GONE);
        } else if (mLikeCount == 0 && mCommentCount > 0) {
            likeCount.setVisibility(View.GONE);
            commentCount.setVisibility(View.VISIBLE);
            txtSlash.setVisibility(View.GONE);
        } else {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(context.getString(com.evtadex.android.evtadex.R.string.lbl_discover_post_like_first));

            commentCount.setVisibility(View.GONE);
            txtSlash.setVisibility(View.GONE);
        }
    }

    /**
     * Each tap starts the one-second block before any check, so taps made offline or on screen
     * code 2 also block further taps. When online and the post has an id, it logs the share with
     * the link from ShareUtils.shareContentByType, then asks the server to add a share. The
     * returned count is written to the post captured at tap time, not to any view.
     */
    void clickShare() {
        // if another shared action is in progress, do nothing
        if (isShareButtonClicked) {
            return;
        }
        // set delay to 1 second
        setShareDelayFlag();

        if (NetworkUtils.isNetworkAvailable()) {
            if (currentFragment != 2) {
                String postId = postData.getPostId();
                if (!TextUtils.isEmpty(postId)) {
                    String typePost = postData.getPostType();
                    // A null or empty post type is logged as "", but ShareUtils receives the raw
                    // value.
                    final String type = TextUtils.isEmpty(typePost) ? "" : typePost;

                    final String linkShare = ShareUtils.shareContentByType(context, postId, typePost);
                    HashMap<String, String> hashMap = new HashMap<String, String>() {{
                        put("postId", postData.getPostId());
                        put("type", type);
                        put("target", linkShare);
                    }};
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePostEvent, hashMap);
                    AnswersLogger.logShare2(postData.getPostId(), type, linkShare);
                    final FeedPost sharedPost = postData;
                    // The share count request is dropped after two seconds, and its reply is
                    // handled on the main thread.
                    ApiRequester.request(ApiRequester.create(DiscoverService.class).addShareCount(postData.getPostId()))
                            .timeout(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseErrorSubscriber<ApiResponse<AddShareCountResult>>() {
                                @Override
                                public void onSuccess(ApiResponse<AddShareCountResult> response) {
                                    AddShareCountResult result = response.getResult();
                                    if (result != null) {
                                        int shareCount = result.getShareCount();
                                        sharedPost.setShareCount(shareCount);
                                    }
                                }
                            });
                }
            }
        } else {
            showNetworkErrorToast();
        }
    }


    /**
     * The header receives needShowGroupTopicHeader, which setNeedShowGroupTopicHeader sets.
     */
    protected void setPostHeader(@NonNull final DiveAuthorHeaderView header, String postId, FeedPost feedPost) {
        header.bindWithOptions(postId, feedPost, needShowGroupTopicHeader);
    }

    @Deprecated
    protected void updateShareButton(@NonNull final ImageView btnShare,
                                     @NonNull final TextView txtShare,
                                     FeedPost feedPost) {
        // The controls are visible only when the post's privacy is "public" in any letter case.
        // Otherwise, or with a null post, they are INVISIBLE and still take up layout space.
        int visible = View.INVISIBLE;
        if (feedPost != null) {
            String privacy = feedPost.getPrivacy();
            if (!TextUtils.isEmpty(privacy) && "public".equals(privacy.toLowerCase())) {
                visible = View.VISIBLE;
            }
        }
        btnShare.setVisibility(visible);
        txtShare.setVisibility(visible);
    }

    /* Blocks repeated share clicks for one second. */
    private void setShareDelayFlag() {
        isShareButtonClicked = true;
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread where clicks arrive; the flag is
        // cleared on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShareButtonClicked = false;
            }
        }, DELAY);
    }
}
