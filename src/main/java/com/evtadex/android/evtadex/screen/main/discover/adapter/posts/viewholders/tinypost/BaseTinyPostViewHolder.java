/*
 * Shared base for the discover feed's tiny post cards. The constructor binds the common views with
 * Butter Knife. bindViewWithData clears the background, then either fills the author, avatar and
 * relative time through staticBindBasic or blanks every text field. Subclasses call super first
 * and then fill their type-specific text and cover image through setCoverImage or
 * loadImageFromUrl. The static helpers take the views as arguments, so they work without a holder
 * instance, and setPostActionListener reports taps on the whole card with the post from the latest
 * bind.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainTinyPostView;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class BaseTinyPostViewHolder extends RecyclerView.ViewHolder {

    protected Context context = null;

    protected int currentFragment;

    /**
     * The post from the latest bind, read again when the card is tapped.
     */
    protected FeedPost baseData;

    @BindView(R.id.post_background)
    protected SimpleDraweeView itemBackground;

    @BindView(R.id.user_icon)
    AccountAvatarIcon avatarIcon;

    @BindView(R.id.organization_icon)
    OrganizationAvatarIcon orgIcon;

    @BindView(R.id.user_name_text)
    TextView userNameText;

    @BindView(R.id.moment_text)
    TextView momentText;

    @BindView(R.id.post_type_text)
    protected TextView postTypeText;

    @BindView(R.id.text_area_1)
    protected TextView textViewArea1;

    @BindView(R.id.text_area_2)
    protected  TextView textViewArea2;

    @BindView(R.id.text_end_stamp)
    protected TextView endBottomText;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseTinyPostViewHolder(View itemView, int currentFragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
        this.currentFragment = currentFragment;
    }

    public static void staticBindBasic(FeedPost feedPost,
                                       AccountAvatarIcon avatarIcon,
                                       OrganizationAvatarIcon orgIcon,
                                       TextView userNameText,
                                       TextView momentText) {
        // feed user info
        if(TextUtils.isEmpty(feedPost.getEntityId())) {
            // user
            avatarIcon.setVisibility(View.VISIBLE);
            orgIcon.setVisibility(View.GONE);

            avatarIcon.setBadgeAndIcon(feedPost.getUserDiveType(),
                    feedPost.getUserImageUrl());

            // icon event
            String itemUserId = feedPost.getUserId();
            final Context appContext = avatarIcon.getContext();
            avatarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.start(appContext, itemUserId);
                }
            });
            userNameText.setText(feedPost.getUserName());

        } else {
            // organization
            avatarIcon.setVisibility(View.GONE);
            orgIcon.setVisibility(View.VISIBLE);
            orgIcon.setOrganization(feedPost.getOrganizationType(),
                    feedPost.getEntityImageUrl());

            // icon event
            String entityId = feedPost.getEntityId();
            // The organization listener also takes its context from the avatar icon; both icons
            // come from the same item view.
            final Context appContext = avatarIcon.getContext();
            orgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrganizationProfileActivity.launch(appContext, entityId);
                }
            });
            userNameText.setText(feedPost.getEntityName());
        }

        // Time string
        momentText.setText(FormatUtil.formatRelativeTime(EvtadexApplication.getInstance(), feedPost.getPublishTimeMillis()));
    }

    public void bindViewWithData(FeedPost feedPost) {
        baseData = feedPost;

        // reset and initial with empty
        loadEmptyImage();

        if(baseData != null){
            staticBindBasic(baseData, avatarIcon, orgIcon, userNameText, momentText);
        } else {
            // A null post leaves the background empty and every text field blank.
            resetView();
        }

    }

    protected void loadEmptyImage() {
        itemBackground.setImageURI((Uri) null);
    }

    void loadImageFromUrl(String url) {
        loadImageFromUrl(itemBackground, url);
    }

    /**
     * Clears text and the avatar only; icon visibility and click listeners are left as they were.
     */
    protected void resetView() {
        avatarIcon.setBadgeAndIcon("", "");
        userNameText.setText("");
        momentText.setText("");
        postTypeText.setText("");
        textViewArea1.setText("");
        textViewArea2.setText("");
        endBottomText.setText("");
    }

    void setCoverImage(List<BaseMediaBean> mediaBeanList) {
        setCoverImage(itemBackground, mediaBeanList);
    }

    protected MainTinyPostView.OnPostActionListener postActionListener;
    public void setPostActionListener(MainTinyPostView.OnPostActionListener postActionListener) {
        this.postActionListener = postActionListener;
        // The handler reads baseData when tapped, not when set, so it passes the post from the
        // most recent bind, or null after a null bind. Passing a null listener still installs a
        // handler, which then does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(postActionListener != null) {
                    postActionListener.onPostAction(baseData);
                }
            }
        });
    }

    public static void loadImageFromUrl(SimpleDraweeView itemBackground, String urlString) {
        itemBackground.setImageURI(urlString);
    }

    /**
     * Uses only the first media item. A Photo gives its URL and a Video its thumbnail URL, and
     * both get the PostMedia thumbnail suffix. A DiveMap URL is loaded as is and returns early. A
     * null or empty list, or any other type, goes through the suffix step with an empty URL.
     */
    public static void setCoverImage(SimpleDraweeView itemBackground,
                                     List<BaseMediaBean> mediaBeanList){
        BaseMediaBean mediaItem = null;
        if(mediaBeanList != null && mediaBeanList.size() >= 1) {
            mediaItem = mediaBeanList.get(0);
        }
        String mediaUrl = "";
        if(mediaItem != null) {
            // Matching is case-sensitive, so "photo" falls to the default branch; a null type
            // counts as an unknown one.
            switch (mediaItem.getType() == null ? "" : mediaItem.getType()) {

                case "Photo":
                    mediaUrl = mediaItem.getUrl();
                    break;

                case "Video":
                    mediaUrl = mediaItem.getThumbnailUrl();
                    break;

                case "DiveMap":
                    loadImageFromUrl(itemBackground, mediaItem.getUrl());
                    return;

                default:
                    break;
            }
        }

        mediaUrl = ImageUrls.appendThumbnailSuffix(mediaUrl, ImageUrls.ThumbnailSize.PostMedia);
        loadImageFromUrl(itemBackground, mediaUrl);
    }
}
